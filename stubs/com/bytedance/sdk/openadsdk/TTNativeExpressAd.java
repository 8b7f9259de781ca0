// Stand-in for the CSJ ad SDK's express (banner and native) ad: a red placeholder view (a browser
// ad, not a download) that renders and reports show, click and close (long click, through dislike).
package com.bytedance.sdk.openadsdk;

import android.app.Activity;
import android.view.View;
import android.widget.TextView;

import adnetwork.StubAds;

public class TTNativeExpressAd {
    public interface ExpressAdInteractionListener {
        void onAdClicked(View view, int type);

        void onAdShow(View view, int type);

        void onRenderFail(View view, String msg, int code);

        void onRenderSuccess(View view, float width, float height);
    }

    private final TextView view;
    private ExpressAdInteractionListener listener;
    private TTAdDislike.DislikeInteractionCallback dislike;

    TTNativeExpressAd(Activity activity, String word) {
        view = new TextView(activity);
        StubAds.dress(view, word, 0xFFE53935, () -> listener.onAdShow(view, 2), () -> listener.onAdClicked(view, 2),
                () -> dislike.onSelected(0, "close", false));
    }

    public void setSlideIntervalTime(int millis) {
    }

    public void setExpressInteractionListener(ExpressAdInteractionListener listener) {
        this.listener = listener;
    }

    public void setDislikeCallback(Activity activity, TTAdDislike.DislikeInteractionCallback callback) {
        dislike = callback;
    }

    public int getInteractionType() {
        return 2;
    }

    public void setDownloadListener(TTAppDownloadListener downloadListener) {
    }

    public void render() {
        StubAds.later(() -> listener.onRenderSuccess(view, 320, 50));
    }

    public View getExpressAdView() {
        return view;
    }

    public void destroy() {
    }
}
