/*
 * Creates the rewarded-video adapter for one ad position. A static table maps each platform name
 * to an adapter class name. createAd looks up the position's platform there and hands the class
 * name, the position's union key and the RewardVideoAdapter type to the inherited instantiate. Any
 * exception is logged and becomes a null result, which the bidding loader treats as a position to
 * skip.
 */
package com.elvatix.adunion.reward;

import com.elvatix.adunion.ads.base.AdFactory;
import com.elvatix.adunion.ad.rewardvideo.api.RewardVideoAdapter;
import com.elvatix.adunion.rewardvideo.BaiduRewardVideoAdapter;
import com.elvatix.adunion.rewardvideo.GdtRewardVideoAdapter;
import com.elvatix.adunion.rewardvideo.GroMoreRewardVideoAdapter;
import com.elvatix.adunion.rewardvideo.KsRewardVideoAdapter;
import com.elvatix.adunion.rewardvideo.ToutiaoRewardVideoAdapter;
import com.elvatix.adunion.rewardvideo.WindmillRewardVideoAdapter;
import com.elvatix.adunion.core.model.AdPosition;
import com.elvatix.library.util.Logger;

import java.util.HashMap;
import java.util.Map;

/**
 * 激励视频广告的工厂类，用于创建广告适配器接口
 */
public class RewardVideoAdFactory extends AdFactory<RewardVideoAdapter> {

    /**
     * 以平台名称为key
     */
    private static Map<String,String> platformClassNames = new HashMap<>();

    static {
        // Class names come from class literals, so the table follows renamed adapters; a platform
        // not listed yields a null class name.
        platformClassNames.put("1", GdtRewardVideoAdapter.class.getName());
        platformClassNames.put("5", ToutiaoRewardVideoAdapter.class.getName());
        platformClassNames.put("6", KsRewardVideoAdapter.class.getName());
        platformClassNames.put("7", BaiduRewardVideoAdapter.class.getName());
        platformClassNames.put("9", GroMoreRewardVideoAdapter.class.getName());
        platformClassNames.put("20", WindmillRewardVideoAdapter.class.getName());
    }

    private RewardVideoAdFactory() {

    }

    /**
     * Lazily built single instance, the same holder idiom the controller uses.
     */
    private static class SingletonHolder {
        public static final RewardVideoAdFactory instance = new RewardVideoAdFactory();
    }

    public static RewardVideoAdFactory getInstance() {
        return SingletonHolder.instance;
    }

    /**
     * 根据平台创建对应的广告适配器
     */
    public RewardVideoAdapter createAd(AdPosition adPosition) {
        RewardVideoAdapter rewardVideoAd = null;
        try {
            // A null adPosition throws here and ends as a logged null result.
            String clsName = platformClassNames.get(adPosition.platformName);
            rewardVideoAd = instantiate(adPosition.getUnionKey(), clsName, RewardVideoAdapter.class);
            Logger.debug(RewardVideoAdFactory.class.getSimpleName(), "reward video ad instantiate success");
        } catch (Exception e) {
            Logger.error(RewardVideoAdFactory.class.getSimpleName(), "reward video ad instantiate failed," + e.getMessage());
        }
        return rewardVideoAd;
    }

}
