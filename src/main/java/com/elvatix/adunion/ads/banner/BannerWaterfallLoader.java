/*
 * Tries the waterfall ad positions in order and stops at the first one whose adapter loads, giving
 * the listener a list that holds only that adapter. Failed positions and positions whose adapter
 * cannot be created are skipped. When the last one fails, the listener gets the collected list,
 * which is then empty. Position order and index handling come from BaseAdLoader.
 */
package com.elvatix.adunion.ads.banner;

import android.app.Activity;
import android.view.View;

import com.elvatix.adunion.banner.api.BannerAdapter;
import com.elvatix.adunion.ads.base.BaseAdLoader;
import com.elvatix.adunion.core.model.AdPosition;
import com.elvatix.adunion.listener.OnAuBannerAdListener;
import com.elvatix.adunion.listener.OnAuBannerLoadListener;
import com.elvatix.library.util.Logger;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

public class BannerWaterfallLoader extends BaseAdLoader {

    private OnAuBannerLoadListener loadListener;
    private WeakReference<Activity> activityRef;
    /**
     * Cleared by each load; the listener receives this same list object.
     */
    private List<BannerAdapter> loadedAds = new ArrayList<>();

    public BannerWaterfallLoader(List<AdPosition> adPositionList) {
        super(adPositionList);
    }

    /**
     * 加载多个广告位的横幅广告
     */
    public void load(Activity activity, OnAuBannerLoadListener adListener) {
        this.activityRef = new WeakReference<>(activity);
        this.loadListener = adListener;
        this.loadedAds.clear();
        index = 0;
        if (hasPositions()) {
            loadPositionAt(index);
        } else {
            // An empty position list is answered at once, so the handler still gets this loader's
            // report.
            if (loadListener != null) {
                loadListener.onResult(new ArrayList<BannerAdapter>());
            }
        }
    }

    @Override
    protected void loadPosition(final AdPosition adPosition) {
        currentPosition = adPosition;
        final BannerAdapter api = BannerFactory.getInstance().createBanner(adPosition);
        // A position whose adapter cannot be created is skipped like a failed load.
        if (api == null) {
            if (isLast()) {
                if (loadListener != null) {
                    loadListener.onResult(loadedAds);
                }
            } else {
                loadNextPosition();
            }
            return;
        }
        // If the activity has been collected, the chain ends here without a report.
        if (activityRef == null || activityRef.get() == null) {
            return;
        }
        Activity activity = activityRef.get();

        Logger.debug("BannerWaterFallAdLoader", "load ad =" + adPosition + ", index =" + index);
        Logger.debug("BannerWaterFallAdLoader", "api =" + api);

        api.load(activity, adPosition, new OnAuBannerAdListener() {
            @Override
            public void onBannerLoaded(View view) {
                Logger.debug("BannerWaterFallAdLoader", currentPosition.toString(), "");
                // The first successful load ends the waterfall, and no later position is tried.
                loadedAds.add(api);
                if (loadListener != null) {
                    loadListener.onResult(loadedAds);
                }

            }

            @Override
            public void onBannerFailed(String msg) {
                Logger.debug("BannerWaterFallAdLoader", currentPosition.toString(), "");
                // Example: with three positions where the first two fail and the third loads, the
                // listener receives one adapter; if all three fail, it receives an empty list.
                if (isLast()) {
                    if (loadListener != null) {
                        loadListener.onResult(loadedAds);
                    }
                } else {
                    loadNextPosition();
                }

            }

            @Override
            public void onBannerClicked() {

            }

            @Override
            public void onBannerShow() {

            }

            @Override
            public void onBannerClosed() {

            }
        });
    }
}
