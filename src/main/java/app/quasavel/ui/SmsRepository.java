package app.quasavel.ui;

import android.app.PendingIntent;
import android.content.ContentResolver;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.provider.ContactsContract.Contacts;
import android.provider.ContactsContract.PhoneLookup;
import android.provider.Telephony.Sms;
import android.telephony.SmsManager;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import rx.Observable;
import rx.Subscriber;
import rx.functions.Action1;
import rx.Emitter;
/**
 * Reads and writes the system SMS provider through the content resolver. The Observable methods
 * do their work only when subscribed. Messages from one sender are matched by the last four
 * characters of the address, so numbers that share those digits are treated as one sender.
 */
public class SmsRepository {


    private static final String TAG = SmsRepository.class.getSimpleName();

    /**
     * Inbox and sent subsets of the provider. saveInboxSms and saveSentSms insert into these, and
     * the two update methods write through sentUri.
     */
    public static final Uri inboxUri = Uri.parse("content://sms/inbox");

    public static final Uri sentUri = Uri.parse("content://sms/sent");

    /**
     * The whole provider across all boxes. The list, delete and single-row lookups by id read from
     * here.
     */
    private Uri baseUri = Uri.parse("content://sms/");

    /**
     * Needed for getContentResolver and date formatting, so every instance method depends on it.
     */
    private Context mContext;

    public SmsRepository(Context context) {
        this.mContext = context;
    }

