// Stand-in for a network adapter of the WindMill SDK (channel 1): a network placement id fills
// (adnetwork.StubAds), and the ad is a green placeholder view shown in the container, reporting
// start when attached, click, and close on a long click.
package com.velrilio.sdk.custom;

import android.app.Activity;
import android.content.Context;
import android.view.ViewGroup;
import android.widget.TextView;

import com.velrilio.sdk.base.WMAdapterError;
import com.velrilio.sdk.splash.WMSplashAdRequest;
import com.velrilio.sdk.strategy.AdStrategy;

import java.util.Collections;
import java.util.Map;

import adnetwork.StubAds;

public class NetworkSplashAdapter extends WMAdBaseAdapter {
    private boolean loaded;
    private boolean destroyed;

    @Override
    public boolean isLoadSuccess() {
        return loaded;
    }

    @Override
    public boolean isReady(AdStrategy strategy) {
        return loaded && !destroyed;
    }

    @Override
    public Map<String, String> loadBidding(Context context, WMSplashAdRequest request, AdStrategy strategy) {
        return Collections.emptyMap();
    }

    @Override
    public void loadInnerAd(Context context, ViewGroup container, WMSplashAdRequest request, AdStrategy strategy, boolean bidding) {
        String placement = strategy.getChannelPlacementId();
        if (StubAds.SILENT.contains(placement)) {
            return;
        }
        StubAds.later(() -> {
            if (StubAds.fills(placement)) {
                loaded = true;
                markReady();
                connector.adapterDidLoadAdReady(this, strategy);
                connector.adapterDidLoadAdSuccessAd(this, strategy);
            } else {
                connector.adapterDidFailToLoadAd(this, strategy, new WMAdapterError(600100, "no fill for " + placement));
            }
        });
    }

    @Override
    public void showInnerAd(Activity activity, ViewGroup container, AdStrategy strategy) {
        container.addView(StubAds.dress(new TextView(activity), "WindMill splash", 0xFF43A047,
                () -> connector.adapterDidStartPlayingAd(this, strategy), () -> connector.adapterDidAdClick(this, strategy),
                () -> connector.adapterDidCloseAd(this, strategy)));
    }

    @Override
    public void destroy() {
        destroyed = true;
    }
}
