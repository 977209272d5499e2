/*
 * Exercises BaseResponse, the reply wrapper the app's JSON mapper builds. checkResponse decides
 * whether a reply passes and which message, if any, to show, and getRange cuts a reply's album
 * list down to its page. Each test runs against a fresh AppHost with an About screen as the
 * activity on which toasts and snackbars appear. One test reads a real server page through
 * ContentController, and the others build replies from JSON strings through parse and failure.
 */
package com.app.outLine.api;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.widget.TextView;

import com.app.outLine.AppHost;
import com.app.outLine.R;
import com.app.outLine.api.Response.BaseResponse;
import com.app.outLine.api.controllers.ContentController;
import com.app.outLine.db.tables.TContent;
import com.app.outLine.helpers.ObjectMapperHelper;
import com.app.outLine.helpers.RetrofitHelper;
import com.app.outLine.modules.About.AboutActivity_;
import com.app.outLine.modules.base.BaseActivity;
import com.app.outLine.robospice.interfaces.MyRequestListener;
import com.fasterxml.jackson.core.type.TypeReference;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class ResponseTest {

    private BaseActivity activity;

    @Before
    public void setUp() {
        AppHost.start();
        activity = Robolectric.buildActivity(AboutActivity_.class).setup().get();
        // Resetting here makes the toast counts asserted below start from zero for each test.
        ShadowToast.reset();
    }

    /** As the app's converter reads a reply (quotes written as '). */
    private static BaseResponse<TContent> parse(String json) throws Exception {
        return ObjectMapperHelper.getInstance().readValue(json.replace('\'', '"'),
                new TypeReference<BaseResponse<TContent>>() {
                });
    }

    /**
     * Builds a failed reply that carries only a status; the message must not contain ' because
     * parse turns every ' into a double quote.
     */
    private static BaseResponse<TContent> failure(int code, String message) throws Exception {
        return parse("{'status':{'success':false,'code':" + code + ",'message':'" + message + "'}}");
    }

    @Test
    public void serverPageIsCheckedAndRanged() throws Exception {
        // A one-slot array lets the anonymous listener hand its result back to the test, whose
        // await polls for it.
        final BaseResponse<?>[] reply = new BaseResponse[1];
        Map<String, String> query = new HashMap<>();
        query.put("i_category_id", "1");
        query.put("i_page_number", "2");
        query.put("i_page_count", "20");
        // Asks for page 2 of category 1 at 20 per page; category 1 holds 25 albums (see
        // AlbumListTest), so the page holds ids 21 to 25.
        RetrofitHelper.getService(ContentController.class).GetAlbumList(activity.getSpiceManager(), query,
                new MyRequestListener<BaseResponse<TContent>>() {
                    @Override
                    public void onRequestSuccess(BaseResponse<TContent> result) {
                        reply[0] = result;
                    }
                });
        AppHost.await(() -> reply[0] != null);
        // A passing reply returns true and toasts the last argument; with an empty one nothing is
        // shown, as the next test checks.
        assertTrue(BaseResponse.checkResponse(reply[0], activity, true, true, "Loaded"));
        assertEquals("Loaded", ShadowToast.getTextOfLatestToast());
        assertEquals(Arrays.asList(new TContent(21), new TContent(22), new TContent(23), new TContent(24),
                new TContent(25)), reply[0].getRange());

        // With no albums key the range is null, and with albums but no pagination it is empty;
        // with i_items_on_page 2, three albums are cut to ids 1 and 2.
        assertNull(parse("{}").getRange());
        assertTrue(parse("{'albums':[{'pk_i_id':1}]}").getRange().isEmpty());
        assertEquals(Arrays.asList(new TContent(1), new TContent(2)),
                parse("{'albums':[{'pk_i_id':1},{'pk_i_id':2},{'pk_i_id':3}],'pagination':{'i_items_on_page':2}}")
                        .getRange());
    }

    @Test
    public void missingReplyOrStatusShowsLocalMessage() throws Exception {
        // With the last flag false a missing reply still fails but shows nothing; with it true it
        // toasts a fixed local text.
        assertFalse(BaseResponse.checkResponse(null, activity, true, false, "x"));
        assertEquals(0, ShadowToast.shownToastCount());
        assertFalse(BaseResponse.checkResponse(null, activity, true, true, "x"));
        assertEquals("لايوجد رد من السيرفر", ShadowToast.getTextOfLatestToast());
        // A reply without a status object fails with a second local text.
        assertFalse(BaseResponse.checkResponse(parse("{'about':'a'}"), activity, true, true, "x"));
        assertEquals("الحالة غير معروفة", ShadowToast.getTextOfLatestToast());
        // Cleared so that the zero count below belongs to the success call alone.
        ShadowToast.reset();
        assertTrue(BaseResponse.checkResponse(parse("{'status':{'success':true,'code':1,'message':'OK'}}"),
                activity, true, true, ""));
        assertEquals(0, ShadowToast.shownToastCount());
    }

    /** handleCode tests the bits of the reply's code: token/deactivated bits toast, error and form codes use a snackbar. */
    @Test
    public void failureCodePicksToastOrSnackbar() throws Exception {
        // The third flag turns code handling on; with it false, code 16 fails without any message.
        assertFalse(BaseResponse.checkResponse(failure(16, "Sign in again"), activity, false, true, "x"));
        // Runs work posted to the main thread so that any deferred toast or snackbar exists before
        // it is counted.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(0, ShadowToast.shownToastCount());

        // 48 sets bits 16 and 32 and yields two toasts carrying the reply's message, even though
        // the last flag is false, and no snackbar is made.
        assertFalse(BaseResponse.checkResponse(failure(48, "Session ended"), activity, true, false, "x"));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(2, ShadowToast.shownToastCount());
        assertEquals("Session ended", ShadowToast.getTextOfLatestToast());
        assertNull(activity.findViewById(R.id.snackbar_text));

        // Code 8 is shown as a snackbar instead: the toast count stays at 2 and the snackbar's
        // text view holds the message.
        assertFalse(BaseResponse.checkResponse(failure(8, "Check the fields"), activity, true, true, "x"));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(2, ShadowToast.shownToastCount());
        assertEquals("Check the fields", ((TextView) activity.findViewById(R.id.snackbar_text)).getText().toString());
    }
}