    /**
     * Emits the newest message for each sender key in batches of ten, then a final list holding
     * the rest. That list is empty when the kept count is a multiple of ten or nothing was kept. A
     * fresh list replaces each emitted one, so emitted lists are never changed afterwards. Nothing
     * here sets a scheduler, so the work runs on the subscribing thread.
     */
    public Observable<List<SmsEntity>> getLatestSmsList() {

        return Observable.create(new Observable.OnSubscribe<List<SmsEntity>>() {

            // A field of the OnSubscribe instance, so each new subscription to the same Observable
            // overwrites it.
            private Cursor mCursor;

            @Override
            public void call(Subscriber<? super List<SmsEntity>> subscriber) {

                List<SmsEntity> result = new ArrayList<>();

                // Records the keys already seen. Only key presence is checked; the stored value is
                // never read.
                Map<String, String> map = new HashMap<>();
                try {

                    ContentResolver contentResolver = mContext.getContentResolver();

                    String[] projection = {"_id", "thread_id", "address", "person", "body", "date", "type", "read", "status", "service_center"};

                    // Sorted newest first. The first row seen for a key is therefore that sender's
                    // latest message, and later rows with the same key fail the map check.
                    mCursor = contentResolver.query(baseUri, projection, null, null, "date desc");

                    while (mCursor.moveToNext()) {
                        SmsEntity mSmsEntity = new SmsEntity();


                        // The address is read first because the key is built from it. The other
                        // columns are read only for rows that are kept.
                        mSmsEntity.setAddress(mCursor.getString(mCursor.getColumnIndex("address")));

                        // the last four digits of the address identify a conversation, only its newest message is kept
                        String phonenumberKey = null;
                        if (mSmsEntity.getAddress() != null) {
                            // For example, "+15551234567" gives the key "4567". An address shorter
                            // than four characters, such as "123", is its own key.
                            phonenumberKey = mSmsEntity.getAddress().substring(Math.max(0, mSmsEntity.getAddress().length() - 4), mSmsEntity.getAddress().length());
                        }

                        // A null address never gets a key, so every message without an address is
                        // kept as its own entry.
                        if (phonenumberKey == null || !map.containsKey(phonenumberKey)) {

                            mSmsEntity.setId(mCursor.getInt(mCursor.getColumnIndex("_id")));
                            mSmsEntity.setThreadId(mCursor.getInt(mCursor.getColumnIndex("thread_id")));
                            mSmsEntity.setPerson(mCursor.getString(mCursor.getColumnIndex("person")));
                            mSmsEntity.setRead(mCursor.getInt(mCursor.getColumnIndex("read")));
                            mSmsEntity.setStatus(mCursor.getInt(mCursor.getColumnIndex("status")));
                            mSmsEntity.setType(mCursor.getInt(mCursor.getColumnIndex("type")));
                            long ts = mCursor.getLong(mCursor.getColumnIndex("date"));
                            // Uses formatRelativeTime here. The per-number queries use
                            // formatRelativeDateTime instead.
                            mSmsEntity.setDate(DateFormatter.formatRelativeTime(mContext, ts));
                            mSmsEntity.setBody(mCursor.getString(mCursor.getColumnIndex("body")));
                            mSmsEntity.setServiceCenter(mCursor.getString(mCursor.getColumnIndex("service_center")));

                            // One contact query runs for each kept message.
                            Cursor cursor = contentResolver.query(Uri.withAppendedPath(PhoneLookup.CONTENT_FILTER_URI, mSmsEntity.getAddress()), new String[]{PhoneLookup.DISPLAY_NAME, PhoneLookup.PHOTO_ID, PhoneLookup._ID}, null, null, null);

                            // With no matching contact, the entity's name and drawable stay unset.
                            if (cursor.getCount() != 0) {

                                cursor.moveToFirst();

                                String displayName = cursor.getString(cursor.getColumnIndex(PhoneLookup.DISPLAY_NAME));

                                long photoId = cursor.getLong(cursor.getColumnIndex(PhoneLookup.PHOTO_ID));

                                long personId = cursor.getLong(cursor.getColumnIndex(PhoneLookup._ID));

                                mSmsEntity.setName(displayName);

                                // Only a positive photo id loads a picture. The stream is opened
                                // from the contact id, not from the photo id.
                                if (photoId > 0) {

                                    Uri photoUri = ContentUris.withAppendedId(Contacts.CONTENT_URI, personId);

                                    Drawable drawable = Drawable.createFromStream(Contacts.openContactPhotoInputStream(contentResolver, photoUri), null);

                                    mSmsEntity.setDrawable(drawable);

                                }
                            }

                            if (cursor != null)
                                cursor.close();

                            result.add(mSmsEntity);
                            // Null-address entries are not recorded, so they never block later
                            // rows.
                            if (phonenumberKey != null)
                                map.put(phonenumberKey, "");

                            // Checked right after each add, so a batch goes out on every tenth
                            // kept message. With 23 kept messages, two batches of 10 are emitted
                            // here and the last 3 arrive in the final onNext.
                            if (result.size() % 10 == 0) {
                                subscriber.onNext(result);
                                result = new ArrayList<>();
                            }
                        }

                    }
                } catch (Exception e) {

                    // Errors are only printed. The stream then emits what was gathered and
                    // completes, so a query failure shows up as a short or empty list rather than
                    // onError.
                    e.printStackTrace();

                } finally {
                    if (mCursor != null)
                        mCursor.close();
                }
                // Sent even when empty, so subscribers receive at least one list.
                subscriber.onNext(result);
                subscriber.onCompleted();
            }
        });
    }

