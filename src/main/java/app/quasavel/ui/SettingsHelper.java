/*
 * Maps each app setting to a fixed key in the shared PreferenceStore file, so every caller reads
 * and writes the same values. Most members are plain get/set pairs. The missed-call helpers also
 * normalize phone numbers and keep counters that depend on each other's stored values.
 */
package app.quasavel.ui;

import android.content.Context;

import com.litesuits.common.assist.Check;

/**
 * Static accessors over the single PreferenceStore file, one fixed key per setting. Getters return
 * the given default until a value is stored. Setters go through the put methods, which use
 * apply(), so a value written here can be read back at once.
 */
public class SettingsHelper {

    public static long getServiceTime(Context context) {
        // Returns -1 until a service time has been saved, because PreferenceStore.getLong uses -1
        // as its default.
        return PreferenceStore.getInstance(context).getLong("service_time");
    }

    public static void setServiceTime(Context context, long serviceTimeInMillis) {
        PreferenceStore.getInstance(context).putLong("service_time", serviceTimeInMillis);
    }

    public static void setCountryCode(Context context, String countryCode) {
        // No getter for country_code or country_iso is defined in this class. Readers must use the
        // same key strings through PreferenceStore.
        PreferenceStore.getInstance(context).putString("country_code", countryCode);
    }

    public static void setCountryIso(Context context, String countryIso) {
        PreferenceStore.getInstance(context).putString("country_iso", countryIso);
    }

    public static String getCountryName(Context context) {
        // Returns the empty string until a name is stored.
        return PreferenceStore.getInstance(context).getString("country_name");
    }

    public static void setCountryName(Context context, String countryName) {
        PreferenceStore.getInstance(context).putString("country_name", countryName);
    }

    public static void setShowUnknownCaller(Context context, boolean isShow) {
        PreferenceStore.getInstance(context).putBoolean("show_unknown_caller", isShow);
    }

    public static boolean isShowUnknownCaller(Context context) {
        // show_unknown_caller, show_missed_caller, show_phonebook_contacts and show_after_detail
        // all default to true, so these options start enabled before anything is stored.
        return PreferenceStore.getInstance(context).getBoolean("show_unknown_caller", true);
    }

    public static void setShowMissedCaller(Context context, boolean isShow) {
        PreferenceStore.getInstance(context).putBoolean("show_missed_caller", isShow);
    }

    public static boolean isShowMissedCaller(Context context) {
        return PreferenceStore.getInstance(context).getBoolean("show_missed_caller", true);
    }

    public static void setShowPhonebookContacts(Context context, boolean isShow) {
        PreferenceStore.getInstance(context).putBoolean("show_phonebook_contacts", isShow);
    }

    public static boolean isShowPhonebookContacts(Context context) {
        return PreferenceStore.getInstance(context).getBoolean("show_phonebook_contacts", true);
    }

    public static void setShowAfterDetail(Context context, boolean isShow) {
        PreferenceStore.getInstance(context).putBoolean("show_after_detail", isShow);
    }

    public static boolean isShowAfterDetail(Context context) {
        return PreferenceStore.getInstance(context).getBoolean("show_after_detail", true);
    }

    public static boolean isFirst(Context context) {
        // Reads true on a fresh install, until setFirst stores false.
        return PreferenceStore.getInstance(context).getBoolean("IsFirst", true);
    }

    public static void setFirst(Context context, boolean value) {
        PreferenceStore.getInstance(context).putBoolean("IsFirst", value);
    }

    public static boolean isShow(Context context) {
        // IsShow, IsSilence and endCall all default to false.
        return PreferenceStore.getInstance(context).getBoolean("IsShow", false);
    }

    public static void setShow(Context context, boolean value) {
        PreferenceStore.getInstance(context).putBoolean("IsShow", value);
    }

    public static boolean isSilence(Context context) {
        return PreferenceStore.getInstance(context).getBoolean("IsSilence", false);
    }

