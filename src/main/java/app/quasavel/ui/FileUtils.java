/*
 * Looks up files by name in the app's private files directory. One helper makes sure the file
 * exists and returns its path. The other formats the file's size in steps of 1024 with two
 * decimals.
 */
package app.quasavel.ui;

import android.content.Context;

import java.io.File;
import java.io.IOException;
import java.text.DecimalFormat;

public class FileUtils {

    public static String getFilePath(Context context, String fileName) {
        File file = new File(context.getFilesDir().toString(), fileName);
        try {
            // The file is created empty on first use, so callers get a path that exists. An
            // IOException is only printed, and the path is still returned.
            if (!file.exists()) {
                file.createNewFile();
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
        return file.toString();
    }

    public static String getFileSizeText(Context context, String fileName) {
        File file = new File(context.getFilesDir().toString(), fileName);
        String sizeText = "";
        long size = file.length();
        // Example: 1536 bytes is below 1024*1024, so the result is 1536/1024 formatted as
        // "1.50KB". A missing file or a directory gives the empty string.
        DecimalFormat df = new DecimalFormat("#.00");

        if (file.exists() && file.isFile()) {
            try {
                if (size < 1024) {
                    sizeText = df.format((double) size) + "BT";
                } else if (size< 1024 * 1024) {
                    sizeText = df.format((double) size / 1024) + "KB";
                } else if (size< 1024 * 1024 * 1024) {
                    sizeText = df.format((double) size / 1048576) + "MB";
                } else {
                    sizeText = df.format((double) size / 1073741824) + "GB";
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return sizeText;
    }
}
