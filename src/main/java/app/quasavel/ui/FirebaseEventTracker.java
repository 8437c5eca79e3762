/*
 * Maps the logger interface onto Firebase Analytics, putting each value into a Bundle under a
 * fixed or given key. Event and parameter names go through sanitizeEventName, and string values
 * through truncateValue, before anything is sent.
 */
package app.quasavel.ui;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;

import com.google.firebase.analytics.FirebaseAnalytics;

/**
 * firebase实现的统计接口
 */
public class FirebaseEventTracker extends ParamEventLogger {
    private static FirebaseEventTracker instance;
    private FirebaseAnalytics analytics;
    private Context context;

    public FirebaseEventTracker(Context context) {
        this.context = context;
    }

    public static FirebaseEventTracker getInstance(Context context) {
        if (instance == null) {
            instance = new FirebaseEventTracker(context);
        }
        return instance;
    }

    private FirebaseAnalytics getAnalytics() {
        if (null == analytics) {
            try {
                analytics = FirebaseAnalytics.getInstance(context);
            } catch (Exception ignore) {
            }
        }
        return analytics;
    }

    @Override
    public void logEvent(String event, String value) {
        // Every log method reads the static instance rather than this object, so getInstance must
        // have run first; the analytics object is built on first use.
        FirebaseAnalytics analytics = instance.getAnalytics();
        Bundle bundle = new Bundle();
        // The plain logEvent always files its value under the key "action".
        bundle.putString("action", truncateValue(value));
        analytics.logEvent(sanitizeEventName(event), bundle);
    }

    @Override
    public void logEventWithParam(String event, String param, String value) {
        FirebaseAnalytics analytics = instance.getAnalytics();
        Bundle bundle = new Bundle();
        bundle.putString(sanitizeEventName(param), truncateValue(value));
        analytics.logEvent(sanitizeEventName(event), bundle);
    }

    @Override
    public void logEventWithLong(String event, String param, long value) {
        FirebaseAnalytics analytics = instance.getAnalytics();
        Bundle bundle = new Bundle();
        bundle.putLong(sanitizeEventName(param), value);
        analytics.logEvent(sanitizeEventName(event), bundle);
    }

    @Override
    public void logEventWithValue(String event, long value) {
        FirebaseAnalytics analytics = instance.getAnalytics();
        Bundle bundle = new Bundle();
        bundle.putLong("value", value);
        analytics.logEvent(sanitizeEventName(event), bundle);
    }

    private String truncateValue(String value) {
        // Null or empty values pass through unchanged; a 150-character value keeps its first 100.
        if (!TextUtils.isEmpty(value) && value.length() > 100) { //不能大于100个字符
            value = value.substring(0, 100);
        }
        return value;
    }

    private String sanitizeEventName(String wrongName) {
        String modifyEventName = wrongName;

        if (!TextUtils.isEmpty(modifyEventName)) {
            // Prefixing runs before the length cut, so "9abc" becomes "K9abc"; a null or empty
            // name is returned as is.
            char firstChart = modifyEventName.charAt(0);
            if (!Character.isLetter(firstChart)) {
                modifyEventName = "K" + modifyEventName;
            }
            if (modifyEventName.length() > 40) { //不能大于40个字符
                modifyEventName = modifyEventName.substring(0, 40);
            }
            for (int i = 0; i < modifyEventName.length(); i++) {
                if (!Character.isLetterOrDigit(modifyEventName.charAt(i)) && modifyEventName.charAt(i) != '_') { //只能含有字母、数字和下划线
                    // String.replace swaps every occurrence of that character and the loop
                    // continues over the updated string, so "K1st-call.x" becomes "K1st_call_x".
                    modifyEventName = modifyEventName.replace(modifyEventName.charAt(i), '_');
                }
            }
        }

        return modifyEventName;
    }


}
