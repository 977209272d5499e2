/*
 * Runs MyRequestListener through a real SpiceManager bound to AppSpiceService and checks which
 * callbacks run, in what order, on which thread, and which toast each failure shows. The listener
 * logs every callback as name@thread into calls. Most tests start a request, wait with
 * AppHost.await until "complete@main" appears, and then compare the whole log.
 * failureToastFollowsTheCauseChain instead calls onRequestFailure(e, app) directly with built
 * exceptions and checks the toast each cause leads to.
 */
package com.app.outLine.robospice;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.net.ConnectivityManager;

import com.app.outLine.AppHost;
import com.app.outLine.LibraryPartsTest;
import com.app.outLine.api.Response.BaseResponse;
import com.app.outLine.api.controllers.ContentController;
import com.app.outLine.app.AppSpiceService;
import com.app.outLine.db.tables.TContent;
import com.app.outLine.helpers.RetrofitHelper;
import com.app.outLine.helpers.RetrofitHelperForTest;
import com.app.outLine.robospice.interfaces.MyRequestListener;
import com.fasterxml.jackson.core.JsonParseException;
import com.fasterxml.jackson.databind.JsonMappingException;
import com.octo.android.robospice.SpiceManager;
import com.octo.android.robospice.exception.NetworkException;
import com.octo.android.robospice.exception.NoNetworkException;
import com.octo.android.robospice.persistence.DurationInMillis;
import com.octo.android.robospice.persistence.exception.SpiceException;
import com.octo.android.robospice.request.SpiceRequest;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.IOException;
import java.net.ConnectException;
import java.net.ServerSocket;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import retrofit.RetrofitError;
import retrofit.converter.ConversionException;

@RunWith(RobolectricTestRunner.class)
public class RequestListenerTest {

    /**
     * The toast texts the listener shows for each kind of failure.
     */
    private static final String WRONG_JSON = "خطأ من السيرفر (Wrong JSON)", BAD_JSON = "خطأ من السيرفر (Bad JSON)",
            UNREACHABLE = "لايمكن الاتصال بالسيرفر البعيد", NETWORK = "خطأ في الشبكة", NO_NETWORK = "تأكد من اتصالك بالشبكة";

    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * Started in setUp and stopped after each test.
     */
    private final SpiceManager spiceManager = new SpiceManager(AppSpiceService.class);

    /** Records each callback as "name@thread". */
    private final List<String> calls = new ArrayList<>();
    private final MyRequestListener<BaseResponse<TContent>> listener = new MyRequestListener<BaseResponse<TContent>>() {
        @Override public void onRequestSuccess(BaseResponse<TContent> r) { log("success:" + r.mResponseStatus.getStatus()); }
        @Override public void onNetworkSuccess(BaseResponse<TContent> r) { log("network"); }
        @Override public void onCacheSuccess(BaseResponse<TContent> r) { log("cache"); }
        @Override public void onNoNetwork(SpiceException e) { log("noNetwork"); }
        @Override public void onNetworkFailure(SpiceException e) { log("networkFailure"); }
        @Override public void onRequestFailure(SpiceException e) { log("failure"); }
        @Override public void onRequestComplete() { log("complete"); }
    };

    private void log(String call) {
        // AppHost names the test thread "main", so an entry ending in "@main" ran on the main
        // thread.
        calls.add(call + "@" + Thread.currentThread().getName());
    }

    @Before
    public void setUp() {
        AppHost.start();
        spiceManager.start(app);
        // Cleared so that toast counts start from zero in each test.
        ShadowToast.reset();
    }

    @After
    public void tearDown() {
        spiceManager.shouldStop();
    }

    @Test
    public void successArrivesOnTheMainThread() throws Exception {
        RetrofitHelper.getService(ContentController.class).GetHome(spiceManager, listener);
        AppHost.await(() -> calls.contains("complete@main"));
        // On success the order is success, network, complete, and no toast is shown.
        assertEquals("[success:true@main, network@main, complete@main]", calls.toString());
        assertEquals(0, ShadowToast.shownToastCount());
    }

