package app.quasavel.ui;

import static org.junit.Assert.assertEquals;

import android.app.Application;
import android.content.ContentValues;
import android.preference.PreferenceManager;
import android.provider.CallLog;
import android.provider.ContactsContract.CommonDataKinds.Phone;

import com.lantevel.quasavel.entity.BlackNameEntity;
import com.lantevel.quasavel.entity.CallLogEntity;
import com.lantevel.quasavel.entity.ContactsEntity;

import java.util.AbstractMap;
import java.util.Calendar;
import java.util.Collections;
import java.util.List;
import java.util.Map;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** AppSettings reads the contacts and call-log rows the device's providers hold. */
@RunWith(RobolectricTestRunner.class)
public class AppSettingsTest {

    private static final long DAY = 24 * 3600 * 1000L;
    private Application app;
    private AppSettings settings;
    private QuasaVelRepository repo;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        DeviceProviders.install();
        settings = new AppSettings(app);
        repo = new QuasaVelRepository(app);
        phone(1, "Bob", "555-111-0000", Phone.TYPE_MOBILE);
        phone(1, "Bob", "555-111-0001", Phone.TYPE_HOME);
        phone(2, "Ann", "555-222-0000", Phone.TYPE_WORK);
        BlackNameEntity blocked = new BlackNameEntity();
        blocked.setPhoneNumber("5551110001");
        repo.addBlackName(blocked, PreferenceManager.getDefaultSharedPreferences(app)).toBlocking().single();
    }

    private void phone(long contactId, String name, String number, int type) {
        ContentValues values = new ContentValues();
        values.put(Phone.CONTACT_ID, contactId);
        values.put(Phone.DISPLAY_NAME, name);
        values.put(Phone.SORT_KEY_PRIMARY, name);
        values.put(Phone.NUMBER, number);
        values.put(Phone.TYPE, type);
        app.getContentResolver().insert(Phone.CONTENT_URI, values);
    }

    private void call(String number, int type, long date) {
        ContentValues values = new ContentValues();
        values.put(CallLog.Calls.NUMBER, number);
        values.put(CallLog.Calls.TYPE, type);
        values.put(CallLog.Calls.DATE, date);
        app.getContentResolver().insert(CallLog.Calls.CONTENT_URI, values);
    }

    @Test
    public void contactsComeOnePerContactWithTheirNumbersAndBlockedFlags() {
        List<ContactsEntity> contacts = settings.queryContacts(repo).toBlocking().single();
        assertEquals(2, contacts.size());
        ContactsEntity bob = contacts.get(1);
        assertEquals("Ann", contacts.get(0).getName());
        assertEquals(1L, bob.get_id());
        assertEquals("555-111-0000;555-111-0001", bob.getPhone());
        assertEquals("2;1", bob.getType());
        assertEquals("0;1", bob.getBlock());
        assertEquals("B", bob.getFirstLater());

        assertEquals("Bob", settings.loadContact("+1 555 111 0001", repo).toBlocking().single().getName());
        assertEquals(2L, settings.getUnHookCall("5552220000", app).getContactsId());
        ContactsEntity stranger = settings.loadContact("5559990000", repo).toBlocking().single();
        assertEquals(-1L, stranger.get_id());
        assertEquals("5559990000", stranger.getPhone());
        assertEquals(-1L, settings.getContactById(9, repo).toBlocking().single().get_id());
    }

    @Test
    public void callLogsComeNewestFirstJoinedToContactsAndBlacklist() {
        call("5551110001", CallLog.Calls.INCOMING_TYPE, 1000L);
        call("5559990000", CallLog.Calls.MISSED_TYPE, 3000L);
        call("555-111-0000", CallLog.Calls.OUTGOING_TYPE, 2000L);

        List<CallLogEntity> logs = settings.queryCallLogs(repo).toBlocking().single();
        assertEquals(3, logs.size());
        assertEquals("5559990000", logs.get(0).getNumber());
        assertEquals(-1L, logs.get(0).getContactId());
        assertEquals("", logs.get(0).getName());
        assertEquals("Bob", logs.get(2).getName());
        assertEquals(1L, logs.get(2).getContactId());
        assertEquals("1", logs.get(2).isBlock());
        assertEquals("0", logs.get(1).isBlock());

        List<CallLogEntity> missed = settings.queryCallLogs(repo, CallLog.Calls.MISSED_TYPE).toBlocking().single();
        assertEquals(1, missed.size());
        assertEquals(2000L, settings.findCallLog("5551110000", repo).toBlocking().single().getDate());
        ContactsEntity bob = settings.loadContact("5551110000", repo).toBlocking().single();
        assertEquals(2, settings.getCallLogs(bob, repo).toBlocking().single().size());
    }

    /** Deleting a grouped recent-calls row deletes every call of its group, and no other. */
    @Test
    public void deletingAGroupedRowDeletesItsCalls() {
        Calendar noon = Calendar.getInstance();
        noon.set(Calendar.HOUR_OF_DAY, 12);
        long today = noon.getTimeInMillis();
        call("5559990000", CallLog.Calls.MISSED_TYPE, today);
        call("5559990000", CallLog.Calls.MISSED_TYPE, today - 1000L);
        call("5559990000", CallLog.Calls.MISSED_TYPE, today - 2 * DAY);
        call("5552220000", CallLog.Calls.INCOMING_TYPE, today - 2000L);

        List<CallLogEntity> grouped = CallLogGrouper.groupCallLogs(settings.queryCallLogs(repo).toBlocking().single())
                .toBlocking().first();
        CallLogEntity group = grouped.get(0);
        assertEquals("2", group.getCallLogCount());
        Map.Entry<String, CallLogEntity> selected = new AbstractMap.SimpleEntry<>(group.get_id(), group);
        assertEquals(group, settings.observeEntries(Collections.singleton(selected)).toBlocking().single());

        List<CallLogEntity> left = settings.queryCallLogs(repo).toBlocking().single();
        assertEquals(2, left.size());
        assertEquals("Ann", left.get(0).getName());
        assertEquals(today - 2 * DAY, left.get(1).getDate());
    }
}
