// Stand-in for what the Kuaishou ad SDK's ads share: the price set for "ks", and the bidding
// results, which go to the log.
package com.kwad.sdk.api;

import com.kwad.sdk.api.model.AdExposureFailedReason;

import adnetwork.StubAds;

abstract class KsBiddingAd {
    public int getECPM() {
        return StubAds.price("ks");
    }

    public void setBidEcpm(int ecpm, int secondEcpm) {
        StubAds.log("ks win " + ecpm + " " + secondEcpm);
    }

    public void reportAdExposureFailed(int status, AdExposureFailedReason reason) {
        StubAds.log("ks loss " + status + " " + reason);
    }
}
