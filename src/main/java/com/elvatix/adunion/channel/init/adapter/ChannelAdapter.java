package com.elvatix.adunion.channel.init.adapter;

import android.content.Context;

import com.elvatix.adunion.channel.init.callback.ChannelInitCallback;
import com.elvatix.adunion.core.model.PlatformData;

/**
 * Starts one network's SDK with its account from the config.
 */
public interface ChannelAdapter {
    void init(Context context, PlatformData platformData);

    void setListener(ChannelInitCallback listener);
}
