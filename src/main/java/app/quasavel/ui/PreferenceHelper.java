/*
 * Stores blocked sender numbers as a string set in the given preferences and turns them into a
 * thread selection with one placeholder per number. The selection and its arguments come from two
 * separate reads, so they match only if the set doesn't change between getConversationSelection
 * and getBlockedNumbers. ChangeObservable is one shared Observable for list reloads.
 */
package app.quasavel.ui;

import android.content.SharedPreferences;

import java.util.HashSet;
import java.util.Observable;
import java.util.Set;

/**
 * Keeps the numbers of blocked SMS senders in the preferences and builds the conversation
 * selection from them: a thread holding a message from one of these numbers is spam.
 */
public class PreferenceHelper {
    public static final String BLOCKED_NUMBERS = "pref_key_blocked_numbers";

    public static synchronized void addBlockedNumber(SharedPreferences prefs, String number) {
        // The set from getStringSet must not be modified, so it is copied into a new set first.
        // The class lock keeps two concurrent adds or removes from losing one of them.
        Set<String> numbers = new HashSet<>(prefs.getStringSet(BLOCKED_NUMBERS, new HashSet<String>()));
        numbers.add(number);
        prefs.edit().putStringSet(BLOCKED_NUMBERS, numbers).apply();
    }

    public static synchronized void removeBlockedNumber(SharedPreferences prefs, String number) {
        Set<String> numbers = new HashSet<>(prefs.getStringSet(BLOCKED_NUMBERS, new HashSet<String>()));
        numbers.remove(number);
        prefs.edit().putStringSet(BLOCKED_NUMBERS, numbers).apply();
    }

    /**
     * The selection arguments that go with getConversationSelection, one per blocked number.
     */
    public static synchronized String[] getBlockedNumbers(SharedPreferences prefs) {
        return prefs.getStringSet(BLOCKED_NUMBERS, new HashSet<String>()).toArray(new String[0]);
    }

    /**
     * Selection over the threads: those with a message from a blocked number when spam is true,
     * all others when it is false.
     */
    public static String getConversationSelection(SharedPreferences prefs, boolean spam) {
        StringBuilder selection = new StringBuilder("_id");
        if (!spam) {
            selection.append(" NOT");
        }
        selection.append(" IN (SELECT thread_id FROM sms WHERE address IN (");
        // Two blocked numbers with spam false give "_id NOT IN (SELECT thread_id FROM sms WHERE
        // address IN (?,?))". With no numbers, the inner brackets stay empty.
        int count = getBlockedNumbers(prefs).length;
        for (int i = 0; i < count; i++) {
            selection.append(i == 0 ? "?" : ",?");
        }
        return selection.append("))").toString();
    }

    /**
     * Observers are told when the conversation lists should reload.
     */
    public static class ChangeObservable extends Observable {
        private static final ChangeObservable instance = new ChangeObservable();

        public static ChangeObservable getInstance() {
            return instance;
        }
    }
}
