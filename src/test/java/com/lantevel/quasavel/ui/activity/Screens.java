/*
 * Shared helpers for the screen tests, which run under Robolectric while the app's background work
 * runs on real threads. Tests call reset() before and destroyAll() after each test, so static
 * state and live screens from earlier tests do not leak in; start() records every screen it builds
 * for that purpose. waitUntil() alternates running the main looper with sleeping, so background
 * results posted to the main thread get delivered. texts() and row() then read what the view tree
 * shows. The avatar helpers let a test tell which contact's photo a list row displays.
 */
package com.lantevel.quasavel.ui.activity;

import android.app.Activity;
import android.content.ContentValues;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Looper;
import android.provider.ContactsContract.CommonDataKinds.Phone;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.util.ReflectionHelpers;

import java.awt.image.BufferedImage;
import java.io.File;
import java.io.IOException;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Callable;

import app.quasavel.ui.PhoneNumberInfo;
import app.quasavel.ui.PreferenceStore;
import butterknife.internal.DebouncingOnClickListener;
import rx.plugins.RxJavaHooks;
import rx.schedulers.Schedulers;

import javax.imageio.ImageIO;

import static org.robolectric.Shadows.shadowOf;

/**
 * Test support: lets the app's background work finish and its main-thread results run, and reads
 * the texts a screen shows.
 */
final class Screens {

    /**
     * Robolectric gives each test a fresh app, but static state of the sandbox outlives it:
     * PreferenceStore keeps the previous app's preferences, and ButterKnife's click debouncing
     * stays off when a test ended before its re-enable ran. Reset both.
     */
    static void reset() {
        // Clearing both fields makes the next use build the store again over the new application's
        // preferences.
        ReflectionHelpers.setStaticField(PreferenceStore.class, "instance", null);
        ReflectionHelpers.setStaticField(PreferenceStore.class, "sharedPreferences", null);
        ReflectionHelpers.setStaticField(DebouncingOnClickListener.class, "enabled", true);
    }

    /** A user's tap: the click, then what it posts to the main thread. */
    static void click(View view) {
        // performClick alone only runs the listener; idling the main looper then runs whatever the
        // listener posted, as the next frames of a real tap would.
        view.performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * The controllers of the screens that start() built, in start order, kept until destroyAll()
     * clears them.
     */
    private static final List<ActivityController<?>> started = new ArrayList<>();

    /** Starts a screen as its caller does; destroyAll() ends it. */
    static <T extends Activity> T start(Class<T> screen, Intent intent) {
        // setup() takes the screen through create, start and resume and makes it visible.
        ActivityController<T> controller = Robolectric.buildActivity(screen, intent).setup();
        started.add(controller);
        return controller.get();
    }

    /**
     * Destroys the screens the test started: Robolectric never does, and live screens of earlier
     * tests would go on answering the app-wide event bus.
     */
    static void destroyAll() {
        for (ActivityController<?> controller : started) {
            try {
                // Each screen is ended on its own, so a failure in one still lets the others be
                // destroyed; the failure is printed, not thrown.
                controller.pause().stop().destroy();
            } catch (RuntimeException e) {
                e.printStackTrace();
            }
        }
        started.clear();
        // PhoneNumberInfo caches each number's contact name for the process; a later test's
        // contacts differ.
        ((Map<?, ?>) ReflectionHelpers.getStaticField(PhoneNumberInfo.class, "infos")).clear();
    }

    static void waitUntil(Callable<Boolean> done) throws Exception {
        // Up to 250 rounds of 20 ms of main-looper time plus a 20 ms real sleep, about 5 s of real
        // waiting, give the background threads time to finish before "timed out" is thrown.
        for (int i = 0; i < 250; i++) {
            // The looper is idled before the first check, so even a condition that is true from
            // the start runs one round; callers use waitUntil(() -> true) for just that.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            if (done.call()) {
                return;
            }
            // The real sleep lets threads other than the main one make progress.
            Thread.sleep(20);
        }
        throw new AssertionError("timed out");
    }

    /** Texts of the TextViews shown under view, in layout order. */
    static List<String> texts(View view) {
        List<String> texts = new ArrayList<>();
        // isShown also requires every ancestor to be visible, so texts inside a hidden group are
        // skipped even though the loop below still descends into it; empty texts are left out.
        if (view.isShown() && view instanceof TextView && ((TextView) view).getText().length() > 0) {
            texts.add(((TextView) view).getText().toString());
        }
        if (view instanceof ViewGroup) {
            // Children are visited depth first in child order, which gives the layout order.
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                texts.addAll(texts(((ViewGroup) view).getChildAt(i)));
            }
        }
        return texts;
    }

    /** The first shown view under root that shows the text, with its enclosing row of id rowId. */
    static View row(View root, int rowId, String text) {
        // A parent is tested before its children, so the outermost view with id rowId that holds
        // the text wins; null means nothing matched.
        if (root.isShown() && root.getId() == rowId && texts(root).contains(text)) {
            return root;
        }
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                View found = row(((ViewGroup) root).getChildAt(i), rowId, text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** Contacts C10..C29 (number 55571n), each with a photo n pixels wide, so a shown avatar tells whose it is. */
    static void photoContacts() throws IOException {
        for (int n = 10; n < 30; n++) {
            File file = new File(RuntimeEnvironment.getApplication().getCacheDir(), "photo" + n + ".png");
            // A 1-pixel-high image n pixels wide: for example, 17 pixels for contact C17, whose
            // number is 5557117.
            ImageIO.write(new BufferedImage(n, 1, BufferedImage.TYPE_INT_RGB), "png", file);
            ContentValues contact = new ContentValues();
            contact.put(Phone.CONTACT_ID, n);
            contact.put(Phone.DISPLAY_NAME, "C" + n);
            contact.put(Phone.NUMBER, "55571" + n);
            contact.put(Phone.PHOTO_URI, Uri.fromFile(file).toString());
            RuntimeEnvironment.getApplication().getContentResolver().insert(Phone.CONTENT_URI, contact);
        }
    }

    /** Each row of list named Cn shows the avatar photo(n). */
    static boolean ownAvatars(RecyclerView list, int nameId, int avatarId) {
        for (int i = 0; i < list.getChildCount(); i++) {
            TextView name = list.getChildAt(i).findViewById(nameId);
            // Rows whose name is not C followed by digits are skipped, so a list with no such row
            // returns true; callers therefore also wait for a known name.
            if (name != null && name.getText().toString().matches("C\\d+")) {
                Drawable avatar = ((ImageView) list.getChildAt(i).findViewById(avatarId)).getDrawable();
                if (!(avatar instanceof BitmapDrawable)
                        || ((BitmapDrawable) avatar).getBitmap().getWidth() != Integer.parseInt(name.getText().toString().substring(1))) {
                    return false;
                }
            }
        }
        return true;
    }

    /**
     * Scrolls list by dy as a fast user does: the avatar loads of the rows it binds finish
     * within the scroll, and their results land only after it, when the main thread next runs.
     */
    static void scroll(RecyclerView list, int dy) {
        // Swapping the IO scheduler for the immediate one runs the background part of each load
        // synchronously inside scrollBy, while the results delivered to the main thread wait until
        // the looper next runs.
        RxJavaHooks.setOnIOScheduler(io -> Schedulers.immediate());
        try {
            list.scrollBy(0, dy);
        } finally {
            // Setting the hook to null restores the usual IO scheduler, even if the scroll throws.
            RxJavaHooks.setOnIOScheduler(null);
        }
    }
}
