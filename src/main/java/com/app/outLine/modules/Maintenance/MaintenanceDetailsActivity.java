/*
 * Shows one service passed as the tService extra: its title, its HTML description in a WebView,
 * and a main and a cover image sized from the stored screen width. Buttons go back, open the
 * service link, dial a phone number or start the location request. That request runs
 * Select_your_location_btn, then onResult, which saves the picked coordinates, then AddUserName,
 * whose dialog collects a name and mobile, then SendLocationToServer, which posts them with a
 * progress dialog. place, dialog and pDialog carry state between these steps.
 */
package com.app.outLine.modules.Maintenance;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Build;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.app.outLine.R;
import com.app.outLine.Utils.Utils;
import com.app.outLine.api.Response.BaseResponse;
import com.app.outLine.api.controllers.ContentController;
import com.app.outLine.app.MainApplication;
import com.app.outLine.db.tables.TContent;
import com.app.outLine.db.tables.TService;
import com.app.outLine.helpers.RetrofitHelper;
import com.app.outLine.modules.base.BaseActivity;
import com.app.outLine.robospice.interfaces.MyRequestListener;
import com.google.android.gms.common.GooglePlayServicesNotAvailableException;
import com.google.android.gms.common.GooglePlayServicesRepairableException;
import com.google.android.gms.location.places.Place;
import com.google.android.gms.location.places.ui.PlaceAutocomplete;
import com.google.android.gms.location.places.ui.PlacePicker;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import com.octo.android.robospice.persistence.exception.SpiceException;

import java.util.HashMap;
import java.util.Map;

import me.grantland.widget.AutofitTextView;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.Extra;
import org.androidannotations.annotations.OnActivityResult;
import org.androidannotations.annotations.SystemService;
import org.androidannotations.annotations.ViewById;

@EActivity(R.layout.activity_maintenance_details)
public class MaintenanceDetailsActivity extends BaseActivity {

    @ViewById(R.id.status_bar)
    protected View status_bar;

    @ViewById(R.id.image)
    ImageView image;
    @ViewById(R.id.main_image_layout)
    FrameLayout main_image_layout;
    @ViewById(R.id.shape_item)
    View shape_item;
    @ViewById(R.id.logo_layout)
    LinearLayout logo_layout;
    @ViewById(R.id.share_icon)
    ImageView share_icon;
    AlertDialog dialog;
    @ViewById(R.id.progress)
    ProgressBar progress;
    @ViewById(R.id.title)
    TextView title;
    @ViewById(R.id.webview)
    WebView webview;

    /**
     * When absent, InitData and the location button do nothing, share shows its toast and dialing
     * uses the stored number.
     */
    @Extra
    TService tService;
    @ViewById(R.id.Select_your_location_btn)
    AutofitTextView Select_your_location_btn;
    @ViewById(R.id.ask_for_service_btn)
    AutofitTextView ask_for_service_btn;
    @ViewById(R.id.cover_image)
    ImageView cover_image;
    @ViewById(R.id.cover_progress)
    ProgressBar cover_progress;

    @SystemService
    LayoutInflater mLayoutInflater;

    /**
     * Created afresh by each AddUserName call and read by that dialog's positive button.
     */
    EditText user_name;
    EditText user_mobile;

    private ProgressDialog pDialog;

    /**
     * Last place picked; it stays set, so a later request with no new pick still sends its
     * address.
     */
    Place place;

    /**
     * Links startActivityForResult in Select_your_location_btn to onResult.
     */
    private static final int PLACE_AUTOCOMPLETE_REQUEST_CODE = 5;

    @AfterViews
    protected void AfterViews() {

        // Sizes the spacer to the status bar height given by getStatusBarHeight.
        status_bar.getLayoutParams().height = getStatusBarHeight();
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
        // setSoftInputMode replaces the mode, so this later call decides it: keyboard hidden plus
        // adjust-pan.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN
                | WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
        Utils.hideSoftKeyboard(this);

        ViewGroup.LayoutParams mainImageParams = main_image_layout.getLayoutParams();
        // Main image height is 86% of the stored screen width, for example 1080 gives 928.
        mainImageParams.height = (int) (MainApplication.sMyPrefs.Screenwidth().get() * 0.86);
        main_image_layout.setLayoutParams(mainImageParams);

        // Half of the unrounded main height: 1080 gives 928.8, halved to 464.4, cast to 464; the
        // shape height and both logo sides use it.
        int halfImageHeight = (int) ((MainApplication.sMyPrefs.Screenwidth().get() * 0.86) * .5);
        ViewGroup.LayoutParams shapeParams = shape_item.getLayoutParams();
        shapeParams.height = halfImageHeight;
        shape_item.setLayoutParams(shapeParams);

        ViewGroup.LayoutParams logoParams = logo_layout.getLayoutParams();
        logoParams.height = halfImageHeight;
        logoParams.width = halfImageHeight;
        logo_layout.setLayoutParams(logoParams);

        ViewGroup.LayoutParams shareParams = share_icon.getLayoutParams();
        // The share icon is a square at 57% of halfImageHeight, so 464 gives 264.
        shareParams.height = (int) (halfImageHeight * .57);
        shareParams.width =  (int) (halfImageHeight * .57);
        share_icon.setLayoutParams(shareParams);

        Select_your_location_btn.setTypeface(MainApplication.typeface);
        ask_for_service_btn.setTypeface(MainApplication.typeface);

        // Without a service nothing is loaded and the views keep their layout defaults.
        if(tService != null){
            InitData();
        }

    }

