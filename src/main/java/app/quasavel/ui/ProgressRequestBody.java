package app.quasavel.ui;

import java.io.EOFException;
import java.io.InterruptedIOException;
import java.net.ProtocolException;

import app.quasavel.ui.bag;
import app.quasavel.ui.bao;
import app.quasavel.ui.baw;
import app.quasavel.ui.bay;
import app.quasavel.ui.bbb;
import app.quasavel.ui.bbf;
import app.quasavel.ui.bbm;
import okhttp3.internal.http2.StreamResetException;

/**
 * Wraps another body and reports the cumulative number of bytes read to the listener on every
 * read.
 */
public class ProgressRequestBody extends bao {
    private final bao delegate;
    private final ProgressCallback listener;
    private bay bufferedSource;

    public ProgressRequestBody(bao responseBody, ProgressCallback listener) {
        this.delegate = responseBody;
        this.listener = listener;
    }

    public bag contentType() {
        return this.delegate.contentType();
    }

    public long contentLength() {
        return this.delegate.contentLength();
    }

    public bay source() {
        // The wrapped source is built once and cached. A second wrapper would restart the byte
        // count at zero.
        if (this.bufferedSource == null) {
            this.bufferedSource = bbf.b(this.source(this.delegate.source()));
        }

        return this.bufferedSource;
    }

    private bbm source(bbm source) {
        return new bbb(source) {
            long totalBytesRead = 0L;

            public long read(baw sink, long byteCount) throws EOFException, InterruptedIOException, ProtocolException,
                    StreamResetException {
                long bytesRead = super.read(sink, byteCount);
                // A result of -1 marks end of stream and adds nothing to the total.
                this.totalBytesRead += bytesRead != -1L ? bytesRead : 0L;
                // done compares the total with delegate.contentLength(). If that length is -1,
                // done stays false because the total never goes below 0.
                ProgressRequestBody.this.listener.onProgress(this.totalBytesRead, ProgressRequestBody.this.delegate.contentLength(), this.totalBytesRead == ProgressRequestBody.this.delegate.contentLength());
                return bytesRead;
            }
        };
    }
}
