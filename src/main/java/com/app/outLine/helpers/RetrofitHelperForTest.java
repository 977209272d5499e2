/*
 * Keeps a static RestAdapter builder, adapter and service cache separate from RetrofitHelper's,
 * configured the same way: init sets the shared Jackson converter and an OkClient over this
 * class's own OkHttpClient, the setters adjust endpoint, interceptor, converter or client, build
 * creates the adapter and getService returns cached implementations. The order is configure, then
 * build, then getService; calling getService first throws NullPointerException because
 * mRestAdapter is still null.
 */
package com.app.outLine.helpers;

import android.content.Context;
import android.util.Log;

import com.octo.android.robospice.retry.DefaultRetryPolicy;
import com.squareup.okhttp.Interceptor;
import com.squareup.okhttp.OkHttpClient;
import com.squareup.okhttp.Request;
import com.squareup.okhttp.Response;

import java.io.IOException;
import java.util.WeakHashMap;

import retrofit.RequestInterceptor;
import retrofit.RestAdapter;
import retrofit.client.Client;
import retrofit.client.OkClient;
import retrofit.converter.Converter;
import retrofit.converter.JacksonConverter;

public class RetrofitHelperForTest {

    private static class LoggingInterceptor implements Interceptor {
        /**
         * Times the call with System.nanoTime around chain.proceed and reports milliseconds, for
         * example 1,200,000 ns as 1.2ms.
         */
        @Override public Response intercept(Chain chain) throws IOException {
            Request request = chain.request();

            long t1 = System.nanoTime();
            Log.i("LoggingInterceptor", String.format("Sending request %s on %s%n%s",
                    request.url(), chain.connection(), request.headers()));

            Response response = chain.proceed(request);

            long t2 = System.nanoTime();
            Log.i("LoggingInterceptor", String.format("Received response for %s in %.1fms%n%s%n%s",
                    response.request().url(), (t2 - t1) / 1e6d, response.headers(), response.body()));

            return response;
        }
    }


    private final static String TAG = RetrofitHelperForTest.class.getSimpleName();
    private static RestAdapter.Builder mBuilder = new RestAdapter.Builder();
    private static OkHttpClient mOkHttpClient = new OkHttpClient();
    private static RestAdapter mRestAdapter;
    private static final RestAdapter.LogLevel mRetrofitDefaultLogLevel = RestAdapter .LogLevel.FULL ;
    /**
     * Weak keys by interface class; a service is dropped only when its class becomes unreachable.
     */
    private static WeakHashMap<Object, Object> sServices = new WeakHashMap<Object, Object>();




    public static void init(Context aContext) {

        setConverter(new JacksonConverter(ObjectMapperHelper.getInstance()));

        setClient(new OkClient(mOkHttpClient));
    }

    public static void setServerUrl(String aServerUrl) {
        mBuilder.setEndpoint(aServerUrl);
    }

    public static void setInterceptors(RequestInterceptor aRequestInterceptor) {
        mBuilder.setRequestInterceptor(aRequestInterceptor);
    }


    public static void setConverter(Converter aConverter) {
        mBuilder.setConverter(aConverter);
    }

    public static void setClient(Client aClient) {
        mBuilder.setClient(aClient);
    }

    /**
     * Each call builds a new adapter from the builder's current settings with FULL logging and a
     * retry count of 1.
     */
    public static void build() {
        mRestAdapter = mBuilder.setLogLevel(mRetrofitDefaultLogLevel)
                .setRoboSpiceRetryPolicy(new DefaultRetryPolicy() {
                    @Override
                    public int getRetryCount() {
                        return 1;
                    }
                })
                .build();
    }

    /**
     * Returns the same instance that init wraps in an OkClient.
     */
    public static OkHttpClient getOkHttpClient() {
        return mOkHttpClient;
    }

    public static synchronized <T> T getService(Class<T> aClass) {
        // The synchronized check-then-create keeps one service per class even with concurrent
        // callers.
        if (!sServices.containsKey(aClass)) {
            T lService = mRestAdapter.create(aClass);
            sServices.put(aClass, lService);
        }
        return (T) sServices.get(aClass);
    }
}
