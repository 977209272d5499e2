/*
 * Drives the maintenance screens under Robolectric against the server that AppHost starts. list()
 * opens the services list and waits for its first 20 rows. details() opens a service's details
 * screen, either by tapping a row or from a TService put in the intent. pick() feeds the place
 * picker a result and returns the dialog that follows, and send() fills in and submits that
 * dialog. The tests check paging, the share and dial intents, the request the server recorded,
 * field validation and the error toasts.
 */
package com.app.outLine.modules.Maintenance;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.widget.EditText;
import android.widget.Toast;

import com.app.outLine.AppHost;
import com.app.outLine.R;
import com.app.outLine.app.MainApplication;
import com.app.outLine.db.tables.TService;
import com.google.android.gms.location.places.ui.PlacePicker;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.util.Map;
import java.util.concurrent.TimeUnit;

import backend.BackendServer;

/** The services grid, a service's details, and the service request sent from them. */
@RunWith(RobolectricTestRunner.class)
public class MaintenanceTest {

    /**
     * AppHost keeps a single server in a static field, so requests recorded by earlier tests stay
     * in it; tests count them first and compare against that count.
     */
    private BackendServer mServer;

    @Before
    public void setUp() {
        // Runs before every test so that RetrofitHelper points at the server and AppSpiceService
        // is bound for the activity's SpiceManager.
        mServer = AppHost.start();
    }

    private static MaintenanceListActivity list() throws Exception {
        MaintenanceListActivity list = Robolectric.buildActivity(MaintenanceListActivity_.class).setup().get();
        // The screen requests its first page on setup; the wait ends once 20 rows have arrived on
        // the main thread.
        AppHost.await(() -> list.rlv_album.getData().size() == 20);
        // Lets pending main-thread work run after the data arrives, so the rows are laid out
        // before a test looks up their view holders.
        ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
        return list;
    }

