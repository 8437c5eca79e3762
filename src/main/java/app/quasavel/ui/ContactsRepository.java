/*
 * Every public query wraps a synchronous provider read in Observable.create. The work runs on
 * subscribe, on the subscribing thread, and failures arrive as onError. readContacts and
 * readCallLogs do all the reading, and the other methods filter or reshape their lists. Numbers
 * are matched with PhoneNumberUtils.compare rather than string equality, so formatted and plain
 * forms of the same number agree. The avatar cache is the only state kept between calls, and
 * observeEntries is the only method that writes, deleting call-log rows.
 */
package app.quasavel.ui;

import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.provider.CallLog;
import android.provider.ContactsContract.CommonDataKinds.Phone;
import android.telephony.PhoneNumberUtils;
import android.util.LruCache;

import com.lantevel.quasavel.entity.CallLogEntity;
import com.lantevel.quasavel.entity.ContactsEntity;
import com.lantevel.quasavel.entity.UnHookCallEntity;

import java.io.InputStream;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;

import rx.Observable;
import rx.Subscriber;

/**
 * Contacts, call-log and avatar repository over the ContactsContract and CallLog providers.
 * Contacts come from the phone-number rows, one ContactsEntity per contact with its numbers, their
 * types and their blocked flags ("1"/"0") joined by ";". A number that belongs to no contact gives
 * a ContactsEntity with _id -1. Call-log rows come newest first, with the contact's name, id and
 * avatar when the number belongs to a contact (contact id -1 otherwise). Blocked flags come from
 * the blacklist when a QuasaVelRepository is given.
 */
public class ContactsRepository {

    /**
     * Order matters: the readers use fixed indexes 0 to 5 (id, name, number, type, photo, sort
     * key).
     */
    private static final String[] PHONE_COLUMNS = {Phone.CONTACT_ID, Phone.DISPLAY_NAME, Phone.NUMBER,
            Phone.TYPE, Phone.PHOTO_URI, Phone.SORT_KEY_PRIMARY};
    /**
     * Read by index 0 to 8 in readCallLogs, with the geocoded location last at 8.
     */
    private static final String[] CALL_COLUMNS = {CallLog.Calls._ID, CallLog.Calls.NUMBER, CallLog.Calls.CACHED_NAME,
            CallLog.Calls.TYPE, CallLog.Calls.DATE, CallLog.Calls.DURATION, CallLog.Calls.CACHED_NUMBER_TYPE,
            CallLog.Calls.CACHED_NUMBER_LABEL, CallLog.Calls.GEOCODED_LOCATION};

    private final Context context;
    /**
     * Avatars keyed by the path of their photo Uri.
     */
    private final LruCache<String, Drawable> avatarCache = new LruCache<>(100);

    public ContactsRepository(Context context) {
        this.context = context;
    }

    /**
     * All contacts with a number, in the provider's sort-key order, "#" (no letter) last.
     */
    public Observable<List<ContactsEntity>> queryContacts(final QuasaVelRepository repository) {
        return Observable.create(new Observable.OnSubscribe<List<ContactsEntity>>() {
            @Override
            public void call(Subscriber<? super List<ContactsEntity>> subscriber) {
                try {
                    List<ContactsEntity> contacts = readContacts(null, null, repository);
                    // Collections.sort is stable, so this only moves '#' contacts after the
                    // lettered ones and keeps sort-key order on each side. For example, [#x, A,
                    // #y, B] becomes [A, B, #x, #y].
                    Collections.sort(contacts, new Comparator<ContactsEntity>() {
                        @Override
                        public int compare(ContactsEntity a, ContactsEntity b) {
                            return Boolean.compare(a.getFirstLetter().equals("#"), b.getFirstLetter().equals("#"));
                        }
                    });
                    subscriber.onNext(contacts);
                    subscriber.onCompleted();
                } catch (Exception e) {
                    subscriber.onError(e);
                }
            }
        });
    }

