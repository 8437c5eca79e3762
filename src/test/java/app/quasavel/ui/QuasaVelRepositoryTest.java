/*
 * Each test gets a repository and the default preferences on Robolectric's application, writes
 * through the repository's Rx methods and blocks on each result before reading back. The blacklist
 * tests cover matching and removal, the search cache test covers number forms and tag clearing,
 * and the theme test covers duplicate saves.
 */
package app.quasavel.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import com.lantevel.quasavel.entity.BlackNameEntity;
import com.lantevel.quasavel.entity.SearchPhoneEntity;
import com.lantevel.quasavel.entity.theme.ThemeEntity;

import java.util.Arrays;
import java.util.List;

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

    /**
     * Builds a blacklist entry; these tests use -1 as contactsId for an entry without a contact.
     */
    private static BlackNameEntity blackName(long contactId, String number) {
        BlackNameEntity entity = new BlackNameEntity();
        entity.setContactsId(contactId);
        entity.setPhoneNumber(number);
        return entity;
    }

    /** A hidden caller (empty number) is no blacklist match; only the hidden-number switch rejects it. */
    @Test
    public void hiddenNumberMatchesNoEntry() {
        repo.addBlackName(blackName(-1, "5551234567"), prefs).toBlocking().single();
        // The empty string stands for a caller with no number, and it must find nothing even
        // though an entry exists.
        assertTrue(repo.findBlackNames("").toBlocking().single().isEmpty());
    }

    /** Unblocking a number drops that number, and for a contact all its numbers, nothing else. */
    @Test
    public void unblockingRemovesOnlyThatNumberOrContact() {
        repo.addBlackNames(Arrays.asList(blackName(-1, "5551110000"), blackName(-1, "5552220000"),
                blackName(7, "5553330000;5554440000")), prefs).toBlocking().single();

        repo.removeBlackNameAndMatches(blackName(-1, "5551110000"), prefs).toBlocking().single();
        // Removing contact 7 by one of its numbers must also drop the other, leaving only
        // 5552220000.
        repo.removeBlackNameAndMatches(blackName(7, "5553330000"), prefs).toBlocking().single();

        List<BlackNameEntity> left = repo.loadBlackNames().toBlocking().single();
        assertEquals(1, left.size());
        assertEquals("5552220000", left.get(0).getPhoneNumber());
    }

    @Test
    public void searchedNumberIsCachedTaggedAndCleared() {
        SearchPhoneEntity searched = new SearchPhoneEntity();
        searched.setTel_number("+1 555-123-4567");
        searched.setBelong_area("Springfield");
        searched.setReport_count("3");
        searched.setTag("Spam Call");
        repo.saveSearchPhone(searched).toBlocking().single();

        // The entry was saved as "+1 555-123-4567", yet it must load by "15551234567" and be found
        // by "5551234567", so lookups must ignore punctuation and the leading 1.
        SearchPhoneEntity loaded = repo.loadSearchPhone("15551234567").toBlocking().single();
        assertEquals("Springfield", loaded.getBelong_area());
        assertEquals("3", loaded.getReport_count());
        assertEquals("Spam Call", repo.findSearchPhones("5551234567").toBlocking().single().get(0).getTag());

        // Clearing by a dashed form must still reach the entry, and it leaves an empty tag, not
        // null.
        repo.clearSearchTags("555-123-4567").toBlocking().single();
        assertEquals("", repo.searchPhones("5551234567").toBlocking().single().get(0).getTag());
    }

    @Test
    public void themeIsSavedOnlyOnce() {
        ThemeEntity theme = new ThemeEntity("K_1", "K_1_bg.png", "K_1_bt.png", "K_1_ver.png", "#1565c0", "#1565c1", "#1565c2", "#0d47a1", 1);
        // toList collects every emission, so the first save must emit exactly one item.
        assertEquals(1, repo.saveTheme(theme).toList().toBlocking().single().size());
        TestSubscriber<Long> again = new TestSubscriber<>();
        repo.saveTheme(theme).subscribe(again);
        // A repeated save emits nothing, yet it completes without an error.
        again.assertNoValues();
        again.assertCompleted();
    }
}