    /**
     * Deletes every message whose address contains the last four characters of any given contact's
     * address (the whole address when shorter). The contact is emitted once for each match. Each
     * contact address must be non-null. A message matched by two contacts is deleted once but
     * emits twice. The stream completes after the scan; an error is logged and passed to onError.
     */
    public Observable<SmsEntity> deleteMatchingSms(final Set<Map.Entry<String, SmsEntity>> contacts) {
        // Uses the Emitter form of create with BUFFER mode, so matches emitted faster than they
        // are consumed are queued.
        return Observable.create(new Action1() {
            @Override
            public void call(Object o) {
                // The raw Action1 receives the Emitter as an Object, and this cast depends on the
                // Emitter overload of Observable.create.
                emitMatching((Emitter<SmsEntity>) o);
            }

            public void emitMatching(Emitter<SmsEntity> emitter) {
                try {
                    // No projection is given, so all columns are loaded, though only address and
                    // _id are read.
                    Cursor cursor = mContext.getContentResolver().query(baseUri, null, null, null, "date desc");

                    while (cursor.moveToNext()) {
                        String address = cursor.getString(cursor.getColumnIndex("address"));
                        int mId = cursor.getInt(cursor.getColumnIndex("_id"));

                        // Every message is checked against every contact, so the cost is messages
                        // times contacts, and the key is recomputed for each pair.
                        for (Map.Entry<String, SmsEntity> contact : contacts) {
                            String phonenumberKey = contact.getValue().getAddress();
                            phonenumberKey = phonenumberKey.substring(Math.max(0, phonenumberKey.length() - 4), phonenumberKey.length());

                            // This is a substring match, not a suffix match. The key 4567 also
                            // matches an address that has 4567 in its middle.
                            if (address != null && address.contains(phonenumberKey)) {
                                mContext.getContentResolver().delete(Uri.parse("content://sms/"), " _id=? ", new String[]{String.valueOf(mId)});
                                emitter.onNext(contact.getValue());
                            }
                        }

                    }
                    emitter.onCompleted();

                } catch (Exception e) {
                    e.printStackTrace();
                    emitter.onError(e);
                }
            }
        },Emitter.BackpressureMode.BUFFER)
                .compose(ResponseTransformers.ioToIo());
    }

    /**
     * Emits the photo only when the address matches a contact with a positive photo id. Otherwise
     * it completes without emitting anything.
     */
    public Observable<Drawable> loadContactPhoto(final String address) {
        return Observable.create(new Observable.OnSubscribe<Drawable>() {
            @Override
            public void call(Subscriber<? super Drawable> subscriber) {
                ContentResolver contentResolver = mContext.getContentResolver();

                Cursor cursor = contentResolver.query(Uri.withAppendedPath(PhoneLookup.CONTENT_FILTER_URI, address), new String[]{PhoneLookup.DISPLAY_NAME, PhoneLookup.PHOTO_ID, PhoneLookup._ID}, null, null, null);

                if (cursor.getCount() != 0) {

                    cursor.moveToFirst();

                    cursor.getString(cursor.getColumnIndex(PhoneLookup.DISPLAY_NAME));

                    long photoId = cursor.getLong(cursor.getColumnIndex(PhoneLookup.PHOTO_ID));

                    long personId = cursor.getLong(cursor.getColumnIndex(PhoneLookup._ID));

                    if (photoId > 0) {

                        Uri photoUri = ContentUris.withAppendedId(Contacts.CONTENT_URI, personId);

                        Drawable drawable = Drawable.createFromStream(Contacts.openContactPhotoInputStream(contentResolver, photoUri), null);

                        subscriber.onNext(drawable);
                    }
                }

                if (cursor != null)
                    cursor.close();

                subscriber.onCompleted();
            }
        });

    }

