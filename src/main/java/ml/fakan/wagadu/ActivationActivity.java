/*
 * Sends the code typed by the user, together with a device identifier, to a remote server through
 * Volley. When the server answers with the exact text "activated", it stores an activation flag in
 * private shared preferences and moves on to MainActivity. validate is the button handler that
 * builds and queues the POST, and its success and error listeners hide the progress bar that
 * validate showed. Requests carry TAG so that onStop can cancel any still pending when the screen
 * stops.
 */
package ml.fakan.wagadu;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.ProgressBar;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;

import java.util.HashMap;
import java.util.Map;

public class ActivationActivity extends AppCompatActivity {

    private final String SEND_URL="https://www.activation-server.example/a_wagadu.php";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_activation);
        // Kept in a field because the response listeners, which run later on the main thread,
        // toggle it.
        progressBar = findViewById(R.id.progressBar);
    }

    public final String TAG = "VolleyTag";
    ProgressBar progressBar;

    public void validate(View view) {
        EditText edCode = findViewById(R.id.editTextCode);
        final Context context = edCode.getContext();
        // An empty code sends nothing and leaves the progress bar hidden.
        if(edCode.getText().toString().isEmpty())
            return;
        StringRequest request = new StringRequest(Request.Method.POST,
                SEND_URL,
                new Response.Listener<String>() {

                    @Override
                    public void onResponse(String response) {
                        progressBar.setVisibility(View.GONE);
                        // Only an exact, case-sensitive match counts as success; any other body is
                        // logged and reported as a wrong code.
                        if(response.equals("activated")) {
                            SharedPreferences.Editor editor = context.getSharedPreferences(
                                    "ml.fakan.wagadu.SHARED_PREF", MODE_PRIVATE).edit();
                            editor.putString("KEY_ACTIVATION", "activated");
                            editor.apply();

                            // The activation screen is closed so it is not left behind
                            // MainActivity.
                            finish();
                            startActivity(new Intent(context, MainActivity.class));
                        } else {
                            Log.e("STRING_REQUEST", response);
                            Toast.makeText(context, R.string.code_error,
                                    Toast.LENGTH_LONG).show();
                        }
                    }

                }, new Response.ErrorListener() {

            @Override
            public void onErrorResponse(VolleyError error) {
                progressBar.setVisibility(View.GONE);
                Log.e("STRING_REQUEST", String.valueOf(error.getMessage()));
                Toast.makeText(context, R.string.activation_error,
                        Toast.LENGTH_LONG).show();
            }
        }) {

            @Override
            protected Map<String, String> getParams() {
                // Volley calls this while building the request body, so the code is read from the
                // field at that moment. When the platform reports the serial as "unknown", the
                // device model is sent instead.
                String serial = Build.SERIAL.equals("unknown")?Build.MODEL:Build.SERIAL;
                Map<String, String> parameters = new HashMap<String, String>();
                parameters.put("code", edCode.getText().toString());
                parameters.put("serial", serial);
                return parameters;
            }
        };
        request.setTag(TAG);
        VolleySingleton.getInstance(context).addToRequestQueue(request);
        // Shown only after queueing; both listeners hide it again.
        progressBar.setVisibility(View.VISIBLE);
    }

    @Override
    protected void onStop() {
        super.onStop();

        RequestQueue queue = VolleySingleton.getInstance(this)
                .getRequestQueue();

        if (queue != null) {
            // Volley does not deliver cancelled requests to their listeners, so no toast or
            // navigation follows once the activity has stopped.
            queue.cancelAll(TAG);
        }
    }
}
