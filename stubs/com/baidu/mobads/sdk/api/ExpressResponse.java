// Stand-in for the Baidu ad SDK's express (native) ad: an indigo placeholder view that renders,
// bids the price set for "baidu", and reports exposure and click; a long click closes its page.
package com.baidu.mobads.sdk.api;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import adnetwork.StubAds;

public class ExpressResponse extends BaiduBiddingAd {
    public interface ExpressInteractionListener {
        void onAdClick();

        void onAdExposed();

        void onAdRenderFail(View view, String reason, int code);

        void onAdRenderSuccess(View view, float width, float height);

        void onAdUnionClick();
    }

    private final TextView view;
    private ExpressInteractionListener listener;

    ExpressResponse(Context context, String adPlaceId, Runnable closed) {
        super(adPlaceId);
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
}
