/*
 * Sends the app's HTTP requests through one lazily created OkHttp client, which Glide also uses
 * for image loads. A caller takes a RequestBuilder from newRequest, sets the path, RestType, body
 * or params, result class and callback, then calls execute (asynchronous) or executeSync
 * (blocking). buildRequest adds the token headers and encodes the data according to the RestType.
 * The reply body is parsed as JSON into an HttpResult subclass, and the callback then receives
 * onError for a non-zero code, onResult, onResponse, onHttpError for a non-2xx status, and finally
 * onFinish. download streams raw bytes to a DownloadCallback instead.
 */
package com.allalix.yuejuan.net;

import android.net.Uri;
import android.os.Build;
import android.text.TextUtils;

import com.bumptech.glide.Glide;
import com.bumptech.glide.integration.okhttp.OkHttpUrlLoader;
import com.bumptech.glide.load.model.GlideUrl;
import com.squareup.okhttp.Call;
import com.squareup.okhttp.Callback;
import com.squareup.okhttp.FormEncodingBuilder;
import com.squareup.okhttp.Headers;
import com.squareup.okhttp.MediaType;
import com.squareup.okhttp.MultipartBuilder;
import com.squareup.okhttp.OkHttpClient;
import com.squareup.okhttp.Request;
import com.squareup.okhttp.RequestBody;
import com.squareup.okhttp.Response;
import com.allalix.yuejuan.App;
import com.allalix.yuejuan.util.JsonUtil;
import com.allalix.yuejuan.util.Logger;
import com.allalix.yuejuan.util.NetworkUtils;
import com.allalix.yuejuan.util.UserSession;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.security.KeyStore;
import java.security.cert.CertificateFactory;
import java.security.cert.X509Certificate;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.TimeUnit;

import javax.net.ssl.KeyManager;
import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSocketFactory;
import javax.net.ssl.TrustManager;
import javax.net.ssl.TrustManagerFactory;

public class YxHttpClient {
    private static final String TAG = YxHttpClient.class.getSimpleName();
    /**
     * Content type for the non-multipart POST body and for PUT, PATCH and DELETE bodies.
     */
    private static final MediaType JSON_MEDIA_TYPE = MediaType.parse("application/json; charset=utf-8");
    private static final MediaType MULTIPART_MEDIA_TYPE = MediaType.parse("multipart/form-data; charset=utf-8");
    /**
     * Labels the multipart file part as PNG, whatever format the file actually has.
     */
    private static final MediaType PNG_MEDIA_TYPE = MediaType.parse("image/png; charset=utf-8");
    private static final String USER_AGENT = "YX Android " + (Build.VERSION.RELEASE != null ? Build.VERSION.RELEASE : "debug");
    /**
     * All timeouts are in seconds. READ_TIMEOUT also serves as the write timeout in the
     * constructor.
     */
    private static final int CONNECT_TIMEOUT = 30;
    private static final int READ_TIMEOUT = 30;
    /**
     * Shared by every RequestBuilder and by Glide, so image loads get the same timeouts.
     */
    private OkHttpClient httpClient;

    /**
     * Returns true only when both values are non-empty. TextUtils.isEmpty treats null and ""
     * alike, so an unset value counts as missing.
     */
    public static boolean hasCredentials() {
        String userId = UserSession.getUserId();
        String ticket = UserSession.getTicket();
        return !TextUtils.isEmpty(userId) && !TextUtils.isEmpty(ticket);
    }

    /**
     * Decides how buildRequest carries data. GET puts params in the query string, POSTFORM
     * form-encodes formParams, POST sends either the JSON body or a multipart file, and PUT, PATCH
     * and DELETE send the JSON body.
     */
    public enum RestType {
        GET,
        PUT,
        POST,
        POSTFORM,
        PATCH,
        DELETE,
    }

    private static YxHttpClient instance;

    /**
     * Sets the timeouts before the client is handed to Glide, so images load with those limits
     * too.
     */
    private YxHttpClient() {
        httpClient = new OkHttpClient();
        httpClient.setConnectTimeout(CONNECT_TIMEOUT, TimeUnit.SECONDS);
        httpClient.setReadTimeout(READ_TIMEOUT, TimeUnit.SECONDS);
        httpClient.setWriteTimeout(READ_TIMEOUT, TimeUnit.SECONDS);
        // Registers the client as Glide's loader for GlideUrl, so images travel over the same
        // OkHttp connection pool.
        Glide.get(App.getContext()).register(GlideUrl.class, InputStream.class, new OkHttpUrlLoader.Factory(httpClient));
    }

