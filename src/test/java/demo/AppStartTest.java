package demo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.talvavia.rhsdk.real.ui.activity.SplashActivity;
import com.talvavia.rhsdk.real.ui.dialog.ProtocolDialog;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The README's start: the launcher's splash, then the game's loading screen with the consent dialog. */
@RunWith(RobolectricTestRunner.class)
public class AppStartTest {

    @Test
    public void launchShowsSplashThenLoadingScreenWithConsent() {
        AppDriver driver = new AppDriver(line -> { }).launch();
        assertTrue(driver.top() instanceof SplashActivity);

        driver.waitSeconds(3);
        assertTrue(driver.top() instanceof MainActivity);
        assertTrue(driver.screen().contains("text: init sdk"));
        assertEquals(ProtocolDialog.class, driver.dialog().getClass());
    }
}
