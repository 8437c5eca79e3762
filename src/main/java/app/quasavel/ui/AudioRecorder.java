/*
 * Records 8 kHz mono 16-bit PCM from the voice-communication source through one shared
 * AudioRecord, then post-processes it. startRecording sets the four output paths, starts capture
 * and launches a thread that streams audio into the raw PCM file until stopRecording clears the
 * recording flag. That thread then starts a second thread for gain control, noise suppression and
 * AMR conversion, and calls the finish listener without waiting for that work to end.
 * stopRecording releases the recorder and drops the singleton, so each new session must fetch a
 * fresh object through getInstance.
 */
package app.quasavel.ui;

import android.content.Context;
import android.media.AudioFormat;
import android.media.AudioRecord;
import android.media.MediaRecorder;

import com.bestgo.webrtcdemo.Native;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

public class AudioRecorder {
    /**
     * Cleared by close, so the next getInstance builds a new object with a new AudioRecord.
     */
    private static AudioRecorder instance;
    private AudioRecord audioRecord;
    private static int sampleRate = 8000; // 8KHz 采样率
    private static int channelConfig = AudioFormat.CHANNEL_IN_MONO; // 单声道
    private static int audioFormat = AudioFormat.ENCODING_PCM_16BIT; // 16 位
    private int audioSource = MediaRecorder.AudioSource.VOICE_COMMUNICATION; // 语音通信音源
    private int bufferSize = 0;
    /**
     * volatile because stopRecording clears it on the caller's thread while the recording thread
     * polls it in its loop.
     */
    private volatile boolean recording = false;
    /**
     * These static paths are overwritten by every startRecording and read when the recording
     * thread runs, so they hold the names of the latest session.
     */
    private static String pcmPath = "/sdcard/111.pcm"; // PCM 文件路径
    private static String agcPcmPath = "/sdcard/111_agc.pcm"; // 增益后 PCM 文件路径
    private static String nsPcmPath = "/sdcard/111_ns.pcm"; // 降噪后 PCM 文件路径
    private String amrPath = "/sdcard/audio.amr"; // AMR 文件路径
    private AudioRecorder() {
        initRecorder();
    }

    public static synchronized AudioRecorder getInstance() {
        if (instance == null) {
            synchronized (AudioRecorder.class) {
                if (instance == null) {
                    instance = new AudioRecorder();
                }
            }
        }
        return instance;
    }

    private void initRecorder() {
        try {
            // getMinBufferSize gives the smallest buffer the device accepts for this rate, channel
            // mask and format; if the AudioRecord constructor throws, the catch leaves audioRecord
            // null.
            bufferSize = AudioRecord.getMinBufferSize(sampleRate, channelConfig, audioFormat);
            audioRecord = new AudioRecord(audioSource, sampleRate, channelConfig, audioFormat, bufferSize);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void startRecording(Context context, String fileName) {
        pcmPath = FileUtils.getFilePath(context, fileName + ".pcm");
        agcPcmPath = FileUtils.getFilePath(context, "agc_" + fileName + ".pcm");
        nsPcmPath = FileUtils.getFilePath(context, "ns_" + fileName + ".pcm");
        amrPath = FileUtils.getFilePath(context, fileName + ".amr");
        try {
            // If the recorder was never built or was already released, this throws, and the catch
            // skips both the flag and the thread, so nothing is written.
            audioRecord.startRecording();
            recording = true;
            new Thread(new RecordingTask()).start();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void stopRecording() {
        close();
    }

    private void close() {
        try {
            if (audioRecord != null) {
                recording = false;
                audioRecord.stop();
                audioRecord.release();
                audioRecord = null;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        if (instance != null) {
            instance = null;
        }
    }
    class RecordingTask implements Runnable {
        @Override
        public void run() {
            // 将录制的音频数据写入 PCM 文件
            writeRecordedAudio();

            // 对 PCM 文件进行增益和降噪处理，并将结果转码为 AMR 文件
            processAudio(pcmPath, agcPcmPath, nsPcmPath, amrPath);
            if (listener != null) {
                listener.onRecordingFinished();
            }
        }
    }
    /**
     * Package-private and set from outside; it fires on the recording thread right after the
     * processing thread is started, so the AMR file may not exist yet.
     */
    RecordingFinishListener listener;
    public interface RecordingFinishListener {
        void onRecordingFinished();
    }
    private void writeRecordedAudio() {
        byte[] audioData = new byte[bufferSize];
        FileOutputStream fos = null;
        try {
            File file = new File(pcmPath);
            if (file.exists()) {
                file.delete();
            }
            fos = new FileOutputStream(file);
        } catch (Exception e) {
            e.printStackTrace();
            return;
        }
        // close() may release and clear audioRecord while a read is under way, so the loop keeps
        // its own reference; a read on the released recorder returns ERROR_INVALID_OPERATION.
        AudioRecord record = audioRecord;
        while (recording) {
            int readSize = record.read(audioData, 0, bufferSize);
            if (AudioRecord.ERROR_INVALID_OPERATION != readSize) {
                try {
                    fos.write(audioData);
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        try {
            fos.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    private void processAudio(final String pcmPath, final String agcPcmPath, final String nsPcmPath, final String amrPath) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                // 对 PCM 文件进行增益和降噪处理
                Native.webRtcAgc(pcmPath, agcPcmPath, sampleRate);
                Native.noiseSuppression32(agcPcmPath, nsPcmPath, 32000, 1);

                // 将结果转码为 AMR 文件
                AudioProcessor.convertToAmr(pcmPath, agcPcmPath, nsPcmPath, amrPath);
            }
        }).start();
    }
}
