/*
 * Builds a GET request for the url and passes Http's answer straight to the listener. onResponse
 * gets the body of a 2xx reply, and onError gets any failure or other status. One static instance
 * is shared.
 */
package com.elvatix.library.network;

import com.elvatix.library.network.volley.VolleyError;

import okhttp3.Request;

/**
 * GET requests whose answers reach the listener on the main thread.
 */
public class NetworkClient {
    private static final NetworkClient INSTANCE = new NetworkClient();

    public static NetworkClient getInstance() {
        return INSTANCE;
    }

    public void get(String url, final ResponseListener<String> listener) {
        Http.send(new Request.Builder().url(url).get().build(), new Http.Answer() {
            @Override
            public void onBody(String body) {
                listener.onResponse(body);
            }

            @Override
            public void onError(VolleyError error) {
                listener.onError(error);
            }
        });
    }
}
