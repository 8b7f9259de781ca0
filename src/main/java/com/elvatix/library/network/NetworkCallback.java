/*
 * Receives a request's result: the response on success, or the error.
 */
package com.elvatix.library.network;

import com.elvatix.library.network.volley.VolleyError;

public interface NetworkCallback<T> {
    void onSuccess(T response);

    void onError(VolleyError error);
}
