// Stand-in for the Baidu ad SDK's express (native) ad: an indigo placeholder view that renders,
// bids the price set for "baidu", and reports exposure and click; a long click closes its page.
package com.baidu.mobads.sdk.api;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import java.util.HashMap;
import java.util.LinkedHashMap;

import adnetwork.StubAds;

public class ExpressResponse {
    public interface ExpressInteractionListener {
        void onAdClick();

        void onAdExposed();

        void onAdRenderFail(View view, String reason, int code);

        void onAdRenderSuccess(View view, float width, float height);

        void onAdUnionClick();
    }

    private final TextView view;
    private ExpressInteractionListener listener;

    ExpressResponse(Context context, Runnable closed) {
        view = StubAds.dress(new TextView(context), "Baidu native", 0xFF3949AB,
                () -> listener.onAdExposed(), () -> listener.onAdClick(), closed);
    }

    public void setInteractionListener(ExpressInteractionListener listener) {
        this.listener = listener;
    }

    public void render() {
        StubAds.later(() -> listener.onAdRenderSuccess(view, 320, 180));
    }

    public View getExpressAdView() {
        return view;
    }

    public String getECPMLevel() {
        return String.valueOf(StubAds.price("baidu"));
    }

    public void biddingSuccess(LinkedHashMap<String, Object> extra, BiddingListener biddingListener) {
        StubAds.log("baidu win " + extra);
        biddingListener.onBiddingResult(true, "0", new HashMap<String, Object>());
    }

    public void biddingFail(LinkedHashMap<String, Object> extra, BiddingListener biddingListener) {
        StubAds.log("baidu loss " + extra);
        biddingListener.onBiddingResult(true, "0", new HashMap<String, Object>());
    }
}
