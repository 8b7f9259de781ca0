/*
 * Loads a full-screen video by waterfall for one ad-union position of type 6. The constructor
 * fetches the position's meta, queues its bidding entries before its regular ones and starts
 * loadAt(0). Each entry becomes a channel through the class mapped from its platform name, and a
 * failure before any load moves on to the next entry. The first channel that loads is kept in
 * loaded and reported with its eCPM. show() plays that channel, and its events reach the caller's
 * listener.
 */
package com.elvatix.adunion;

import android.app.Activity;

import com.elvatix.adunion.ads.base.AdFactory;
import com.elvatix.adunion.core.config.AdStatReporter;
import com.elvatix.adunion.core.config.AdUnionFacade;
import com.elvatix.adunion.core.model.AdPosition;
import com.elvatix.adunion.core.model.AdPositionMeta;
import com.elvatix.adunion.fullscreen.BaiduFullScreenVideo;
import com.elvatix.adunion.fullscreen.GdtFullScreenVideo;
import com.elvatix.adunion.fullscreen.GroMoreFullScreenVideo;
import com.elvatix.adunion.fullscreen.KuaiShouFullScreenVideo;
import com.elvatix.adunion.fullscreen.ToutiaoFullScreenVideo;
import com.elvatix.adunion.fullscreen.api.FullScreenVideoChannel;
import com.elvatix.adunion.listener.OnAuFullScreenVideoAdListener;
import com.elvatix.library.util.Logger;
import com.elvatix.library.util.ThreadUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * A full-screen video for an ad-union position: when created it tries the position's platforms in
 * the configured order until one loads; show() plays that one. Orientation 1 is portrait, 2
 * landscape.
 */
public class AdUnionFullScreenVideo {
    /**
     * Maps each platform name of an AdPosition to the channel class the factory instantiates for
     * it.
     */
    private static final Map<String, String> channelClassNames = new HashMap<>();
    private static final AdFactory<FullScreenVideoChannel> factory = new AdFactory<FullScreenVideoChannel>() {
    };

    static {
        channelClassNames.put("1", GdtFullScreenVideo.class.getName());
        channelClassNames.put("5", ToutiaoFullScreenVideo.class.getName());
        channelClassNames.put("6", KuaiShouFullScreenVideo.class.getName());
        channelClassNames.put("7", BaiduFullScreenVideo.class.getName());
        channelClassNames.put("9", GroMoreFullScreenVideo.class.getName());
    }

    private final Activity activity;
    private final int orientation;
    private final OnAuFullScreenVideoAdListener listener;
    private final List<AdPosition> positions = new ArrayList<>();
    private FullScreenVideoChannel loaded;
    private final String positionId;
    private final long startTime = System.currentTimeMillis();

    public AdUnionFullScreenVideo(Activity activity, String positionId, int orientation, OnAuFullScreenVideoAdListener listener) {
        this.activity = activity;
        this.orientation = orientation;
        this.listener = listener;
        this.positionId = positionId;
        AdPositionMeta meta = AdUnionFacade.getPositionMeta("6", positionId);
        if (meta == null) {
            // With no meta nothing is queued and only this failure is reported, so a later show()
            // reports that no ad is ready.
            ThreadUtils.post(() -> listener.onVideoAdFailed("Can not load ad,please check the posId is correct"));
            return;
        }
        positions.addAll(meta.biddingAdPositionList);
        // Bidding entries go first. With two bidding and three regular entries, indices 0 and 1
        // are tried before 2 to 4.
        positions.addAll(meta.adPositionList);
        loadAt(0);
    }

    private void loadAt(final int index) {
        // Past the last entry, an empty list included, the whole waterfall is reported failed with
        // its elapsed time, and the listener hears one failure.
        if (index >= positions.size()) {
            AdStatReporter.reportWaterfallRequestErrorChannel6(positionId, System.currentTimeMillis() - startTime, "全屏视频广告全部加载失败");
            listener.onVideoAdFailed("全屏视频广告全部加载失败");
            return;
        }
        final AdPosition position = positions.get(index);
        final FullScreenVideoChannel channel;
        try {
            channel = factory.instantiate(position.getUnionKey(), channelClassNames.get(position.platformName), FullScreenVideoChannel.class);
        } catch (Exception e) {
            Logger.debug("AdUnionFullScreenVideo", "no full screen video for " + position);
            loadAt(index + 1);
            return;
        }
        channel.load(activity, position, orientation, new OnAuFullScreenVideoAdListener() {
            @Override
            public void onVideoAdLoaded() {
                loaded = channel;
                // Category 2 is a bidding channel that gives its own price; otherwise the
                // position's configured ecpm is used. For example, a waterfall entry with ecpm 300
                // is reported at 300.
                int ecpm = channel.getCategory() == 2 ? channel.getEcpm() : position.ecpm;
                AdStatReporter.reportWaterfallRequestSuccessChannel6(position, System.currentTimeMillis() - startTime, ecpm);
                listener.onVideoAdLoaded();
            }

            @Override
            public void onVideoAdShow() {
                listener.onVideoAdShow();
            }

            @Override
            public void onVideoAdFailed(String message) {
                // Before any channel has loaded, a failure advances the waterfall. After one has
                // loaded, failures go to the caller.
                if (loaded == null) {
                    loadAt(index + 1);
                } else {
                    listener.onVideoAdFailed(message);
                }
            }

            @Override
            public void onAdVideoBarClick() {
                listener.onAdVideoBarClick();
            }

            @Override
            public void onVideoAdClosed() {
                listener.onVideoAdClosed();
            }

            @Override
            public void onVideoAdComplete(boolean skipped) {
                listener.onVideoAdComplete(skipped);
            }
        });
    }

    public void show() {
        // Calling show() before a load succeeds reports a failure instead of throwing.
        if (loaded == null) {
            listener.onVideoAdFailed("AD not ready now!");
            return;
        }
        loaded.show(activity, loaded.getAdPosition());
    }
}