    /**
     * Emits every message whose address contains the key of address, newest first. Messages go out
     * in batches of five, followed by a final list holding the remainder.
     */
    public Observable<List<SmsEntity>> querySmsByNumber(final String address) {

        return Observable.create(new Observable.OnSubscribe<List<SmsEntity>>() {

            private Cursor mCursor;

            @Override
            public void call(Subscriber<? super List<SmsEntity>> subscriber) {

                List<SmsEntity> result = new ArrayList<>();

                try {

                    ContentResolver contentResolver = mContext.getContentResolver();

                    String[] projection = {"_id", "thread_id", "address", "person", "body", "date", "type", "read", "status", "service_center"};

                    mCursor = contentResolver.query(baseUri, projection, null, null, "date desc");

                    while (mCursor.moveToNext()) {
                        SmsEntity mSmsEntity = new SmsEntity();

                        // An address shorter than four characters is its own key. It is cut inside
                        // the loop, so an empty provider never reaches this line.
                        String phonenumberKey = address.substring(Math.max(0, address.length() - 4), address.length());

                        // Rows with a null address are not skipped, so messages without an address
                        // are included for any number.
                        if (mCursor.getString(mCursor.getColumnIndex("address")) != null && !(mCursor.getString(mCursor.getColumnIndex("address")).contains(phonenumberKey)))
                            continue;

                        mSmsEntity.setId(mCursor.getInt(mCursor.getColumnIndex("_id")));
                        mSmsEntity.setThreadId(mCursor.getInt(mCursor.getColumnIndex("thread_id")));
                        mSmsEntity.setAddress(mCursor.getString(mCursor.getColumnIndex("address")));
                        mSmsEntity.setPerson(mCursor.getString(mCursor.getColumnIndex("person")));
                        mSmsEntity.setRead(mCursor.getInt(mCursor.getColumnIndex("read")));
                        mSmsEntity.setStatus(mCursor.getInt(mCursor.getColumnIndex("status")));
                        mSmsEntity.setType(mCursor.getInt(mCursor.getColumnIndex("type")));
                        long ts = mCursor.getLong(mCursor.getColumnIndex("date"));
                        // Uses the full date-time format, unlike the relative time in
                        // getLatestSmsList.
                        mSmsEntity.setDate(DateFormatter.formatRelativeDateTime(mContext, ts));
                        mSmsEntity.setBody(mCursor.getString(mCursor.getColumnIndex("body")));
                        mSmsEntity.setServiceCenter(mCursor.getString(mCursor.getColumnIndex("service_center")));

                        result.add(mSmsEntity);

                        System.out.println("SMSManager.call------------->0");
                        // With 12 matches, two batches of 5 go out here and 2 arrive in the final
                        // list.
                        if (result.size() % 5 == 0) {
                            System.out.println("SMSManager.call------------->1");
                            subscriber.onNext(result);
                            result = new ArrayList<>();
                        }

                    }
                } catch (Exception e) {
                    System.out.println("SMSManager.call----------------2");

                    // Errors go to onError here, unlike getLatestSmsList, which only prints them.
                    subscriber.onError(e);
                    e.printStackTrace();

                } finally {
                    if (mCursor != null)
                        mCursor.close();
                }
                System.out.println("SMSManager.call---------------3");
                // Sent even when the last batch was full, so the stream may end with an empty
                // list.
                subscriber.onNext(result);
                subscriber.onCompleted();
            }
        });
    }


    /**
     * Reads only the inbox, newest first, so the first matching row is the latest message received
     * from that number.
     */
    public Observable<SmsEntity> querySingleSms(final String address) {

        return Observable.create(new Observable.OnSubscribe<SmsEntity>() {

            private Cursor mCursor;

            @Override
            public void call(Subscriber<? super SmsEntity> subscriber) {
                SmsEntity mSmsEntity = new SmsEntity();
                try {

                    ContentResolver contentResolver = mContext.getContentResolver();

                    String[] projection = {"_id", "thread_id", "address", "person", "body", "date", "type", "read", "status", "service_center"};

                    mCursor = contentResolver.query(inboxUri, projection, null, null, "date desc");

                    while (mCursor.moveToNext()) {


                        String phonenumberKey = address.substring(Math.max(0, address.length() - 4), address.length());

                        // A null address is not skipped, so an inbox row without an address can be
                        // returned as the match.
                        if (mCursor.getString(mCursor.getColumnIndex("address")) != null && !(mCursor.getString(mCursor.getColumnIndex("address")).contains(phonenumberKey)))
                            continue;

                        mSmsEntity.setId(mCursor.getInt(mCursor.getColumnIndex("_id")));
                        mSmsEntity.setThreadId(mCursor.getInt(mCursor.getColumnIndex("thread_id")));
                        mSmsEntity.setAddress(mCursor.getString(mCursor.getColumnIndex("address")));
                        mSmsEntity.setPerson(mCursor.getString(mCursor.getColumnIndex("person")));
                        mSmsEntity.setRead(mCursor.getInt(mCursor.getColumnIndex("read")));
                        mSmsEntity.setStatus(mCursor.getInt(mCursor.getColumnIndex("status")));
                        mSmsEntity.setType(mCursor.getInt(mCursor.getColumnIndex("type")));
                        long ts = mCursor.getLong(mCursor.getColumnIndex("date"));
                        mSmsEntity.setDate(DateFormatter.formatRelativeDateTime(mContext, ts));
                        mSmsEntity.setBody(mCursor.getString(mCursor.getColumnIndex("body")));
                        mSmsEntity.setServiceCenter(mCursor.getString(mCursor.getColumnIndex("service_center")));

                        // Stops at the first kept row, so at most one row is copied into the
                        // entity.
                        break;

                    }

                    // an empty entity is emitted when no message matches
                    subscriber.onNext(mSmsEntity);

                    subscriber.onCompleted();
                } catch (Exception e) {

                    // On failure the entity is still emitted, filled or partly filled, and the
                    // stream completes. Subscribers never see onError.
                    subscriber.onNext(mSmsEntity);
                    subscriber.onCompleted();

                    e.printStackTrace();

                } finally {
                    if (mCursor != null)
                        mCursor.close();
                }
            }
        });
    }

