/*
 * Opens MainActivity's contacts tab and ContactDetailActivity over contacts that setUp writes into
 * the Phone provider, then checks list navigation, pick mode, and the detail screen's calling,
 * editing, blocking, tagging and messaging. Blocking is read back through a separate
 * QuasaVelRepository with matchesBlackName, and tags through tag(), which opens a fresh repository
 * each time. Asynchronous loading is awaited with Screens.waitUntil. One test swaps RxJava's IO
 * scheduler for a TestScheduler to hold loading back while it taps.
 */
package com.lantevel.quasavel.ui.activity;

import android.app.Application;
import android.content.ContentValues;
import android.content.Intent;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.provider.CallLog.Calls;
import android.provider.ContactsContract.CommonDataKinds.Phone;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;

import com.lantevel.quasavel.entity.BlackNameEntity;
import com.lantevel.quasavel.entity.ContactsEntity;
import com.lantevel.quasavel.entity.SearchPhoneEntity;
import com.mellania.QKSMS.ui.messagelist.MessageListActivity;
import com.stools.bluecallblocker.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;
import java.util.HashSet;
import java.util.Set;

import app.quasavel.ui.DeviceProviders;
import app.quasavel.ui.QuasaVelRepository;
import app.quasavel.ui.TestSmsProvider;
import rx.plugins.RxJavaHooks;
import rx.schedulers.TestScheduler;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The contacts tab and the contact detail screen, on contacts a test puts into the provider. */
@RunWith(RobolectricTestRunner.class)
public class ContactsTest {
    private Application app;

    @After
    public void tearDown() {
        Screens.destroyAll();
    }

    @Before
    public void setUp() throws Exception {
        Screens.reset();
        app = RuntimeEnvironment.getApplication();
        // Both providers are installed before the contacts are inserted, because contact() writes
        // through the content resolver.
        TestSmsProvider.install();
        DeviceProviders.install();
        contact(7, "Ann", "5550101");
        contact(8, "Bob", "5550202");
    }

    /**
     * Inserts one mobile phone row under the given contact id; the detail screen's number list
     * later shows this type as Mobile.
     */
    private void contact(long id, String name, String number) {
        ContentValues values = new ContentValues();
        values.put(Phone.CONTACT_ID, id);
        values.put(Phone.DISPLAY_NAME, name);
        values.put(Phone.NUMBER, number);
        values.put(Phone.TYPE, Phone.TYPE_MOBILE);
        app.getContentResolver().insert(Phone.CONTENT_URI, values);
    }

    /**
     * Item 1 of the pager's adapter is the contacts tab. The method waits until both setUp
     * contacts are listed and then returns the tab's view.
     */
    private static View contactsTab(MainActivity main) throws Exception {
        View list = ((FragmentPagerAdapter) main.mVp.getAdapter()).getItem(1).getView();
        Screens.waitUntil(() -> Screens.texts(list).containsAll(Arrays.asList("Ann", "Bob")));
        return list;
    }

