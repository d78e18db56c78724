/*
 * Robolectric tests of ActivationActivity against an ActivationServer that is started before each
 * test and stopped after it, records every request and answers each with refused. Each test types
 * a code and taps validate through the validate helper. It then checks the recorded requests, the
 * latest toast, the stored preferences and whether another activity was started.
 */
package ml.fakan.wagadu;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class ActivationActivityTest {

    private final ActivationServer server = new ActivationServer();
    private ActivationActivity activity;
    private View progressBar;

    @Before
    public void setUp() throws Exception {
        server.start();
        activity = Robolectric.buildActivity(ActivationActivity.class).setup().get();
        progressBar = activity.findViewById(R.id.progressBar);
    }

    @After
    public void tearDown() {
        server.stop();
    }

    /** Types the code, taps the button and waits for the answer. */
    private void validate(String code) throws InterruptedException {
        ((EditText) activity.findViewById(R.id.editTextCode)).setText(code);
        activity.findViewById(R.id.buttonValidate).performClick();
        // Polls up to 1000 times at 10 ms, about ten seconds, idling the main looper each round so
        // that callbacks posted to the main thread run; the loop ends as soon as the progress bar
        // is no longer visible.
        for (int i = 0; i < 1000 && progressBar.getVisibility() == View.VISIBLE; i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertEquals(View.GONE, progressBar.getVisibility());
    }

    @Test
    public void emptyCodeSendsNothingAndACodeIsRefused() throws InterruptedException {
        // The empty code must reach no server at all; the second call then expects a real code to
        // be POSTed with a serial field and refused.
        validate("");
        assertTrue(server.requests.isEmpty());

        validate("1234-abcd");
        assertEquals(1, server.requests.size());
        String request = server.requests.get(0);
        assertTrue(request, request.startsWith("POST "));
        assertTrue(request, request.contains("code=1234-abcd"));
        assertTrue(request, request.contains("serial="));
        assertEquals(activity.getString(R.string.code_error), ShadowToast.getTextOfLatestToast());
        assertFalse(activity.getSharedPreferences(SplashActivity.SHARED_PREF_NAME,
                Context.MODE_PRIVATE).contains(SplashActivity.KEY_ACTIVATION));
        assertNull(shadowOf(activity).getNextStartedActivity());
    }

    @Test
    public void noAnswerShowsActivationError() throws InterruptedException {
        // With the server stopped nothing answers, so the request fails and the activity is
        // expected to show activation_error rather than code_error.
        server.stop();
        validate("1234-abcd");
        assertEquals(activity.getString(R.string.activation_error),
                ShadowToast.getTextOfLatestToast());
    }
}
