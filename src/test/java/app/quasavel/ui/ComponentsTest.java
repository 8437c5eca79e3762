package app.quasavel.ui;

import com.lantevel.quasavel.QuasaVelApplication;
import com.lantevel.quasavel.ui.activity.AddTagActivity;
import com.lantevel.quasavel.ui.service.BlockCallService;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

/**
 * The hand-written components, the Application's foreground flag and the server setting.
 */
@RunWith(RobolectricTestRunner.class)
public class ComponentsTest {

    @Test
    public void serverSettingPointsEveryAddressAtOneServerKeepingThePath() {
        assertEquals("https://cdn.example/keytheme/", NetworkModule.server("https://cdn.example/keytheme/"));
        System.setProperty("quasavel.server", "http://127.0.0.1:8765");
        try {
            assertEquals("http://127.0.0.1:8765/keytheme/K_1.png", NetworkModule.server("https://cdn.example/keytheme/K_1.png"));
            assertEquals("http://127.0.0.1:8765/", NetworkModule.server("https://api.example/"));
        } finally {
            System.clearProperty("quasavel.server");
        }
    }

    @Test
    public void callBlockerServiceGetsTheAppSingletons() {
        AppComponent app = QuasaVelApplication.getInstance().getComponent();
        BlockCallService service = Robolectric.buildService(BlockCallService.class).create().get();
        assertSame(app.getBelongRepository(), service.belongRepository);
        assertSame(app.getQuasaVelRepository(), service.blockRepository);
        assertSame(app.getAppSettings(), service.contactsRepository);
    }

    /**
     * New messages are notified only while no screen of the app is in front.
     */
    @Test
    public void appIsInFrontExactlyWhileOneOfItsScreensIsResumed() {
        ActivityController<AddTagActivity> controller = Robolectric.buildActivity(AddTagActivity.class).setup();
        assertTrue(QuasaVelApplication.isAppInForeground);
        controller.pause();
        assertFalse(QuasaVelApplication.isAppInForeground);
    }
}