    /** The details screen a tap on the list's row opens. */
    private static MaintenanceDetailsActivity details(MaintenanceListActivity list, int row) {
        // The row must already be laid out: findViewHolderForAdapterPosition returns null for a
        // row that is not, and the click would then throw.
        list.rlv_album.getmRecyclerView().findViewHolderForAdapterPosition(row).itemView.performClick();
        // The tap must have started the generated details activity, and the same intent builds it,
        // so the extras the row put there reach the screen.
        Intent intent = shadowOf(list).getNextStartedActivity();
        assertEquals(MaintenanceDetailsActivity_.class.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(MaintenanceDetailsActivity_.class, intent).setup().get();
    }

    private static MaintenanceDetailsActivity details(TService service) {
        // Builds the intent from the service alone, skipping the list and the server, so a test
        // can use ids the list does not offer, such as 999.
        Intent intent = MaintenanceDetailsActivity_.intent(RuntimeEnvironment.getApplication()).tService(service).get();
        return Robolectric.buildActivity(MaintenanceDetailsActivity_.class, intent).setup().get();
    }

    /** "Select your location", a place picked at 31.5/34.25, and the name/mobile dialog it brings. */
    private static AlertDialog pick(MaintenanceDetailsActivity details) {
        details.findViewById(R.id.Select_your_location_btn).performClick();
        ShadowActivity.IntentForResult picker = shadowOf(details).getNextStartedActivityForResult();
        // The picker has to be started for result with request code 5 and the pick-place action,
        // because receiveResult hands the reply back through onActivityResult for the request that
        // matches this intent.
        assertEquals(5, picker.requestCode);
        assertEquals(PlacePicker.ACTION_PICK_PLACE, picker.intent.getAction());
        // Supplies latitude 31.5, longitude 34.25 and the address "Main St"; later asserts expect
        // them stored as "31.5" and "34.25" and sent as s_address.
        shadowOf(details).receiveResult(picker.intent, Activity.RESULT_OK, PlacePicker.resultIntent(31.5, 34.25, "Main St"));
        // The name and mobile form is the latest alert dialog shown while the result is handled.
        return ShadowAlertDialog.getLatestAlertDialog();
    }

    private static void send(AlertDialog form, String name, String mobile) {
        ((EditText) form.findViewById(R.id.login_email)).setText(name);
        ((EditText) form.findViewById(R.id.login_mobile)).setText(mobile);
        // Clicks the button inside the form's own layout, so the form's listener runs its
        // validation and sending.
        form.findViewById(R.id.positive_button).performClick();
    }

    /** The latest toast shows this text as the app's toast of this type (1 error, 2 success) does. */
    private static void assertToast(String text, int type) {
        // Captured first, because MainApplication.Toast below shows a new toast that then becomes
        // the latest.
        Toast shown = ShadowToast.getLatestToast();
        assertEquals(text, ShadowToast.getTextOfLatestToast());
        MainApplication.Toast(text, type);
        // Both backgrounds must match the colour for the type; for type 2 that is 0xFF388E3C and
        // for type 1 0xFFD32F2F.
        assertEquals(colour(ShadowToast.getLatestToast()), colour(shown));
    }

    private static int colour(Toast toast) {
        // The cast holds for a toast whose view got setBackgroundColor, as the TextView built in
        // MainApplication.Toast does.
        return ((ColorDrawable) toast.getView().getBackground()).getColor();
    }

    @Test
    public void servicesGridPagesInThreeColumnsAndCloses() throws Exception {
        MaintenanceListActivity list = list();
        RecyclerView rv = list.rlv_album.getmRecyclerView();
        // The grid lays the services out in three columns.
        assertEquals(3, ((GridLayoutManager) rv.getLayoutManager()).getSpanCount());
        // Scrolling far past the end makes the last row visible, which is what makes the list load
        // its next page; 25 rows in all means the second page brings 5.
        rv.scrollBy(0, 100000);
        AppHost.await(() -> list.rlv_album.getData().size() == 25);
        // Rows keep server order, so index 24 holds Service 25.
        assertEquals("Service 25", ((TService) list.rlv_album.getData().get(24)).getS_name());
        // The view with this id must finish the activity when clicked.
        list.findViewById(2131296319).performClick();
        assertTrue(list.isFinishing());
    }

    @Test
    public void detailsShowTheServiceShareItsLinkAndDialItsNumber() throws Exception {
        MaintenanceListActivity list = list();
        MaintenanceDetailsActivity one = details(list, 0);
        assertEquals("Service 1", one.title.getText().toString());
        // The service's description HTML is loaded into the web view unchanged.
        assertEquals("<p>Maintenance service <b>1</b>.</p>", shadowOf(one.webview).getLastLoadDataWithBaseURL().data);
        one.findViewById(R.id.share_icon).performClick();
        Intent view = shadowOf(one).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, view.getAction());
        // Share opens the service's own link with ACTION_VIEW, and the ask button then dials the
        // service's own number.
        assertEquals("https://example.com/services/1", view.getDataString());
        one.findViewById(R.id.ask_for_service_btn).performClick();
        Intent dial = shadowOf(one).getNextStartedActivity();
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        assertEquals("tel:0599000001", dial.getDataString());

        // service 2 has neither link nor number: a toast, and the stored number is dialled
        MainApplication.sMyPrefs.MobileNumber().put("0599123456");
        // Row 1 is Service 2, which has neither a link nor a number.
        MaintenanceDetailsActivity two = details(list, 1);
        two.findViewById(R.id.share_icon).performClick();
        // Without a link no activity is started; only the asserted toast appears.
        assertNull(shadowOf(two).getNextStartedActivity());
        assertEquals("لا يوجد رابط ", ShadowToast.getTextOfLatestToast());
        two.findViewById(R.id.ask_for_service_btn).performClick();
        // Without its own number the service falls back to the stored MobileNumber.
        assertEquals("tel:0599123456", shadowOf(two).getNextStartedActivity().getDataString());
    }