    /**
     * Builds the single instance on the first call. The class lock keeps two threads that race
     * past the outer null check from each building a client.
     */
    public static YxHttpClient getInstance() {
        if (instance == null) {
            synchronized (YxHttpClient.class) {
                if (instance == null) {
                    instance = new YxHttpClient();
                }
            }
        }
        return instance;
    }

    /**
     * Each builder holds the state of one request, including the Call it starts. A fresh builder
     * per request keeps settings and the resultClass default from carrying over into the next one.
     */
    public RequestBuilder newRequest() {
        return new RequestBuilder();
    }

    // Trusts the certificate bundled in assets; not called anywhere.
    private OkHttpClient configureSsl() {

        InputStream in = null;
        try {
            in = App.getContext().getAssets().open("passport.cer");
            CertificateFactory cf = CertificateFactory.getInstance("X.509");
            X509Certificate cert = (X509Certificate) cf.generateCertificate(in);

            String alias = cert.getSubjectX500Principal().getName();

            KeyStore keystore = KeyStore.getInstance(KeyStore.getDefaultType());
            keystore.load(null);
            keystore.setCertificateEntry(alias, cert);


            KeyManagerFactory custKeyManager = KeyManagerFactory.getInstance("X509");
            custKeyManager.init(keystore, null);
            KeyManager[] keyManagers = custKeyManager.getKeyManagers();


            TrustManagerFactory customTrustManager = TrustManagerFactory.getInstance("X509");
            customTrustManager.init(keystore);
            TrustManager[] trustManagers = customTrustManager.getTrustManagers();


            SSLContext sc = SSLContext.getInstance("TLS");
            sc.init(keyManagers, trustManagers, null);
            SSLSocketFactory sslSocketFactory = sc.getSocketFactory();
            httpClient.setSslSocketFactory(sslSocketFactory);

        } catch (Exception ex) {

            ex.printStackTrace();

        } finally {
            try {
                if (in != null) {
                    in.close();
                }
            } catch (IOException ex) {

                ex.printStackTrace();

            }
        }
        return httpClient;
    }

    /**
     * It is an inner class, so every builder works with the outer singleton's httpClient.
     */
    public class RequestBuilder {

        private RestType restType;
        private String url;
        private Map<?, ?> params;
        private Map<String, String> formParams;
        /**
         * Starts as "", so a POST, PUT, PATCH or DELETE without setBody sends an empty JSON body.
         */
        private String body = "";
        private File file = null;
        private boolean enabled = true;
        /**
         * When left null, the response parsers set it to HttpResult on first use, and the value
         * stays on the builder.
         */
        private Class<? extends HttpResult> resultClass;
        /**
         * Holds the Call from the latest execute, executeSync or download, so getCall returns the
         * one most recently started.
         */
        private Call call;
        /**
         * Defaults to YUEJUAN, so only requests to other hosts need setUrlType.
         */
        private YXServerAPI.URLTYPE urlType = YXServerAPI.URLTYPE.YUEJUAN;
        private HttpCallback callback;
        private boolean noToken = false;
        /**
         * When true, suppresses onError for non-zero codes. It also suppresses onHttpError in
         * execute, but not in executeSync.
         */
        private boolean quiet = false;
        /**
         * Only read in the POST branch. It sends file as a multipart part and ignores body.
         */
        private boolean multipart = false;

        public RequestBuilder setUrl(String path) {
            this.url = path;
            return this;
        }

        public RequestBuilder setFormParams(Map<String, String> params) {
            this.formParams = params;
            return this;
        }

        public RequestBuilder setParams(Map<?, ?> params) {
            this.params = params;
            return this;
        }

        /**
         * A String is sent as given, and any other object is serialized with JsonUtil.toJson. A
         * null argument resets body to "", not to null, so RequestBody.create always gets a
         * string.
         */
        public RequestBuilder setBody(Object body) {
            if (body != null) {
                if (body instanceof String) {
                    this.body = (String) body;
                } else {
                    this.body = JsonUtil.toJson(body);
                }
            } else {
                this.body = "";
            }
            return this;
        }

        /**
         * Rejects null at once, because the multipart POST branch of buildRequest reads file
         * without a check.
         */
        public RequestBuilder setFile(File file) {
            if (file == null) {
                throw new IllegalStateException("YxHttpClient: file should not be null");
            }
            this.file = file;
            return this;
        }

        public <T extends HttpResult> RequestBuilder setResultClass(Class<T> resultClass) {
            this.resultClass = resultClass;
            return this;
        }