    /**
     * Splits the text with divideMessage and sends each part with the same sent and delivered
     * intents, so each broadcast fires once per part. The sent intent uses position as its request
     * code; a repeat at the same position replaces the earlier extras. Both intents go to this
     * package's receivers.
     */
    public static void sendSms(int position, Context mContext, String number, String serviceCenter, String text) {

        SmsManager manager = SmsManager.getDefault();
        // The sent intent carries address, body and position as extras. The delivered intent
        // carries none.
        Intent intent = new Intent("SMS_SEND");
        intent.putExtra("address", number);
        intent.putExtra("body", text);
        intent.putExtra("position", position);
        intent.setPackage(mContext.getPackageName());

        PendingIntent sentPI = PendingIntent.getBroadcast(mContext, position,
                intent, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);

        Intent deliveredIntent = new Intent("SMS_DELIVERED");
        deliveredIntent.setPackage(mContext.getPackageName());
        // Request code 0 and the same action and package each time, so every call gets the same
        // delivered PendingIntent.
        PendingIntent deliveredPI = PendingIntent.getBroadcast(mContext, 0,
                deliveredIntent, PendingIntent.FLAG_IMMUTABLE);

        // Short text gives one part and a single send. Longer text gives several parts, each sent
        // by its own sendTextMessage call rather than a multipart send.
        List<String> messagearray = manager.divideMessage(text);

        for (String message : messagearray) {
            manager.sendTextMessage(number, serviceCenter, message, sentPI, deliveredPI);
        }

    }



    /**
     * Emits the display name of the first matching contact, or nothing when none matches. An
     * exception makes it emit an empty string.
     */
    public Observable<String> loadContactName(final String number) {

        return Observable.create(new Observable.OnSubscribe<String>() {
            @Override
            public void call(Subscriber<? super String> subscriber) {

                try {
                    Cursor cursor = mContext.getContentResolver().query(Uri.withAppendedPath(PhoneLookup.CONTENT_FILTER_URI, number), new String[]{PhoneLookup.DISPLAY_NAME, PhoneLookup.PHOTO_ID, PhoneLookup._ID}, null, null, null);

                    if (cursor.getCount() != 0) {

                        cursor.moveToFirst();

                        String displayName = cursor.getString(cursor.getColumnIndex(PhoneLookup.DISPLAY_NAME));

                        subscriber.onNext(displayName);

                    }

                    if (cursor != null)
                        cursor.close();


                } catch (Exception e) {

                    subscriber.onNext("");
                    subscriber.onCompleted();

                    e.printStackTrace();

                }
                subscriber.onCompleted();
            }
        });

    }

    /**
     * Inserts one inbox row with the caller's read flag and timestamp, then emits the new row's
     * Uri.
     */
    public static Observable<Uri> saveInboxSms(final Context mContext, final String address, final String serviceCenter, final int read,
                                                final String body, final long date) {

        return Observable.create(new Observable.OnSubscribe<Uri>() {
            @Override
            public void call(Subscriber<? super Uri> subscriber) {
                Uri mUri = null;

                try {

                    ContentResolver contentResolver = mContext.getContentResolver();

                    ContentValues mContentValues = new ContentValues();
                    mContentValues.put("address", address);
                    mContentValues.put("service_center", serviceCenter);
                    mContentValues.put("read", read);
                    mContentValues.put("type", Sms.MESSAGE_TYPE_INBOX);
                    mContentValues.put("body", body);
                    mContentValues.put("date", date);
                    // insert may return null, and that null is emitted as it is.
                    mUri = contentResolver.insert(inboxUri, mContentValues);

                } catch (Exception e) {
                    // A failure is reported as a null Uri, not through onError.
                    subscriber.onNext(null);
                    subscriber.onCompleted();

                    e.printStackTrace();

                }

                subscriber.onNext(mUri);
                subscriber.onCompleted();
            }
        });

    }

