/*
 * Contract for a banner channel adapter: load a banner for a position with a listener, swap that
 * listener later, and return the banner view.
 */
package com.elvatix.adunion.banner.api;

import android.app.Activity;
import android.view.View;

import com.elvatix.adunion.ads.base.AdAdapter;
import com.elvatix.adunion.core.model.AdPosition;
import com.elvatix.adunion.listener.OnAuBannerAdListener;

/**
 * Banner广告适配接口
 *
 */
public interface BannerAdapter extends AdAdapter {
    /**
     * 开始加载广告
     */
    void load(Activity activity, AdPosition position, OnAuBannerAdListener adListener);

    void setAdListener(OnAuBannerAdListener adListener);

    /**
     * 得到广告view
     */
    View getView();
}
