// Small replacement for the WebRTC audio library's JNI entry points, whose native code is not
// served: automatic gain control and noise suppression pass the 16-bit PCM file through unchanged.
package com.bestgo.webrtcdemo;

import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class Native {

    public static void webRtcAgc(String inPath, String outPath, int sampleRate) {
        copy(inPath, outPath);
    }

    public static void noiseSuppression32(String inPath, String outPath, int sampleRate, int mode) {
        copy(inPath, outPath);
    }

    private static void copy(String inPath, String outPath) {
        try (InputStream in = new FileInputStream(inPath); OutputStream out = new FileOutputStream(outPath)) {
            byte[] buffer = new byte[8192];
            int read;
            while ((read = in.read(buffer)) != -1) {
                out.write(buffer, 0, read);
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
    }
}
