// Stand-in for the RoboSpice fork of Retrofit 1: shadows the served retrofit 1.9.0 RestAdapter (only its own
// inner classes call it) with a builder that also takes a RoboSpice retry policy, and services whose
// @RoboSpiceRequest methods each become a RoboSpice request doing the HTTP call with the builder's client
// and converter, run by the @RoboSpiceManager argument under the method's cache key joined with the call's
// parameters. The served client, converter, mime and error classes do the work.
package retrofit;

import android.util.Log;

import com.octo.android.robospice.SpiceManager;
import com.octo.android.robospice.persistence.exception.SpiceException;
import com.octo.android.robospice.request.SpiceRequest;
import com.octo.android.robospice.request.listener.RequestListener;
import com.octo.android.robospice.retry.RetryPolicy;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.lang.annotation.Annotation;
import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.lang.reflect.Type;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

import retrofit.client.Client;
import retrofit.client.Header;
import retrofit.client.Request;
import retrofit.client.Response;
import retrofit.converter.ConversionException;
import retrofit.converter.Converter;
import retrofit.http.GET;
import retrofit.http.Multipart;
import retrofit.http.POST;
import retrofit.http.PartMap;
import retrofit.http.QueryMap;
import retrofit.http.RoboSpiceCacheExpiry;
import retrofit.http.RoboSpiceCacheKey;
import retrofit.http.RoboSpiceManager;
import retrofit.http.RoboSpiceRequestListener;
import retrofit.mime.MultipartTypedOutput;
import retrofit.mime.TypedByteArray;
import retrofit.mime.TypedInput;
import retrofit.mime.TypedString;

public class RestAdapter {

    /** FULL logs each call's method, URL and status. */
    public enum LogLevel { NONE, FULL }

    private final String endpoint;
    private final Client client;
    private final Converter converter;
    private final RequestInterceptor requestInterceptor;
    private final LogLevel logLevel;
    private final RetryPolicy retryPolicy;

    private RestAdapter(Builder b) {
        endpoint = b.endpoint;
        client = b.client;
        converter = b.converter;
        requestInterceptor = b.requestInterceptor;
        logLevel = b.logLevel;
        retryPolicy = b.retryPolicy;
    }

    /**
     * Each @RoboSpiceRequest method hands a request to the @RoboSpiceManager argument with its cache key (joined with
     * the call's parameters), expiry and the @RoboSpiceRequestListener argument, and returns null; the result reaches
     * the listener.
     */
    @SuppressWarnings("unchecked")
    public <T> T create(Class<T> service) {
        return (T) Proxy.newProxyInstance(service.getClassLoader(), new Class<?>[]{service}, new InvocationHandler() {
            @Override
            public Object invoke(Object proxy, Method method, Object[] args) throws Throwable {
                if (method.getDeclaringClass() == Object.class) {
                    return method.invoke(this, args);
                }
                SpiceManager manager = null;
                RequestListener listener = null;
                Annotation[][] annotations = method.getParameterAnnotations();
                for (int i = 0; i < annotations.length; i++) {
                    for (Annotation a : annotations[i]) {
                        if (a instanceof RoboSpiceManager) manager = (SpiceManager) args[i];
                        else if (a instanceof RoboSpiceRequestListener) listener = (RequestListener) args[i];
                    }
                }
                Call call = new Call(method, args);
                if (retryPolicy != null) call.setRetryPolicy(countedFrom(retryPolicy));
                RoboSpiceCacheKey key = method.getAnnotation(RoboSpiceCacheKey.class);
                RoboSpiceCacheExpiry expiry = method.getAnnotation(RoboSpiceCacheExpiry.class);
                manager.execute(call, key == null ? null : key.value() + call.parameters(), expiry == null ? -1L : expiry.value(), listener);
                return null;
            }
        });
    }

    /** One call of a service method; its result class is the method's raw return type. */
    private final class Call extends SpiceRequest<Object> {
        private final Method method;
        private final Object[] args;

        @SuppressWarnings("unchecked")
        Call(Method method, Object[] args) {
            super((Class<Object>) method.getReturnType());
            this.method = method;
            this.args = args;
        }

        /**
         * The @QueryMap and @PartMap arguments, sorted by name: RoboSpice aggregates and caches requests by their
         * key, so calls with other parameters must not share one.
         */
        String parameters() {
            StringBuilder parameters = new StringBuilder();
            Annotation[][] annotations = method.getParameterAnnotations();
            for (int i = 0; i < annotations.length; i++) {
                for (Annotation a : annotations[i]) {
                    if ((a instanceof QueryMap || a instanceof PartMap) && args[i] != null) {
                        parameters.append(new TreeMap<Object, Object>((Map<?, ?>) args[i]));
                    }
                }
            }
            return parameters.toString();
        }

