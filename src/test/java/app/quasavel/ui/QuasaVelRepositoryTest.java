package app.quasavel.ui;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.ContentValues;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.provider.ContactsContract.CommonDataKinds.Phone;

import com.lantevel.quasavel.entity.BlackNameEntity;
import com.lantevel.quasavel.entity.BlockRecordEntity;
import com.lantevel.quasavel.entity.RecordEntity;
import com.lantevel.quasavel.entity.SearchPhoneEntity;
import com.lantevel.quasavel.entity.theme.ThemeEntity;

import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import rx.observers.TestSubscriber;

/** The app's tables on the device's SQLite, written and read back through QuasaVelRepository. */
@RunWith(RobolectricTestRunner.class)
public class QuasaVelRepositoryTest {

    private Application app;
    private QuasaVelRepository repo;
    private SharedPreferences prefs;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        repo = new QuasaVelRepository(app);
        prefs = PreferenceManager.getDefaultSharedPreferences(app);
    }

    private static BlackNameEntity blackName(long contactId, String number) {
        BlackNameEntity entity = new BlackNameEntity();
        entity.setContactsId(contactId);
        entity.setPhoneNumber(number);
        return entity;
    }

    @Test
    public void blacklistEntryIsStoredMatchedAndRemoved() {
        assertTrue(repo.addBlackName(blackName(-1, "+1 (555) 123-4567"), prefs).toBlocking().single());
        List<BlackNameEntity> stored = repo.loadBlackNames().toBlocking().single();
        assertEquals(1, stored.size());
        assertEquals("15551234567", stored.get(0).getPhoneNumber());
        assertTrue(Arrays.asList(PreferenceHelper.getBlockedNumbers(prefs)).contains("15551234567"));

        assertTrue(repo.matchesBlackName("555-123-4567"));
        assertFalse(repo.matchesBlackName("555-987-6543"));
        assertEquals(1, repo.findBlackNames("+15551234567").toBlocking().single().size());
        assertTrue(repo.findBlackNames("5559876543").toBlocking().single().isEmpty());

        repo.removeBlackName(stored.get(0), prefs).toBlocking().single();
        assertTrue(repo.loadBlackNames().toBlocking().single().isEmpty());
        assertFalse(Arrays.asList(PreferenceHelper.getBlockedNumbers(prefs)).contains("15551234567"));
    }

    /** A hidden caller (empty number) is no blacklist match; only the hidden-number switch rejects it. */
    @Test
    public void hiddenNumberMatchesNoEntry() {
        repo.addBlackName(blackName(-1, "5551234567"), prefs).toBlocking().single();
        assertTrue(repo.findBlackNames("").toBlocking().single().isEmpty());
    }

    /** Unblocking a number drops that number, and for a contact all its numbers, nothing else. */
    @Test
    public void unblockingRemovesOnlyThatNumberOrContact() {
        repo.addBlackNames(Arrays.asList(blackName(-1, "5551110000"), blackName(-1, "5552220000"),
                blackName(7, "5553330000;5554440000")), prefs).toBlocking().single();

        repo.removeBlackNameAndMatches(blackName(-1, "5551110000"), prefs).toBlocking().single();
        repo.removeBlackNameAndMatches(blackName(7, "5553330000"), prefs).toBlocking().single();

        List<BlackNameEntity> left = repo.loadBlackNames().toBlocking().single();
        assertEquals(1, left.size());
        assertEquals("5552220000", left.get(0).getPhoneNumber());
    }

    @Test
    public void blockRecordsAreStoredFoundAndDeleted() {
        BlockRecordEntity first = new BlockRecordEntity();
        first.setPhoneNumber("5551234567");
        first.setBlockTime(1000L);
        repo.blockRecordDao.insertOrReplace(first);
        BlockRecordEntity second = new BlockRecordEntity();
        second.setPhoneNumber("5559876543");
        second.setBlockTime(2000L);
        repo.blockRecordDao.insertOrReplace(second);

        assertEquals(2, repo.loadBlockRecords().toBlocking().single().size());
        List<BlockRecordEntity> found = repo.findBlockRecords("+1 555 123 4567");
        assertEquals(1, found.size());
        assertEquals(1000L, found.get(0).getBlockTime());

        Map<Long, BlockRecordEntity> selected = new HashMap<>();
        selected.put(second.getId(), second);
        repo.deleteBlockRecords(selected.entrySet()).take(1).toBlocking().single();
        List<BlockRecordEntity> left = repo.loadBlockRecords().toBlocking().single();
        assertEquals(1, left.size());
        assertEquals("5551234567", left.get(0).getPhoneNumber());
    }

    /** Recordings come back newest first, an unnamed one named from contacts, and are deleted by start time. */
    @Test
    public void recordingsAreStoredNamedAndDeleted() {
        DeviceProviders.install();
        ContentValues phone = new ContentValues();
        phone.put(Phone.CONTACT_ID, 3L);
        phone.put(Phone.DISPLAY_NAME, "Ann");
        phone.put(Phone.NUMBER, "555-123-4567");
        phone.put(Phone.TYPE, 2);
        app.getContentResolver().insert(Phone.CONTENT_URI, phone);

        repo.saveRecord(new RecordEntity(null, "5551234567", "", 1000L, 30000L, "12KB", "1")).toBlocking().single();
        repo.saveRecord(new RecordEntity(null, "5559876543", "Bo", 2000L, 5000L, "2KB", "2")).toBlocking().single();

        List<RecordEntity> records = repo.loadRecords(new AppSettings(app)).toBlocking().single();
        assertEquals(Arrays.asList("Bo", "Ann"), Arrays.asList(records.get(0).getContactName(), records.get(1).getContactName()));
        assertEquals(30000L, records.get(1).getRecordDurationTime());

        assertTrue(repo.deleteRecord(2000L).toBlocking().single());
        assertEquals(1, repo.loadRecords(new AppSettings(app)).toBlocking().single().size());
    }

    @Test
    public void searchedNumberIsCachedTaggedAndCleared() {
        SearchPhoneEntity searched = new SearchPhoneEntity();
        searched.setTel_number("+1 555-123-4567");
        searched.setBelong_area("Springfield");
        searched.setReport_count("3");
        searched.setTag("Spam Call");
        repo.saveSearchPhone(searched).toBlocking().single();

        SearchPhoneEntity loaded = repo.loadSearchPhone("15551234567").toBlocking().single();
        assertEquals("Springfield", loaded.getBelong_area());
        assertEquals("3", loaded.getReport_count());
        assertEquals("Spam Call", repo.findSearchPhones("5551234567").toBlocking().single().get(0).getTag());

        repo.clearSearchTags("555-123-4567").toBlocking().single();
        assertEquals("", repo.searchPhones("5551234567").toBlocking().single().get(0).getTag());
    }

    @Test
    public void themeIsSavedOnceAndLoaded() {
        ThemeEntity theme = new ThemeEntity("K_1", "K_1_bg.png", "K_1_bt.png", "K_1_ver.png", "#1565c0", "#1565c1", "#1565c2", "#0d47a1", 1);
        assertEquals(1, repo.saveTheme(theme).toList().toBlocking().single().size());
        TestSubscriber<Long> again = new TestSubscriber<>();
        repo.saveTheme(theme).subscribe(again);
        again.assertNoValues();

        // After the default theme K_0 that the table starts with.
        List<ThemeEntity> themes = repo.loadThemes().toBlocking().single();
        assertEquals(2, themes.size());
        ThemeEntity loaded = themes.get(1);
        assertArrayEquals(new Object[]{"K_1", "K_1_bg.png", "K_1_bt.png", "K_1_ver.png", "#1565c0", "#1565c1", "#1565c2", "#0d47a1", 1},
                new Object[]{loaded.getThemeId(), loaded.getBgUrl(), loaded.getBtUrl(), loaded.getVerUrl(), loaded.getStartColor(),
                        loaded.getCenterColor(), loaded.getEndColor(), loaded.getToolrbar(), loaded.getIsShow()});
    }
}