    /**
     * The contact the number belongs to, or one with _id -1 holding just the number.
     */
    public Observable<ContactsEntity> loadContact(final String number, final QuasaVelRepository repository) {
        return Observable.create(new Observable.OnSubscribe<ContactsEntity>() {
            @Override
            public void call(Subscriber<? super ContactsEntity> subscriber) {
                try {
                    subscriber.onNext(contactOf(number, repository));
                    subscriber.onCompleted();
                } catch (Exception e) {
                    subscriber.onError(e);
                }
            }
        });
    }

    /**
     * The contact with this id, or one with _id -1 when there is none.
     */
    public Observable<ContactsEntity> getContactById(final long contactId, final QuasaVelRepository repository) {
        return Observable.create(new Observable.OnSubscribe<ContactsEntity>() {
            @Override
            public void call(Subscriber<? super ContactsEntity> subscriber) {
                try {
                    // Filtering by CONTACT_ID returns every phone row of that contact, and
                    // readContacts merges them into one entity.
                    List<ContactsEntity> found = readContacts(Phone.CONTACT_ID + "=?", new String[]{String.valueOf(contactId)}, repository);
                    subscriber.onNext(found.isEmpty() ? new ContactsEntity() : found.get(0));
                    subscriber.onCompleted();
                } catch (Exception e) {
                    subscriber.onError(e);
                }
            }
        });
    }

    /**
     * What the missed-call screen shows: the contact's name, number type and id (-1 for none).
     */
    public UnHookCallEntity getUnHookCall(String number, Context context) {
        UnHookCallEntity entity = new UnHookCallEntity();
        // Reads every phone row unfiltered, because PhoneNumberUtils.compare can't be expressed as
        // a SQL selection. The first match wins.
        Cursor cursor = context.getContentResolver().query(Phone.CONTENT_URI, PHONE_COLUMNS, null, null, null);
        if (cursor == null) return entity;
        try {
            while (cursor.moveToNext()) {
                if (PhoneNumberUtils.compare(number, cursor.getString(2))) {
                    entity.setContactsId(cursor.getLong(0));
                    entity.setName(cursor.getString(1));
                    // The Phone type code as text, e.g. "2" for a mobile number.
                    entity.setType(String.valueOf(cursor.getInt(3)));
                    break;
                }
            }
        } finally {
            cursor.close();
        }
        return entity;
    }

    /**
     * The name of the contact the number belongs to, "" when there is none.
     */
    public String getContactName(String number, Context context) {
        // Only the name from getUnHookCall is used, and null becomes "" so callers never see null.
        String name = getUnHookCall(number, context).getName();
        return name != null ? name : "";
    }

    public Observable<List<CallLogEntity>> queryCallLogs() {
        // A null repository leaves every block flag "0".
        return queryCallLogs(null, 0);
    }

    public Observable<List<CallLogEntity>> queryCallLogs(QuasaVelRepository repository) {
        return queryCallLogs(repository, 0);
    }

    /**
     * Call-log rows newest first; type 0 gives every row, else only rows of that CallLog.Calls
     * type (3 = missed).
     */
    public Observable<List<CallLogEntity>> queryCallLogs(final QuasaVelRepository repository, final int type) {
        return Observable.create(new Observable.OnSubscribe<List<CallLogEntity>>() {
            @Override
            public void call(Subscriber<? super List<CallLogEntity>> subscriber) {
                try {
                    // The type goes to the provider as a bound argument; for example, type 3 gives
                    // the selection type=? with ["3"].
                    subscriber.onNext(type == 0 ? readCallLogs(null, null, repository)
                            : readCallLogs(CallLog.Calls.TYPE + "=?", new String[]{String.valueOf(type)}, repository));
                    subscriber.onCompleted();
                } catch (Exception e) {
                    subscriber.onError(e);
                }
            }
        });
    }