        @Override
        public Object loadDataFromNetwork() {
            GET get = method.getAnnotation(GET.class);
            String httpMethod = get != null ? "GET" : "POST";
            final String[] path = {get != null ? get.value() : method.getAnnotation(POST.class).value()};
            final StringBuilder query = new StringBuilder();
            final List<Header> headers = new ArrayList<Header>();
            MultipartTypedOutput parts = method.isAnnotationPresent(Multipart.class) ? new MultipartTypedOutput() : null;
            Annotation[][] annotations = method.getParameterAnnotations();
            for (int i = 0; i < annotations.length; i++) {
                for (Annotation a : annotations[i]) {
                    if (a instanceof QueryMap && args[i] != null) {
                        QueryMap q = (QueryMap) a;
                        for (Map.Entry<?, ?> e : ((Map<?, ?>) args[i]).entrySet()) {
                            if (e.getValue() == null) continue;
                            String name = String.valueOf(e.getKey()), value = String.valueOf(e.getValue());
                            addQuery(query, q.encodeNames() ? encode(name) : name, q.encodeValues() ? encode(value) : value);
                        }
                    } else if (a instanceof PartMap && args[i] != null) {
                        for (Map.Entry<?, ?> e : ((Map<?, ?>) args[i]).entrySet()) {
                            if (e.getValue() != null) parts.addPart(String.valueOf(e.getKey()), new TypedString(String.valueOf(e.getValue())));
                        }
                    }
                }
            }
            if (requestInterceptor != null) {
                requestInterceptor.intercept(new RequestInterceptor.RequestFacade() {
                    public void addHeader(String name, String value) { headers.add(new Header(name, value)); }
                    public void addPathParam(String name, String value) { addEncodedPathParam(name, encode(value)); }
                    public void addEncodedPathParam(String name, String value) { path[0] = path[0].replace("{" + name + "}", value); }
                    public void addQueryParam(String name, String value) { addQuery(query, encode(name), encode(value)); }
                    public void addEncodedQueryParam(String name, String value) { addQuery(query, name, value); }
                });
            }
            String base = endpoint.endsWith("/") ? endpoint.substring(0, endpoint.length() - 1) : endpoint;
            String url = base + path[0] + (query.length() > 0 ? "?" + query : "");
            Type type = method.getGenericReturnType();
            if (logLevel != LogLevel.NONE) Log.d("Retrofit", "---> " + httpMethod + " " + url);
            Response response;
            try {
                response = client.execute(new Request(httpMethod, url, headers, parts));
                if (logLevel != LogLevel.NONE) Log.d("Retrofit", "<--- " + response.getStatus() + " " + url);
                if (response.getStatus() < 200 || response.getStatus() > 299) {
                    throw RetrofitError.httpError(url, buffered(response), converter, type);
                }
            } catch (IOException e) {
                throw RetrofitError.networkError(url, e);
            }
            if (response.getBody() == null) return null;
            try {
                return converter.fromBody(response.getBody(), type);
            } catch (ConversionException e) {
                throw RetrofitError.conversionError(url, response, converter, type, e);
            }
        }
    }

    /**
     * The builder's policy is a template: each request starts from its retry count and delay and counts its own
     * retries down, so one failing request neither retries forever nor uses up another's retries.
     */
    private static RetryPolicy countedFrom(final RetryPolicy template) {
        return new RetryPolicy() {
            private int retriesLeft = template.getRetryCount();

            public int getRetryCount() {
                return retriesLeft;
            }

            public void retry(SpiceException e) {
                retriesLeft--;
            }

            public long getDelayBeforeRetry() {
                return template.getDelayBeforeRetry();
            }
        };
    }

    /** The response with its body read into memory, so the connection is released. */
    private static Response buffered(Response response) throws IOException {
        TypedInput body = response.getBody();
        if (body == null) return response;
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        InputStream in = body.in();
        try {
            byte[] buffer = new byte[4096];
            for (int n; (n = in.read(buffer)) != -1; ) out.write(buffer, 0, n);
        } finally {
            in.close();
        }
        return new Response(response.getUrl(), response.getStatus(), response.getReason(), response.getHeaders(),
                new TypedByteArray(body.mimeType(), out.toByteArray()));
    }

    private static void addQuery(StringBuilder query, String name, String value) {
        query.append(query.length() > 0 ? "&" : "").append(name).append('=').append(value);
    }

    private static String encode(String s) {
        try {
            return URLEncoder.encode(s, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            throw new AssertionError(e);
        }
    }

    public static class Builder {
        private String endpoint;
        private Client client;
        private Converter converter;
        private RequestInterceptor requestInterceptor;
        private LogLevel logLevel = LogLevel.NONE;
        private RetryPolicy retryPolicy;

        public Builder setEndpoint(String endpoint) {
            this.endpoint = endpoint;
            return this;
        }

        public Builder setClient(Client client) {
            this.client = client;
            return this;
        }

        public Builder setConverter(Converter converter) {
            this.converter = converter;
            return this;
        }

        public Builder setRequestInterceptor(RequestInterceptor requestInterceptor) {
            this.requestInterceptor = requestInterceptor;
            return this;
        }

        public Builder setLogLevel(LogLevel logLevel) {
            this.logLevel = logLevel;
            return this;
        }

        /** The policy every request of the built adapter's services retries with. */
        public Builder setRoboSpiceRetryPolicy(RetryPolicy retryPolicy) {
            this.retryPolicy = retryPolicy;
            return this;
        }

        /** Takes the settings made so far; later setters only affect the next build. */
        public RestAdapter build() {
            return new RestAdapter(this);
        }
    }
}
