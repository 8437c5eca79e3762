/*
 * Caches one PhoneNumberInfo per number string and fills it from a PhoneLookup query, either at
 * once or on a worker thread. After a background lookup, every registered Listener is called on
 * the main thread with the info. Name and uri stay null until a contact is found, and the getters
 * treat null as no contact.
 */
package app.quasavel.ui;

import android.content.Context;
import android.database.Cursor;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.provider.ContactsContract;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Set;
import java.util.WeakHashMap;

/**
 * What the contacts know of one phone number: the contact's name, photo and uri. One instance per
 * number; rows that show a number register as Listener to hear when a background lookup ends.
 */
public class PhoneNumberInfo {
    /**
     * Guarded by its own lock. Nothing here removes entries, so every number seen stays cached.
     */
    private static final HashMap<String, PhoneNumberInfo> infos = new HashMap<>();
    /**
     * Weak keys let a listener that never calls unbind still be collected.
     */
    private static final Set<Listener> listeners = Collections.newSetFromMap(new WeakHashMap<Listener, Boolean>());

    private final String number;
    /**
     * These fields are volatile so values written by the lookup thread are seen by readers on the
     * main thread.
     */
    private volatile String name;
    private volatile Uri uri;

    private PhoneNumberInfo(String number) {
        this.number = number;
    }

    /**
     * The info of a number. With canBlock the contact lookup runs now; otherwise it runs in the
     * background and the listeners get the info when it is done.
     */
    public static PhoneNumberInfo parse(String number, boolean canBlock) {
        final PhoneNumberInfo info;
        // Lookup and insert happen under one lock, so callers with the same number share one
        // instance and only the first starts a lookup. A later caller, even with canBlock, gets
        // the cached info as it is, possibly before the lookup has finished.
        synchronized (infos) {
            PhoneNumberInfo known = infos.get(number);
            if (known != null) {
                return known;
            }
            info = new PhoneNumberInfo(number);
            infos.put(number, info);
        }
        if (canBlock) {
            info.load();
        } else {
            new Thread(new Runnable() {
                @Override
                public void run() {
                    info.load();
                    // Posting to the main looper makes every bindContact run on the UI thread.
                    new Handler(Looper.getMainLooper()).post(new Runnable() {
                        @Override
                        public void run() {
                            notifyListeners(info);
                        }
                    });
                }
            }).start();
        }
        return info;
    }

    private void load() {
        Context context = AppContextHolder.getContext();
        // The number is encoded because it becomes a path segment of the filter uri.
        Uri lookup = Uri.withAppendedPath(ContactsContract.PhoneLookup.CONTENT_FILTER_URI, Uri.encode(number));
        Cursor cursor = context.getContentResolver().query(lookup, new String[]{ContactsContract.PhoneLookup._ID,
                ContactsContract.PhoneLookup.LOOKUP_KEY, ContactsContract.PhoneLookup.DISPLAY_NAME}, null, null, null);
        if (cursor == null) {
            return;
        }
        try {
            // Only the first matching contact is used; with no match, name and uri stay null.
            if (cursor.moveToFirst()) {
                uri = ContactsContract.Contacts.getLookupUri(cursor.getLong(0), cursor.getString(1));
                name = cursor.getString(2);
            }
        } finally {
            cursor.close();
        }
    }

    public static void addListener(Listener listener) {
        synchronized (listeners) {
            listeners.add(listener);
        }
    }

    public static void unbind(Listener listener) {
        synchronized (listeners) {
            listeners.remove(listener);
        }
    }

    private static void notifyListeners(PhoneNumberInfo info) {
        ArrayList<Listener> copy;
        synchronized (listeners) {
            // The listeners are copied under the lock and called outside it, so a listener may add
            // or unbind during bindContact.
            copy = new ArrayList<>(listeners);
        }
        for (Listener listener : copy) {
            listener.bindContact(info);
        }
    }

    public String getNumber() {
        return number;
    }

    /**
     * The contact's name, or the number when no contact has it.
     */
    public String getName() {
        return name != null ? name : number;
    }

    /**
     * Whether a contact holds this number.
     */
    public boolean isValid() {
        return name != null;
    }

    public boolean hasContactUri() {
        return uri != null;
    }

    public Uri getUri() {
        return uri;
    }

    /**
     * The contact's photo, or defaultValue when there is no contact or no photo.
     */
    public Drawable getAvatar(Context context, Drawable defaultValue) {
        if (uri == null) {
            return defaultValue;
        }
        // The stream is null when the contact has no photo.
        InputStream in = ContactsContract.Contacts.openContactPhotoInputStream(context.getContentResolver(), uri);
        if (in == null) {
            return defaultValue;
        }
        try {
            return new BitmapDrawable(context.getResources(), in);
        } finally {
            try {
                // The stream is closed whether or not decoding throws; a failed close is only
                // printed.
                in.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }

    public interface Listener {
        void bindContact(PhoneNumberInfo info);
    }
}
