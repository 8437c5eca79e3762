/*
 * Lets objects subscribe to changes of individual preference keys. init attaches the relay to the
 * default SharedPreferences, so changes flow relay, then dispatchChange, then notifyListeners,
 * which calls every listener stored under the changed key. Listeners are grouped by an owner
 * object in a WeakHashMap, so a group vanishes once its owner is garbage collected. Changes are
 * delivered only after init has run.
 */
package app.quasavel.ui;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Set;
import java.util.WeakHashMap;

public abstract class PreferenceRegistry {
    /**
     * Preference key string, then owner object, then that owner's listeners. All access is
     * synchronized on this map.
     */
    private static final HashMap<String, WeakHashMap<Object, Set<PrefListener>>> listenersByKey = new HashMap<>();
    // Keys whose changes are not forwarded to registered listeners
    private static final HashSet<String> backgroundKeys = new HashSet(Arrays.asList(new String[]{PrefKey.BACKGROUND.getKey()}));

    public static void init(Context context) {
        PreferenceManager.getDefaultSharedPreferences(context).registerOnSharedPreferenceChangeListener(PreferenceChangeRelay.getInstance());
    }

    static void dispatchChange(SharedPreferences sharedPreferences, String key) {
        // Changes to the background key are dropped here, so its listeners are never notified of
        // them.
        if (!backgroundKeys.contains(key)) {
            notifyListeners(key);
        }
    }

    /**
     * Adds the listener once per owner and key, creating the inner map and set on first use.
     */
    public static void register(PrefKey prefKey, Object context, PrefListener listener) {
        synchronized (listenersByKey) {
            if (listenersByKey.containsKey(prefKey.getKey())) {
                WeakHashMap<Object, Set<PrefListener>> contexts = listenersByKey.get(prefKey.getKey());
                if (!contexts.containsKey(context)) {
                    contexts.put(context, new HashSet());
                }
                if (!contexts.get(context).contains(listener)) {
                    contexts.get(context).add(listener);
                }
            } else {
                WeakHashMap<Object, Set<PrefListener>> propertyListeners = new WeakHashMap();
                propertyListeners.put(context, new HashSet());
                propertyListeners.get(context).add(listener);
                listenersByKey.put(prefKey.getKey(), propertyListeners);
            }
        }
        // Fires immediately, outside the lock, so a new listener can read the current value
        // without waiting for a change.
        listener.onPreferenceChanged(prefKey.getKey());
    }

    private static void notifyListeners(String key) {
        synchronized (listenersByKey) {
            if (listenersByKey.get(key) != null) {
                // Listeners run while the map lock is held, so register calls from other threads
                // wait until notification finishes.
                for (Set<PrefListener> listeners : listenersByKey.get(key).values()) {
                    for (PrefListener listener : listeners) {
                        listener.onPreferenceChanged(key);
                    }
                }
            }
        }
    }
}
