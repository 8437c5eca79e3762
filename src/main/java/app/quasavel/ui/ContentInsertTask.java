/*
 * Wraps a context, target URI and content values in a Runnable; running it passes all three to
 * ContentInserter.insert, so the insert can be handed to any executor or thread.
 */
package app.quasavel.ui;

import android.content.ContentValues;
import android.content.Context;
import android.net.Uri;

final class ContentInsertTask implements Runnable {
    private final Context context;
    private final Uri uri;
    private final ContentValues values;

    private ContentInsertTask(Context context, Uri uri, ContentValues values) {
        this.context = context;
        this.uri = uri;
        this.values = values;
    }

    public static Runnable create(Context context, Uri uri, ContentValues values) {
        return new ContentInsertTask(context, uri, values);
    }

    @Override
    public void run() {
        ContentInserter.insert(this.context, this.uri, this.values);
    }
}
