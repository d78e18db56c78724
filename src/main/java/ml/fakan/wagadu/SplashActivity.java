/*
 * Routes the launch by a stored flag. If the private preference KEY_ACTIVATION holds "activated",
 * it opens MainActivity; otherwise it opens ActivationActivity.
 */
package ml.fakan.wagadu;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;

public class SplashActivity extends Activity {

    public static final String SHARED_PREF_NAME = "ml.fakan.wagadu.SHARED_PREF";
    public static final String KEY_ACTIVATION = "KEY_ACTIVATION";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // finish only marks this activity to close, so the lookup and startActivity below still
        // run and the splash does not stay in the back stack.
        finish();

        SharedPreferences sp = getSharedPreferences(SHARED_PREF_NAME, MODE_PRIVATE);
        String activation = sp.getString(KEY_ACTIVATION, null);
        // A missing value (null) counts as not activated.
        if (activation != null && activation.equals("activated"))
            startActivity(new Intent(this, MainActivity.class));
        else
            startActivity(new Intent(this, ActivationActivity.class));
    }

}