    /**
     * The newest call-log row of this number, if it has one.
     */
    public Observable<CallLogEntity> findCallLog(final String number, final QuasaVelRepository repository) {
        return Observable.create(new Observable.OnSubscribe<CallLogEntity>() {
            @Override
            public void call(Subscriber<? super CallLogEntity> subscriber) {
                try {
                    // Rows come newest first, so breaking on the first match emits the newest one.
                    // With no match, the Observable completes without emitting anything.
                    for (CallLogEntity entity : readCallLogs(null, null, repository)) {
                        if (PhoneNumberUtils.compare(number, entity.getNumber())) {
                            subscriber.onNext(entity);
                            break;
                        }
                    }
                    subscriber.onCompleted();
                } catch (Exception e) {
                    subscriber.onError(e);
                }
            }
        });
    }

    /**
     * The call-log rows of any of the contact's numbers, newest first.
     */
    public Observable<List<CallLogEntity>> getCallLogs(final ContactsEntity contact, final QuasaVelRepository repository) {
        return Observable.create(new Observable.OnSubscribe<List<CallLogEntity>>() {
            @Override
            public void call(Subscriber<? super List<CallLogEntity>> subscriber) {
                try {
                    List<CallLogEntity> result = new ArrayList<>();
                    // A null phone gives no numbers, and so an empty list.
                    String[] numbers = contact.getPhone() == null ? new String[0] : contact.getPhone().split(";");
                    for (CallLogEntity entity : readCallLogs(null, null, repository)) {
                        for (String number : numbers) {
                            if (PhoneNumberUtils.compare(number, entity.getNumber())) {
                                result.add(entity);
                                // The break stops a row from being added twice when two of the
                                // contact's numbers both match it.
                                break;
                            }
                        }
                    }
                    subscriber.onNext(result);
                    subscriber.onCompleted();
                } catch (Exception e) {
                    subscriber.onError(e);
                }
            }
        });
    }

    /**
     * Deletes the call-log rows of each entry and emits the entry after its delete. An entry that
     * stands for a group (callLogCount above 1) deletes every row of its group, i.e. of the same
     * name, else number, on the same day, as CallLogGrouper groups them.
     */
    public Observable<CallLogEntity> observeEntries(final Set<Map.Entry<String, CallLogEntity>> entries) {
        return Observable.create(new Observable.OnSubscribe<CallLogEntity>() {
            @Override
            public void call(Subscriber<? super CallLogEntity> subscriber) {
                try {
                    ContentResolver resolver = context.getContentResolver();
                    // Loaded lazily, only when a group entry needs it, then reused for later
                    // groups. It is read without a repository because block flags play no part in
                    // deletion.
                    List<CallLogEntity> rows = null;
                    for (Map.Entry<String, CallLogEntity> entry : entries) {
                        CallLogEntity entity = entry.getValue();
                        String count = entity.getCallLogCount();
                        // A missing, empty or "1" count means a single row, which is deleted by
                        // its _id.
                        if (count == null || count.equals("") || count.equals("1")) {
                            resolver.delete(CallLog.Calls.CONTENT_URI, CallLog.Calls._ID + "=?", new String[]{entity.get_id()});
                        } else {
                            if (rows == null) rows = readCallLogs(null, null, null);
                            for (CallLogEntity row : rows) {
                                // Rows are compared by groupKey; for example, a row named Ann
                                // dated month 3, day 5 matches an entry whose key is "Ann03-05",
                                // whatever its _id.
                                if (groupKey(row).equals(groupKey(entity))) {
                                    resolver.delete(CallLog.Calls.CONTENT_URI, CallLog.Calls._ID + "=?", new String[]{row.get_id()});
                                }
                            }
                        }
                        // Emitted once its rows are deleted, in the set's iteration order.
                        subscriber.onNext(entity);
                    }
                    subscriber.onCompleted();
                } catch (Exception e) {
                    subscriber.onError(e);
                }
            }
        });
    }

    public Drawable getCachedDrawable(String path) {
        // A null path skips the lookup, since LruCache rejects null keys.
        return path == null ? null : avatarCache.get(path);
    }

    public void cacheDrawable(String path, Drawable drawable) {
        // A null path or drawable is ignored, since LruCache rejects null keys and values.
        if (path != null && drawable != null) avatarCache.put(path, drawable);
    }

