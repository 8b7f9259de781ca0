/*
 * Runs each request on OkHttp's threads through one shared client, then posts the outcome to the
 * main thread. A network failure becomes a VolleyError carrying the exception message. A 2xx
 * status delivers the body, and any other status becomes a VolleyError naming the code.
 */
package com.elvatix.library.network;

import com.elvatix.library.network.volley.VolleyError;
import com.elvatix.library.util.ThreadUtils;

import java.io.IOException;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

/**
 * Sends a request and hands its body, or the failure, to the main thread.
 */
final class Http {
    interface Answer {
        void onBody(String body);

        void onError(VolleyError error);
    }

    private static final OkHttpClient CLIENT = new OkHttpClient();

    static void send(Request request, final Answer answer) {
        CLIENT.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, final IOException e) {
                ThreadUtils.post(() -> answer.onError(new VolleyError(String.valueOf(e.getMessage()))));
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                final int code = response.code();
                // The body is read and the response closed here, on the OkHttp thread, so the
                // posted block carries only the status code and the body string.
                final String body = response.body().string();
                response.close();
                ThreadUtils.post(() -> {
                    if (code >= 200 && code < 300) {
                        answer.onBody(body);
                    } else {
                        answer.onError(new VolleyError("HTTP " + code));
                    }
                });
            }
        });
    }
}