    @Test
    public void listWithLetterBarOpensDetailOrReturnsTheNumberInPickMode() throws Exception {
        MainActivity main = Screens.start(MainActivity.class, null);
        View list = contactsTab(main);
        View bar = list.findViewById(R.id.quickSideBarView);
        // The touch lands at y = height × 1.5 / 27, e.g. 36 on a 648-pixel bar. The tips view must
        // show while the bar is pressed and hide on UP at the same point.
        bar.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 5, bar.getHeight() * 1.5f / 27, 0));
        assertTrue(list.findViewById(R.id.quickSideBarTipsView).isShown());
        bar.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 5, bar.getHeight() * 1.5f / 27, 0));
        assertFalse(list.findViewById(R.id.quickSideBarTipsView).isShown());

        // Screens.row finds the ll_parent row that holds Bob; tapping it normally opens the detail
        // with his number.
        Screens.row(list, R.id.ll_parent, "Bob").performClick();
        Intent detail = shadowOf(main).getNextStartedActivity();
        assertEquals(ContactDetailActivity.class.getName(), detail.getComponent().getClassName());
        assertEquals("5550202", detail.getStringExtra("tel_number"));

        // With current = 1, MainActivity opens on the contacts tab in pick mode: a tap returns the
        // number with result 1001 and finishes, instead of opening the detail.
        MainActivity pick = Screens.start(MainActivity.class, new Intent().putExtra("current", 1));
        assertEquals(1, pick.mVp.getCurrentItem());
        Screens.row(contactsTab(pick), R.id.ll_parent, "Ann").performClick();
        assertEquals(1001, shadowOf(pick).getResultCode());
        assertEquals("5550101", shadowOf(pick).getResultIntent().getStringExtra("telNumber"));
        assertTrue(pick.isFinishing());
    }

    @Test
    public void detailShowsLogAndNumbersCallsBlocksTagsAndMessages() throws Exception {
        ContentValues call = new ContentValues();
        call.put(Calls.NUMBER, "5550101");
        call.put(Calls.TYPE, Calls.INCOMING_TYPE);
        call.put(Calls.DATE, System.currentTimeMillis());
        // This call-log row for Ann's number is what the detail's call log must list.
        app.getContentResolver().insert(Calls.CONTENT_URI, call);
        ContactsEntity ann = new ContactsEntity();
        ann.set_id(7L);
        ann.setName("Ann");
        ann.setPhone("5550101");
        ann.setType("2");
        ann.setBlock("0");
        Intent intent = new Intent(app, ContactDetailActivity.class).putExtra("from", "ContactsFragment")
                .putExtra("contact", ann).putExtra("tel_number", "5550101");
        ContactDetailActivity detail = Screens.start(ContactDetailActivity.class, intent);
        Screens.waitUntil(() -> Screens.texts(detail.mLlCallLog).contains("5550101"));
        assertEquals(Arrays.asList("5550101", "Mobile"), Screens.texts(detail.mLlNumbers));

        Screens.click(detail.mLlCall);
        assertEquals("tel:5550101", shadowOf(detail).getNextStartedActivity().getDataString());
        Screens.click(detail.mLlEdit);
        // Edit opens the contact by its id, 7, under the contacts content uri.
        assertEquals("content://com.android.contacts/contacts/7", shadowOf(detail).getNextStartedActivity().getDataString());

        // A separate repository reads the stored black list, independent of the screen's own
        // state.
        QuasaVelRepository repository = new QuasaVelRepository(app);
        Screens.click(detail.mLlBlock);
        // Blocking asks for confirmation in a dialog; the second tap below unblocks without one.
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_block).performClick();
        Screens.waitUntil(() -> app.getString(R.string.block_contact).equals(ShadowToast.getTextOfLatestToast()));
        assertTrue(repository.matchesBlackName("5550101"));
        Screens.click(detail.mLlBlock);
        Screens.waitUntil(() -> app.getString(R.string.block_contact_cancel).equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(repository.matchesBlackName("5550101"));

        Screens.click(detail.mTvAddTag);
        Intent pickTag = shadowOf(detail).getNextStartedActivity();
        AddTagActivity tags = Screens.start(AddTagActivity.class, pickTag);
        Screens.click(tags.findViewById(R.id.finance));
        // AddTagActivity's result is handed back by hand, since Robolectric does not pass results
        // between activities on its own.
        shadowOf(detail).receiveResult(pickTag, shadowOf(tags).getResultCode(), shadowOf(tags).getResultIntent());
        assertEquals("Finance", detail.mTvAddTag.getText().toString());
        Screens.waitUntil(() -> "Finance".equals(tag()));
        // A long click removes the tag: the label goes back to add_tag and the stored tag becomes
        // an empty string.
        detail.mTvAddTag.performLongClick();
        assertEquals(app.getString(R.string.add_tag), detail.mTvAddTag.getText().toString());
        Screens.waitUntil(() -> "".equals(tag()));

        Screens.click(detail.findViewById(R.id.ll_message));
        assertEquals(MessageListActivity.class.getName(), shadowOf(detail).getNextStartedActivity().getComponent().getClassName());
    }

    /** Unblocking a number without contact (opened from recent calls) leaves other such numbers blocked. */
    @Test
    public void detailOfAnUnknownNumberUnblocksOnlyThatNumber() throws Exception {
        QuasaVelRepository repository = new QuasaVelRepository(app);
        BlackNameEntity other = new BlackNameEntity();
        other.setContactsId(-1L);
        other.setPhoneNumber("5550888");
        // This number is also blacklisted without a contact, like the one opened, and it must stay
        // blocked.
        repository.addBlackName(other, PreferenceManager.getDefaultSharedPreferences(app)).toBlocking().single();
        ContactsEntity unknown = new ContactsEntity();
        unknown.set_id(-1L);
        unknown.setName("");
        unknown.setPhone("5550199");
        unknown.setType("0");
        unknown.setBlock("0");
        Intent intent = new Intent(app, ContactDetailActivity.class).putExtra("from", "RecentsFragment")
                .putExtra("contact_id", -1).putExtra("tel_number", "5550199").putExtra("contact", unknown);
        ContactDetailActivity detail = Screens.start(ContactDetailActivity.class, intent);
        Screens.waitUntil(() -> Screens.texts(detail.mLlNumbers).contains("5550199"));
        Screens.click(detail.mLlBlock);
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_block).performClick();
        Screens.waitUntil(() -> app.getString(R.string.block_contact).equals(ShadowToast.getTextOfLatestToast()));
        Screens.click(detail.mLlBlock);
        Screens.waitUntil(() -> app.getString(R.string.block_contact_cancel).equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(repository.matchesBlackName("5550199"));
        assertTrue(repository.matchesBlackName("5550888"));
    }

    @Test
    public void detailOfATwoNumberContactWithoutTypesBlocksAndUnblocksBoth() throws Exception {
        ContactsEntity cy = new ContactsEntity();
        cy.set_id(9L);
        // The two numbers are separated by ';' in one string and have no types; blocking and
        // unblocking must cover both.
        cy.setPhone("5550303;5550404");
        cy.setType("");
        cy.setBlock("0");
        ContactDetailActivity detail = Screens.start(ContactDetailActivity.class, new Intent(app, ContactDetailActivity.class)
                .putExtra("from", "ContactsFragment").putExtra("contact", cy).putExtra("tel_number", "5550303"));
        QuasaVelRepository repository = new QuasaVelRepository(app);
        Screens.click(detail.mLlBlock);
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_block).performClick();
        Screens.waitUntil(() -> app.getString(R.string.block_contact).equals(ShadowToast.getTextOfLatestToast()));
        assertTrue(repository.matchesBlackName("5550303") && repository.matchesBlackName("5550404"));
        Screens.click(detail.mLlBlock);
        Screens.waitUntil(() -> app.getString(R.string.block_contact_cancel).equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(repository.matchesBlackName("5550303") || repository.matchesBlackName("5550404"));
    }

    /** Taps while the contact loads do nothing; a tag then reaches each saved lookup. */
    @Test
    public void tapsBeforeTheContactHasLoadedDoNothingAndATagReachesEveryLookup() throws Exception {
        // Two lookups for the same number, so the tag must reach both; tag() returns null if they
        // differ.
        for (int i = 0; i < 2; i++) {
            SearchPhoneEntity lookup = new SearchPhoneEntity();
            lookup.setTel_number("5550101");
            new QuasaVelRepository(app).saveSearchPhone(lookup).toBlocking().single();
        }
        TestScheduler io = new TestScheduler();
        // IO work goes to a TestScheduler that runs nothing until triggerActions, so the contact
        // is still loading during the taps.
        RxJavaHooks.setOnIOScheduler(scheduler -> io);
        ContactDetailActivity detail;
        try {
            detail = Screens.start(ContactDetailActivity.class, new Intent(app, ContactDetailActivity.class)
                    .putExtra("from", "RecentsFragment").putExtra("contact_id", 7L).putExtra("tel_number", "5550101"));
            Screens.click(detail.findViewById(R.id.ll_message));
            Screens.click(detail.mLlBlock);
            // No dialog means the block tap was ignored while loading.
            assertEquals(null, ShadowDialog.getLatestDialog());
        } finally {
            // The reset sits in finally so that later tests get the normal IO scheduler even if an
            // assertion fails; work already queued on io stays there.
            RxJavaHooks.reset();
        }
        // Runs the held loading work now that the hooks are back.
        io.triggerActions();
        Screens.waitUntil(() -> Screens.texts(detail.mLlNumbers).contains("5550101"));
        Screens.click(detail.mTvAddTag);
        Intent pickTag = shadowOf(detail).getNextStartedActivity();
        AddTagActivity tags = Screens.start(AddTagActivity.class, pickTag);
        Screens.click(tags.findViewById(R.id.finance));
        shadowOf(detail).receiveResult(pickTag, shadowOf(tags).getResultCode(), shadowOf(tags).getResultIntent());
        Screens.waitUntil(() -> "Finance".equals(tag()));
    }

    /** An avatar that loads after its row was reused for another contact stays off that row. */
    @Test
    public void contactsTabShowsEachRowsOwnAvatarAfterAFastScroll() throws Exception {
        // Screens.photoContacts supplies contacts with avatars, enough rows, C10 among them, for
        // the list to scroll.
        Screens.photoContacts();
        RecyclerView list = contactsTab(Screens.start(MainActivity.class, null)).findViewById(R.id.rv);
        // ownAvatars checks that each row's icon belongs to the name in that row.
        Screens.waitUntil(() -> Screens.texts(list).contains("C10") && Screens.ownAvatars(list, R.id.tv_name, R.id.iv_icon));
        Screens.scroll(list, list.getHeight());
        list.scrollBy(0, -list.getHeight());
        // After scrolling down a screen and straight back, the main looper is run so that late
        // avatar loads land before the check.
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(Screens.ownAvatars(list, R.id.tv_name, R.id.iv_icon));
    }

    /** The one tag of all saved lookups (else null), read in a new session: a greenDAO session keeps what it loaded. */
    private String tag() {
        // A set counts duplicates once: tags Finance and Finance give a one-element set and return
        // Finance, while Finance and null give two elements and return null, as does an empty set.
        Set<String> tags = new HashSet<>();
        for (SearchPhoneEntity saved : new QuasaVelRepository(app).findSearchPhones("5550101").toBlocking().single()) {
            tags.add(saved.getTag());
        }
        return tags.size() == 1 ? tags.iterator().next() : null;
    }
}
