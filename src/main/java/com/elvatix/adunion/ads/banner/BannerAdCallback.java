/*
 * Wraps a developer's banner listener so each banner event is logged, load state is tracked in an
 * atomic flag, and show and click events go to the stat reporter before being forwarded.
 * BannerAdHandler installs one of these per load and gives it to the winning adapter. The delegate
 * may be null, and then events stop here.
 */
package com.elvatix.adunion.ads.banner;

import android.view.View;

import com.elvatix.adunion.ads.base.BaseAdListener;
import com.elvatix.adunion.core.config.AdStatReporter;
import com.elvatix.adunion.listener.OnAuBannerAdListener;
import com.elvatix.library.util.Logger;

import java.util.concurrent.atomic.AtomicBoolean;

public class BannerAdCallback extends BaseAdListener implements OnAuBannerAdListener {

    private OnAuBannerAdListener delegate;

    /**
     * Set true on load and cleared on failure or close, so isLoaded reflects whichever of those
     * events came last.
     */
    protected AtomicBoolean loaded = new AtomicBoolean(false);

    public BannerAdCallback(OnAuBannerAdListener delegate) {
        this.delegate = delegate;
    }

    public void setDelegate(OnAuBannerAdListener delegate) {
        this.delegate = delegate;
    }

    @Override
    public void onBannerLoaded(View view) {
        Logger.debug("au4399-banner", "Banner ad loaded");
        loaded.set(true);
        if (delegate != null) {
            delegate.onBannerLoaded(view);
        }
    }

    @Override
    public void onBannerFailed(String message) {
        Logger.debug("au4399-banner", message);
        loaded.set(false);
        if (delegate != null) {
            delegate.onBannerFailed(message);
        }
    }

    /**
     * 广告点击
     */
    @Override
    public void onBannerClicked() {
        Logger.debug("au4399-banner", "Banner ad clicked");
        // reportEnabled, adPosition and ecpm are inherited from BaseAdListener; when reporting is
        // off the click is still forwarded.
        if (reportEnabled) {
            AdStatReporter.reportClickChannel1(adPosition, ecpm);
        }
        if (delegate != null) {
            delegate.onBannerClicked();
        }
    }

    /**
     * 广告显示
     */
    @Override
    public void onBannerShow() {
        Logger.debug("au4399-banner", "Banner ad show");
        if (reportEnabled) {
            // Shows are reported with the same inherited position and eCPM as clicks.
            AdStatReporter.reportShowChannel1(adPosition, ecpm);
        }
        if (delegate != null) {
            delegate.onBannerShow();
        }
    }

    /***
     *广告关闭
     */
    @Override
    public void onBannerClosed() {
        Logger.debug("au4399-banner", "Banner ad closed");
        loaded.set(false);
        if (delegate != null) {
            delegate.onBannerClosed();
        }
    }

    public boolean isLoaded() {
        return loaded.get();
    }
}