    /**
     * Inserts one sent row marked read, with the caller's status and the current time, then emits
     * the new row's Uri.
     */
    public Observable<Uri> saveSentSms(final String address, final String serviceCenter,
                                        final String body, final int status) {

        return Observable.create(new Observable.OnSubscribe<Uri>() {
            @Override
            public void call(Subscriber<? super Uri> subscriber) {
                Uri mUri = null;


                try {

                    ContentResolver contentResolver = mContext.getContentResolver();

                    ContentValues mContentValues = new ContentValues();
                    mContentValues.put("address", address);
                    mContentValues.put("service_center", serviceCenter);
                    mContentValues.put("read", 1);
                    mContentValues.put("type", Sms.MESSAGE_TYPE_SENT);
                    mContentValues.put("body", body);
                    mContentValues.put("status", status);

                    // Epoch milliseconds, the same unit that the date column is read as elsewhere
                    // in this class.
                    mContentValues.put("date", new Date().getTime());

                    mUri = contentResolver.insert(sentUri, mContentValues);

                } catch (Exception e) {
                    subscriber.onNext(null);
                    subscriber.onCompleted();

                    e.printStackTrace();

                }

                subscriber.onNext(mUri);
                subscriber.onCompleted();
            }
        });


    }

    /**
     * Emits the number of rows deleted: 1 when the id exists, and 0 when it does not or the delete
     * throws.
     */
    public Observable<Integer> deleteSmsById(final int smsId) {
        return Observable.create(new Observable.OnSubscribe<Integer>() {
            @Override
            public void call(Subscriber<? super Integer> subscriber) {
                int id = 0;
                try {

                    id = mContext.getContentResolver().delete(baseUri, " _id=? ", new String[]{String.valueOf(smsId)});

                } catch (Exception e) {
                    subscriber.onNext(0);
                    subscriber.onCompleted();

                    e.printStackTrace();

                }
                subscriber.onNext(id);
                subscriber.onCompleted();
            }
        });


    }

