/*
 * Loads reward video ads from a list of ad positions one at a time and hands the adapters it
 * collects to an OnAuRewardVideoLoadListener. load() resets the run and starts at index 0. The
 * base loader calls loadPosition() for each position, which either moves on with
 * loadNextPosition() or ends the run. The result goes out on the first successful load, or with
 * the list as it stands when the last position fails or has no adapter.
 */
package com.elvatix.adunion.reward;

import android.app.Activity;

import com.elvatix.adunion.ads.base.BaseAdLoader;
import com.elvatix.adunion.ad.rewardvideo.api.RewardVideoAdapter;
import com.elvatix.adunion.core.model.AdPosition;
import com.elvatix.adunion.listener.OnAuRewardVideoAdListener;
import com.elvatix.adunion.listener.OnAuRewardVideoLoadListener;
import com.elvatix.adunion.model.RewardUserData;
import com.elvatix.library.util.Logger;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class WaterfallRewardVideoLoader extends BaseAdLoader {

  /**
   * Held weakly so a waiting waterfall does not keep the Activity alive; if the Activity has been
   * collected, loadPosition() sends no request and the load listener is never called.
   */
  private WeakReference<Activity> activityRef;
  private OnAuRewardVideoLoadListener loadListener;
  /**
   * The listener receives this field itself, not a copy, so the next load() call empties the list
   * that the listener was given.
   */
  private List<RewardVideoAdapter> loadedAds = new ArrayList<>();

  public WaterfallRewardVideoLoader(List<AdPosition> adPositions) {
    super(adPositions);
  }

  public void load(
      Activity activity,
      int orientation,
      RewardUserData userData,
      OnAuRewardVideoLoadListener loadListener) {

    this.orientation = orientation;
    this.activityRef = new WeakReference<>(activity);
    this.loadListener = loadListener;
    this.rewardUserData = userData;
    // Cleared before starting so adapters from an earlier run are not reported again.
    loadedAds.clear();
    this.index = 0;
    if (hasPositions()) {
      loadPositionAt(index);
    } else {
      // With no positions, the listener gets a fresh empty list at once and nothing is requested.
      if (loadListener != null) {
        loadListener.onResult(new ArrayList<RewardVideoAdapter>());
      }
    }
  }

  @Override
  protected void loadPosition(AdPosition position) {
    currentPosition = position;

    final RewardVideoAdapter adapter =
        RewardVideoAdFactory.getInstance().createAd(position);

    // The factory returns null for a position it cannot build, and that position is treated like a
    // failure: the next one is tried, or the list is reported if this was the last.
    if (adapter == null) {
      if (isLast()) {
        if (loadListener != null) {
          loadListener.onResult(loadedAds);
        }
        return;
      }
      loadNextPosition();
      return;
    }

    if (activityRef != null && activityRef.get() != null) {
      final Activity activity = activityRef.get();
      Logger.log("RewardVideoWaterFallAdLoader", "load ad =" + position + ", index =" + index);
      // Only load outcomes matter here; the display callbacks stay empty until the caller installs
      // its own listener with setListener().
      adapter.loadAd(
          activity,
          position,
          orientation,
          rewardUserData,
          new OnAuRewardVideoAdListener() {
              @Override public void onVideoAdShow() {
              }

              @Override public void onVideoAdClicked() {
              }

              @Override public void onVideoAdComplete() {
              }

              @Override public void onVideoAdClosed() {
              }

              @Override public void onRewardVerify(boolean rewardVerify, Map<String, Object> rewardInfo) {
              }

              // A success ends the waterfall: the adapter is added, the listener is called, and no
              // later position is tried.
              @Override public void onVideoAdLoaded() {
              Logger.log(
              "RewardVideoWaterFallAdLoader", currentPosition.toString(), "加载成功");
              loadedAds.add(adapter);
              if (loadListener != null) {
              loadListener.onResult(loadedAds);
              }
              }

            // A failure moves on to the next position; after the last position the listener gets
            // the list as it stands.
            @Override public void onVideoAdFailed(String error) {
              Logger.log(
                  "RewardVideoWaterFallAdLoader", currentPosition.toString(), "加载失败");
              if (isLast()) {
                if (loadListener != null) {
                  loadListener.onResult(loadedAds);
                }
                return;
              }
              loadNextPosition();
            }
          });
    }
  }
}
