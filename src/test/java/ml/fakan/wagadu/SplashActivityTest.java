/*
 * Robolectric tests that SplashActivity chooses its next screen from shared preferences and
 * finishes itself. With no activation value it starts ActivationActivity, and with one stored it
 * starts MainActivity.
 */
package ml.fakan.wagadu;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class SplashActivityTest {

    /**
     * Requires that the splash has finished, so a splash that stays open fails even if it launched
     * the right screen.
     */
    private static Intent start(SplashActivity splash) {
        assertTrue(splash.isFinishing());
        return shadowOf(splash).getNextStartedActivity();
    }

    @Test
    public void withoutActivationOpensActivation() {
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        assertEquals(ActivationActivity.class.getName(), start(splash).getComponent().getClassName());
    }

    @Test
    public void activatedOpensMain() {
        // commit writes synchronously, so the value is in place before the splash is built and
        // reads it.
        RuntimeEnvironment.getApplication()
                .getSharedPreferences(SplashActivity.SHARED_PREF_NAME, Context.MODE_PRIVATE)
                .edit().putString(SplashActivity.KEY_ACTIVATION, "activated").commit();
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        assertEquals(MainActivity.class.getName(), start(splash).getComponent().getClassName());
    }
}
