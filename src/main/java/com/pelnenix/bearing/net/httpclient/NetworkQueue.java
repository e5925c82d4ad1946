/*
 * Holds one lazily created Volley RequestQueue, started in the constructor and shared by every
 * caller of getInstance. The queue keeps no response cache and sends requests over
 * HttpURLConnection through HurlStack. Requests go in through addToRequestQueue or directly on the
 * exposed queue; CCStringRequest is a plain StringRequest under another name.
 */
package com.pelnenix.bearing.net.httpclient;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.toolbox.BasicNetwork;
import com.android.volley.toolbox.HurlStack;
import com.android.volley.toolbox.NoCache;
import com.android.volley.toolbox.StringRequest;

/**
 * The app's one Volley request queue.
 */
public class NetworkQueue {

    private static NetworkQueue instance;
    private final RequestQueue requestQueue;

    private NetworkQueue() {
        requestQueue = new RequestQueue(new NoCache(), new BasicNetwork(new HurlStack()));
        requestQueue.start();
    }

    /**
     * Synchronized so that concurrent first calls cannot create two queues.
     */
    public static synchronized NetworkQueue getInstance() {
        if (instance == null) {
            instance = new NetworkQueue();
        }
        return instance;
    }

    public RequestQueue getRequestQueue() {
        return requestQueue;
    }

    public <T> void addToRequestQueue(Request<T> request) {
        requestQueue.add(request);
    }

    public static class CCStringRequest extends StringRequest {
        public CCStringRequest(int method, String url, Response.Listener<String> listener,
                               Response.ErrorListener errorListener) {
            super(method, url, listener, errorListener);
        }
    }
}