    public static void setSilence(Context context, boolean value) {
        PreferenceStore.getInstance(context).putBoolean("IsSilence", value);
    }

    public static boolean isEndCall(Context context) {
        return PreferenceStore.getInstance(context).getBoolean("endCall", false);
    }

    public static void setEndCall(Context context, boolean value) {
        PreferenceStore.getInstance(context).putBoolean("endCall", value);
    }

    /**
     * isSwitch/setSwitch (call blocking) and isSwitchOn/setSwitchOn (lock screen) each have their
     * own key, both with the default true.
     */
    public static boolean isSwitch(Context context) {
        return PreferenceStore.getInstance(context).getBoolean("switch", true);
    }

    public static void setSwitch(Context context, boolean value) {
        PreferenceStore.getInstance(context).putBoolean("switch", value);
    }

    public static boolean isSwitchOn(Context context) {
        return PreferenceStore.getInstance(context).getBoolean("lockScreenSwitch", true);
    }

    public static void setSwitchOn(Context context, boolean value) {
        PreferenceStore.getInstance(context).putBoolean("lockScreenSwitch", value);
    }

    public static boolean isNewBlockInfo(Context context) {
        // Reads false until true is stored.
        return PreferenceStore.getInstance(context).getBoolean("newBlockInfo", false);
    }

    public static void setNewBlockInfo(Context context, boolean value) {
        PreferenceStore.getInstance(context).putBoolean("newBlockInfo", value);
    }

    public static boolean isOpenGuide(Context context) {
        // Reads true until setOpenGuide stores false.
        return PreferenceStore.getInstance(context).getBoolean("IsOpenGuide", true);
    }

    public static void setOpenGuide(Context context, boolean value) {
        PreferenceStore.getInstance(context).putBoolean("IsOpenGuide", value);
    }

    public static String getThemeId(Context context) {
        // A theme is kept as separate keys: the id, a background file name and a button file name,
        // defaulting to K_0, K_0_bg.png and K_0_bt.png. Setting the id alone leaves the stored
        // file names unchanged.
        return PreferenceStore.getInstance(context).getStringOrDefault("ThemeId", "K_0");
    }

    public static void setThemeId(Context context, String themId) {
        PreferenceStore.getInstance(context).putString("ThemeId", themId);
    }

    public static void setToolBarColor(Context context, String colorName) {
        // toolBarColor and verUrl are only written here; this class has no getter for them.
        PreferenceStore.getInstance(context).putString("toolBarColor", colorName);
    }

    public static String getBgUrl(Context context) {
        return PreferenceStore.getInstance(context).getStringOrDefault("bgUrl", "K_0_bg.png");
    }

    public static void setBgUrl(Context context, String bgUrl) {
        PreferenceStore.getInstance(context).putString("bgUrl", bgUrl);
    }

    public static String getBtUrl(Context context) {
        return PreferenceStore.getInstance(context).getStringOrDefault("btUrl", "K_0_bt.png");
    }

    public static void setBtUrl(Context context, String btUrl) {
        PreferenceStore.getInstance(context).putString("btUrl", btUrl);
    }

    public static void setVerUrl(Context context, String verUrl) {
        PreferenceStore.getInstance(context).putString("verUrl", verUrl);
    }

    public static String getStartColor(Context context) {
        // The start, center and end gradient colors are stored and read separately as hex strings,
        // each with its own default. Changing one leaves the other two unchanged.
        return PreferenceStore.getInstance(context).getStringOrDefault("startColor", "#54beab");
    }

    public static void setStartColor(Context context, String startColor) {
        PreferenceStore.getInstance(context).putString("startColor", startColor);
    }

    public static String getCenterColor(Context context) {
        return PreferenceStore.getInstance(context).getStringOrDefault("centerColor", "#4bb8b8");
    }

