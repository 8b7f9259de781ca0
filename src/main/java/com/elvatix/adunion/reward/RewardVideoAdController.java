/*
 * Entry point for rewarded video ads: one process-wide instance that keys everything by position
 * id. loadAd checks SDK state and the position's metadata, then creates or reuses a
 * RewardVideoAdHandler for that id and starts a load round. showAd, isReady and release look the
 * handler up by the same id. Listeners are kept in their own map, so showAd can still report
 * failure when no handler exists.
 */
package com.elvatix.adunion.reward;

import android.app.Activity;

import com.elvatix.adunion.ads.base.AdController;
import com.elvatix.adunion.core.AdUnionSdk;
import com.elvatix.adunion.core.config.AdUnionFacade;
import com.elvatix.adunion.core.model.AdPositionMeta;
import com.elvatix.adunion.listener.OnAuRewardVideoAdListener;
import com.elvatix.adunion.model.RewardUserData;
import com.elvatix.library.util.EnvUtils;
import com.elvatix.library.util.Logger;
import com.elvatix.library.util.ThreadUtils;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class RewardVideoAdController extends AdController {

    /**
     * key为positionId
     */
    private Map<String, RewardVideoAdHandler> handlers = new ConcurrentHashMap<>();
    /**
     * Holds the latest listener per position id; release removes it.
     */
    private Map<String, OnAuRewardVideoAdListener> listeners = new HashMap<>();

    private RewardVideoAdController() {
    }

    public void loadAd(Activity activity, final String positionId, final int orientation, RewardUserData rewardUserData, OnAuRewardVideoAdListener listener) {
        // Saved before the checks, so showAd can still report to this listener when a check below
        // fails.
        listeners.put(positionId, listener);
        if (AdUnionSdk.getContext() == null) {
            notifyLoadFailed(listener, "Mob4399 SDK need initialization first");
            return;
        }
        if (EnvUtils.isConfigEnvironment(AdUnionSdk.getContext())) {
            notifyLoadFailed(listener, "当前处于配置环境，无法播放广告");
            return;
        }
        // Looks up the metadata for this id; null means the id is not configured and is reported
        // as a load failure.
        AdPositionMeta adPositionMeta = AdUnionFacade.getPositionMeta("5", positionId);
        Logger.debug(RewardVideoAdController.class.getSimpleName(), "positionId = "+positionId + ", adPositionMeta = "+adPositionMeta);
        if (adPositionMeta == null) {
            notifyLoadFailed(listener, "Can not load ad,please check the posId is correct");
            return;
        }

        // One handler per position id lives across loads. Calling loadAd again on the same id
        // restarts it with new loaders, and the handler ignores results from the replaced ones.
        RewardVideoAdHandler handler = handlers.get(positionId);
        if (handler == null) {
            handler = new RewardVideoAdHandler(adPositionMeta);
            handlers.put(positionId, handler);
        }

        if (handler != null) {
            handler.start(activity, orientation, rewardUserData, listeners.get(positionId));
        }
    }

    public void showAd(Activity activity, final String positionId) {
        RewardVideoAdHandler handler = handlers.get(positionId);
        if (handler != null) {
            handler.show(activity);
        } else {
            // No handler means loadAd was not called, stopped at a check, or the id was released;
            // the failure goes straight to the stored listener.
            final OnAuRewardVideoAdListener listener = listeners.get(positionId);
            if (listener != null) {
                listener.onVideoAdFailed("AD not ready now!");
            }
        }
    }

    /**
     * 校验该请求对应的广告实例是否已经准备好
     */
    public boolean isReady(String positionId) {
        RewardVideoAdHandler handler = handlers.get(positionId);
        if (handler != null) {
            return handler.isReady();
        } else {
            return false;
        }
    }

    /**
     * 释放激励视频资源，内部会进行判空处理
     */
    public void release(String positionId) {
        // ConcurrentHashMap.get throws on a null key, so a null id returns here first.
        if (positionId == null) {
            return;
        }
        if (handlers != null && handlers.get(positionId) != null) {
            // Detaching stops the handler reacting to loader results still in flight before it is
            // dropped.
            handlers.get(positionId).detach();
            handlers.remove(positionId);
        }
        if (listeners != null) {
            listeners.remove(positionId);
        }
    }

    /**
     * Holder idiom: the instance is built on the first getInstance call, and JVM class
     * initialisation makes that happen once.
     */
    private static class SingletonHolder {
        private static final RewardVideoAdController instance = new RewardVideoAdController();
    }

    public static RewardVideoAdController getInstance() {
        return SingletonHolder.instance;
    }

    /*==========================================================================
     * 私有方法
     *=========================================================================*/

    private static void notifyLoadFailed(final OnAuRewardVideoAdListener listener, final String msg) {
        ThreadUtils.post(new Runnable() {
            @Override
            public void run() {
                listener.onVideoAdFailed(msg);
            }
        });

    }

}
