/*
 * Places phone calls, offering a two-button SIM chooser dialog when a stored flag says both SIMs
 * are ready. updateSimState writes that flag from SimStatus, and showSimChooser reads it. Each
 * button dials through callOnSim with slot 0 or 1. The dialog sits in one static field shared by
 * every call and is cleared when a button is pressed.
 */
package app.quasavel.ui;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.View;

import com.stools.bluecallblocker.R;

import rx.Subscription;
public class SimCallHelper {

    /**
     * the key to new a call intent
     */
    public final static String[] simExtraKeys = {"subscription", "Subscription",
            "com.android.phone.extra.slot", "phone",
            "com.android.phone.DialingMode", "simId", "simnum",
            "phone_type", "simSlot"};

    /**
     * Holds only the most recently built dialog. A button press cancels and clears it, and a
     * second showSimChooser call before that replaces it.
     */
    private static CustomDialog dialog = null;

    /**
     * check is dual-sim
     */
    public static void updateSimState(Context context) {
        // SimStatus caches its first probe, so later calls rewrite the flag from the same
        // readiness values.
        SimStatus simStatus = SimStatus.getInstance(context);
        boolean isSIM1Ready = simStatus.isSim1Ready();
        System.out.println("00000000000000isSIM1Ready = " + isSIM1Ready);
        boolean isSIM2Ready = simStatus.isSim2Ready();
        System.out.println("00000000000000isSIM2Ready = " + isSIM2Ready);
        if (isSIM1Ready && isSIM2Ready) {
            SettingsHelper.setValuedDoubleSim(context, true);
        } else {
            SettingsHelper.setValuedDoubleSim(context, false);
        }
    }

    public static void showSimChooser(final Context context,
                                      final String phoneNumber) {
        // updateSimState must have run for this flag to reflect the SIMs. The context must be an
        // Activity, since it is cast below.
        if (SettingsHelper.isValuedDoubleSim(context)) {
            // While the activity is finishing, no dialog is shown and no call is placed.
            if (!((Activity) context).isFinishing()) {
                dialog = new CustomDialog.Builder(context)
                        .setHeightDp(155)
                        .setWidthDp(270)
                        .setCancelable(true)
                        .setThemeResId(R.style.Theme_Light_Dialog)
                        .setLayoutRes(R.layout.dialog_select_number_call)
                        .setOnClickListener(R.id.tv_sim1,
                                new View.OnClickListener() {
                                    @Override
                                    public void onClick(View view) {
                                        callOnSim(context, phoneNumber, 0);
                                        if (dialog != null) {
                                            dialog.cancel();
                                            dialog = null;
                                        }
                                    }
                                })
                        .setOnClickListener(R.id.tv_sim2,
                                new View.OnClickListener() {
                                    @Override
                                    public void onClick(View view) {
                                        callOnSim(context, phoneNumber, 1);
                                        if (dialog != null) {
                                            dialog.cancel();
                                            dialog = null;
                                        }
                                    }
                                }).build();
                // One analytics event is logged before showing and another if show throws; in that
                // case no call is made.
                try {
                    FirebaseEventTracker.getInstance(context).logEvent("SIMHelperUtils000", "Dialog显示问题");
                    dialog.show();
                } catch (Exception e) {
                    FirebaseEventTracker.getInstance(context).logEvent("SIMHelperUtils111", "Dialog显示问题");
                    e.printStackTrace();
                }
            }
        } else {
            // The single-SIM path passes the number to DisplayUtils.callNumber without a dialog.
            DisplayUtils.callNumber(context, phoneNumber);
        }
    }

    /**
     * try to select the sim automatlly to call internal
     */
    public static void callOnSim(Context context, String phoneNumber, int sim) {
        // ACTION_CALL needs the CALL_PHONE permission, and startActivity throws a
        // SecurityException without it. NEW_TASK lets a context that is not an activity start the
        // call.
        Intent intent = new Intent(Intent.ACTION_CALL)
                .setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.setData(Uri.parse("tel:" + phoneNumber));
        // The same slot index is put under every key, so whichever of these extras a dialer reads
        // carries the same value.
        for (String extra : simExtraKeys) {
            intent.putExtra(extra, sim);
        }
        context.startActivity(intent);
    }

}
