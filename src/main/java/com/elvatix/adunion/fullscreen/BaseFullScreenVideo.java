/*
 * Shared load pipeline for the full-screen video adapters. load records the caller's listener,
 * position, activity and orientation, then rejects the request if it falls within the position's
 * cooling time or if the adapter's SDK class named by getKey is missing. Otherwise it initialises
 * the position's channel, and on success stamps loadStartMillis and calls the subclass's doLoad.
 * Subclasses report outcomes through the shared FullScreenVideoCallback, whose loaded flag backs
 * isReady.
 */
package com.elvatix.adunion.fullscreen;

import android.app.Activity;

import com.elvatix.adunion.fullscreen.api.FullScreenVideoChannel;
import com.elvatix.adunion.init.PositionManager;
import com.elvatix.adunion.channel.init.callback.ChannelInitCallback;
import com.elvatix.adunion.core.model.AdPosition;
import com.elvatix.adunion.core.platform.PlatformIds;
import com.elvatix.adunion.core.throttle.RequestThrottle;
import com.elvatix.adunion.error.ErrorMessages;
import com.elvatix.adunion.listener.OnAuFullScreenVideoAdListener;
import com.elvatix.library.util.SdkChecker;

public abstract class BaseFullScreenVideo extends RequestThrottle implements FullScreenVideoChannel {

    /**
     * Created once per adapter and reused across loads; load and setListener only swap its
     * delegate.
     */
    protected FullScreenVideoCallback listener;
    protected AdPosition position;
    protected Activity activity;
    protected int orientation;

    protected BaseFullScreenVideo() {
        listener = new FullScreenVideoCallback(true);
    }

    @Override
    public void load(Activity activity, AdPosition position, int orientation, OnAuFullScreenVideoAdListener listener) {
        // Delegate and position are set before any check, so the missing-SDK and init-failure
        // paths below reach the caller with the right position.
        this.listener.setDelegate(listener);
        this.listener.setPosition(position);
        this.position = position;
        this.activity = activity;
        this.orientation = orientation;

        if (isThrottled(position.coolingTime)) {
            listener.onVideoAdFailed(ErrorMessages.tooFrequentMessage(position.coolingTime));
            return;
        }

        if (SdkChecker.isClassMissing(getKey())) {
            this.listener.onVideoAdFailed(ErrorMessages.loadFailedMessage("Full Screen Video", ErrorMessages.missingSdkMessage(getKey())));
            return;
        }

        PositionManager.loadPosition(position, new ChannelInitCallback() {
            @Override
            public void onSuccess() {
                // Stamped only after init succeeds, so the load intervals that subclasses report
                // leave out channel init time.
                loadStartMillis = System.currentTimeMillis();
                doLoad();
            }

            @Override
            public void onFailure() {
                BaseFullScreenVideo.this.listener.onVideoAdFailed(PlatformIds.getPlatformName(position.platformName) + " Channel SDK Init failed");
            }
        });
    }

    protected abstract void doLoad();

    @Override
    public void setListener(OnAuFullScreenVideoAdListener listener) {
        this.listener.setDelegate(listener);
    }

    @Override
    public boolean isReady() {
        return listener.isLoaded();
    }

    @Override
    public int getCategory() {
        return position.category;
    }

    @Override
    public AdPosition getAdPosition() {
        return position;
    }
}