    /** A real failure of each kind, through the notifier, with its toast from the application context. */
    @Test
    public void failuresArriveOnTheMainThreadWithTheirToast() throws Exception {
        // Binds a free port and then closes it, so a connection to that port is refused; this
        // gives the ConnectException behind the UNREACHABLE toast.
        int closedPort;
        try (ServerSocket socket = new ServerSocket(0)) {
            closedPort = socket.getLocalPort();
        }
        // Built as the app builds its services: its retry count of 1 is spent by the first failure, so the request
        // is tried once and that failure reaches the listener.
        RetrofitHelperForTest.init(app);
        RetrofitHelperForTest.setServerUrl("http://127.0.0.1:" + closedPort);
        RetrofitHelperForTest.build();
        LibraryPartsTest.clearServices(RetrofitHelperForTest.class);
        RetrofitHelperForTest.getService(ContentController.class).GetHome(spiceManager, listener);
        AppHost.await(() -> calls.contains("complete@main"));
        // A network failure first reaches onNetworkFailure, then onRequestFailure, then
        // onRequestComplete.
        assertEquals("[networkFailure@main, failure@main, complete@main]", calls.toString());
        assertEquals(UNREACHABLE, ShadowToast.getTextOfLatestToast());

        calls.clear();
        ShadowToast.reset();
        // With no active network the request fails as no network before it is sent, which gives
        // the noNetwork entry and the NO_NETWORK toast.
        shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        RetrofitHelper.getService(ContentController.class).GetHome(spiceManager, listener);
        AppHost.await(() -> calls.contains("complete@main"));
        assertEquals("[noNetwork@main, failure@main, complete@main]", calls.toString());
        assertShown(NO_NETWORK);
    }

    /** A reply with no body is a success, and a listener that throws keeps it from no other listener. */
    @Test
    public void nullResultReachesEveryListenerAsSuccess() throws Exception {
        // The latch holds the request on its worker thread, and the 500 ms sleep lets both
        // executes (same request, same cache key) be registered before it is released.
        final CountDownLatch bothListening = new CountDownLatch(1);
        SpiceRequest<String> noBody = new SpiceRequest<String>(String.class) {
            @Override
            public String loadDataFromNetwork() throws Exception {
                bothListening.await(5, TimeUnit.SECONDS);
                return null;
            }
        };
        // Every listener throws after logging; both entries must still appear, so one listener's
        // exception does not keep the result from the other.
        for (int i = 0; i < 2; i++) {
            spiceManager.execute(noBody, "no-body", DurationInMillis.ALWAYS_EXPIRED, new MyRequestListener<String>() {
                @Override
                public void onRequestSuccess(String result) {
                    log("success:" + result);
                    throw new IllegalStateException("a listener's own fault");
                }
            });
        }
        Thread.sleep(500);
        bothListening.countDown();
        // One entry per listener, each logging the null body as "success:null".
        AppHost.await(() -> calls.size() == 2);
        assertEquals("[success:null@main, success:null@main]", calls.toString());
    }

    @Test
    public void failureToastFollowsTheCauseChain() {
        JsonParseException parse = new JsonParseException("not JSON", null);
        JsonMappingException mapping = new JsonMappingException("wrong shape");
        // Under a RetrofitError the conversion toast is the only one.
        assertToasts(new NetworkException("", conversion(parse)), WRONG_JSON);
        assertToasts(new NetworkException("", conversion(mapping)), BAD_JSON);
        assertToasts(new NetworkException("", parse), WRONG_JSON);
        assertToasts(new NetworkException("", mapping), BAD_JSON);
        // A network error caused by ConnectException gives UNREACHABLE; any other IOException, or
        // no cause at all, gives NETWORK.
        assertToasts(new NetworkException("", RetrofitError.networkError("u", new ConnectException())), UNREACHABLE);
        assertToasts(new NetworkException("", RetrofitError.networkError("u", new IOException())), NETWORK);
        assertToasts(new NetworkException("no cause"), NETWORK);
        assertToasts(new NoNetworkException(), NO_NETWORK);
        // A plain SpiceException or a null exception shows no toast.
        assertToasts(new SpiceException("other"));
        assertToasts((SpiceException) null);
    }

    private static RetrofitError conversion(Exception cause) {
        // Wraps the cause in a ConversionException inside a conversion RetrofitError.
        return RetrofitError.conversionError("u", null, null, null, new ConversionException(cause));
    }

    private void assertToasts(SpiceException e, String... toasts) {
        ShadowToast.reset();
        // The two-argument form takes the context its toast is shown from.
        listener.onRequestFailure(e, app);
        assertShown(toasts);
    }

    private static void assertShown(String... toasts) {
        // The count has to match as well, so any extra toast fails the check.
        assertEquals(toasts.length, ShadowToast.shownToastCount());
        for (String toast : toasts) {
            assertTrue(toast, ShadowToast.showedToast(toast));
        }
    }
}
