/*
 * Hooks download progress into an OkHttp builder. The network interceptor replaces each response's
 * body with a ProgressRequestBody and gives it this object as its callback. onProgress then wraps
 * each report in a ProgressInfo for the listener. The listener is read at report time, so it may
 * be set before or after the client is built; while it is null, reports are dropped.
 */
package app.quasavel.ui;

import java.io.IOException;

import okhttp3.Interceptor;
import okhttp3.OkHttpClient;
import okhttp3.Response;

/**
 * Adds an interceptor that wraps each response body in a ProgressRequestBody, so the bytes read
 * reach the progress listener set here.
 */
public class DownloadProgressClient implements ProgressCallback {
    private ProgressListener progressListener;

    /**
     * A null builder starts a new one.
     */
    public OkHttpClient.Builder addProgressInterceptor(OkHttpClient.Builder builder) {
        if (builder == null) {
            builder = new OkHttpClient.Builder();
        }
        return builder.addNetworkInterceptor(new Interceptor() {
            @Override
            public Response intercept(Chain chain) throws IOException {
                Response response = chain.proceed(chain.request());
                return response.newBuilder()
                        .body(new ProgressRequestBody(response.body(), DownloadProgressClient.this))
                        .build();
            }
        });
    }

    public void setProgressListener(ProgressListener progressListener) {
        this.progressListener = progressListener;
    }

    @Override
    public void onProgress(long bytesRead, long contentLength, boolean done) {
        if (progressListener != null) {
            progressListener.postProgress(new ProgressInfo(bytesRead, contentLength, done));
        }
    }
}