    public static void setCenterColor(Context context, String centerColor) {
        PreferenceStore.getInstance(context).putString("centerColor", centerColor);
    }

    public static String getEndColor(Context context) {
        return PreferenceStore.getInstance(context).getStringOrDefault("endColor", "#41b1c6");
    }

    public static void setEndColor(Context context, String endColor) {
        PreferenceStore.getInstance(context).putString("endColor", endColor);
    }

    public static String getLockScreenThemeId(Context context) {
        // The lock-screen theme keys mirror the main theme keys, with their own defaults (S_0,
        // S_0_bg.jpg), and are independent of them. LockScreenVerUrl has no getter here.
        return PreferenceStore.getInstance(context).getStringOrDefault("LockScreenThemeId", "S_0");
    }

    public static void setLockScreenThemeId(Context context, String themId) {
        PreferenceStore.getInstance(context).putString("LockScreenThemeId", themId);
    }

    public static String getLockScreenBgUrl(Context context) {
        return PreferenceStore.getInstance(context).getStringOrDefault("LockScreenBgUrl", "S_0_bg.jpg");
    }

    public static void setLockScreenBgUrl(Context context, String bgUrl) {
        PreferenceStore.getInstance(context).putString("LockScreenBgUrl", bgUrl);
    }

    public static void setLockScreenVerUrl(Context context, String verUrl) {
        PreferenceStore.getInstance(context).putString("LockScreenVerUrl", verUrl);
    }

    public static boolean isAddBlockedMessage(Context context) {
        // Defaults to true until false is stored.
        return PreferenceStore.getInstance(context).getBoolean("IsAddBlockedMessage", true);
    }

    public static void setAddBlockedMessage(Context context, boolean value) {
        PreferenceStore.getInstance(context).putBoolean("IsAddBlockedMessage", value);
    }

    public static int getBlockedNotificationCount(Context context) {
        // Returns 0 until set. The count is stored as given, with no range check.
        return PreferenceStore.getInstance(context).getInt("BlockedNotificationCount", 0);
    }

    public static void setBlockedNotificationCount(Context context, int count) {
        PreferenceStore.getInstance(context).putInt("BlockedNotificationCount", count);
    }

    public static int getMissedCallCount(Context context) {
        return PreferenceStore.getInstance(context).getInt("MissedCallCount", 0);
    }

    public static void updateMissedCallCount(Context context, boolean clear) {
        // With clear true the count is reset to 0. Otherwise the stored count is read and written
        // back plus one. Example: a stored 2 becomes 3.
        if (clear) {
            PreferenceStore.getInstance(context).putInt("MissedCallCount", 0);
        } else {
            int count = getMissedCallCount(context);
            PreferenceStore.getInstance(context).putInt("MissedCallCount", count + 1);
        }
    }

    public static String getMissedTelNumber(Context context) {
        // Returns the empty string until a non-empty number has been stored.
        return PreferenceStore.getInstance(context).getStringOrDefault("MissedTelNumber", "");
    }

    public static void setMissedTelNumber(Context context, String number) {
        // Removes plus signs, dashes, spaces and parentheses so that stored numbers compare as
        // plain digits. Example: "+1 (555) 010-2000" is stored as "15550102000". A number that
        // Check.isEmpty treats as empty leaves the stored value unchanged.
        if (!Check.isEmpty(number)) {
            if (number.contains("+")) {
                number = number.replace("+", "");
            }
            if (number.contains("-")) {
                number = number.replace("-", "");
            }
            if (number.contains(" ")) {
                number = number.replace(" ", "");
            }
            if (number.contains("(")) {
                number = number.replace("(", "");
            }
            if (number.contains(")")) {
                number = number.replace(")", "");
            }
            PreferenceStore.getInstance(context).putString("MissedTelNumber", number);
        }
    }

    public static int getMissedContactsCount(Context context) {
        return PreferenceStore.getInstance(context).getInt("MissedContactsCount", 0);
    }