    /**
     * Reads the contact photo behind the Uri; emits null when it holds no image.
     */
    public Observable<Drawable> loadDrawable(final Uri uri) {
        return Observable.create(new Observable.OnSubscribe<Drawable>() {
            @Override
            public void call(Subscriber<? super Drawable> subscriber) {
                try {
                    // A Uri with nothing behind it makes openInputStream throw, and that reaches
                    // the subscriber as onError.
                    InputStream in = context.getContentResolver().openInputStream(uri);
                    Bitmap bitmap;
                    try {
                        bitmap = BitmapFactory.decodeStream(in);
                    } finally {
                        // Closed even when decoding throws.
                        if (in != null) in.close();
                    }
                    // A stream that isn't an image gives a null bitmap, and so a null item rather
                    // than an error.
                    subscriber.onNext(bitmap == null ? null : new BitmapDrawable(context.getResources(), bitmap));
                    subscriber.onCompleted();
                } catch (Exception e) {
                    subscriber.onError(e);
                }
            }
        });
    }

    private ContactsEntity contactOf(String number, QuasaVelRepository repository) {
        // getUnHookCall gives the contact id of the first phone row that matches the number. Only
        // a non-negative id is looked up in full.
        long contactId = getUnHookCall(number, context).getContactsId();
        if (contactId >= 0) {
            List<ContactsEntity> found = readContacts(Phone.CONTACT_ID + "=?", new String[]{String.valueOf(contactId)}, repository);
            // An id with no rows left falls through to the number-only entity.
            if (!found.isEmpty()) return found.get(0);
        }
        // Only the number and its block flag carry data here. Name, type and pinyin are empty, and
        // the letter is '#'.
        ContactsEntity contact = new ContactsEntity();
        contact.setName("");
        contact.setPhone(number);
        contact.setType("");
        contact.setBlock(blockFlag(number, repository));
        contact.setPinyin("");
        contact.setFirstLetter("#");
        return contact;
    }

    /**
     * Phone rows grouped into one entity per contact, in sort-key order.
     */
    private List<ContactsEntity> readContacts(String selection, String[] args, QuasaVelRepository repository) {
        // LinkedHashMap keeps contacts in first-seen order, which is the sort-key order of the
        // query.
        Map<Long, ContactsEntity> contacts = new LinkedHashMap<>();
        Cursor cursor = context.getContentResolver().query(Phone.CONTENT_URI, PHONE_COLUMNS, selection, args, Phone.SORT_KEY_PRIMARY);
        if (cursor != null) {
            try {
                while (cursor.moveToNext()) {
                    long id = cursor.getLong(0);
                    String number = cursor.getString(2);
                    String type = String.valueOf(cursor.getInt(3));
                    ContactsEntity contact = contacts.get(id);
                    // The first row of a contact sets its name, photo, sort key and letter. Later
                    // rows only append a number, a type and a block flag.
                    if (contact == null) {
                        contact = new ContactsEntity();
                        contact.set_id(id);
                        contact.setName(cursor.getString(1) == null ? "" : cursor.getString(1));
                        contact.setPhone(number);
                        contact.setType(type);
                        contact.setBlock(blockFlag(number, repository));
                        String photo = cursor.getString(4);
                        contact.setAvatarUri(photo == null ? null : Uri.parse(photo));
                        // Falls back to the name, which is itself "" when the provider has none,
                        // so sortKey is never null.
                        String sortKey = cursor.getString(5) != null ? cursor.getString(5) : contact.getName();
                        contact.setPinyin(sortKey);
                        // Locale.US avoids locale-specific case rules such as the Turkish dotted
                        // I. For example, "bob" gives "B", while "émile" gives "É", which is
                        // outside A-Z and so becomes "#".
                        String letter = sortKey.isEmpty() ? "#" : sortKey.substring(0, 1).toUpperCase(Locale.US);
                        contact.setFirstLetter(letter.charAt(0) >= 'A' && letter.charAt(0) <= 'Z' ? letter : "#");
                        contacts.put(id, contact);
                    } else {
                        // The three lists stay index-aligned. For example, numbers 111 (type 2)
                        // then 222 (type 1) give "111;222", "2;1" and "0;0" when neither is
                        // blocked.
                        contact.setPhone(contact.getPhone() + ";" + number);
                        contact.setType(contact.getType() + ";" + type);
                        contact.setBlock(contact.getBlock() + ";" + blockFlag(number, repository));
                    }
                }
            } finally {
                cursor.close();
            }
        }
        return new ArrayList<>(contacts.values());
    }

