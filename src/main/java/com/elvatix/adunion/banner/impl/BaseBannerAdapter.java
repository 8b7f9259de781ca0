/*
 * Shared load flow for banner adapters: load stores the activity and position, wraps the listener,
 * checks throttling and SDK presence, then initialises the channel through PositionManager and
 * calls the subclass's doLoad. Subclasses report results through listenerWrapper. They measure
 * request durations from lastTimeMillis, which is stamped only after channel init succeeds.
 */
package com.elvatix.adunion.banner.impl;

import android.app.Activity;

import com.elvatix.adunion.error.ErrorMessages;
import com.elvatix.adunion.banner.api.BannerAdapter;
import com.elvatix.adunion.ads.banner.BannerAdCallback;
import com.elvatix.adunion.core.model.AdPosition;
import com.elvatix.adunion.core.platform.PlatformIds;
import com.elvatix.adunion.core.throttle.RequestThrottle;
import com.elvatix.adunion.init.PositionManager;
import com.elvatix.adunion.channel.init.callback.ChannelInitCallback;
import com.elvatix.adunion.listener.OnAuBannerAdListener;
import com.elvatix.library.util.SdkChecker;

/**
 * Banner适配器基类
 *
 */
public abstract class BaseBannerAdapter extends RequestThrottle implements BannerAdapter {
    protected Activity activity;
    protected AdPosition position;

    /**
     * Recreated on every load, so a listener set earlier with setAdListener is dropped; it stays
     * null until the first load.
     */
    protected BannerAdCallback listenerWrapper;

    @Override
    public void load(final Activity activity, final AdPosition position, final OnAuBannerAdListener listener) {
        this.activity = activity;
        this.position = position;
        listenerWrapper = new BannerAdCallback(listener);

        //限制频次判断
        if (isThrottled(position.coolingTime)) {
            // A throttle rejection goes to the caller's listener directly, and the message
            // includes the cooling time.
            listener.onBannerFailed(ErrorMessages.tooFrequentMessage(position.coolingTime));
            return;
        }

        //SDK是否引入
        if (SdkChecker.isClassMissing(getKey())) {
            // getKey names a class from the channel SDK; if that class is missing, the load ends
            // here without initialising the channel.
            listenerWrapper.onBannerFailed(
                    ErrorMessages.loadFailedMessage("Banner", ErrorMessages.missingSdkMessage(getKey())));
            return;
        }

        PositionManager.loadPosition(position, new ChannelInitCallback() {
            @Override
            public void onSuccess() {
                //记录请求的时间戳
                lastTimeMillis = System.currentTimeMillis();

                doLoad();
            }

            @Override
            public void onFailure() {
                listenerWrapper.onBannerFailed(PlatformIds.getPlatformName(position.platformName) + " Channel SDK Init failed");
            }
        });
    }

    protected abstract void doLoad();

    @Override
    public void setAdListener(OnAuBannerAdListener adListener) {
        // Must be called after load, because listenerWrapper is created there.
        listenerWrapper.setDelegate(adListener);
    }


    @Override
    public int getCategory() {
        return position.category;
    }

    @Override
    public boolean isReady() {
        return listenerWrapper.isLoaded();
    }

    @Override
    public AdPosition getAdPosition() {
        return position;
    }
}
