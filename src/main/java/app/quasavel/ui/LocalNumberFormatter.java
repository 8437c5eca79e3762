/*
 * Picks a country code and lets the platform format a number by that country's rules.
 */
package app.quasavel.ui;

import android.content.Context;
import android.telephony.PhoneNumberUtils;
import android.telephony.TelephonyManager;

import java.util.Locale;

/**
 * Number formatting for display, in the style of the device's country.
 */
public class LocalNumberFormatter {

    /**
     * Formats number the way the phone shows it for the SIM's (else the locale's) country, e.g.
     * "5551234567" as "(555) 123-4567" in the US. A number that can't be formatted is returned as
     * given.
     */
    public static String formatNumber(Context context, String number) {
        TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        String iso = tm != null ? tm.getSimCountryIso() : null;
        // A missing telephony service, no SIM or an empty SIM code all fall back to the default
        // locale's country.
        if (iso == null || iso.isEmpty()) iso = Locale.getDefault().getCountry();
        // Uppercasing under Locale.US keeps the code the same under locales with other case rules.
        String formatted = PhoneNumberUtils.formatNumber(number, iso.toUpperCase(Locale.US));
        return formatted != null ? formatted : number;
    }
}
