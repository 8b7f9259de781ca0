/*
 * Loads the bidding ad positions one after another and gives one listener the whole set of
 * adapters once the last position has been tried. Position order and the index come from
 * BaseAdLoader. loadPosition creates an adapter through BannerFactory and starts its load, and the
 * load callback moves on to the next position. Adapters are added whether their load succeeded or
 * failed, so the caller has to check readiness.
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

public class BannerBiddingAdLoader extends BaseAdLoader {

    private OnAuBannerLoadListener loadListener;
    /**
     * A weak reference does not keep the activity alive while the chain of loads is pending.
     */
    private WeakReference<Activity> activityRef;
    /**
     * Reused across loads and cleared by load; this same list object is passed to the listener.
     */
    private List<BannerAdapter> loadedAds = new ArrayList<>();

    public BannerBiddingAdLoader(List<AdPosition> adPositionList) {
        super(adPositionList);
    }

    /**
     * 加载多个广告位的横幅广告
     */
    public void load(Activity activity, OnAuBannerLoadListener adListener) {
        Logger.debug("BannerBiddingAdLoader", "需要加载的biding广告位的数量是 total = " + total);

        this.activityRef = new WeakReference<>(activity);
        this.loadListener = adListener;
        this.loadedAds.clear();
        index = 0;
        if (hasPositions()) {
            loadPositionAt(index);
        } else {
            if (loadListener != null) {
                // With no positions configured, the listener gets an empty list at once, so the
                // handler still counts this loader's report.
                loadListener.onResult(new ArrayList<BannerAdapter>());
            }
        }
    }

    @Override
    protected void loadPosition(final AdPosition adPosition) {
        currentPosition = adPosition;
        final BannerAdapter adapter = BannerFactory.getInstance().createBanner(adPosition);
        // The factory returns null when an adapter cannot be created; that position is skipped,
        // and if it was last, the adapters gathered so far are reported.
        if (adapter == null) {
            if (isLast()) {
                if (loadListener != null) {
                    loadListener.onResult(loadedAds);
                }
            } else {
                loadNextPosition();
            }
            return;
        }
        // If the activity has been collected, the chain stops here and no result is delivered.
        if (activityRef == null || activityRef.get() == null) {
            return;
        }
        Activity activity = activityRef.get();

        Logger.debug("BannerBiddingAdLoader", "load ad =" + adPosition + ", index =" + index);

        adapter.load(activity, adPosition, new OnAuBannerAdListener() {
            @Override
            public void onBannerLoaded(View view) {
                Logger.debug("BannerBiddingAdLoader", currentPosition.toString(), "");
                loadedAds.add(adapter);
                if (isLast()) {
                    if (loadListener != null) {
                        loadListener.onResult(loadedAds);
                    }
                    return;
                }
                loadNextPosition();
            }

            @Override
            public void onBannerFailed(String msg) {
                Logger.debug("BannerBiddingAdLoader", currentPosition.toString(), "");
                loadedAds.add(adapter);
                if (isLast()) {
                    if (loadListener != null) {
                        loadListener.onResult(loadedAds);
                    }
                    return;
                }
                loadNextPosition();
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