    private void InitData() {
        title.setText(tService.getS_name());
        Utils.InitWebData(webview, tService.getS_description());
        // Each image has its own spinner; the four callbacks show it on start and hide it on every
        // ending.
        MainApplication.mImageLoader.displayImage(tService.getS_image(), image, new ImageLoadingListener() {
            @Override
            public void onLoadingStarted(String s, View view) {
                progress.setVisibility(View.VISIBLE);
            }

            @Override
            public void onLoadingFailed(String s, View view, FailReason failReason) {
                progress.setVisibility(View.GONE);
            }

            @Override
            public void onLoadingComplete(String s, View view, Bitmap bitmap) {
                progress.setVisibility(View.GONE);
            }

            @Override
            public void onLoadingCancelled(String s, View view) {
                progress.setVisibility(View.GONE);
            }
        });

        MainApplication.mImageLoader.displayImage(tService.getS_cover_photo(), cover_image, new ImageLoadingListener() {
            @Override
            public void onLoadingStarted(String s, View view) {
                cover_progress.setVisibility(View.VISIBLE);
            }

            @Override
            public void onLoadingFailed(String s, View view, FailReason failReason) {
                cover_progress.setVisibility(View.GONE);
            }

            @Override
            public void onLoadingComplete(String s, View view, Bitmap bitmap) {
                cover_progress.setVisibility(View.GONE);
            }

            @Override
            public void onLoadingCancelled(String s, View view) {
                cover_progress.setVisibility(View.GONE);
            }
        });

    }

    @Click(R.id.toolbar_back)
    protected void toolbar_back() {
        super.onBackPressed();
    }