    /**
     * Call-log rows newest first, each joined to the contact its number belongs to.
     */
    private List<CallLogEntity> readCallLogs(String selection, String[] args, QuasaVelRepository repository) {
        List<CallLogEntity> logs = new ArrayList<>();
        ContentResolver resolver = context.getContentResolver();
        // The call-log cursor is checked before contacts are read, so a failed query costs no
        // contact scan.
        Cursor cursor = resolver.query(CallLog.Calls.CONTENT_URI, CALL_COLUMNS, selection, args, CallLog.Calls.DATE + " DESC");
        if (cursor == null) return logs;
        // Read without a repository, since only the contacts' name, id and avatar are used here.
        // Call rows get their own block flag.
        List<ContactsEntity> contacts = readContacts(null, null, null);
        // Both maps are per call and keyed by the raw number, so each distinct number is matched
        // and checked against the blacklist only once. For example, ten rows from one number cost
        // one contact scan.
        Map<String, ContactsEntity> byNumber = new HashMap<>();
        Map<String, String> blocked = new HashMap<>();
        try {
            while (cursor.moveToNext()) {
                CallLogEntity entity = new CallLogEntity();
                // A null number becomes "", which never matches a contact.
                String number = cursor.getString(1) == null ? "" : cursor.getString(1);
                entity.set_id(cursor.getString(0));
                entity.setNumber(number);
                entity.setType(cursor.getInt(3));
                entity.setDate(cursor.getLong(4));
                entity.setDuration(cursor.getLong(5));
                entity.setNumber_type(cursor.getInt(6));
                entity.setNumber_label(cursor.getString(7));
                entity.setLocation(cursor.getString(8));
                if (!byNumber.containsKey(number)) {
                    // Putting null first marks the number as looked up, so a number with no
                    // contact is not scanned again.
                    byNumber.put(number, null);
                    for (ContactsEntity contact : contacts) {
                        for (String phone : contact.getPhone().split(";")) {
                            if (!number.isEmpty() && PhoneNumberUtils.compare(number, phone)) byNumber.put(number, contact);
                        }
                        // Stops at the first contact that owns the number. A later matching phone
                        // of that same contact only writes the same contact again.
                        if (byNumber.get(number) != null) break;
                    }
                    blocked.put(number, blockFlag(number, repository));
                }
                ContactsEntity contact = byNumber.get(number);
                entity.setContactId(contact != null ? contact.get_id() : -1);
                // Without a contact, the call log's cached name is used, or "" when that is null.
                entity.setName(contact != null ? contact.getName() : (cursor.getString(2) == null ? "" : cursor.getString(2)));
                entity.setAvatarUri(contact != null ? contact.getAvatarUri() : null);
                entity.setBlock(blocked.get(number));
                logs.add(entity);
            }
        } finally {
            cursor.close();
        }
        return logs;
    }

    private static String blockFlag(String number, QuasaVelRepository repository) {
        // "1" only with a repository, a non-empty number and a blacklist match; every other case
        // gives "0".
        return repository != null && number != null && !number.isEmpty() && repository.matchesBlackName(number) ? "1" : "0";
    }

    private static String groupKey(CallLogEntity entity) {
        // Only month and day, in the default time zone; for example, month 3, day 5 formats as
        // "03-05".
        String day = new SimpleDateFormat("MM-dd").format(new Date(entity.getDate()));
        // The name when present, else the number, followed by the day. For example, an empty name
        // and number 555 on 03-05 give "55503-05".
        return (entity.getName() == null || entity.getName().equals("") ? entity.getNumber() : entity.getName()) + day;
    }
}
