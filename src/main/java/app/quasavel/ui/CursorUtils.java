/*
 * Reports whether a cursor can still be read: false for a null cursor or a closed one.
 */
package app.quasavel.ui;

import android.database.Cursor;

public class CursorUtils {
    public static boolean isCursorOpen(Cursor cursor) {
        return cursor != null && !cursor.isClosed();
    }
}
