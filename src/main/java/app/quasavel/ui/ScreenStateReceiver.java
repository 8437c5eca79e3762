/*
 * Handles screen-off broadcasts for the lock screen. When the remote "lock_screen_enable" value is
 * "1" and BlockCallService.callIdle is true, it shows the overlay and rotates the lock-screen
 * theme. The rotation picks a new random number and stores a matching theme id and image names
 * through SettingsHelper. AppFlags.skipNextScreenThemeUpdate suppresses the rotation for one
 * screen-off, and screen-on broadcasts change nothing.
 */
package app.quasavel.ui;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.facebook.FacebookSdk;
import com.lantevel.quasavel.QuasaVelApplication;
import com.lantevel.quasavel.ui.service.BlockCallService;

import java.util.Random;

public class ScreenStateReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        if (TextUtils.equals(Intent.ACTION_SCREEN_OFF, intent.getAction())) {

            if ("1".equals(AdManager.getInstance(FacebookSdk.getApplicationContext()).getString("lock_screen_enable", "0"))) {
                if (BlockCallService.callIdle) {
                    showOverlay(context);

                    if (!AppFlags.skipNextScreenThemeUpdate) {
                        updateScreenTheme(context);
                    }

                    // The flag is cleared after each handled screen-off, so setting it skips
                    // exactly one theme update.
                    AppFlags.skipNextScreenThemeUpdate = false;
                }
            }

        } else if (TextUtils.equals(Intent.ACTION_SCREEN_ON, intent.getAction())) {
        }
    }

    private void showOverlay(Context context) {
        // The user switch is checked only here, so the theme still rotates while the switch is
        // off.
        if (SettingsHelper.isSwitchOn(context)) {
            OverlayManager.show(context, true);
        }
    }

    // Picks a random theme number in 1..themeCount that differs from the current one
    private void pickLockScreenTheme(int themeCount) {

        Random rand = new Random();
        int randomNum;
        // The loop rerolls until the pick differs from the current number; with 8 themes and
        // current 3, a roll of 3 is drawn again. With themeCount 1, the guard stops after one
        // pick, which is always 1.
        do {
            randomNum = rand.nextInt(themeCount) + 1;
        } while (randomNum == QuasaVelApplication.lockScreenThemeNumber && themeCount > 1);
        QuasaVelApplication.lockScreenThemeNumber = randomNum;
    }

    private void updateScreenTheme(Context context) {

        int themeCount = 8;
        // The stored count replaces the default of 8 only when it is positive, so nextInt never
        // receives zero or less.
        if (SettingsHelper.getThemeCount(context.getApplicationContext()) > 0) {
            themeCount = SettingsHelper.getThemeCount(context.getApplicationContext());
        }
        pickLockScreenTheme(themeCount);

        // Only picks below themeCount are saved. With 8 themes, a pick of 5 stores S_5, S_5_bg.jpg
        // and S_5_ver.jpg, while a pick of 8 leaves the settings unchanged even though
        // lockScreenThemeNumber becomes 8.
        if (themeCount > QuasaVelApplication.lockScreenThemeNumber) {
            try {
                SettingsHelper.setLockScreenThemeId(context.getApplicationContext(), "S_" + QuasaVelApplication.lockScreenThemeNumber);
                SettingsHelper.setLockScreenBgUrl(context.getApplicationContext(), "S_" + QuasaVelApplication.lockScreenThemeNumber + "_bg.jpg");
                SettingsHelper.setLockScreenVerUrl(context.getApplicationContext(), "S_" + QuasaVelApplication.lockScreenThemeNumber + "_ver.jpg");

            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
}
