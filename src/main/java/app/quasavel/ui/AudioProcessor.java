/*
 * Streams the final PCM file through a MediaCodec AMR-NB encoder, in one loop that alternates
 * between feeding 320-byte chunks and draining encoded output. The output is written after the
 * file magic. Input ends with an empty end-of-stream buffer, and the loop ends only when that flag
 * reaches the output side. The codec is released and the intermediate files are deleted in every
 * case.
 */
package app.quasavel.ui;

import android.media.MediaCodec;
import android.media.MediaFormat;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.nio.ByteBuffer;

/**
 * Turns the processed 8 kHz mono 16-bit PCM of a recording into an AMR-NB file with the
 * platform's encoder, then deletes the intermediate PCM files.
 */
public class AudioProcessor {
    private static final String MIME_AMR_NB = "audio/3gpp";
    /** 20 ms of 8 kHz 16-bit mono audio, the input of one AMR frame. */
    private static final int FRAME_BYTES = 320;
    /**
     * Each input chunk advances the presentation time by this amount; for example, the third chunk
     * (frames = 2) gets 40000 µs.
     */
    private static final long FRAME_US = 20000;

    /**
     * Encodes nsPcmPath, the last stage's output, to amrPath: the "#!AMR\n" file header followed
     * by the encoder's frames. All three PCM files are removed afterwards, even when encoding
     * fails.
     */
    public static void convertToAmr(String pcmPath, String agcPcmPath, String nsPcmPath, String amrPath) {
        MediaCodec codec = null;
        try (FileInputStream in = new FileInputStream(nsPcmPath);
             FileOutputStream out = new FileOutputStream(amrPath)) {
            MediaFormat format = MediaFormat.createAudioFormat(MIME_AMR_NB, 8000, 1);
            // 12200 bit/s selects AMR-NB's 12.2 kbit/s mode.
            format.setInteger(MediaFormat.KEY_BIT_RATE, 12200);
            codec = MediaCodec.createEncoderByType(MIME_AMR_NB);
            codec.configure(format, null, null, MediaCodec.CONFIGURE_FLAG_ENCODE);
            codec.start();
            // The single-channel AMR file magic is written before any encoded data.
            out.write("#!AMR\n".getBytes("US-ASCII"));

            MediaCodec.BufferInfo info = new MediaCodec.BufferInfo();
            byte[] frame = new byte[FRAME_BYTES];
            long frames = 0;
            boolean inputDone = false;
            boolean outputDone = false;
            while (!outputDone) {
                if (!inputDone) {
                    // The 10 ms timeouts keep the loop alternating. A negative index only means no
                    // input buffer was free this round.
                    int inIndex = codec.dequeueInputBuffer(10000);
                    if (inIndex >= 0) {
                        ByteBuffer inBuffer = codec.getInputBuffer(inIndex);
                        inBuffer.clear();
                        // A short final read is queued as it is, smaller than a full frame.
                        int read = in.read(frame, 0, Math.min(FRAME_BYTES, inBuffer.remaining()));
                        if (read <= 0) {
                            // End of input is signalled by an empty buffer carrying the flag, so
                            // the encoder can flush whatever it still holds.
                            codec.queueInputBuffer(inIndex, 0, 0, frames * FRAME_US, MediaCodec.BUFFER_FLAG_END_OF_STREAM);
                            inputDone = true;
                        } else {
                            inBuffer.put(frame, 0, read);
                            codec.queueInputBuffer(inIndex, 0, read, frames * FRAME_US, 0);
                            frames++;
                        }
                    }
                }
                int outIndex = codec.dequeueOutputBuffer(info, 10000);
                if (outIndex >= 0) {
                    // Codec-config and empty buffers are skipped, so only frame data lands in the
                    // file.
                    if (info.size > 0 && (info.flags & MediaCodec.BUFFER_FLAG_CODEC_CONFIG) == 0) {
                        ByteBuffer outBuffer = codec.getOutputBuffer(outIndex);
                        byte[] data = new byte[info.size];
                        outBuffer.position(info.offset);
                        outBuffer.get(data);
                        out.write(data);
                    }
                    // Every dequeued buffer must be released, whether written or not, or the
                    // encoder runs out of output buffers.
                    codec.releaseOutputBuffer(outIndex, false);
                    outputDone = (info.flags & MediaCodec.BUFFER_FLAG_END_OF_STREAM) != 0;
                }
            }
            codec.stop();
        } catch (Exception e) {
            // Failures are only printed: the caller gets no signal, and amrPath may hold a partial
            // file.
            e.printStackTrace();
        } finally {
            if (codec != null) {
                codec.release();
            }
            // The try-with-resources streams are already closed by now, so the input file is no
            // longer open when it is deleted.
            new File(pcmPath).delete();
            new File(agcPcmPath).delete();
            new File(nsPcmPath).delete();
        }
    }
}
