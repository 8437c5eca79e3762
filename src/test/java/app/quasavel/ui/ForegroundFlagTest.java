/*
 * Drives one activity through Robolectric's lifecycle and reads the static isAppInForeground flag
 * after resume and after pause.
 */
package app.quasavel.ui;

import com.lantevel.quasavel.QuasaVelApplication;
import com.lantevel.quasavel.ui.activity.AddTagActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/**
 * The Application's foreground flag, which the message notifications rest on.
 */
@RunWith(RobolectricTestRunner.class)
public class ForegroundFlagTest {

    /**
     * New messages are notified only while no screen of the app is in front.
     */
    @Test
    public void appIsInFrontExactlyWhileOneOfItsScreensIsResumed() {
        // setup() takes the activity through create, start and resume, so the flag must be set by
        // then.
        ActivityController<AddTagActivity> controller = Robolectric.buildActivity(AddTagActivity.class).setup();
        assertTrue(QuasaVelApplication.isAppInForeground);
        // Pausing the only resumed activity must clear the flag.
        controller.pause();
        assertFalse(QuasaVelApplication.isAppInForeground);
    }
}
