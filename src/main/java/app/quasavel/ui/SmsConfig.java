/*
 * Keeps message settings in the default shared preferences and passes them to the send-message
 * library. getSendSettings builds a fresh Settings from the MMS keys, and refreshSmsConfig
 * installs it in the library's static Transaction.settings, so refreshSmsConfig must run again
 * after those keys change. The attachment limit is stored in bytes under MAX_SIZE.
 */
package app.quasavel.ui;

import android.content.Context;
import android.content.SharedPreferences;
import android.net.Uri;
import android.preference.PreferenceManager;
import android.provider.Telephony;

import com.android.mms.MmsConfig;
import com.klinker.android.send_message.Settings;
import com.klinker.android.send_message.Transaction;

/**
 * Message settings: where the conversation list reads, and the sending settings of the
 * send-message library, taken from the preferences (the MMS keys are the ones MmsSetupFragment
 * asks for).
 */
public class SmsConfig {
    public static final Uri CONVERSATION_URI = Uri.parse("content://mms-sms/conversations?simple=true");
    private static final String MAX_SIZE = "pref_key_mms_max_size";

    /**
     * Sending settings for a new Transaction.
     */
    public static Settings getSendSettings(Context context) {
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
        Settings settings = new Settings();
        settings.setMmsc(prefs.getString("mmsc_url", ""));
        settings.setProxy(prefs.getString("mms_proxy", ""));
        settings.setPort(prefs.getString("mms_port", ""));
        return settings;
    }

    /**
     * Loads the library's MMS configuration.
     */
    public static void initSmsConfig(Context context) {
        MmsConfig.init(context);
    }

    /**
     * The library receives and downloads MMS with its shared settings: renew them from the
     * preferences.
     */
    public static void refreshSmsConfig(Context context) {
        Transaction.settings = getSendSettings(context);
    }

    /**
     * Largest attachment, e.g. "300kb" (kb or mb; plain bytes otherwise).
     */
    public static void setMaxSize(Context context, String size) {
        String value = size.trim().toLowerCase();
        // The suffix picks the factor after lowercasing: "300kb" gives 300 * 1024 = 307200, "2 MB"
        // gives 2097152, and "500" gives 500 bytes.
        long factor = value.endsWith("kb") ? 1024 : value.endsWith("mb") ? 1024 * 1024 : 1;
        // The two-letter suffix is cut off and the rest trimmed before parsing. Anything that
        // isn't then a whole number, such as "1.5mb", throws NumberFormatException.
        long bytes = Long.parseLong(factor == 1 ? value : value.substring(0, value.length() - 2).trim()) * factor;
        PreferenceManager.getDefaultSharedPreferences(context).edit().putLong(MAX_SIZE, bytes).apply();
    }

    public static long getMaxSize(Context context) {
        // With no stored value, the limit is 300 KB, which is 307200 bytes.
        return PreferenceManager.getDefaultSharedPreferences(context).getLong(MAX_SIZE, 300 * 1024);
    }

    public static boolean isEmail(String address) {
        return Telephony.Mms.isEmailAddress(address);
    }
}
