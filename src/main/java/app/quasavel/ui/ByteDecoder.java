/*
 * Decodes standard Base64 text to bytes; malformed padding makes Base64 throw
 * IllegalArgumentException.
 */
package app.quasavel.ui;

import android.util.Base64;

/**
 * Base64 decoding of the server's protocol text (see TextUnscrambler).
 */
public class ByteDecoder {

    public static byte[] decode(String text) {
        return Base64.decode(text, Base64.DEFAULT);
    }
}
