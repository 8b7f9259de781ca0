/*
 * Tracks which ad platforms have finished SDK initialization and holds position callbacks until
 * they have. loadPosition answers at once when a platform's status is 1. Otherwise it queues the
 * callback, gets the platform's adapter from InitializeFactory, sets an init listener on it and
 * calls init. On success the platform is marked 1 and every queued callback for it is flushed. On
 * failure the platform is marked 0 and only this call's callback fails, unless an earlier attempt
 * already succeeded.
 */
package com.elvatix.adunion.init;

import com.elvatix.adunion.channel.init.adapter.ChannelAdapter;
import com.elvatix.adunion.channel.init.callback.ChannelInitCallback;
import com.elvatix.adunion.core.AdUnionSdk;
import com.elvatix.adunion.core.config.AdUnionFacade;
import com.elvatix.adunion.core.model.AdPosition;
import com.elvatix.adunion.core.model.PlatformData;
import com.elvatix.library.util.Logger;

import java.util.Arrays;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Position Manager,proxy ChannelInitializer
 *
 */
public class PositionManager {
    // success:1，failure: 0，初始化状态，防止二次初始化
    // positionStatus：平台id ： success
    private static final Map<String, Integer> positionStatus = new ConcurrentHashMap<>();
    // 等待初始化广告位
    private static final Map<AdPosition, ChannelInitCallback> positionListeners = new ConcurrentHashMap<>();

    static private List<String> enabledChannels = Arrays.asList(
            "1"
            , "5"
            , "6"
            , "7"
    );

    static void notifyReady(String platformName) {
        flushPending(platformName);
    }

    /**
     * 指定 adPosition 对应的渠道是否已经初始化，决定是否等待
     * status > 0，已经初始化，直接 callback.onSuccess，无需 [listeners] 填充 position 并且等待
     */
    public static void loadPosition(AdPosition adPosition, ChannelInitCallback callback) {
        Logger.debug("adPosition = " + adPosition);
        // The status is null if no attempt has finished and 0 after a failure; both cases start a
        // new init attempt below.
        Integer status = positionStatus.get(adPosition.platformName);
        Logger.debug("status = " + status);

        // 已经被初始化
        if (status != null && status > 0 && callback != null) {
            callback.onSuccess();
            return;
        }

        // 等待初始化
        if (callback != null) {
            // A later call with an equal position key replaces the queued callback. With a null
            // callback, even a ready platform goes through init again, because the early return
            // above needs a callback.
            positionListeners.put(adPosition, callback);
        }
        // 拿到广告位对应平台的数据
        final PlatformData currentData = AdUnionFacade.getPlatformData(adPosition.platformName);

        // Null platform data or an unmapped platform yields null, which leaves the queued callback
        // waiting with no init started.
        ChannelAdapter channelAdapter = InitializeFactory.getInstance().createAdapter(currentData);
        if (null != channelAdapter) {
            channelAdapter.setListener(new ChannelInitCallback() {

                @Override
                public void onSuccess() {
                    // The platform is marked ready before flushing, so loadPosition calls made
                    // after this point return at once instead of queuing.
                    positionStatus.put(adPosition.platformName, 1);
                    notifyReady(adPosition.platformName);
                }

                @Override
                public void onFailure() {
                    // A failure that arrives after any success for this platform is ignored, so
                    // the status never drops from 1 to 0.
                    Integer statusCurrent = positionStatus.get(adPosition.platformName);
                    // 已经被初始化，已经成功
                    if (statusCurrent != null && statusCurrent > 0) {
                        Logger.debug("onFailed", "status = " + statusCurrent);
                        return;
                    }

                    positionStatus.put(adPosition.platformName, 0);
                    // Only this position's own callback is told of the failure, and it leaves the
                    // queue. Other queued callbacks stay pending.
                    positionListeners.remove(adPosition, callback);
                    if (callback != null) {
                        callback.onFailure();
                    }
                }
            });

            channelAdapter.init(AdUnionSdk.getContext(),currentData);

        }
    }

    /**
     * Calls onSuccess on every queued callback of the platform that is now ready, and takes
     * them off the queue.
     */
    private static void flushPending(String platformName) {
        // Iterating a ConcurrentHashMap key set while removing entries is allowed and does not
        // throw ConcurrentModificationException.
        for (AdPosition adPosition : positionListeners.keySet()) {
            if (!adPosition.platformName.equals(platformName)) {
                continue;
            }
            System.out.println(adPosition + ":" + positionListeners.get(adPosition));
            // remove returns null if the entry was already taken, so this path fires each queued
            // callback at most once.
            ChannelInitCallback callback = positionListeners.remove(adPosition);
            if (callback != null) {
                callback.onSuccess();
            }
        }
    }
}
