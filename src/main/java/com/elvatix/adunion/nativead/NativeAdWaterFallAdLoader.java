/*
 * Tries the configured ad positions one at a time in list order and stops at the first native ad
 * that loads. A position whose ad cannot be created or fails to load moves the loader to the next
 * one, and a failure at the last position ends the chain. The result goes to the load listener as
 * a list holding the one loaded ad, or an empty list after the last failure or when there are no
 * positions.
 */
package com.elvatix.adunion.nativead;

import android.app.Activity;
import android.view.View;

import com.elvatix.adunion.ads.base.BaseAdLoader;
import com.elvatix.adunion.nativead.api.NativeAd;
import com.elvatix.adunion.core.model.AdPosition;
import com.elvatix.adunion.listener.AuNativeAdListener;
import com.elvatix.adunion.listener.OnAuNativeLoadListener;
import com.elvatix.adunion.model.NativeAdSize;
import com.elvatix.library.util.Logger;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

public class NativeAdWaterFallAdLoader extends BaseAdLoader {
    private static final String TAG = "NativeAdWaterFallAdLoader";

    private List<NativeAd> loadedAds = new ArrayList<>();
    /**
     * Held weakly so the loader does not keep the Activity alive; if it is gone when a position is
     * reached, that position is not requested.
     */
    private WeakReference<Activity> activityRef;
    private NativeAdSize adSize;
    private OnAuNativeLoadListener loadListener;

    public NativeAdWaterFallAdLoader(List<AdPosition> adPositionList) {
        super(adPositionList);
    }

    public void load(Activity activity, NativeAdSize adSize, OnAuNativeLoadListener loadListener) {
        activityRef = new WeakReference<>(activity);
        this.adSize = adSize;
        this.loadListener = loadListener;
        // Reset so that a reused loader starts again from the first position with no earlier ads.
        loadedAds.clear();
        index = 0;
        if (hasPositions()) {
            loadPositionAt(index);
        } else {
            if (loadListener != null) {
                loadListener.onResult(new ArrayList<NativeAd>());
            }
        }
    }

    @Override
    protected void loadPosition(AdPosition adPosition) {
        this.currentPosition = adPosition;
        // A null from the factory is handled like a failed load: try the next position, or report
        // at the last one.
        final NativeAd ad = NativeAdFactory.getInstance().createAd(adPosition);
        if (ad == null) {
            if (isLast()) {
                if (loadListener != null) {
                    loadListener.onResult(loadedAds);
                }
            } else {
                loadNextPosition();
            }
            return;
        }

        if (activityRef != null && activityRef.get() != null) {
            Activity activity = activityRef.get();
            Logger.log(TAG, "load ad =" + adPosition + ", index =" + index);
            ad.loadAd(activity, adPosition, adSize, new AuNativeAdListener() {
                @Override
                public void onNativeAdLoaded(View nativeAdView) {
                    Logger.log(TAG, currentPosition.toString(), "加载成功");
                    loadedAds.add(ad);
                    if (loadListener != null) {
                        // Success ends the chain; no further position is tried.
                        loadListener.onResult(loadedAds);
                    }
                }

                @Override
                public void onNativeAdError(String error) {
                    Logger.log(TAG, currentPosition.toString(), "加载失败");
                    if (isLast()) {
                        if (loadListener != null) {
                            loadListener.onResult(loadedAds);
                        }
                        return;
                    }

                    loadNextPosition();
                }

                // Display events are not needed here; the handler replaces this listener on the
                // winning ad through setListener.
                @Override
                public void onNativeAdExposure() {

                }

                @Override
                public void onNativeAdClicked() {

                }

                @Override
                public void onNativeAdClosed() {

                }
            });
        }
    }
}
