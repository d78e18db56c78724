/*
 * Creates one Volley request queue per process on first demand and hands it out from then on.
 * Every caller passes a Context, but only the first call's context is ever used.
 */
package ml.fakan.wagadu;

import android.content.Context;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.toolbox.Volley;

/**
 * Holds the one {@link RequestQueue} of the application.
 */
public class VolleySingleton {

    private static VolleySingleton instance;
    private final RequestQueue requestQueue;

    private VolleySingleton(Context context) {
        // The application context keeps the queue from holding on to an activity.
        requestQueue = Volley.newRequestQueue(context.getApplicationContext());
    }

    /**
     * Synchronized so that two threads racing on the first call cannot build two queues; the
     * context of any later call is ignored.
     */
    static synchronized VolleySingleton getInstance(Context context) {
        if (instance == null)
            instance = new VolleySingleton(context);
        return instance;
    }

    RequestQueue getRequestQueue() {
        return requestQueue;
    }

    <T> void addToRequestQueue(Request<T> request) {
        requestQueue.add(request);
    }
}