        public RequestBuilder setCallback(HttpCallback listener) {
            this.callback = listener;
            return this;
        }

        public RequestBuilder setRestType(RestType type) {
            this.restType = type;
            return this;
        }

        public RequestBuilder setUrlType(YXServerAPI.URLTYPE type) {
            this.urlType = type;
            return this;
        }

        public RequestBuilder setNoToken(boolean noToken) {
            this.noToken = noToken;
            return this;
        }

        public RequestBuilder setQuiet(boolean quiet) {
            this.quiet = quiet;
            return this;
        }

        public RequestBuilder setMultipart(boolean multipart) {
            this.multipart = multipart;
            return this;
        }

        /**
         * Runs the request on OkHttp's dispatcher thread, and this method returns before the reply
         * arrives. Without a network it reports onNoNetwork then onFinish with the full URL, and
         * it sends nothing.
         */
        public void execute() {
            final String baseUrl = getBaseUrl();
            if (!NetworkUtils.isNetworkConnected(App.getContext())) {
                if (callback != null) {
                    callback.onNoNetwork(baseUrl);
                    callback.onFinish();
                }
                return;
            }

            // Building the request needs restType to be set, and for POSTFORM it needs formParams.
            // Otherwise buildRequest throws here, on the caller's thread, before anything is
            // queued.
            final Request request = buildRequest(baseUrl);
            call = httpClient.newCall(request);
            // OkHttp calls both callback methods on a background thread, not the UI thread.
            call.enqueue(new Callback() {
                @Override
                public void onFailure(Request request, IOException e) {
                    if (callback != null) {
                        callback.onFailure(request, e);
                        callback.onFinish();
                    }
                }

                @Override
                public void onResponse(Response response) throws IOException {
                    // With no callback the body is never read or parsed, and the reply is dropped.
                    if (callback != null) {
                        response = handleResponse(response, baseUrl, callback);
                        // Runs after the body has been parsed, so a 500 reply carrying a JSON
                        // error body first produces onError and onResult, then onHttpError.
                        if (!response.isSuccessful()) {
                            if (!quiet) {
                                callback.onHttpError(request.url(), response.code());
                            }
                        }
                        callback.onFinish();
                    }
                }
            });
        }

