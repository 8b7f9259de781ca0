// Stand-in for the WindMill SDK's connector: what a network adapter reports to its controller.
package com.velrilio.sdk.base;

import com.velrilio.sdk.custom.WMAdBaseAdapter;
import com.velrilio.sdk.models.AdInfo;
import com.velrilio.sdk.strategy.AdStrategy;

import java.util.List;

public interface WMAdConnector {
    void adapterDidAdClick(WMAdBaseAdapter adapter, AdStrategy strategy);

    void adapterDidAdClickDownload(WMAdBaseAdapter adapter, AdStrategy strategy);

    void adapterDidLoadBiddingPriceSuccess(WMAdBaseAdapter adapter, AdStrategy strategy, String price);

    void adapterDidLoadAdReady(WMAdBaseAdapter adapter, AdStrategy strategy);

    void adapterDidLoadAdSuccessAd(WMAdBaseAdapter adapter, AdStrategy strategy);

    void adapterDidFailToLoadAd(WMAdBaseAdapter adapter, AdStrategy strategy, WMAdapterError error);

    void adapterDidStartPlayingAd(WMAdBaseAdapter adapter, AdStrategy strategy);

    void adapterDidFailToPlayingAd(WMAdBaseAdapter adapter, AdStrategy strategy, WMAdapterError error);

    void adapterDidCloseAd(WMAdBaseAdapter adapter, AdStrategy strategy);

    void adapterDidSkipAd(WMAdBaseAdapter adapter, AdStrategy strategy);

    void adapterDidPlayEndAd(WMAdBaseAdapter adapter, AdStrategy strategy);

    void adapterDidRewardAd(WMAdBaseAdapter adapter, AdStrategy strategy, boolean rewarded);

    void notifyPreloadTimeOut(AdStrategy strategy, WMAdapterError error);

    List<AdInfo> getAdInfoList();
}
