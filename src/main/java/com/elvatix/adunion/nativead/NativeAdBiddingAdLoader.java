/*
 * Loads the bidding positions one at a time. load resets the state and starts at index 0.
 * loadPosition gets that platform's adapter from the factory and loads it. Each load or error
 * calls finishPosition, which moves on to the next index or, after the last one, hands over the
 * ads it collected, failed ones included.
 */
package com.elvatix.adunion.nativead;

import android.app.Activity;
import android.view.View;

import com.elvatix.adunion.ads.base.BaseAdLoader;
import com.elvatix.adunion.core.model.AdPosition;
import com.elvatix.adunion.listener.AuNativeAdListener;
import com.elvatix.adunion.listener.OnAuNativeLoadListener;
import com.elvatix.adunion.model.NativeAdSize;
import com.elvatix.adunion.nativead.api.NativeAd;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

/**
 * Loads the bidding positions one after another and reports every ad it tried once the last
 * position has finished.
 */
public class NativeAdBiddingAdLoader extends BaseAdLoader {
    /**
     * Weak, so a running chain does not keep the activity alive; it is read again for each
     * position.
     */
    private WeakReference<Activity> activityRef;
    private NativeAdSize adSize;
    private OnAuNativeLoadListener loadListener;
    /**
     * The same list is passed to onResult, and the next call to load clears it.
     */
    private final List<NativeAd> loadedAds = new ArrayList<>();

    public NativeAdBiddingAdLoader(List<AdPosition> adPositionList) {
        super(adPositionList);
    }

    public void load(Activity activity, NativeAdSize adSize, OnAuNativeLoadListener listener) {
        activityRef = new WeakReference<>(activity);
        this.adSize = adSize;
        loadListener = listener;
        loadedAds.clear();
        // Restarts from the first position; with an empty or null list, the listener gets a new
        // empty list at once.
        index = 0;
        if (hasPositions()) {
            loadPositionAt(index);
        } else if (loadListener != null) {
            loadListener.onResult(new ArrayList<NativeAd>());
        }
    }

    @Override
    protected void loadPosition(AdPosition adPosition) {
        final NativeAd ad = NativeAdFactory.getInstance().createAd(adPosition);
        // A platform with no adapter is skipped, but the chain still moves on, so the remaining
        // positions load.
        if (ad == null) {
            finishPosition();
            return;
        }
        Activity activity = activityRef.get();
        if (activity == null) {
            return;
        }
        ad.loadAd(activity, adPosition, adSize, new AuNativeAdListener() {
            @Override
            public void onNativeAdLoaded(View view) {
                loadedAds.add(ad);
                finishPosition();
            }

            @Override
            public void onNativeAdError(String message) {
                loadedAds.add(ad);
                finishPosition();
            }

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

    /**
     * With three positions, indexes 0 and 1 go on to the next one; when index 2 finishes, isLast
     * is true and the result is delivered.
     */
    private void finishPosition() {
        if (!isLast()) {
            loadNextPosition();
        } else if (loadListener != null) {
            loadListener.onResult(loadedAds);
        }
    }
}
