/*
 * Wraps an OkHttp ResponseBody so that reading it reports progress. The delegate's source is
 * wrapped in a counting ForwardingSource, and each read passes the running total, the content
 * length, and whether the two are equal to the callback.
 */
package app.quasavel.ui;

import java.io.IOException;

import okhttp3.MediaType;
import okhttp3.ResponseBody;
import okio.Buffer;
import okio.BufferedSource;
import okio.ForwardingSource;
import okio.Okio;
import okio.Source;

public class ProgressRequestBody extends ResponseBody {
    private final ResponseBody delegate;
    private final ProgressCallback listener;
    private BufferedSource bufferedSource;

    public ProgressRequestBody(ResponseBody responseBody, ProgressCallback listener) {
        this.delegate = responseBody;
        this.listener = listener;
    }

    public MediaType contentType() {
        return this.delegate.contentType();
    }

    public long contentLength() {
        return this.delegate.contentLength();
    }

    public BufferedSource source() {
        // The buffered source is built once and reused, so calling source() again does not reset
        // the running count.
        if (this.bufferedSource == null) {
            this.bufferedSource = Okio.buffer(this.source(this.delegate.source()));
        }

        return this.bufferedSource;
    }

    private Source source(Source source) {
        return new ForwardingSource(source) {
            long totalBytesRead = 0L;

            public long read(Buffer sink, long byteCount) throws IOException {
                long bytesRead = super.read(sink, byteCount);
                // End of stream returns -1, which adds nothing to the total. For example, reads of
                // 8192 and 1808 bytes on a 10000-byte body report 8192, then 10000 with done true,
                // and the final -1 read reports 10000 again. When the length is unknown,
                // contentLength is -1 and done stays false.
                this.totalBytesRead += bytesRead != -1L ? bytesRead : 0L;
                ProgressRequestBody.this.listener.onProgress(this.totalBytesRead, ProgressRequestBody.this.delegate.contentLength(), this.totalBytesRead == ProgressRequestBody.this.delegate.contentLength());
                return bytesRead;
            }
        };
    }
}
