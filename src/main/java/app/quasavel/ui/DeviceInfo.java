/*
 * Gathers device details for outgoing requests: a platform name, an identifier run through
 * StringHasher.hash, the app version, a hashed request string and a dialing country code. On
 * construction it parses a bundled JSON country table. It then picks one row by matching an ISO
 * code taken from the SIM, the default locale or the network, tried in that order. getCountryCode
 * later reads that selection and stores it through SettingsHelper when no country name is saved
 * yet.
 */
package app.quasavel.ui;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.util.Log;

import com.lantevel.quasavel.entity.EZCountryCode;
import com.litesuits.common.assist.Check;
import com.stools.bluecallblocker.R;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.UUID;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class DeviceInfo {

    private static final String TAG = DeviceInfo.class.getSimpleName();
    public final String DEVICE = "android";

    private Context mContext;

    private List<EZCountryCode> countryList;
    /**
     * Stays null when no ISO source matched a table row, and getCountryCode then returns "".
     */
    private EZCountryCode selectedCountry;

    public DeviceInfo(Context mContext) {
        this.mContext = mContext;
        // The list must be loaded before getCode runs, since getCode searches it; if parsing fails
        // the list is empty and no country is selected.
        countryList = loadCountryList();
        getCode();
    }

    public String getPlatform() {
        return DEVICE;
    }

    public String getDeviceUuid() {
        TelephonyManager tm = (TelephonyManager) mContext.getSystemService(Context.TELEPHONY_SERVICE);

        // String concatenation turns a null id into the text "null" instead of throwing, so
        // hashCode can always be called.
        final String tmDevice = "" + tm.getDeviceId();
        final String androidId = "" + Settings.Secure.getString(mContext.getContentResolver(), Settings.Secure.ANDROID_ID);

        long hashAndroidId = androidId.hashCode();

        String simSerialNumber = "" + tm.getSimSerialNumber();
        long hashSimSerialNumber = simSerialNumber.hashCode();

        long v1 = tmDevice.hashCode();
        // The device id hash is shifted into the upper 32 bits and the SIM serial hash is ORed in.
        // The Android id hash becomes the UUID's other half.
        long v2 = (v1 << 32 | hashSimSerialNumber);

        UUID deviceUuid = new UUID(hashAndroidId, v2);
        // StringHasher.hash receives the UUID's text form, not the raw ids.
        return StringHasher.hash(deviceUuid.toString());
    }

    public String getVersionName() {
        // Stays null when the package manager cannot find this package.
        String versionName = null;
        PackageInfo pi;
        try {
            pi = mContext.getPackageManager().getPackageInfo(mContext.getPackageName(), 0);
            versionName = pi.versionName;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return versionName;
    }

    public String getCountryCode() {
        // Persists only when no country name is saved, so an existing saved choice is kept. The
        // returned code still comes from selectedCountry, not from the settings.
        if (Check.isEmpty(getCountryName()) && selectedCountry != null) {
            SettingsHelper.setCountryCode(mContext, selectedCountry.getCountry_code());
            SettingsHelper.setCountryIso(mContext, selectedCountry.getIso_code());
            SettingsHelper.setCountryName(mContext, selectedCountry.getCountry_name());
        }
        return selectedCountry != null ? selectedCountry.getCountry_code() : "";
    }

    public String signRequest(String xml) {
        // Current epoch seconds minus the value SettingsHelper.getServiceTime returns; 1000
        // seconds minus a stored 40 gives "960".
        String time = String.valueOf(System.currentTimeMillis() / 1000 - SettingsHelper.getServiceTime(mContext));
        Log.e("servertime", "取到本地midtime=" + String.valueOf(SettingsHelper.getServiceTime(mContext)));
        // The hashed text is the xml body, then that time text, then a fixed string. The same body
        // hashed in different seconds therefore gives different results.
        String sign = StringHasher.hash(xml + time + "SIGN_SECRET_PLACEHOLDER");
        return sign;
    }

    private String getCountryName() {
        return SettingsHelper.getCountryName(mContext);
    }

    /**
     * Returns 1 when a row matched, 2 when an ISO was found but no row matched or anything threw,
     * and 0 when all three sources were empty. A source is tried only when the previous one is
     * empty, so a non-empty SIM ISO with no match ends the search with 2.
     */
    private int getCode() {
        try {
            String countryISO = getSimCountryIso(mContext);
            Log.e("country", "countryISO=" + countryISO);
            if (countryISO != null && !countryISO.equals("")) {
                for (EZCountryCode s : countryList) {
                    // Only the text before the first "/" is compared, case-sensitively. A row
                    // holding "XX/XXX" matches only "XX".
                    String tempISO = s.getIso_code().split("/")[0];
                    if (countryISO.equals(tempISO)) {
                        Log.e("country", "countryISO:" + countryISO + "    tempISO:" + tempISO);
                        selectedCountry = s;
                        return 1;
                    }
                }
                return 2;
            } else {
                countryISO = Locale.getDefault().getCountry();
                Log.e("country", "country=" + countryISO);
                if (countryISO != null && !countryISO.equals("")) {
                    for (EZCountryCode s : countryList) {
                        String tempISO = s.getIso_code().split("/")[0];
                        if (countryISO.equals(tempISO)) {
                            Log.e("country", "countryISO:" + countryISO + "    tempISO:" + tempISO);
                            selectedCountry = s;
                            return 1;
                        }
                    }
                    return 2;
                } else {
                    // getNetworkCountryIso has no catch of its own, so a failure here lands in the
                    // catch below and gives 2.
                    countryISO = getNetworkCountryIso(mContext);
                    if (countryISO != null && !countryISO.equals("")) {
                        for (EZCountryCode s : countryList) {
                            String tempISO = s.getIso_code().split("/")[0];
                            if (countryISO.equals(tempISO)) {
                                Log.e("country", "countryISO:" + countryISO + "    tempISO:" + tempISO);
                                selectedCountry = s;
                                return 1;
                            }
                        }
                        return 2;
                    } else {
                        return 0;
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            return 2;
        }
    }

    private static String getSimCountryIso(Context context) {
        try {
            TelephonyManager telManager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
            // Upper-cased to the same form Locale.getCountry returns. Any exception gives "",
            // which moves getCode on to the locale.
            return telManager.getSimCountryIso().toUpperCase();
        } catch (Exception e) {
            e.printStackTrace();
            return "";
        }
    }

    private static String getNetworkCountryIso(Context context) {
        TelephonyManager telManager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        return telManager.getNetworkCountryIso().toUpperCase();
    }

    private List<EZCountryCode> loadCountryList() {
        List<EZCountryCode> country_list = new ArrayList<EZCountryCode>();
        try {
            // If any row fails, the result is the empty list, not the rows parsed before the
            // failure.
            country_list = parseCountryList();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return country_list;
    }

    private List parseCountryList() throws JSONException {
        List<EZCountryCode> country_list = new ArrayList<EZCountryCode>();
        String json = readCountryJson(mContext, null);
        JSONArray ja = new JSONArray(json);
        EZCountryCode btn;
        JSONObject jo;
        int i = 0;
        // Each element needs all three keys; a missing one throws JSONException and ends the
        // parse.
        while (i < ja.length()) {
            btn = new EZCountryCode();
            jo = ja.getJSONObject(i);
            btn.setCountry_name(jo.getString("COUNTRY"));
            btn.setCountry_code(jo.getString("COUNTRY CODE"));
            btn.setIso_code(jo.getString("ISO CODES"));
            country_list.add(btn);
            i++;
        }

        return country_list;
    }

    private String readCountryJson(Context context, String filename) {
        String resu = "";
        try {
            InputStream input = context.getResources().openRawResource(R.raw.countrycodenew);
            BufferedReader br = new BufferedReader(new InputStreamReader(input));
            String line;

            // Lines are joined with no newline. On a read error the text read so far is returned,
            // and an empty string makes JSONArray throw, which leaves the country list empty.
            while ((line = br.readLine()) != null) {
                resu += line;
            }
        } catch (Exception e) {

        }
        return resu;
    }
}
