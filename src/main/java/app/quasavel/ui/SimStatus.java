/*
 * Detects whether the first and second SIM slots are ready and reads per-slot device ids. It
 * starts from TelephonyManager's single-SIM calls, then overwrites them with public methods found
 * by reflection. Results are computed once, on the first getInstance call, and kept in a static
 * instance for every later caller.
 */
package app.quasavel.ui;

import android.content.Context;
import android.telephony.TelephonyManager;

import java.lang.reflect.Method;

public final class SimStatus {

    private boolean sim1Ready;
    private boolean sim2Ready;

    private String deviceId1;
    private String deviceId2;

    public boolean isSim1Ready() {
        return sim1Ready;
    }

    public boolean isSim2Ready() {
        return sim2Ready;
    }

    /**
     * Created lazily by getInstance and never refreshed, so a change in SIM state after the first
     * call is not seen.
     */
    private static SimStatus instance;

    private SimStatus() {

    }

    public static SimStatus getInstance(Context context) {
        if (instance == null) {
            instance = new SimStatus();
            TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);

            // Defaults from the single-SIM API; the reflective calls below overwrite them when
            // they succeed.
            instance.deviceId1 = tm.getDeviceId();
            instance.deviceId2 = null;
            try {
                // Each successful call writes its field at once. If slot 1 fails after slot 0
                // succeeded, slot 0 keeps that newer value while the plain getDeviceId(int) pair
                // is tried. If both pairs fail, whatever was written last stays.
                instance.deviceId1 = getDeviceIdByMethod(context, "getDeviceIdGemini", 0);
                instance.deviceId2 = getDeviceIdByMethod(context, "getDeviceIdGemini", 1);
            } catch (SimReflectionException e) {
                e.printStackTrace();
                try {
                    instance.deviceId1 = getDeviceIdByMethod(context, "getDeviceId", 0);
                    instance.deviceId2 = getDeviceIdByMethod(context, "getDeviceId", 1);
                } catch (SimReflectionException e2) {
                    e2.printStackTrace();
                }
            }

            // sim2Ready defaults to false, so when neither reflective name works the second slot
            // reports not ready.
            instance.sim1Ready = tm.getSimState() == TelephonyManager.SIM_STATE_READY;
            instance.sim2Ready = false;
            try {
                instance.sim1Ready = isSimReadyByMethod(context, "getSimStateGemini", 0);
                instance.sim2Ready = isSimReadyByMethod(context, "getSimStateGemini", 1);
            } catch (SimReflectionException e) {
                e.printStackTrace();
                try {
                    instance.sim1Ready = isSimReadyByMethod(context, "getSimState", 0);
                    instance.sim2Ready = isSimReadyByMethod(context, "getSimState", 1);
                } catch (SimReflectionException e2) {
                    e2.printStackTrace();
                }
            }
        }
        return instance;
    }

    private static String getDeviceIdByMethod(Context context, String methodName, int simId) throws SimReflectionException {
        TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        String ret = null;
        try {
            ret = null;
            // The lookup uses the service object's runtime class. getMethod finds only public
            // methods taking a single int, inherited ones included.
            Class<?> tmClass = Class.forName(tm.getClass().getName());
            Method m = tmClass.getMethod(methodName, int.class);
            Object result = m.invoke(tm, simId);
            if (result != null) {
                ret = result.toString();
            }
        } catch (Exception e) {
            e.printStackTrace();
            throw new SimReflectionException(methodName);
        }
        return ret;
    }

    private static boolean isSimReadyByMethod(Context context, String methodName, int simId) throws SimReflectionException {
        boolean ret = false;
        TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        try {
            Class<?> tmClass = Class.forName(tm.getClass().getName());
            Method m = tmClass.getMethod(methodName, int.class);
            Object result = m.invoke(tm, simId);
            if (result != null) {
                // The result is read through toString and parsed as an int, so 5 equals
                // SIM_STATE_READY. A null result means not ready. A missing method, a throwing
                // call or a non-numeric result is rethrown below as SimReflectionException.
                ret = Integer.parseInt(result.toString()) == TelephonyManager.SIM_STATE_READY;
            }
        } catch (Exception e) {
            e.printStackTrace();
            throw new SimReflectionException(methodName);
        }
        return ret;
    }

    /**
     * Checked signal that a reflective probe failed; its message is the method name that was
     * tried.
     */
    static class SimReflectionException extends Exception {
        private static final long serialVersionUID = -996812356902545308L;

        public SimReflectionException(String methodName) {
            super(methodName);
        }
    }

}
