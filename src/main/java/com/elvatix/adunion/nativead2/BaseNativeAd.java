/*
 * Provides the shared loading flow for native ads: store the request, route events through a
 * forwarder, then refuse throttled or SDK-less requests before initialising the platform channel
 * and calling the subclass's loadAd. Readiness and category come from the forwarder and the stored
 * position, so they reflect only the most recent loadAd call.
 */
package com.elvatix.adunion.nativead2;

import android.app.Activity;

import com.elvatix.adunion.init.PositionManager;
import com.elvatix.adunion.channel.init.callback.ChannelInitCallback;
import com.elvatix.adunion.nativead.api.NativeAd;
import com.elvatix.adunion.core.model.AdPosition;
import com.elvatix.adunion.core.platform.PlatformIds;
import com.elvatix.adunion.core.throttle.RequestThrottle;
import com.elvatix.adunion.error.ErrorMessages;
import com.elvatix.adunion.listener.AuNativeAdListener;
import com.elvatix.adunion.model.NativeAdSize;
import com.elvatix.library.util.SdkChecker;

public abstract class BaseNativeAd extends RequestThrottle implements NativeAd {

    protected Activity activity;
    protected AdPosition adPosition;
    protected NativeAdSize adSize;
    /**
     * Forwarder between the platform callbacks and the caller's listener; created once per ad and
     * rewired by setListener.
     */
    protected NativeAdForwarder listener = new NativeAdForwarder(true);

    @Override
    public void loadAd(Activity activity, AdPosition adPosition, NativeAdSize adSize, AuNativeAdListener listener) {
        this.activity = activity;
        this.adPosition = adPosition;
        this.adSize = adSize;
        this.listener.setListener(listener);
        this.listener.setPosition(adPosition);
        // Requests within the position's cooling time fail at once; this error goes straight to
        // the listener argument, while later errors go through the forwarder.
        if (isThrottled(adPosition.coolingTime)) {
            listener.onNativeAdError(ErrorMessages.tooFrequentMessage(adPosition.coolingTime));
        } else if (SdkChecker.isClassMissing(getKey())) {
            String message = ErrorMessages.loadFailedMessage("Native", ErrorMessages.missingSdkMessage(getKey()));
            this.listener.onNativeAdError(message);
        } else {
            PositionManager.loadPosition(adPosition, new ChannelInitCallback() {
                @Override
                public void onSuccess() {
                    // The start time is taken after channel init, so the durations reported by
                    // subclasses cover only the ad request.
                    loadStartMillis = System.currentTimeMillis();
                    loadAd();
                }

                @Override
                public void onFailure() {
                    String template = "%s Channel SDK Init failed";
                    // On channel init failure, the error names the platform derived from the
                    // position's platform name.
                    String message = String.format(template, PlatformIds.getPlatformName(adPosition.platformName));
                    BaseNativeAd.this.listener.onNativeAdError(message);
                }
            });

        }
    }

    @Override
    public void setListener(AuNativeAdListener listener) {
        this.listener.setListener(listener);
    }

    @Override
    public boolean isReady() {
        // Ready means the forwarder has recorded a successful load; the handler lets only ready
        // ads compete.
        return this.listener.isLoaded();
    }

    @Override
    public int getCategory() {
        // adPosition is set in loadAd, so this and getAdPosition need loadAd to have been called
        // first.
        return this.adPosition.category;
    }

    @Override
    public AdPosition getAdPosition() {
        return adPosition;
    }

    protected abstract void loadAd();
}
