/*
 * Rewrites each valid phone number found in text into national format, followed by a name in
 * parentheses. libphonenumber locates candidates, using the network country as the default region.
 * PhoneNumberInfo decides validity and supplies the name. The country code is looked up once and
 * kept on the instance.
 */
package app.quasavel.ui;

import android.telephony.TelephonyManager;

import com.google.i18n.phonenumbers.PhoneNumberMatch;
import com.google.i18n.phonenumbers.PhoneNumberUtil;

import java.util.HashSet;
import java.util.Set;

public class PhoneNumberFormatter implements Formatter {
    String mCountryIso;

    @Override
    public String format(String input) {
        String replacement;
        PhoneNumberUtil phoneUtil = PhoneNumberUtil.getInstance();
        // Holds raw number strings already substituted, so duplicates of the same text are handled
        // once.
        Set<String> replaced = new HashSet<>();
        // findNumbers was given the original input, so reassigning input inside the loop does not
        // change which matches are visited.
        for (PhoneNumberMatch number : phoneUtil.findNumbers(input, getCountryIso())) {
            PhoneNumberInfo info = PhoneNumberInfo.parse(number.rawString(), true);
            if (info.isValid() && replaced.add(number.rawString())) {
                replacement = phoneUtil.format(number.number(), PhoneNumberUtil.PhoneNumberFormat.NATIONAL) + " (" + info.getName() + ")";
                // String.replace swaps every occurrence of the same raw text, not only this match,
                // so a later match with that raw text is skipped.
                input = input.replace(number.rawString(), replacement);
            }
        }
        return input;
    }

    /**
     * Computed on first call and then reused. A null from TelephonyManager falls back to US. The
     * result is upper-cased because getNetworkCountryIso returns a lowercase ISO code.
     */
    public String getCountryIso() {
        if (this.mCountryIso == null) {
            this.mCountryIso = ((TelephonyManager) AppContextHolder.getContext().getSystemService("phone")).getNetworkCountryIso();
            if (this.mCountryIso == null) {
                this.mCountryIso = "US";
            }
            this.mCountryIso = this.mCountryIso.toUpperCase();
        }
        return this.mCountryIso;
    }
}
