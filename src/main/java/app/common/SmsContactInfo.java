/*
 * Looks up, once and eagerly, who sent a stored message. The constructor reads the message row's
 * address and thread id, then resolves the address through PhoneLookup to a display name and
 * photo. The getters only return what the constructor found, so nothing is queried again later.
 * markAsRead is the one call that writes, and it writes to the same message Uri.
 */
package app.common;

import android.content.ContentResolver;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.provider.ContactsContract.Contacts;
import android.provider.ContactsContract.PhoneLookup;

import java.io.InputStream;

/**
 * The sender of one stored message, given by the message's content Uri: its thread, and the
 * contact's name and photo when the address belongs to a contact.
 */
public class SmsContactInfo {

    /**
     * Context and Uri are kept only for markAsRead, which needs a resolver and the row to update.
     */
    private Context mContext;
    private Uri mUri;
    /**
     * threadId stays 0 when the message row can't be read. name and avatar stay null when there is
     * no contact or no photo.
     */
    private long threadId;
    private String name;
    private Bitmap avatar;

    public SmsContactInfo(Context context, Uri uri) {
        this.mContext = context;
        this.mUri = uri;
        ContentResolver contentResolver = context.getContentResolver();
        String address = null;
        // Runs on the caller's thread. With no readable row, address stays null and the contact
        // lookup is skipped.
        Cursor cursor = contentResolver.query(uri, new String[]{"address", "thread_id"}, null, null, null);
        if (cursor != null) {
            if (cursor.moveToFirst()) {
                address = cursor.getString(0);
                threadId = cursor.getLong(1);
            }
            cursor.close();
        }
        if (address == null)
            return;
        // Uri.encode escapes characters such as '+' so the address fits as one path segment. Only
        // the first matching contact is used.
        Cursor contact = contentResolver.query(Uri.withAppendedPath(PhoneLookup.CONTENT_FILTER_URI, Uri.encode(address)),
                new String[]{PhoneLookup._ID, PhoneLookup.DISPLAY_NAME}, null, null, null);
        if (contact != null) {
            if (contact.moveToFirst()) {
                name = contact.getString(1);
                // The contact id from column 0 becomes a Contacts Uri. The stream is null when the
                // contact has no photo.
                InputStream photo = Contacts.openContactPhotoInputStream(contentResolver,
                        ContentUris.withAppendedId(Contacts.CONTENT_URI, contact.getLong(0)));
                if (photo != null)
                    avatar = BitmapFactory.decodeStream(photo);
            }
            contact.close();
        }
    }

    public String getName() {
        return name;
    }

    public Bitmap getAvatar() {
        return avatar;
    }

    public long getThreadId() {
        return threadId;
    }

    public void markAsRead() {
        ContentValues values = new ContentValues();
        // Both flags are set, so the message counts as read and as seen.
        values.put("read", 1);
        values.put("seen", 1);
        mContext.getContentResolver().update(mUri, values, null, null);
    }
}
