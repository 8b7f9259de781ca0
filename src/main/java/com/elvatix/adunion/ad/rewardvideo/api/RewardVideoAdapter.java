package com.elvatix.adunion.ad.rewardvideo.api;

import android.app.Activity;

import com.elvatix.adunion.ads.base.AdAdapter;
import com.elvatix.adunion.core.model.AdPosition;
import com.elvatix.adunion.listener.OnAuRewardVideoAdListener;
import com.elvatix.adunion.model.RewardUserData;

/**
 * Implementations show the loaded ad in show(). Load outcomes arrive on the listener given to
 * loadAd(), which setListener() can later replace.
 */
public interface RewardVideoAdapter extends AdAdapter {

  void show(Activity activity, AdPosition adPosition);

  void loadAd(
      Activity activity,
      AdPosition adPosition,
      int orientation,
      RewardUserData userData,
      OnAuRewardVideoAdListener listener);

  void setListener(OnAuRewardVideoAdListener listener);
}
