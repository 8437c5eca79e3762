/*
 * Each constant pairs a stored preference key with its default value. The default is typed Object,
 * so a reader casts it to the type it expects.
 */
package app.quasavel.ui;

/**
 * Preference keys with their defaults, read through PrefKeyStore and watched through
 * PreferenceRegistry.
 */
public enum PrefKey {
    HIDE_AVATAR_CONVERSATIONS("pref_key_hide_avatar_conversations", false),
    BACKGROUND("pref_key_background", null);

    private final String key;
    /**
     * Boolean for HIDE_AVATAR_CONVERSATIONS, null for BACKGROUND.
     */
    private final Object defaultValue;

    PrefKey(String key, Object defaultValue) {
        this.key = key;
        this.defaultValue = defaultValue;
    }

    public String getKey() {
        return key;
    }

    public Object getDefaultValue() {
        return defaultValue;
    }
}