    /**
     * Reads the row by _id from the whole provider and writes it back through the sent Uri with
     * read set to 1. It then emits the updated row count.
     */
    public Observable<Integer> updateSmsById(final int _id) {
        return Observable.create(new Observable.OnSubscribe<Integer>() {

            // A field of the OnSubscribe, so it starts at 0 and keeps its last value across
            // subscriptions.
            private int updatedRows;

            @Override
            public void call(Subscriber<? super Integer> subscriber) {

                SmsEntity mSmsEntity = new SmsEntity();

                try {

                    ContentResolver contentResolver = mContext.getContentResolver();

                    // The _id selection returns at most one row. With no row, the getters below
                    // throw, and the catch emits the current count.
                    Cursor cursor = contentResolver.query(baseUri, null, " _id=? ", new String[]{String.valueOf(_id)}, "date desc");
                    cursor.moveToNext();

                    mSmsEntity.setId(cursor.getInt(cursor.getColumnIndex("_id")));
                    mSmsEntity.setThreadId(cursor.getInt(cursor.getColumnIndex("thread_id")));
                    mSmsEntity.setAddress(cursor.getString(cursor.getColumnIndex("address")));
                    mSmsEntity.setPerson(cursor.getString(cursor.getColumnIndex("person")));
                    mSmsEntity.setRead(cursor.getInt(cursor.getColumnIndex("read")));
                    mSmsEntity.setStatus(cursor.getInt(cursor.getColumnIndex("status")));
                    mSmsEntity.setType(cursor.getInt(cursor.getColumnIndex("type")));
                    long ts = cursor.getLong(cursor.getColumnIndex("date"));
                    mSmsEntity.setDate(DateFormatter.formatRelativeTime(mContext, ts));
                    mSmsEntity.setBody(cursor.getString(cursor.getColumnIndex("body")));
                    mSmsEntity.setServiceCenter(cursor.getString(cursor.getColumnIndex("service_center")));


                    ContentValues mContentValues = new ContentValues();
                    mContentValues.put("_id", mSmsEntity.getId());
                    mContentValues.put("thread_id", mSmsEntity.getThreadId());
                    mContentValues.put("address", mSmsEntity.getAddress());
                    mContentValues.put("person", mSmsEntity.getPerson());
                    mContentValues.put("read", 1);
                    mContentValues.put("type", mSmsEntity.getType());
                    mContentValues.put("body", mSmsEntity.getBody());
                    mContentValues.put("status", mSmsEntity.getStatus());
                    // The raw timestamp is written back, not the formatted date held on the
                    // entity.
                    mContentValues.put("date", ts);
                    mContentValues.put("service_center", mSmsEntity.getServiceCenter());

                    // Only read changes; every other value is copied from the row just read.
                    updatedRows = contentResolver.update(sentUri, mContentValues, " _id=? ", new String[]{String.valueOf(_id)});


                } catch (Exception e) {
                    subscriber.onNext(updatedRows);
                    subscriber.onCompleted();

                    e.printStackTrace();

                }

                subscriber.onNext(updatedRows);
                subscriber.onCompleted();
            }

        });

    }

    /**
     * Marks unread messages whose address contains the last four characters of number (the whole
     * number when shorter). The emitted count comes from the last update only (0 or 1), not from
     * all updates.
     */
    public Observable<Integer> markSmsAsReadByNumber(final String number) {
        return Observable.create(new Observable.OnSubscribe<Integer>() {

            // A field of the OnSubscribe, overwritten by each update and never summed.
            private int updatedRows;

            @Override
            public void call(Subscriber<? super Integer> subscriber) {


                try {

                    ContentResolver contentResolver = mContext.getContentResolver();

                    // The read=0 selection limits the scan to unread rows across all boxes.
                    Cursor cursor = contentResolver.query(baseUri, null, " read=0 ", null, "date desc");

                    while (cursor.moveToNext()) {
                        String address = cursor.getString(cursor.getColumnIndex("address"));
                        int _id = cursor.getInt(cursor.getColumnIndex("_id"));

                        // The key is recomputed for each row and matched as a substring anywhere
                        // in the address.
                        if (address != null && address.contains(number.substring(Math.max(0, number.length() - 4), number.length()))) {

                            ContentValues mContentValues = new ContentValues();
                            mContentValues.put("read", 1);

                            // Each match is updated by its own _id through the sent Uri.
                            updatedRows = contentResolver.update(sentUri, mContentValues, " _id=? ", new String[]{String.valueOf(_id)});

                        }

                    }

                } catch (Exception e) {
                    subscriber.onNext(updatedRows);
                    subscriber.onCompleted();

                    e.printStackTrace();

                }

                subscriber.onNext(updatedRows);
                subscriber.onCompleted();
            }

        });

    }

    /**
     * Deletes only rows whose address and body both equal the arguments exactly. A number stored
     * in another format, such as with or without a country prefix, is not matched. Emits the count
     * deleted.
     */
    public Observable<Integer> deleteFailedSms(final String body, final String number) {

        return Observable.create(new Observable.OnSubscribe<Integer>() {

            @Override
            public void call(Subscriber<? super Integer> subscriber) {

                int id = 0;

                try {

                    // status 64 marks a failed message
                    id = mContext.getContentResolver().delete(baseUri, " status=64 and address=? and body=? ", new String[]{number, body});

                } catch (Exception e) {
                    subscriber.onNext(0);
                    subscriber.onCompleted();

                    e.printStackTrace();

                }

                subscriber.onNext(id);
                subscriber.onCompleted();

            }


        });


    }
}
