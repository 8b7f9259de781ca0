/*
 * Adapts a splash adapter's callbacks for the app. Each event goes to the app's listener on the UI
 * thread. Exposures and clicks are first reported with the position and price set through the base
 * class. The ready flag tracks whether a loaded splash is waiting to be shown.
 */
package com.elvatix.adunion.ads.splash;

import com.elvatix.adunion.ads.base.BaseAdListener;
import com.elvatix.adunion.core.config.AdStatReporter;
import com.elvatix.adunion.listener.OnAuSplashAdListener;
import com.elvatix.library.util.ThreadUtils;

import java.util.concurrent.atomic.AtomicBoolean;

/**
 * Passes a splash adapter's events to the app's listener on the UI thread, keeps whether the
 * splash is ready to show, and reports exposures and clicks (stats channel 2).
 */
public class SplashCallbackHelper extends BaseAdListener implements OnAuSplashAdListener {
    /**
     * Set through setListener and may stay null, so each forward checks it inside the UI-thread
     * block and uses whichever listener is current when that block runs.
     */
    private OnAuSplashAdListener listener;
    /**
     * Set before the hop to the UI thread, so isReady is already true when onSplashLoaded returns;
     * a failed load or a dismissal clears it.
     */
    private final AtomicBoolean ready = new AtomicBoolean(false);

    public SplashCallbackHelper(boolean reportEnabled) {
        super(reportEnabled);
    }

    public void setListener(OnAuSplashAdListener listener) {
        this.listener = listener;
    }

    public boolean isReady() {
        return ready.get();
    }

    @Override
    public void onSplashLoaded() {
        ready.set(true);
        ThreadUtils.runOnUiThread(() -> {
            if (listener != null) listener.onSplashLoaded();
        });
    }

    @Override
    public void onSplashLoadFailed(final String message) {
        ready.set(false);
        ThreadUtils.runOnUiThread(() -> {
            if (listener != null) listener.onSplashLoadFailed(message);
        });
    }

    @Override
    public void onSplashExposure() {
        if (reportEnabled) {
            AdStatReporter.reportShowChannel2(adPosition, ecpm);
        }
        ThreadUtils.runOnUiThread(() -> {
            if (listener != null) listener.onSplashExposure();
        });
    }

    @Override
    public void onSplashClicked() {
        if (reportEnabled) {
            AdStatReporter.reportClickChannel2(adPosition, ecpm);
        }
        ThreadUtils.runOnUiThread(() -> {
            if (listener != null) listener.onSplashClicked();
        });
    }

    @Override
    public void onSplashDismissed() {
        ready.set(false);
        ThreadUtils.runOnUiThread(() -> {
            if (listener != null) listener.onSplashDismissed();
        });
    }
}
