// Stand-in for the WindMill SDK's network adapter base: an adapter loads and shows one network's
// ad and reports to the connector its controller gave it.
package com.velrilio.sdk.custom;

import android.app.Activity;
import android.content.Context;
import android.view.ViewGroup;

import com.velrilio.sdk.base.WMAdConnector;
import com.velrilio.sdk.splash.IWMSplashEyeAd;
import com.velrilio.sdk.splash.WMSplashAdRequest;
import com.velrilio.sdk.strategy.AdStrategy;

import java.util.Map;

public abstract class WMAdBaseAdapter {
    protected WMAdConnector connector;
    private long readyTime;

    public void setConnector(WMAdConnector connector) {
        this.connector = connector;
    }

    public abstract boolean isLoadSuccess();

    public abstract boolean isReady(AdStrategy strategy);

    public abstract Map<String, String> loadBidding(Context context, WMSplashAdRequest request, AdStrategy strategy);

    public abstract void loadInnerAd(Context context, ViewGroup container, WMSplashAdRequest request, AdStrategy strategy, boolean bidding);

    public abstract void showInnerAd(Activity activity, ViewGroup container, AdStrategy strategy);

    public abstract void destroy();

    protected void markReady() {
        readyTime = System.currentTimeMillis();
    }

    public long getAdapterReadyTime() {
        return readyTime;
    }

    public Object getChannelObject() {
        return this;
    }

    public IWMSplashEyeAd getSplashEyeAd() {
        return null;
    }
}
