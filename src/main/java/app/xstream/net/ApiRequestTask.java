package app.xstream.net;

import android.content.Context;
import android.os.AsyncTask;
import android.os.Handler;
import android.os.Looper;
import java.io.IOException;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;
import java.util.concurrent.TimeUnit;
import okhttp3.HttpUrl;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

/**
 * One request to a server, in the manner of an AsyncTask: onStart on the main thread, then the
 * request (a POST of the callback's body, a GET without one) and onResponse in the background, then
 * onSuccess, or onError with the failure, on the main thread.
 */
public class ApiRequestTask {

    /** The steps of a request, as the screens implement them. */
    public interface ApiCallback {
        HashMap<String, String> getHeaders();

        RequestBody getRequestBody();

        void onStart();

        /** Runs in the background with the response body. */
        void onResponse(String response);

        void onSuccess();

        void onError(String error);
    }

    private static final ExecutorService EXECUTOR = Executors.newCachedThreadPool();
    private static final OkHttpClient CLIENT = new OkHttpClient.Builder()
            .connectTimeout(15, TimeUnit.SECONDS).readTimeout(60, TimeUnit.SECONDS).build();

    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private final int requestCode;
    private final String url;
    private final HashMap<String, String> params;
    private final ApiCallback callback;

    /** params, when given, are added to the URL's query. */
    public ApiRequestTask(Context context, int requestCode, String url, HashMap<String, String> params, ApiCallback callback) {
        this.requestCode = requestCode;
        this.url = url;
        this.params = params;
        this.callback = callback;
    }

    public ApiRequestTask execute() {
        status = AsyncTask.Status.RUNNING;
        callback.onStart();
        future = EXECUTOR.submit(() -> {
            String error;
            try {
                callback.onResponse(request());
                post(callback::onSuccess);
                return;
            } catch (IOException | IllegalArgumentException e) {
                error = e.getMessage() != null ? e.getMessage() : e.toString();
            }
            String message = error;
            post(() -> callback.onError(message));
        });
        return this;
    }

    private String request() throws IOException {
        HttpUrl httpUrl = HttpUrl.get(url);
        if (params != null) {
            HttpUrl.Builder builder = httpUrl.newBuilder();
            for (Map.Entry<String, String> param : params.entrySet()) builder.addQueryParameter(param.getKey(), param.getValue());
            httpUrl = builder.build();
        }
        Request.Builder request = new Request.Builder().url(httpUrl).tag(requestCode);
        HashMap<String, String> headers = callback.getHeaders();
        if (headers != null) {
            for (Map.Entry<String, String> header : headers.entrySet()) request.header(header.getKey(), header.getValue());
        }
        RequestBody body = callback.getRequestBody();
        if (body != null) request.post(body);
        try (Response response = CLIENT.newCall(request.build()).execute()) {
            if (!response.isSuccessful()) throw new IOException("HTTP " + response.code() + " " + response.message());
            return response.body() != null ? response.body().string() : null;
        }
    }

    private volatile AsyncTask.Status status = AsyncTask.Status.PENDING;
    private volatile boolean cancelled;
    private Future<?> future;

    /** PENDING before execute, RUNNING until the callback's last step is delivered, then FINISHED. */
    public AsyncTask.Status getStatus() {
        return status;
    }

    /** Stops the request; the callback then gets neither onSuccess nor onError. */
    public boolean cancel(boolean mayInterruptIfRunning) {
        cancelled = true;
        status = AsyncTask.Status.FINISHED;
        return future != null && future.cancel(mayInterruptIfRunning);
    }

    private void post(Runnable step) {
        mainHandler.post(() -> {
            if (cancelled) return;
            status = AsyncTask.Status.FINISHED;
            step.run();
        });
    }
}
