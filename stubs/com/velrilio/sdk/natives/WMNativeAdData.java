// Stand-in for the WindMill ad SDK's native ad: an express ad with a green placeholder view that
// reports exposure, click and dislike (long click).
package com.velrilio.sdk.natives;

import android.app.Activity;
import android.view.View;
import android.widget.TextView;

import com.velrilio.sdk.WindMillError;
import com.velrilio.sdk.models.AdInfo;

import adnetwork.StubAds;

public class WMNativeAdData {
    public interface NativeAdInteractionListener {
        void onADExposed(AdInfo adInfo);

        void onADClicked(AdInfo adInfo);

        void onADRenderSuccess(AdInfo adInfo, View view, float width, float height);

        void onADError(AdInfo adInfo, WindMillError error);
    }

    public interface NativeADMediaListener {
        void onVideoLoad();

        void onVideoError(WindMillError error);

        void onVideoStart();

        void onVideoPause();

        void onVideoResume();

        void onVideoCompleted();
    }

    public interface AppDownloadListener {
        void onIdle();

        void onDownloadActive(long totalBytes, long currBytes, String fileName, String appName);

        void onDownloadPaused(long totalBytes, long currBytes, String fileName, String appName);

        void onDownloadFailed(long totalBytes, long currBytes, String fileName, String appName);

        void onDownloadFinished(long totalBytes, String fileName, String appName);

        void onInstalled(String fileName, String appName);
    }

    public interface DislikeInteractionCallback {
        void onShow();

        void onSelected(int position, String value, boolean enforce);

        void onCancel();
    }

    private final AdInfo info;
    private final TextView view;
    private NativeAdInteractionListener listener;
    private DislikeInteractionCallback dislike;

    WMNativeAdData(Activity activity, String placementId) {
        info = new AdInfo(placementId);
        view = StubAds.dress(new TextView(activity), "WindMill native", 0xFF43A047,
                () -> listener.onADExposed(info), () -> listener.onADClicked(info), () -> dislike.onSelected(0, "close", false));
    }

    public boolean isExpressAd() {
        return true;
    }

    public void render() {
    }

    public View getExpressAdView() {
        return view;
    }

    public void setInteractionListener(NativeAdInteractionListener listener) {
        this.listener = listener;
    }

    public int getAdPatternType() {
        return 1;
    }

    public void setMediaListener(NativeADMediaListener mediaListener) {
    }

    public int getInteractionType() {
        return 0;
    }

    public void setDownloadListener(AppDownloadListener downloadListener) {
    }

    public void setDislikeInteractionCallback(Activity activity, DislikeInteractionCallback callback) {
        dislike = callback;
    }
}
