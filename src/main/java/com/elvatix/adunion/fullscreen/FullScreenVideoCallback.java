/*
 * Relays full-screen video events from the platform adapters to the caller's listener. Each event
 * is logged and, for show, click and completion, reported to AdStatReporter when reportEnabled is
 * set. The event is then posted to the UI thread, where the delegate is read and skipped if null.
 * The loaded flag is set on load and cleared on failure or close, so isLoaded stays true while the
 * ad is showing, until it closes.
 */
package com.elvatix.adunion.fullscreen;

import com.elvatix.adunion.ads.base.BaseAdListener;
import com.elvatix.adunion.core.config.AdStatReporter;
import com.elvatix.adunion.listener.OnAuFullScreenVideoAdListener;
import com.elvatix.library.util.Logger;
import com.elvatix.library.util.ThreadUtils;

import java.util.concurrent.atomic.AtomicBoolean;

public class FullScreenVideoCallback extends BaseAdListener implements OnAuFullScreenVideoAdListener {
    private OnAuFullScreenVideoAdListener delegate;
    /**
     * Changed before the delegate call is posted, so isLoaded already reflects the event by the
     * time the caller's callback runs.
     */
    protected AtomicBoolean loaded = new AtomicBoolean(false);

    public FullScreenVideoCallback() {
        super();
    }

    public FullScreenVideoCallback(boolean countable) {
        super(countable);
    }

    public void setDelegate(OnAuFullScreenVideoAdListener delegate) {
        this.delegate = delegate;
    }

    @Override
    public void onVideoAdLoaded() {
        Logger.log("au4399-fullscreen-video", "full screen video ad loaded");
        loaded.set(true);
        ThreadUtils.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // The delegate is read when the runnable runs, not when it is posted, so a
                // setDelegate call in between redirects the event to the new listener.
                if (delegate != null) {
                    delegate.onVideoAdLoaded();
                }
            }
        });
    }

    @Override
    public void onVideoAdShow() {
        Logger.log("au4399-fullscreen-video", "full screen video ad show");
        // Show and click reports use the position and eCPM that the adapter set on this callback
        // before it called onVideoAdLoaded.
        if (reportEnabled) {
            AdStatReporter.reportShowChannel6(adPosition, ecpm);
        }
        ThreadUtils.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (delegate != null) {
                    delegate.onVideoAdShow();
                }
            }
        });
    }

    @Override
    public void onVideoAdFailed(final String message) {
        Logger.log("au4399-fullscreen-video", "full screen :" + message);
        loaded.set(false);
        ThreadUtils.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (delegate != null) {
                    delegate.onVideoAdFailed(message);
                }
            }
        });
    }

    @Override
    public void onAdVideoBarClick() {
        Logger.log("au4399-fullscreen-video", "full screen video ad clicked");
        if (reportEnabled) {
            AdStatReporter.reportClickChannel6(adPosition, ecpm);
        }
        ThreadUtils.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (delegate != null) {
                    delegate.onAdVideoBarClick();
                }
            }
        });
    }

    @Override
    public void onVideoAdClosed() {
        Logger.log("au4399-fullscreen-video", "full screen video ad closed");
        loaded.set(false);
        ThreadUtils.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (delegate != null) {
                    delegate.onVideoAdClosed();
                }
            }
        });
    }


    @Override
    public void onVideoAdComplete(final boolean completed) {
        Logger.log("au4399-fullscreen-video", "full screen video ad complete (" + completed + ")");
        // Adapters pass true for a skip and false for a finished play. True is reported as not
        // complete and false as a reward, and neither report is sent when reporting is off.
        if (completed && reportEnabled) {
            AdStatReporter.reportVideoNotCompleteChannel6(adPosition, ecpm);
        } else if(reportEnabled){
            AdStatReporter.reportVideoRewardChannel6(adPosition, ecpm);
        }
        ThreadUtils.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (delegate != null) {
                    delegate.onVideoAdComplete(completed);
                }
            }
        });
    }


    public boolean isLoaded() {
        return loaded.get();
    }

}
