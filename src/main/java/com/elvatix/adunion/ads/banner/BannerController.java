/*
 * Entry point for banner ads, kept as a lazily created singleton. preload records the developer's
 * listener for a position id. Once the SDK context exists and the position is configured, it also
 * creates one BannerAdHandler for that id. show then looks up both and starts the handler's load,
 * so nothing loads before show. destroyPosition unregisters the handler and drops both entries.
 */
package com.elvatix.adunion.ads.banner;

import android.app.Activity;

import com.elvatix.adunion.ads.base.AdController;
import com.elvatix.adunion.core.AdUnionSdk;
import com.elvatix.adunion.core.config.AdUnionFacade;
import com.elvatix.adunion.core.model.AdPositionMeta;
import com.elvatix.adunion.listener.OnAuBannerAdListener;
import com.elvatix.library.util.EnvUtils;
import com.elvatix.library.util.Logger;
import com.elvatix.library.util.ThreadUtils;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class BannerController extends AdController {


    /**
     * 系统当前生成的banner广告位
     */
    private Map<String, BannerAdHandler> adsByPosition = new ConcurrentHashMap<>();
    /**
     * 开发者设置的广告监听器
     */
    private Map<String, OnAuBannerAdListener> listenersByPosition = new HashMap<String, OnAuBannerAdListener>();

    private static class InstanceHolder {
        private final static BannerController INSTANCE = new BannerController();
    }

    private BannerController() {
    }

    /**
     * 为指定posId登记监听器并创建广告处理器
     *
     * @param positionId          4399 posId
     * @param onAuBannerAdListener banner ad listener
     */
    public void preload(String positionId, final OnAuBannerAdListener onAuBannerAdListener) {
        // The listener is stored before any check, so later show calls can report failures to it
        // even when this preload failed.
        listenersByPosition.put(positionId, onAuBannerAdListener);
        if (AdUnionSdk.getContext() == null) {
            notifyFailed(onAuBannerAdListener, "Mob4399 SDK need initialization first");
            return;
        }

        // Ads are refused in the configuration environment; show does not repeat this check.
        if (EnvUtils.isConfigEnvironment(AdUnionSdk.getContext())) {
            notifyFailed(onAuBannerAdListener, "当前处于配置环境，无法播放广告");
            return;
        }
        AdPositionMeta posConfig = AdUnionFacade.getPositionMeta("1", positionId);
        Logger.debug(BannerController.class.getSimpleName(), "4399 - positionId = " + positionId + ","
                + " adPositionMeta = " + posConfig);
        if (posConfig == null) {
            notifyFailed(onAuBannerAdListener, "Can not load ad,please check the posId is correct");
            return;
        }
        BannerAdHandler bannerAdHandler = adsByPosition.get(positionId);
        // One handler is created per position id and reused by later preloads, keeping the
        // configuration it was built with.
        if (bannerAdHandler == null) {
            bannerAdHandler = new BannerAdHandler(posConfig);
            adsByPosition.put(positionId, bannerAdHandler);
        }
    }

    /**
     * 展示横幅广告
     *
     * @param activity Current activity
     * @param positionId Position id
     */
    public void show(Activity activity, String positionId) {
        OnAuBannerAdListener bannerAdListener = listenersByPosition.get(positionId);
        // Unlike preload, these failures are delivered straight away on the calling thread rather
        // than posted through ThreadUtils.
        if (AdUnionSdk.getContext() == null) {
            if (null != bannerAdListener) {
                bannerAdListener.onBannerFailed("Mob4399 SDK need initialization first");
            }
            return;
        }

        AdPositionMeta posConfig = AdUnionFacade.getPositionMeta("1", positionId);
        if (posConfig == null) {
            if (null != bannerAdListener) {
                bannerAdListener.onBannerFailed("Can not load ad,please check the posId is correct");
            }
            return;
        }
        BannerAdHandler bannerAdHandler = adsByPosition.get(positionId);
        // Without a prior successful preload there is no handler, and show returns without
        // notifying the listener.
        if (bannerAdHandler != null) {
            bannerAdHandler.load(activity, bannerAdListener);
        }
    }


    /**
     * Must call when banner no longer used.
     *
     * @param positionId position id
     */
    public void destroyPosition(String positionId) {
        if (positionId == null) {
            return;
        }

        if (adsByPosition != null && adsByPosition.containsKey(positionId)) {
            BannerAdHandler adHandler = adsByPosition.get(positionId);
            // release unregisters the handler from its own loader results before it is dropped
            // from the map.
            adHandler.release();
            adsByPosition.remove(positionId);
        }

        if (listenersByPosition != null && listenersByPosition.containsKey(positionId)) {
            listenersByPosition.remove(positionId);
        }
    }


    public static BannerController getInstance() {
        return InstanceHolder.INSTANCE;
    }

    private static void notifyFailed(final OnAuBannerAdListener onAuBannerAdListener, final String message) {
        // Failure callbacks from preload go through ThreadUtils.runOnUiThread; a null listener is
        // ignored.
        ThreadUtils.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (onAuBannerAdListener != null) {
                    onAuBannerAdListener.onBannerFailed(message);
                }
            }
        });
    }
}
