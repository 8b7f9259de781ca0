package com.elvatix.library.network.volley;

/**
 * A failed request: no answer, or an HTTP error status.
 */
public class VolleyError extends Exception {
    public VolleyError(String message) {
        super(message);
    }
}