    @Click(R.id.share_icon)
    protected void share_icon() {
        // The same toast appears when the link is empty and when no app can open it.
        if (tService != null && !TextUtils.isEmpty(tService.getS_link())) {
            try {
                startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(tService.getS_link())));
            }  catch (ActivityNotFoundException e){
                MainApplication.Toast("لا يوجد رابط ");
            }
        } else {
            MainApplication.Toast("لا يوجد رابط ");
        }
    }

    @Click(R.id.ask_for_service_btn)
    protected void ask_for_service_btn() {
        // Defaults to the stored mobile number; the service's number wins when it is non-empty.
        String Mobile_num = MainApplication.sMyPrefs.MobileNumber().get();
        if(tService != null && !TextUtils.isEmpty(tService.getS_mobil_number()))
            Mobile_num = tService.getS_mobil_number();

        // ACTION_DIAL only opens the dialer with the number filled in; the user still places the
        // call.
        Intent intent = new Intent(Intent.ACTION_DIAL, Uri.fromParts("tel", Mobile_num, null));
        startActivity(intent);
    }

    @Click(R.id.Select_your_location_btn)
    protected void Select_your_location_btn() {
        // With no service the button does nothing; a Play services exception is caught and nothing
        // else happens.
        if(tService != null){
            try {
                PlacePicker.IntentBuilder intentBuilder = new PlacePicker.IntentBuilder();
                Intent intent = intentBuilder.build(this);
                startActivityForResult(intent, PLACE_AUTOCOMPLETE_REQUEST_CODE);
            } catch (GooglePlayServicesRepairableException |
                    GooglePlayServicesNotAvailableException e) {
                // Indicates that Google Play Services is either not installed or not up to date. Prompt
                // the user to correct the issue.
            }
        }
    }

    @OnActivityResult(PLACE_AUTOCOMPLETE_REQUEST_CODE)
    void onResult(int resultCode,Intent data) {
        // Proceeds only for an OK result with data from which a place can be read; coordinates are
        // stored as strings, for example "31.5".
        if (resultCode == Activity.RESULT_OK && data != null
                && PlaceAutocomplete.getPlace(this, data)!= null) {
            place = PlaceAutocomplete.getPlace(this, data);
            if (place != null) {

                MainApplication.sMyPrefs.Latitude().put("" + place.getLatLng().latitude);
                MainApplication.sMyPrefs.Longitude().put("" + place.getLatLng().longitude);
            }
            // The name dialog opens only after a place was read.
            AddUserName();
        }
    }

    protected void AddUserName() {
        // Inflated with no parent because the dialog supplies the container.
        View view = mLayoutInflater.inflate(R.layout.dialog_add_name_view, null);
        user_name = (EditText) view.findViewById(R.id.login_email);
        user_mobile = (EditText) view.findViewById(R.id.login_mobile);
        LinearLayout positive_button = (LinearLayout) view.findViewById(R.id.positive_button);
        LinearLayout negative_button = (LinearLayout) view.findViewById(R.id.negative_button);

        positive_button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Name is checked before mobile; only the first empty field gets the error and the
                // dialog stays open.
                if (TextUtils.isEmpty(user_name.getText())) {
                    user_name.setError(getString(R.string.filed_requerd));
                } else if (TextUtils.isEmpty(user_mobile.getText())) {
                    user_mobile.setError(getString(R.string.filed_requerd));
                } else {
                    Map<String, String> mData = new HashMap<>();
                    mData.put("s_name", user_name.getText().toString().trim());
                    mData.put("s_mobile_number", user_mobile.getText().toString().trim());
                    // tService is non-null here because the picker, and so this dialog, only
                    // starts when it is set.
                    mData.put("service_id", "" + tService.getPk_i_id());
                    if (place != null) {
                        // Any exception while reading the address leaves s_address out, and the
                        // request is still sent.
                        try {
                            mData.put("s_address", place.getAddress().toString());
                        } catch (Exception e) {
                        }
                    }
                    SendLocationToServer(mData);
                    // The name dialog closes once the request starts; the progress dialog takes
                    // over.
                    if (dialog != null) dialog.dismiss();
                }
            }
        });

        negative_button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (dialog != null) dialog.dismiss();
            }
        });

        // Each call builds a new dialog and overwrites the field, so the buttons dismiss the
        // latest one.
        dialog = new AlertDialog.Builder(this).setView(view)
                .setCancelable(true)
                .create();
        dialog.show();

        // Width becomes 300dp converted by Utils.getDp; height stays at the window's current
        // value.
        dialog.getWindow().setLayout(Utils.getDp(this, 300), dialog.getWindow().getAttributes().height);
        // Lollipop and later use dialog_bg; older versions get a transparent background.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP)
            dialog.getWindow().setBackgroundDrawableResource(R.drawable.dialog_bg);
        else
            dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

    }

    @Override
    protected void onDestroy() {
        // A progress dialog still showing would outlive the window it belongs to.
        if (pDialog != null) pDialog.dismiss();
        super.onDestroy();
    }

    void SendLocationToServer(Map<String, String> mData
            ) {

        // Not cancelable, so the user waits until a callback dismisses it; kept in a field so
        // onDestroy can reach it.
        pDialog = new ProgressDialog(this);
        pDialog.setMessage(getString(R.string.waiting));
        pDialog.setIndeterminate(false);
        pDialog.setCancelable(false);
        pDialog.show();

        /** send to server **/
        RetrofitHelper.getService(ContentController.class).AddservicesLocation(getSpiceManager(), mData, new MyRequestListener<BaseResponse<TContent>>() {
            @Override
            public void onRequestSuccess(BaseResponse<TContent> response) {
                super.onRequestSuccess(response);
                pDialog.dismiss();
                // A missing reply or status is treated as an error. Error toasts pass 1 and the
                // success toast passes 2.
                if (response == null || response.mResponseStatus == null) {
                    MainApplication.Toast(getResources().getString(R.string.error_msg), 1);
                } else if (!response.mResponseStatus.getStatus()) {
                    MainApplication.Toast(response.mResponseStatus.getMessage(), 1);
                } else {
                    MainApplication.Toast(response.mResponseStatus.getMessage(), 2);
                }
            }

            @Override
            public void onRequestFailure(SpiceException spiceException, Context ctx) {
                super.onRequestFailure(spiceException, ctx);
                pDialog.dismiss();
                // Any request failure gets the generic error message.
                MainApplication.Toast(getResources().getString(R.string.error_msg), 1);
            }

            @Override
            public void onRequestComplete() {
                super.onRequestComplete();
                // Also dismisses here, so the dialog closes on whichever callbacks the listener
                // calls.
                pDialog.dismiss();
            }
        });

    }


}
