/*
 * Receives a request's result: the response, or the error that ended it.
 */
package com.elvatix.library.network;

import com.elvatix.library.network.volley.VolleyError;

public interface ResponseListener<T> {
    void onResponse(T response);

    void onError(VolleyError error);
}
