/*
 * Checks that SettingsHelper's switch and switch-on flags are stored independently.
 */
package app.quasavel.ui;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class SettingsHelperTest {

    /**
     * Closing the lock screen (or its switch) turns only the lock screen off, not call blocking.
     */
    @Test
    public void lockScreenSwitchOffLeavesBlockingOn() {
        Context context = RuntimeEnvironment.getApplication();
        SettingsHelper.setSwitch(context, true);
        // Setting switch-on to false after setting switch to true must not reset switch, so each
        // setter writes only its own flag.
        SettingsHelper.setSwitchOn(context, false);

        assertTrue(SettingsHelper.isSwitch(context));
        assertFalse(SettingsHelper.isSwitchOn(context));
    }
}