    public static void updateMissedContactsCount(Context context, String number, boolean clear) {
        // With clear true the count is reset to 0. Otherwise the number is normalized the same way
        // as in setMissedTelNumber, so both sides of the comparison below have the same form.
        if (clear) {
            PreferenceStore.getInstance(context).putInt("MissedContactsCount", 0);
        } else {
            if (!Check.isEmpty(number)) {
                if (number.contains("+")) {
                    number = number.replace("+", "");
                }
                if (number.contains("-")) {
                    number = number.replace("-", "");
                }
                if (number.contains(" ")) {
                    number = number.replace(" ", "");
                }
                if (number.contains("(")) {
                    number = number.replace("(", "");
                }
                if (number.contains(")")) {
                    number = number.replace(")", "");
                }
            }

            String missTel = getMissedTelNumber(context);
            // The count grows only for a number different from the stored missed number, and only
            // after at least one missed call has been counted. Example: with MissedTelNumber
            // "15550102000" and MissedCallCount 2, an incoming "+1 555 010 2000" normalizes to the
            // same string, so nothing is added; any other number adds one. A null number never
            // equals the stored string, so it counts as different.
            if (!missTel.equals(number) && getMissedCallCount(context) > 0) {
                int count = getMissedContactsCount(context);
                PreferenceStore.getInstance(context).putInt("MissedContactsCount", count + 1);
            }
        }
    }

    public static boolean isValuedDoubleSim(Context context) {
        // Defaults to false.
        return PreferenceStore.getInstance(context).getBoolean("IsValuedDoubleSIM", false);
    }

    public static void setValuedDoubleSim(Context context, boolean value) {
        PreferenceStore.getInstance(context).putBoolean("IsValuedDoubleSIM", value);
    }

    public static boolean isShowPointUnCall(Context context) {
        // The unread-dot flags for calls and messages both default to false. RecentTypeTabs reads
        // the call flag and stores false when the missed page is opened.
        return PreferenceStore.getInstance(context).getBoolean("IsShowPointUnCall", false);
    }

    public static void setShowPointUnCall(Context context, boolean value) {
        PreferenceStore.getInstance(context).putBoolean("IsShowPointUnCall", value);
    }

    public static boolean isShowPointUnSms(Context context) {
        return PreferenceStore.getInstance(context).getBoolean("IsShowPointUnSMS", false);
    }

    public static void setShowPointUnSms(Context context, boolean value) {
        PreferenceStore.getInstance(context).putBoolean("IsShowPointUnSMS", value);
    }

    public static boolean isCreateShortCut(Context context) {
        // Reads true until false is stored.
        return PreferenceStore.getInstance(context).getBoolean("IsCreateShortCut", true);
    }

    public static void setCreateShortCut(Context context, boolean value) {
        PreferenceStore.getInstance(context).putBoolean("IsCreateShortCut", value);
    }

    public static int getUnCallOrUnReadCount(Context context) {
        // Returns 0 until set. The value is stored exactly as given.
        return PreferenceStore.getInstance(context).getInt("UnCallOrUnReadCount", 0);
    }

    public static void setUnCallOrUnReadCount(Context context, int count) {
        PreferenceStore.getInstance(context).putInt("UnCallOrUnReadCount", count);
    }

    public static int getThemeCount(Context context) {
        // Starts at 0 and is stored as given.
        return PreferenceStore.getInstance(context).getInt("ThemeCount", 0);
    }

    public static void setThemeCount(Context context, int count) {
        PreferenceStore.getInstance(context).putInt("ThemeCount", count);
    }

    public static boolean isRecordCall(Context context) {
        // Call recording reads false until true is stored.
        return PreferenceStore.getInstance(context).getBoolean("IsRecordCall", false);
    }

    public static void setRecordCall(Context context, boolean value) {
        PreferenceStore.getInstance(context).putBoolean("IsRecordCall", value);
    }


}
