// Stand-in for the Baidu ad SDK's interstitial: loads (loaded, cached) for an ad place id, bids the
// price set for "baidu", and shows an indigo placeholder in a dialog (exposed when shown, click,
// close when dismissed by a long click).
package com.baidu.mobads.sdk.api;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.widget.TextView;

import adnetwork.StubAds;

public class ExpressInterstitialAd extends BaiduBiddingAd {
    private ExpressInterstitialListener listener;

    public ExpressInterstitialAd(Context context, String adPlaceId) {
        super(adPlaceId);
    }

    public void setLoadListener(ExpressInterstitialListener listener) {
        this.listener = listener;
    }

    public void setBidFloor(int floor) {
    }

    public void load() {
        StubAds.later(() -> {
            if (!StubAds.fills(adPlaceId)) {
                listener.onNoAd(3040, "no fill for " + adPlaceId);
                return;
            }
            listener.onADLoaded();
            listener.onAdCacheSuccess();
        });
    }

    public void show(Activity activity) {
        Dialog dialog = new Dialog(activity);
        dialog.setContentView(StubAds.dress(new TextView(activity), "Baidu interstitial", 0xFF3949AB,
                listener::onADExposed, listener::onAdClick, dialog::dismiss));
        dialog.setOnDismissListener(d -> listener.onAdClose());
        dialog.show();
    }
}