        /**
         * Asynchronous twin of parseResponse with the same callback order, but it returns the
         * response instead of the parsed result. An empty body produces no result callbacks at
         * all.
         */
        private <T extends HttpResult> Response handleResponse(Response response, String baseUrl, HttpCallback callback) throws IOException {
            // A response body can be read only once, so the text is kept in body and also passed
            // on to onResponse.
            String body = response.body().string();
            if (!TextUtils.isEmpty(body)) {
                if (resultClass == null) {
                    resultClass = HttpResult.class;
                }
                try {
                    // The unchecked cast relies on resultClass extending HttpResult, which
                    // setResultClass enforces through its bound.
                    T result = (T) JsonUtil.fromJson(body, resultClass);
                    if (result != null) {
                        // Example: a reply with code 1000 first produces onError(baseUrl, 1000,
                        // message) and then still reaches onResult below.
                        if (!result.isSuccess()) {
                            if (!quiet && callback != null) {
                                callback.onError(baseUrl, result.code, result.message);
                            }
                        }
                        if (callback != null) {
                            callback.onResult(result);
                            callback.onResponse(response, body);
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    if (callback != null) {
                        callback.onException(baseUrl, e.getMessage());
                        callback.onFinish();
                    }
                }
            }
            return response;
        }

        /**
         * Blocks the calling thread until the reply arrives. It returns the parsed result, or null
         * when there is no network, no body, an unparsable body or an IOException. The generic
         * return type is cast without a check, so T must match the class given to setResultClass.
         */
        public <T extends HttpResult> T executeSync() {
            T result = null;
            final String baseUrl = getBaseUrl();
            if (!NetworkUtils.isNetworkConnected(App.getContext())) {
                if (callback != null) {
                    callback.onNoNetwork(baseUrl);
                    callback.onFinish();
                }
                return result;
            }

            Request request = buildRequest(baseUrl);
            call = httpClient.newCall(request);
            try {
                Response response = call.execute();
                // Parsing runs before the status check. The result can be non-null even for a
                // non-2xx reply whose body is valid JSON.
                result = parseResponse(response, baseUrl, callback);
                if (callback != null) {
                    // Unlike execute, this ignores quiet and always reports a non-2xx status.
                    if (!response.isSuccessful()) {
                        callback.onHttpError(request.url(), response.code());
                    }
                }
            } catch (IOException e) {
                Logger.e(TAG, e.getMessage());
                if (callback != null) {
                    callback.onFailure(request, e);
                }
            } finally {
                // Runs on every path after the network check, including after an IOException.
                if (callback != null) {
                    callback.onFinish();
                }
            }
            return result;
        }

        /**
         * Reads the body, parses it into resultClass (HttpResult by default) and fires onError for
         * a non-zero code unless quiet, then onResult and onResponse. Returns null for an empty
         * body or a parse failure.
         */
        private <T extends HttpResult> T parseResponse(Response response, String baseUrl, HttpCallback callback) throws IOException {
            T result = null;
            String body = response.body().string();
            // Logs the whole reply body at debug level.
            Logger.d(TAG, "body == " + body);
            if (!TextUtils.isEmpty(body)) {
                if (resultClass == null) {
                    resultClass = HttpResult.class;
                }
                try {
                    result = (T) JsonUtil.fromJson(body, resultClass);
                    if (result != null) {
                        if (!result.isSuccess()) {
                            if (!quiet && callback != null) {
                                callback.onError(baseUrl, result.code, result.message);
                            }
                        }
                        if (callback != null) {
                            callback.onResult(result);
                            callback.onResponse(response, body);
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    if (callback != null) {
                        callback.onException(baseUrl, e.getMessage());
                        callback.onFinish();
                    }
                }
            }
            return result;
        }

        /**
         * Downloads a full URL, not a path under getBaseUrl. No token headers are sent. Returns
         * true only when the stream is read to its end. A non-2xx status, an IOException, or
         * onData returning false all yield false.
         */
        public boolean download(String downloadUrl, DownloadCallback dc) {
            if (!NetworkUtils.isNetworkConnected(App.getContext())) {
                if (dc != null) {
                    dc.onNoNetwork();
                }
                return false;
            }

            // Built directly, without buildRequest, so noToken, restType and the token headers
            // play no part here.
            Request request = new Request.Builder()
                    .url(downloadUrl)
                    .build();

            call = httpClient.newCall(request);
            try {
                if (dc != null) {
                    dc.onStart();
                }
                Response response = call.execute();
                // Returns without calling onError, but the finally block still calls onFinish.
                if (!response.isSuccessful()) {
                    return false;
                }
                Headers responseHeaders = response.headers();
                Set<String> names = responseHeaders.names();
                // Collects every header name with all its values, so a repeated header such as
                // Set-Cookie keeps each value in its list.
                Map<String, List<String>> headers = new HashMap<>();
                for (String name : names) {
                    headers.put(name, responseHeaders.values(name));
                }
                if (dc != null) {
                    dc.onHeaders(headers);
                    dc.onReady();
                }
                InputStream in = response.body().byteStream();
                // Reads in chunks of 5 × 1024 = 5120 bytes. Only the first len bytes of the buffer
                // are valid on each onData call, and the same array is reused for the next read.
                byte[] buffer = new byte[5 * 1024];
                int len;
                while ((len = in.read(buffer)) != -1) {
                    if (dc != null) {
                        if (!dc.onData(buffer, len)) {
                            // the callback cancelled the download
                            dc.onFinish();
                            return false;
                        }
                    }
                }
                return true;

            } catch (IOException e) {
                Logger.e(TAG, e.getMessage());
                if (dc != null) {
                    dc.onError(e);
                }
            } finally {
                if (dc != null) {
                    dc.onFinish();
                }
            }
            return false;
        }

        /**
         * Adds auth headers unless noToken, then encodes the data per restType. For GET it
         * rewrites the URL with the query string.
         */
        private Request buildRequest(String baseUrl) {
            Request.Builder requestBuilder = new Request.Builder();
            // header() replaces any earlier X-YX-APP value, and addHeader() appends the token
            // taken from UserSession at build time.
            if (!noToken) {
                requestBuilder
                        .header("X-YX-APP", "pad-android")
                        .addHeader("X-YX-TOKEN", UserSession.getToken());
            }

            // A null restType throws NullPointerException at this switch, before any case is
            // checked.
            switch (restType) {
                case GET:
                    // With params unset or empty, the URL goes out unchanged. A GET never carries
                    // body, formParams or file.
                    if (params != null) {
                        baseUrl = appendParams(baseUrl, params);
                    }
                    break;
                case POST:
                    // The single part is named "file" and carries the file's own name as its
                    // filename.
                    if (multipart) {
                        MultipartBuilder multipartBuilder = new MultipartBuilder().type(MultipartBuilder.FORM);
                        multipartBuilder.addFormDataPart("file", file.getName(), RequestBody.create(PNG_MEDIA_TYPE, file));
                        requestBuilder.post(multipartBuilder.build());

                    } else {
                        RequestBody requestbody = RequestBody
                                .create(JSON_MEDIA_TYPE, body);
                        requestBuilder.post(requestbody);
                    }
                    break;
                case PUT:
                    RequestBody putBody = RequestBody
                            .create(JSON_MEDIA_TYPE, body);
                    requestBuilder.put(putBody);
                    break;
                case PATCH:
                    RequestBody patchBody = RequestBody
                            .create(JSON_MEDIA_TYPE, body);
                    requestBuilder.patch(patchBody);
                    break;
                case DELETE:
                    RequestBody deleteforBody = RequestBody
                            .create(JSON_MEDIA_TYPE, body);
                    requestBuilder.method("DELETE", deleteforBody);
                    break;
                case POSTFORM:
                    // formParams must be set before a POSTFORM request is built.
                    if (formParams == null) {
                        throw new IllegalStateException("YxHttpClient: mPostFormParams should not be null");
                    }
                    FormEncodingBuilder form = new FormEncodingBuilder();
                    for (Map.Entry<String, String> entry : formParams.entrySet()) {
                        // Concatenating with "" turns a null key or value into the text "null"
                        // instead of failing.
                        form = form.add("" + entry.getKey(), "" + entry.getValue());
                    }
                    requestBuilder.post(form.build());
                    break;
                default:
                    throw new IllegalStateException("YxHttpClient: RestType should not be null");
            }

            Logger.d(TAG, "url == " + baseUrl);
            requestBuilder.url(baseUrl);
            return requestBuilder.build();
        }

        private String appendParams(CharSequence path, Map<?, ?> params) {
            String pathStr = path.toString();
            if (params == null || params.isEmpty()) {
                return pathStr;
            }

            StringBuilder pathBuilder = new StringBuilder(pathStr);
            appendSlashIfNeeded(pathStr, pathBuilder);
            appendQuerySeparator(pathStr, pathBuilder);
            Iterator<?> iterator = params.entrySet().iterator();
            // The first entry is written before the loop so that '&' goes only between pairs. The
            // isEmpty check above keeps next() from running on an empty map.
            Map.Entry<?, ?> entry = (Map.Entry<?, ?>) iterator.next();
            pathBuilder.append(entry.getKey().toString());
            pathBuilder.append('=');
            Object objValue = entry.getValue();
            if (objValue != null) {
                pathBuilder.append(Uri.encode(objValue.toString()));
            }
            while (iterator.hasNext()) {
                pathBuilder.append('&');
                entry = (Map.Entry<?, ?>) iterator.next();
                pathBuilder.append(entry.getKey().toString());
                pathBuilder.append('=');
                objValue = entry.getValue();
                if (objValue != null) {
                    pathBuilder.append(Uri.encode(objValue.toString()));
                }
            }
            return pathBuilder.toString();
        }

        // Adds a trailing '/' when the url is only scheme and host.
        private StringBuilder appendSlashIfNeeded(String url, StringBuilder client) {
            if (url.indexOf(':') + 2 == url.lastIndexOf('/')) {
                client.append('/');
            }
            return client;
        }

        // Starts the query with '?', or joins it to an existing one with '&'.
        private StringBuilder appendQuerySeparator(String url, StringBuilder client) {
            int start = url.indexOf('?');
            int lastLoc = client.length() - 1;
            if (start == -1) {
                client.append('?');
            } else if (start < lastLoc && url.charAt(lastLoc) != '&') {
                client.append('&');
            }
            return client;
        }

        /**
         * Returns the Call from the latest execute, executeSync or download, which lets a caller
         * cancel it. It is null before the first call.
         */
        public Call getCall() {
            return call;
        }

        /**
         * Joins the host for urlType with the path from setUrl. Because it uses plain string
         * concatenation, a null url would append the text "null", so setUrl must be called first.
         */
        private String getBaseUrl() {
            String realUrl = null;
            switch (urlType) {
                case YUEJUAN:
                    realUrl = "http://marking.example";
                    break;
                case IM:
                    realUrl = "http://im.example";
                    break;
                case PASSPORT:
                    realUrl = "http://auth.example";
                    break;
                case CHECKVERSION:
                    realUrl = "http://version.example";
                    break;
                default:
                    break;
            }
            realUrl += url;
            return realUrl;
        }
    }
}
