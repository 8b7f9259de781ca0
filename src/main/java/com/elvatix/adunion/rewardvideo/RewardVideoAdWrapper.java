/*
 * Sits between the reward video adapters and the app's listener, passing each event through
 * unchanged and keeping two flags. loaded is set by onVideoAdLoaded and cleared by onVideoAdFailed
 * and onVideoAdClosed. completed is set by onVideoAdComplete, then read and cleared by
 * onVideoAdClosed to decide whether a not-complete stat goes out. State changes and stats happen
 * on the calling thread before the listener call is posted.
 */
package com.elvatix.adunion.rewardvideo;

import com.elvatix.adunion.ads.base.BaseAdListener;
import com.elvatix.adunion.core.config.AdStatReporter;
import com.elvatix.adunion.listener.OnAuRewardVideoAdListener;
import com.elvatix.library.util.Logger;
import com.elvatix.library.util.ThreadUtils;

import java.util.Map;
import java.util.concurrent.atomic.AtomicBoolean;

/**
 * Forwards adapter events to the app listener on the UI thread and tracks the loaded and completed
 * state. Stat reports go out only when reportEnabled is true.
 */
public class RewardVideoAdWrapper extends BaseAdListener implements OnAuRewardVideoAdListener {
    /**
     * May be null or replaced at any time. Each posted runnable reads it when it runs, not when it
     * is posted.
     */
    private OnAuRewardVideoAdListener listener;
    /**
     * Is true between a completion and the following close.
     */
    protected AtomicBoolean completed = new AtomicBoolean(false);
    /**
     * Is read through isLoaded.
     */
    protected AtomicBoolean loaded = new AtomicBoolean(false);

    public RewardVideoAdWrapper() {
    }

    public RewardVideoAdWrapper(boolean statEnabled) {
        super(statEnabled);
    }

    public void setListener(OnAuRewardVideoAdListener listener) {
        this.listener = listener;
    }

    @Override
    public void onVideoAdLoaded() {
        Logger.log("au4399-reward-video", "video ad loaded");
        loaded.set(true);
        // The flag is set before posting, so isLoaded is already true when the listener runs.
        ThreadUtils.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (listener != null) {
                    listener.onVideoAdLoaded();
                }
            }
        });
    }

    @Override
    public void onVideoAdShow() {
        Logger.log("au4399-reward-video", "video ad show");
        // reportEnabled, adPosition and ecpm come from BaseAdListener.
        if (this.reportEnabled) {
            AdStatReporter.reportShowChannel5(adPosition, ecpm);
        }
        ThreadUtils.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (listener != null) {
                    listener.onVideoAdShow();
                }
            }
        });
    }

    @Override
    public void onVideoAdFailed(final String message) {
        Logger.log("au4399-reward-video", message);
        // A failure during play also clears loaded, not just a load failure.
        loaded.set(false);
        ThreadUtils.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (listener != null) {
                    listener.onVideoAdFailed(message);
                }
            }
        });
    }

    @Override
    public void onVideoAdClicked() {
        Logger.log("au4399-reward-video", "video ad clicked");
        if (this.reportEnabled) {
            AdStatReporter.reportClickChannel5(adPosition, ecpm);
        }
        ThreadUtils.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (listener != null) {
                    listener.onVideoAdClicked();
                }
            }
        });
    }

    @Override
    public void onVideoAdClosed() {
        Logger.log("au4399-reward-video", "video ad closed");
        // A close with no completion first reports not-complete. A completion followed by a close
        // reports nothing more here.
        if (!completed.get() && this.reportEnabled) {
            AdStatReporter.reportVideoNotCompleteChannel5(adPosition, ecpm);
        }
        // Both flags reset so that the next show starts from a clean state.
        completed.set(false);
        loaded.set(false);
        ThreadUtils.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (listener != null) {
                    listener.onVideoAdClosed();
                }
            }
        });
    }

    @Override
    public void onRewardVerify(final boolean verify, final Map<String, Object> extraMap) {
        Logger.log("au4399-reward-video", "video ad reward");
        // A reward sends no stat and leaves the flags alone. Only the listener hears it.
        ThreadUtils.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (listener != null) {
                    listener.onRewardVerify(verify, extraMap);
                }
            }
        });
    }

    @Override
    public void onVideoAdComplete() {
        Logger.log("au4399-reward-video", "video ad complete");
        if (this.reportEnabled) {
            AdStatReporter.reportVideoRewardChannel5(adPosition, ecpm);
        }
        completed.set(true);
        ThreadUtils.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (listener != null) {
                    listener.onVideoAdComplete();
                }
            }
        });
    }

    /**
     * Is true after a loaded event until the next failure or close.
     */
    public boolean isLoaded() {
        return loaded.get();
    }
}
