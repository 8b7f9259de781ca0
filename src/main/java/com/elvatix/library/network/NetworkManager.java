/*
 * Encodes the params as a form body and posts it through Http. The body of a 2xx reply goes to
 * onSuccess, and any failure or other status goes to onError. One static instance is shared.
 */
package com.elvatix.library.network;

import com.elvatix.library.network.volley.VolleyError;

import java.util.Map;

import okhttp3.FormBody;
import okhttp3.Request;

/**
 * Form POST requests whose answers reach the callback on the main thread.
 */
public class NetworkManager {
    private static final NetworkManager INSTANCE = new NetworkManager();

    public static NetworkManager getInstance() {
        return INSTANCE;
    }

    public void request(String url, Map<String, String> params, final NetworkCallback<String> callback) {
        FormBody.Builder form = new FormBody.Builder();
        for (Map.Entry<String, String> param : params.entrySet()) {
            // A null value is still sent, as an empty field, so a uid mapped to null goes out as
            // uid=.
            form.add(param.getKey(), param.getValue() == null ? "" : param.getValue());
        }
        Http.send(new Request.Builder().url(url).post(form.build()).build(), new Http.Answer() {
            @Override
            public void onBody(String body) {
                callback.onSuccess(body);
            }

            @Override
            public void onError(VolleyError error) {
                callback.onError(error);
            }
        });
    }
}
