/*
 * Learns whether initialisation succeeded, or why it failed.
 */
package com.elvatix.adunion.listener;

public interface OnAuInitListener {
    void onSucceed();

    void onFailed(String message);
}
