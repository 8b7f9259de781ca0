/*
 * Tells the caller whether a network's SDK started or failed.
 */
package com.elvatix.adunion.channel.init.callback;

public interface ChannelInitCallback {
    void onSuccess();

    void onFailure();
}
