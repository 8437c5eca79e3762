/*
 * Runs the APN setup either silently or behind a dialog, depending on the argAskFirst argument.
 * Without it, the fragment turns off its dialog and starts setup in onCreate. With it, the
 * positive button starts setup and the negative button stores true under the preference key passed
 * as dontAskAgainPref.
 */
package app.quasavel.ui;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.v4.app.DialogFragment;
import android.support.v7.app.AlertDialog;

import com.klinker.android.send_message.ApnUtils;
import com.stools.bluecallblocker.R;

/**
 * Fills the MMS settings (mmsc_url, mms_proxy, mms_port) from the carrier's APN data. With
 * argAskFirst the user is asked first, and may turn the question off for good through the
 * preference named by dontAskAgainPref.
 */
public class MmsSetupFragment extends DialogFragment {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The arguments must be set before the fragment is created, since they are read unchecked
        // here.
        if (!getArguments().getBoolean("argAskFirst", false)) {
            // Turning off showsDialog keeps the dialog built below from appearing.
            setShowsDialog(false);
            setUp();
        }
    }

    /**
     * The library picks the APN (asking when there are several) and stores it; the sending
     * settings are then renewed.
     */
    private void setUp() {
        // The application context is taken now because the finish callback can arrive after the
        // activity is gone.
        final Context context = getActivity().getApplicationContext();
        ApnUtils.initDefaultApns(getActivity(), new ApnUtils.OnApnFinishedListener() {
            @Override
            public void onFinished() {
                SmsConfig.refreshSmsConfig(context);
            }
        });
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        return new AlertDialog.Builder(getActivity())
                .setTitle(R.string.mms_setup_title)
                .setMessage(R.string.mms_setup_message)
                .setPositiveButton(R.string.mms_setup_yes, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        setUp();
                    }
                })
                .setNegativeButton(R.string.mms_setup_dont_ask, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // The key name comes from the arguments, so the caller chooses which
                        // preference records the answer.
                        PreferenceManager.getDefaultSharedPreferences(getActivity()).edit()
                                .putBoolean(getArguments().getString("dontAskAgainPref"), true).apply();
                    }
                })
                .create();
    }
}
