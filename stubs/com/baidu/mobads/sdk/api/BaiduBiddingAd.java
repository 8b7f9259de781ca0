// Stand-in for what the Baidu ad SDK's ads share: the price set for "baidu", and the bidding
// results, which go to the log.
package com.baidu.mobads.sdk.api;

import java.util.HashMap;
import java.util.LinkedHashMap;

import adnetwork.StubAds;

abstract class BaiduBiddingAd {
    protected final String adPlaceId;

    BaiduBiddingAd(String adPlaceId) {
        this.adPlaceId = adPlaceId;
    }

    public String getECPMLevel() {
        return String.valueOf(StubAds.price("baidu"));
    }

    public void biddingSuccess(LinkedHashMap<String, Object> extra, BiddingListener biddingListener) {
        StubAds.log("baidu win " + adPlaceId + " " + extra);
        biddingListener.onBiddingResult(true, "0", new HashMap<String, Object>());
    }

    public void biddingFail(LinkedHashMap<String, Object> extra, BiddingListener biddingListener) {
        StubAds.log("baidu loss " + adPlaceId + " " + extra);
        biddingListener.onBiddingResult(true, "0", new HashMap<String, Object>());
    }
}