    @Test
    public void pickedPlaceLeadsToASentRequest() throws Exception {
        // Counted first because the shared server may already hold requests from other tests.
        int before = mServer.serviceRequests().size();
        MaintenanceDetailsActivity details = details(list(), 2);
        AlertDialog form = pick(details);
        // The picked coordinates are stored as strings in the preferences before the form shows.
        assertEquals("31.5", MainApplication.sMyPrefs.Latitude().get());
        assertEquals("34.25", MainApplication.sMyPrefs.Longitude().get());
        assertTrue(form.isShowing());
        // The name has spaces around it; it arrives trimmed, as the assert on s_name shows.
        send(form, " Sam ", "0599555555");
        assertFalse(form.isShowing());
        // Submitting closes the form and shows a ProgressDialog while the request runs.
        Dialog progress = ShadowDialog.getLatestDialog();
        assertTrue(progress instanceof ProgressDialog && progress.isShowing());
        // Waits first for the server to record the request and then for the reply to hide the
        // progress, since the reply reaches the app only after the server has recorded it.
        AppHost.await(() -> mServer.serviceRequests().size() == before + 1);
        AppHost.await(() -> !progress.isShowing());
        assertToast("Your request has been sent", 2);
        Map<String, String> sent = mServer.serviceRequests().get(before);
        assertEquals("Sam", sent.get("s_name"));
        assertEquals("0599555555", sent.get("s_mobile_number"));
        // Row 2 is the third service, so its id is sent as "3".
        assertEquals("3", sent.get("service_id"));
        assertEquals("Main St", sent.get("s_address"));
    }

    @Test
    public void eachFieldIsRequiredNameFirst() {
        // A TService with id 1 is enough to open the details screen; no server call is needed.
        MaintenanceDetailsActivity details = details(new TService(1));
        AlertDialog form = pick(details);
        EditText name = form.findViewById(R.id.login_email), mobile = form.findViewById(R.id.login_mobile);
        String required = details.getString(R.string.filed_requerd);
        // With both fields empty only the name gets the error, so the mobile is checked only once
        // the name is filled.
        send(form, "", "");
        assertEquals(required, name.getError());
        assertNull(mobile.getError());
        send(form, "Sam", "");
        assertEquals(required, mobile.getError());
        // The third send flags the name again, and the form stays open with no ProgressDialog, so
        // no request left.
        send(form, "", "0599555555");
        assertEquals(required, name.getError());
        assertTrue(form.isShowing());
        assertFalse(ShadowDialog.getLatestDialog() instanceof ProgressDialog);
    }

    @Test
    public void refusedAndFailedRequestsToastTheirError() throws Exception {
        // Id 999 is not offered by the list; the server refuses it, and the app shows an error
        // toast (type 1) and closes the progress.
        int before = mServer.serviceRequests().size();
        // Cleared so that the await waits for a new toast rather than one left from an earlier
        // step.
        ShadowToast.reset();
        send(pick(details(new TService(999))), "Sam", "0599555555");
        AppHost.await(() -> ShadowToast.getTextOfLatestToast() != null);
        assertToast("Please check the highlighted fields", 1);
        assertFalse(ShadowDialog.getLatestDialog().isShowing());

        ShadowToast.reset();
        Context app = RuntimeEnvironment.getApplication();
        // Marks every network disconnected, so the request fails inside the app and never reaches
        // the server.
        for (NetworkInfo network : ((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).getAllNetworkInfo())
            shadowOf(network).setConnectionStatus(NetworkInfo.State.DISCONNECTED);
        send(pick(details(new TService(1))), "Sam", "0599555555");
        String error = app.getString(R.string.error_msg);
        AppHost.await(() -> error.equals(ShadowToast.getTextOfLatestToast()));
        assertToast(error, 1);
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        // The count is unchanged after both requests, so the server records neither the refused
        // one nor the offline one.
        assertEquals(before, mServer.serviceRequests().size());
    }
}
