/*
 * Relays native-ad callbacks to an optional app listener, always posting them to the UI thread
 * through ThreadUtils, and tracks whether an ad is currently loaded. loaded becomes true on a load
 * and false on an error or a close. Exposure and click also send show and click stats when the
 * inherited reportEnabled flag is set, using the inherited adPosition and ecpm. With no listener
 * set, each forward does nothing, but logging, stats and the loaded flag still update.
 */
package com.elvatix.adunion.nativead2;

import android.view.View;

import com.elvatix.adunion.ads.base.BaseAdListener;
import com.elvatix.adunion.core.config.AdStatReporter;
import com.elvatix.adunion.listener.AuNativeAdListener;
import com.elvatix.library.util.Logger;
import com.elvatix.library.util.ThreadUtils;

import java.util.concurrent.atomic.AtomicBoolean;

public class NativeAdForwarder extends BaseAdListener implements AuNativeAdListener {

    /**
     * Atomic, so writes made on callback threads are visible to isLoaded callers on other threads.
     */
    protected AtomicBoolean loaded = new AtomicBoolean(false);

    /**
     * Read inside each posted Runnable, so a listener set before that Runnable runs receives the
     * event.
     */
    private AuNativeAdListener listener;

    public NativeAdForwarder() {
    }

    public NativeAdForwarder(boolean reportEnabled) {
        super(reportEnabled);
    }

    public void setListener(AuNativeAdListener listener) {
        this.listener = listener;
    }

    @Override
    public void onNativeAdLoaded(final View nativeAdView) {
        Logger.log("au-native", "native ad loaded");
        // Set before the callback is posted, so isLoaded is already true before the app's callback
        // runs.
        loaded.set(true);

        ThreadUtils.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (listener != null) listener.onNativeAdLoaded(nativeAdView);
            }
        });
    }

    @Override
    public void onNativeAdError(final String errorMsg) {
        Logger.log("au-native", errorMsg);
        loaded.set(false);

        ThreadUtils.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (listener != null) listener.onNativeAdError(errorMsg);
            }
        });
    }

    @Override
    public void onNativeAdExposure() {
        Logger.log("au-native", "native ad exposure");
        // The show stat is sent on the calling thread before the UI callback is posted.
        if (reportEnabled) AdStatReporter.reportShowChannel4(adPosition, ecpm);

        ThreadUtils.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (listener != null) listener.onNativeAdExposure();
            }
        });
    }

    @Override
    public void onNativeAdClicked() {
        Logger.log("au-native", "native ad click");
        if (reportEnabled) AdStatReporter.reportClickChannel4(adPosition, ecpm);

        ThreadUtils.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (listener != null) listener.onNativeAdClicked();
            }
        });
    }

    @Override
    public void onNativeAdClosed() {
        Logger.log("au-native", "native ad close");
        // A close clears the flag, so isLoaded reports false afterwards, just as it does after an
        // error.
        loaded.set(false);

        ThreadUtils.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (listener != null) listener.onNativeAdClosed();
            }
        });
    }

    public boolean isLoaded() {
        return loaded.get();
    }

}
