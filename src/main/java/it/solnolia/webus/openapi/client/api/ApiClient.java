package it.solnolia.webus.openapi.client.api;

import com.google.gson.Gson;

import it.solnolia.webus.openapi.client.ApiException;
import it.solnolia.webus.openapi.client.DownloadProgressListener;
import it.solnolia.webus.openapi.client.Pair;
import it.solnolia.webus.openapi.client.model.ResponseStatusDto;

import java.io.File;
import java.io.IOException;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import okhttp3.Call;
import okhttp3.HttpUrl;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;
import okhttp3.ResponseBody;
import okio.Buffer;
import okio.BufferedSource;
import okio.ForwardingSource;
import okio.Okio;

/**
 * Client of the transit server: its address, the headers sent with every call (the user's
 * "token"), the timeouts, and the calls on the timetable database (status and download). The
 * *Api and *RequestBuilder classes make their calls through one of these.
 *
 * Every call answers the parsed body of a 2xx answer; any other status, or no answer, throws an
 * ApiException carrying the status and the body.
 */
public class ApiClient {
    private String basePath = "https://api.transit.example";
    private final Map<String, String> defaultHeaders = new LinkedHashMap<>();
    private OkHttpClient httpClient = new OkHttpClient();
    private final Gson gson = new Gson();

    /**
     * The settings and the calls on them are one object.
     */
    public ApiClient getConfig() {
        return this;
    }

    public String getBasePath() {
        return basePath;
    }

    public void setBasePath(String basePath) {
        this.basePath = basePath;
    }

    /**
     * A null value sends no such header (the server then answers 401).
     */
    public void addDefaultHeader(String name, String value) {
        if (value == null) {
            defaultHeaders.remove(name);
        } else {
            defaultHeaders.put(name, value);
        }
    }

    public int getConnectTimeout() {
        return httpClient.connectTimeoutMillis();
    }

    public void setConnectTimeout(int millis) {
        httpClient = httpClient.newBuilder().connectTimeout(millis, TimeUnit.MILLISECONDS).build();
    }

    public int getReadTimeout() {
        return httpClient.readTimeoutMillis();
    }

    public void setReadTimeout(int millis) {
        httpClient = httpClient.newBuilder().readTimeout(millis, TimeUnit.MILLISECONDS).build();
    }

    /**
     * GET /status: whether the database of version {@code currentVersion} (and the app) need an
     * update, and the version to download.
     */
    public ResponseStatusDto checkStatus(String os, String appVersion, String currentVersion) throws ApiException {
        List<Pair> query = Arrays.asList(new Pair("os", os), new Pair("appVersion", appVersion), new Pair("version", currentVersion));
        return execute(buildCall("GET", Arrays.asList("status"), query, null, null), ResponseStatusDto.class);
    }

    /**
     * GET /db/download: the zipped timetable database of the given version, saved to a temporary file.
     */
    public File downloadFile(String version) throws ApiException {
        return this.<File>readResponse(createDownloadCall(version, null), File.class, null).getValue();
    }

    /**
     * The download call, not yet run; a listener, if given, hears of the bytes as they are read.
     */
    public Call createDownloadCall(String version, DownloadProgressListener<?> listener) {
        return buildCall("GET", Arrays.asList("db", "download"), Arrays.asList(new Pair("version", version)), null, listener);
    }

    /**
     * Builds a call on basePath + the path segments, with the query pairs whose value is not null.
     */
    public Call buildCall(String method, List<String> pathSegments, List<Pair> query, RequestBody body,
                          DownloadProgressListener<?> listener) {
        HttpUrl.Builder url = HttpUrl.get(basePath).newBuilder();
        for (String segment : pathSegments) {
            url.addPathSegment(segment);
        }
        for (Pair pair : query == null ? new ArrayList<Pair>() : query) {
            if (pair.getValue() != null) {
                url.addQueryParameter(pair.getName(), pair.getValue());
            }
        }
        Request.Builder request = new Request.Builder().url(url.build());
        for (Map.Entry<String, String> header : defaultHeaders.entrySet()) {
            request.header(header.getKey(), header.getValue());
        }
        if (body == null && ("POST".equals(method) || "PUT".equals(method))) {
            body = RequestBody.create(MediaType.parse("text/plain"), "");
        }
        request.method(method, body);
        OkHttpClient client = httpClient;
        if (listener != null) {
            client = httpClient.newBuilder().addNetworkInterceptor(chain -> {
                Response original = chain.proceed(chain.request());
                return original.newBuilder().body(new ProgressResponseBody(original.body(), listener)).build();
            }).build();
        }
        return client.newCall(request.build());
    }

    /**
     * Runs the call and parses the body of its answer as returnType.
     */
    public <T> T execute(Call call, Type returnType) throws ApiException {
        return this.<T>readResponse(call, returnType, null).getValue();
    }

    /**
     * Runs the call. A File return type saves the body into a new file in dir (the temporary
     * folder when dir is null); any other type is parsed from JSON.
     */
    @SuppressWarnings("unchecked")
    public <T> Result<T> readResponse(Call call, Type returnType, File dir) throws ApiException {
        try (Response response = call.execute()) {
            ResponseBody body = response.body();
            if (!response.isSuccessful()) {
                String text = body == null ? null : body.string();
                throw new ApiException(response.message(), response.code(), text);
            }
            if (File.class.equals(returnType)) {
                File file = File.createTempFile("download-", ".zip", dir);
                try (okio.BufferedSink sink = Okio.buffer(Okio.sink(file))) {
                    sink.writeAll(body.source());
                }
                return new Result<>(response.code(), (T) file);
            }
            String text = body == null ? null : body.string();
            return new Result<>(response.code(), (T) gson.fromJson(text, returnType));
        } catch (IOException e) {
            throw new ApiException(e);
        }
    }

    /**
     * A status code and the value read from the answer.
     */
    public static class Result<T> {
        private final int statusCode;
        private final T value;

        public Result(int statusCode, T value) {
            this.statusCode = statusCode;
            this.value = value;
        }

        public int getStatusCode() {
            return statusCode;
        }

        public T getValue() {
            return value;
        }
    }

    /**
     * Tells the listener of every read of the wrapped body.
     */
    private static class ProgressResponseBody extends ResponseBody {
        private final ResponseBody body;
        private final DownloadProgressListener<?> listener;
        private BufferedSource source;

        ProgressResponseBody(ResponseBody body, DownloadProgressListener<?> listener) {
            this.body = body;
            this.listener = listener;
        }

        @Override
        public MediaType contentType() {
            return body.contentType();
        }

        @Override
        public long contentLength() {
            return body.contentLength();
        }

        @Override
        public BufferedSource source() {
            if (source == null) {
                listener.onStart(0, contentLength(), false);
                source = Okio.buffer(new ForwardingSource(body.source()) {
                    long total = 0;

                    @Override
                    public long read(Buffer sink, long byteCount) throws IOException {
                        long read = super.read(sink, byteCount);
                        total += read != -1 ? read : 0;
                        listener.onProgress(total, contentLength(), read == -1);
                        return read;
                    }
                });
            }
            return source;
        }
    }
}
