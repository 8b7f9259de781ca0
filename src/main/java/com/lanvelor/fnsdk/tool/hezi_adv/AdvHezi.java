/*
 * Connects the AdUnion ad SDK to the AbsAdv interface for four ad kinds: full-screen video,
 * native, banner and rewarded video. init starts the SDK and, ten seconds after a successful
 * start, begins loading each kind. Each kind keeps loading, ready and auto-show flags. The SDK
 * listeners update these flags and the show methods read them, so a show call does one of three
 * things: displays a ready ad, marks a running load to show when it arrives, or starts a load that
 * shows itself. Native and banner views go into a reused dialog, and results return to the most
 * recent caller's SsjjFNListener on the activity's UI thread. Rewarded video also tracks which ad
 * unit is loaded and whether it was shown, clicked and finished, and turns closes and failures
 * into code 0 or 1 with isAdClicked, isAdSkipped and failTypeCode fields, plus an optional toast.
 */
package com.lanvelor.fnsdk.tool.hezi_adv;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Handler;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Toast;

import com.elvatix.adunion.AdUnionBanner;
import com.elvatix.adunion.AdUnionFullScreenVideo;
import com.elvatix.adunion.AdUnionNative;
import com.elvatix.adunion.AdUnionRewardVideo;
import com.elvatix.adunion.AdUnionSDK;
import com.elvatix.adunion.listener.AuNativeAdListener;
import com.elvatix.adunion.listener.OnAuBannerAdListener;
import com.elvatix.adunion.listener.OnAuFullScreenVideoAdListener;
import com.elvatix.adunion.listener.OnAuInitListener;
import com.elvatix.adunion.listener.OnAuRewardVideoAdListener;
import com.elvatix.adunion.model.NativeAdSize;
import com.elvatix.adunion.model.RewardUserData;
import com.elvatix.adunion.model.UserConfig;
import com.lanvelor.fnsdk.core.FNInfo;
import com.lanvelor.fnsdk.core.LogUtil;
import com.lanvelor.fnsdk.core.SsjjFNListener;
import com.lanvelor.fnsdk.core.SsjjFNParams;
import com.lanvelor.fnsdk.tool.adv.AbsAdv;
import com.lanvelor.fnsdk.tool.adv.BannerDialog;
import com.lanvelor.fnsdk.tool.adv.NativeDialog;

import java.util.Map;

class AdvHezi extends AbsAdv
{

  /**
   * Extension name that invokeExt matches to start a rewarded-video preload; any other name is
   * reported as unhandled.
   */
  private final static String FUNC_LOAD_VIDEO_AD = "fnadv_loadVideoAD";
  /**
   * The three fail type codes are written into the failTypeCode callback field and select a toast
   * text in showToastByFailTypeCode: 800 for a close before completion, 801 when the SDK error
   * text mentions a parameter or ad unit, and 802 for every other failure.
   */
  private final static String VIDEO_AD_FAIL_TYPE_CODE_SKIP = "800";
  private final static String VIDEO_AD_FAIL_TYPE_CODE_PARAM_ERROR = "801";
  private final static String VIDEO_AD_FAIL_TYPE_CODE_AD_INTERNAL_ERROR = "802";

  //原生广告相关信息
  private boolean isNativeLoading = false;
  /**
   * isNativeLoading is set by loadNativeAd and cleared by the first listener event; isNativeReady
   * is set when a view arrives and cleared on exposure, click, close or error, so a later show
   * after any of these starts a new load.
   */
  private boolean isNativeReady = false;
  private boolean isNativeAutoShow = false;
  private SsjjFNListener nativeListener;
  /**
   * Last view delivered by onNativeAdLoaded; closeNativeAD clears it, and a null view while ready
   * forces a reload in showNativeAD.
   */
  private View mNativeView;
  private AdUnionNative mNativeAd;
  /**
   * Created lazily on the first native show and reused for later shows; closeNativeAD and
   * onNativeAdClosed dismiss it but keep the instance.
   */
  private NativeDialog nativeDialog;


  //banner相关信息
  private AdUnionBanner mBannerAd;
  /**
   * Banner view from onBannerLoaded, already detached from any previous parent so showBannerAD can
   * add it to the dialog container.
   */
  private View mBannerView;
  private boolean isBannerLoading = false;
  private boolean isBannerReady = false;
  private boolean isBannerAutoShow = false;
  private BannerDialog bannerDialog;
  private SsjjFNListener bannerListener;

  //激励视频相关信息
  private volatile boolean isVideoLoading = false;       //标识视频是否正在播放或者加载中，防止连续点击 (播放期间或加载期间锁死)
  private volatile boolean isVideoReady  = false;        //标识视频是否加载完成，如果完成可以直接播放
  /**
   * Only onVideoAdComplete and onRewardVerify set this to true, and showVideoAD resets it, so
   * onVideoAdClosed can tell a finished play (code 0) from an early close (code 1, fail type 800).
   */
  private volatile boolean isVideoEnded = true;         //标识视频是否播放完成，播放完成才发奖
  private volatile boolean isVideoShown = false;         //标识是否尝试播放过视频（onVideoAdShow触发后置true，showVideoAD时重置为false）
  private volatile boolean isVideoClicked = false;       //标识是否点击过视频广告
  private String mRewardAdLoadErrorMsg;
  private volatile boolean isVideoAutoShow = false;      //请求显示视频广告(包括等待加载后播放)的标识
  /**
   * Empty by default, so an early close shows no toast unless a showVideoAD call supplies
   * toastMsg800; values given in params persist for all later plays.
   */
  private String mToastMsg800 = "";
  private String mToastMsg801 = "广告异常，请联系客服处理";
  private String mToastMsg802 = "广告还在准备中，请稍后重试";



  //全屏视频相关信息
  private AdUnionFullScreenVideo mFullScreenAd;
  private Activity mActivity;
  private boolean isFullScreenAutoShow = false;
  private boolean isFullScreenLoading = false;
  private boolean isFullScreenReady = false;
  /**
   * Volatile because it is written by setLoginUid and read when building reward user data; stays
   * "0" until a non-empty uid is set.
   */
  private volatile String mLoginUid = "0";

  private SsjjFNListener fullScreenListener;
  private SsjjFNListener videoListener;
  private SsjjFNListener preloadVideoListener;
  /**
   * Ad unit id of the current mVideoAd; ready and loading checks compare it with the requested id,
   * so asking for a different unit always triggers a new load.
   */
  private String mCurVideoId = FNToolConfig.videoId;

  /**
   * 全屏监听
   */
  private OnAuFullScreenVideoAdListener mAuFullScreenVideoAdListener = new OnAuFullScreenVideoAdListener() {
    @Override
    public void onVideoAdLoaded() {
      LogUtil.i("全屏广告 -> onVideoAdLoaded");
      isFullScreenReady = true;
      // Ready is set first because showFullScreenAD posts a task that checks isFullScreenReady
      // when it runs; the empty params are fine because the full-screen show path never reads
      // params.
      if (isFullScreenAutoShow) {
        showFullScreenAD(mActivity,new SsjjFNParams(),fullScreenListener);
      }
      isFullScreenLoading = false;
    }

    @Override
    public void onVideoAdShow() {
      LogUtil.i("全屏广告 -> onVideoAdShow");
      // Success is reported on show; clearing ready means the next showFullScreenAD starts a fresh
      // load instead of reusing this ad.
      fullScreenCallbackOnMainThread(0,"全屏广告展示成功");
      isFullScreenLoading = false;
      isFullScreenReady = false;
    }

    @Override
    public void onVideoAdFailed(String message) {
      LogUtil.i("全屏广告 -> onVideoAdFailed: " + message);
      isFullScreenLoading = false;
      isFullScreenReady = false;
      // A failure clears both flags, so the next showFullScreenAD takes the "not loading" branch
      // and reloads with auto-show.
      fullScreenCallbackOnMainThread(1,"全屏广告展示失败: " + message);
    }

    @Override
    public void onAdVideoBarClick() {
      LogUtil.i("全屏广告 -> onAdVideoBarClick");
      isFullScreenReady = false;
      isFullScreenLoading = false;
    }

    @Override
    public void onVideoAdClosed() {
      LogUtil.i("全屏广告 -> onVideoAdClosed");
      isFullScreenReady = false;
      isFullScreenLoading = false;

    }

    @Override
    public void onVideoAdComplete(boolean skipped) {
      LogUtil.i("全屏广告 -> onVideoAdComplete" + skipped);
      isFullScreenReady = false;
      isFullScreenLoading = false;
    }

  };


  /**
   * 在广告加载,展示或者被点击时,这些事件会被回调
   */
  private final AuNativeAdListener listener = new AuNativeAdListener() {

    /**
     * 广告加载出错时调用
     */
    @Override
    public void onNativeAdError(String errMsg) {
      LogUtil.i("onNativeAdError: " + errMsg);
      isNativeLoading = false;
      isNativeReady = false;
      // The error goes to the last listener that asked for a native show, if any; failures from
      // the init-time load with no prior show are only logged.
      nativeCallbackOnMainThread(1,"原生广告展示失败: " + errMsg);
    }

    /**
     * 加载广告成功时调用
     */
    @Override
    public void onNativeAdLoaded(View adView) {
      LogUtil.i("onNativeAdLoaded");
      isNativeReady = true;
      // A null view leaves mNativeView unchanged while ready is still set, so a later show uses
      // any earlier view or reloads if there is none.
      if (adView != null) {
        mNativeView = adView;
        if (isNativeAutoShow) {
          // Auto-show passes empty params, so the dialog falls back to the 350x250 dp size with
          // zero offsets, not a size the caller gave in an earlier showNativeAD.
          showNativeAD(mActivity,new SsjjFNParams(),nativeListener);
        }
      }
      isNativeLoading = false;
    }

    /**
     * 广告曝光时调用
     */
    @Override
    public void onNativeAdExposure() {
      LogUtil.i("onNativeAdExposure");
      isNativeLoading = false;
      isNativeReady = false;
    }


    /**
     * 点击时调用
     */
    @Override
    public void onNativeAdClicked() {
      LogUtil.i("onNativeAdClicked");
      isNativeLoading = false;
      isNativeReady = false;
    }

    /**
     * 关闭时调用
     */
    @Override
    public void onNativeAdClosed() {
      LogUtil.i("onNativeAdClosed");
      isNativeLoading = false;
      isNativeReady = false;
      // Emptying the container before dismissing keeps the ad view from staying attached to the
      // reused dialog.
      if (nativeDialog != null) {
        nativeDialog.getView().removeAllViews();
        nativeDialog.dismiss();
      }
    }

  };

  /**
   * Banner广告监听
   */
  private OnAuBannerAdListener mAuBannerAdListener = new OnAuBannerAdListener() {

    @Override
    public void onBannerLoaded(View bannerView) {
      LogUtil.i("Banner广告 -> onBannerLoaded");
      isBannerReady = true;
      // A View can have only one parent; without this detach, addView in showBannerAD would throw
      // IllegalStateException for a view still attached elsewhere.
      if (bannerView.getParent() != null) {
        ((ViewGroup) bannerView.getParent()).removeView(bannerView);
      }
      mBannerView = bannerView;
      if (isBannerAutoShow) {
        showBannerAD(mActivity,new SsjjFNParams(),bannerListener);
      }
      isBannerLoading = false;
    }

    @Override
    public void onBannerFailed(String errorMsg) {
      LogUtil.i("Banner广告 -> onBannerFailed, msg = " + errorMsg);
      isBannerLoading = false;
      isBannerReady = false;
      bannerCallBackOnMainThread(1,"banner展示失败: "+errorMsg);
    }

    @Override
    public void onBannerClicked() {
      LogUtil.i("Banner广告 -> onBannerClicked");
      isBannerReady = false;
      isBannerLoading = false;
    }

    @Override
    public void onBannerShow() {
      LogUtil.i("Banner广告 -> onBannerShow");
      isBannerReady = false;
      isBannerLoading = false;
      bannerCallBackOnMainThread(0,"banner展示成功");

    }

    @Override
    public void onBannerClosed() {
      LogUtil.i("Banner广告 -> onBannerClosed");
      isBannerReady = false;
      isBannerLoading = false;
      // Same teardown as closeBannerAD; the flags are already cleared, so the next showBannerAD
      // loads a new banner.
      if (bannerDialog != null) {
        bannerDialog.getView().removeAllViews();
        bannerDialog.dismiss();
      }
    }
  };


  private long lastClickTime = 0;

  /**
   * 激励视频广告监听
   */
  private final OnAuRewardVideoAdListener onAuRewardVideoAdListener = new OnAuRewardVideoAdListener() {

    @Override
    public void onVideoAdLoaded() {
      LogUtil.i("激励视频 -> onVideoAdLoaded");
      isVideoLoading = false;
      isVideoReady = true;
      isVideoEnded = false;
      // Reaches a preload caller only if one is pending, and that listener is consumed, so each
      // preload request gets a single result.
      notifyPreloadVideoResult(0, "激励视频加载成功");

      // 请求过显示视频广告时，加载完成后自动播放
      if (isVideoAutoShow && mVideoAd != null && mVideoAd.isReady()) {
        LogUtil.i("激励视频加载完成，自动播放");
        isVideoAutoShow = false;
        mVideoAd.show();
      }
    }

    @Override
    public void onVideoAdShow() {
      LogUtil.i("激励视频 -> onVideoAdShow");
      mRewardAdLoadErrorMsg = "";
      isVideoReady = false; // 下次播放需要重新加载
      isVideoEnded = false;
      // Once shown, callback params report isAdSkipped from isVideoEnded instead of a fixed
      // "false".
      isVideoShown = true;
      isVideoAutoShow = false; //设置为false，不影响onVideoAdLoaded
    }

    @Override
    public void onVideoAdFailed(String errorMsg) {
      LogUtil.i("激励视频 -> onVideoAdFailed: " + errorMsg);
      //播放期间，缓存期间加载失败，回调<code = 1, msg = 真正的错误msg>，
      // 如果是播放失败，需要重置相应标识
      notifyPreloadVideoResult(1, "激励视频加载失败: " + errorMsg);
      String failTypeCode = resolveFailTypeCodeByMessage(errorMsg);
      SsjjFNParams failParams = buildVideoFailParams(errorMsg, failTypeCode);
      // Waiting for auto-show means the failure ended a load the player asked for; ready without
      // auto-show means the failure came after a successful load, during play; a background
      // preload failure with neither set sends no play callback.
      if (isVideoAutoShow) {
        isVideoAutoShow = false;
        playVideoCallbackOnMainThread(1, "激励视频加载失败: " + errorMsg, failParams);
      } else if (isVideoReady) {
        // 播放失败（例如播放期间失败）
        playVideoCallbackOnMainThread(1, "激励视频播放失败: " + errorMsg, failParams);
      }

      // Every flag is reset, so the next showVideoAD finds nothing ready or loading and starts a
      // fresh load.
      isVideoLoading = false;
      isVideoReady = false;
      isVideoEnded = false;
      mRewardAdLoadErrorMsg = errorMsg;
    }

    @Override
    public void onVideoAdClicked() {
      LogUtil.i("激励视频 -> onVideoAdClicked");
      isVideoClicked = true;
    }

    @Override
    public void onVideoAdClosed() {
      LogUtil.i("激励视频 -> onVideoAdClosed");
      isVideoLoading = false;
      isVideoReady = false;

      // For example, closing a 30 s video after 5 s fires no completion, so isVideoEnded is still
      // false and the caller gets code 1 with failTypeCode 800 and isAdSkipped "true".
      if (!isVideoEnded) {
        // 播放被跳过（CloseListener 在播放完成后也会被触发，需要区分）
        SsjjFNParams failParams = buildVideoFailParams("", VIDEO_AD_FAIL_TYPE_CODE_SKIP);
        playVideoCallbackOnMainThread(1, "激励视频播放被跳过", failParams);
      } else {
        // 视频播放完成，发奖
        playVideoCallbackOnMainThread(0, "激励视频播放完成");
      }

      // 重置标志位
      isVideoEnded = false;
    }

    @Override
    public void onRewardVerify(boolean isServerSuccess, Map<String, Object> rewardInfo) {
      // Playback counts as ended whatever isServerSuccess says; the server's verdict is only
      // logged.
      LogUtil.i("激励视频 -> onRewardVerify: " + isServerSuccess);
      isVideoLoading = false;
      isVideoReady = false;
      isVideoEnded = true;
    }

    @Override
    public void onVideoAdComplete() {
      LogUtil.i("激励视频 -> onVideoAdComplete");
      isVideoLoading = false;
      isVideoReady = false;
      isVideoEnded = true;
    }

  };

  private AdUnionRewardVideo mVideoAd;


  AdvHezi()
  {
    super("hezi");
  }

  void setLoginUid(String uid)
  {
    // A null or empty uid resets to "0" and leaves the SDK user config untouched; a real uid is
    // also sent to the SDK with the device id from FNInfo as oaid.
    if (uid != null && uid.length() != 0) {
      mLoginUid = uid;
      LogUtil.i("hezi adv login uid = " + mLoginUid);

      // 配置用户信息（用于服务器回调模式）
      UserConfig userConfig = new UserConfig();
      userConfig.setUid(uid);
      userConfig.setOaid(FNInfo.getDeviceId(mActivity));
      AdUnionSDK.setUserConfig(userConfig);
      LogUtil.i("setUserConfig for AdUnionSDK with uid: " + userConfig.getUid() + ", oaid: " + userConfig.getOaid());
    } else {
      mLoginUid = "0";
    }
  }

  String getLoginUid()
  {
    return mLoginUid;
  }

  @Override
  public void init(Activity activity)
  {
    // Every later load and show posts to this activity's UI thread, so init must run before any
    // other call.
    mActivity = activity;
    //米糠SDK初始化 之后在loadAD
    AdUnionSDK.init(activity.getApplicationContext(),FNToolConfig.appId, new OnAuInitListener() {
      @Override
      public void onSucceed() {
        LogUtil.i("盒子广告插件加载成功");
        // onSucceed may arrive off the main thread; posting first ensures the no-argument Handler
        // binds to the main Looper.
        mActivity.runOnUiThread(new Runnable()
        {
          @Override
          public void run()
          {
            // All four ad kinds start loading 10000 ms after a successful SDK start, not at once.
            new Handler().postDelayed(new Runnable()
            {
              @Override
              public void run()
              {
                // 如果配置了服务器回调模式，禁用米糠SDK的预加载
                if ("true".equalsIgnoreCase(FNToolConfig.useServerRewardCallback)) {
                  LogUtil.i("使用服务端回调模式，禁用激励视频广告预加载");
                  AdUnionSDK.setRewardVideoPreLoad(false);
                }

                loadFullScreenAD(false);
                loadBannerAD(false);
                loadNativeAd(false);
                loadVideoAd();
              }
            },10000);


          }
        });

      }

      @Override
      public void onFailed(String errorMsg) {
        LogUtil.e("盒子广告插件加载失败：" + errorMsg);
      }

    });
  }

  @Override
  public void release() {

  }

  //==============================  全屏广告部分  ====================================

  /**
   * @param isAutoShow 加载完后是否自动播放
   */
  private void loadFullScreenAD(final boolean isAutoShow) {
    LogUtil.i("全屏广告是否自动播放：" + isAutoShow);
    // Constructing a new AdUnionFullScreenVideo is the only load step here; the previous instance
    // is replaced and the flags mark a load until a listener event clears them.
    mActivity.runOnUiThread(new Runnable() {
      @Override
      public void run() {
        isFullScreenAutoShow = isAutoShow;
        // 1: 竖屏, 2: 横屏
        int position = 1;
        if (FNToolConfig.isHorizontal) {
          position = 2;
        }
        mFullScreenAd = new AdUnionFullScreenVideo(mActivity,FNToolConfig.fullScreenId, position, mAuFullScreenVideoAdListener);
        isFullScreenLoading = true;
        isFullScreenReady = false;
      }
    });
  }

  /**
   * 展示全屏广告
   */
  @Override
  public void showFullScreenAD(Activity activity, SsjjFNParams params, SsjjFNListener listener) {
    LogUtil.i("开始展示全屏广告");
    mActivity.runOnUiThread(new Runnable() {
      @Override
      public void run() {
        fullScreenListener = listener;
        // Ready with an ad shows it; ready without an ad, or not ready and idle, reloads with
        // auto-show; a running load is only marked to show when onVideoAdLoaded fires.
        if (isFullScreenReady) {
          if (mFullScreenAd != null) {
            mFullScreenAd.show();
          }else {
            LogUtil.i("mFullScreenAd is null");
            loadFullScreenAD(true);
          }
        } else {
          //广告加载，播放后未调用loadFullScreenAD
          if (isFullScreenLoading == false) {
            LogUtil.i("全屏未加载，开始加载");
            loadFullScreenAD(true);
          }else {
            LogUtil.i("全屏加载中");
            isFullScreenAutoShow = true;
          }
        }
      }

    });

  }

  //===============================  原生广告部分  ===============================
  private void loadNativeAd(boolean isAutoShow) {
    // Unlike the banner and full-screen loaders this does not post to the UI thread; every caller
    // in this class already runs there.
    isNativeAutoShow = isAutoShow;
    NativeAdSize adSize = new NativeAdSize(ViewGroup.LayoutParams.MATCH_PARENT,ViewGroup.LayoutParams.WRAP_CONTENT);
    mNativeAd = new AdUnionNative(mActivity,FNToolConfig.nativeId, adSize, listener);
    isNativeLoading = true;
    isNativeReady = false;
  }

  /**
   * 展示原生广告
   */
  @Override
  public void showNativeAD(Activity activity, SsjjFNParams ssjjFNParams, SsjjFNListener listener) {
    LogUtil.i("开始展示原生广告");
    mActivity.runOnUiThread(new Runnable() {
      @Override
      public void run() {
        nativeListener = listener;
        // Same three-way choice as full-screen: show now, reload with auto-show, or mark a running
        // load to show on arrival.
        if (isNativeReady) {
          if (mNativeView != null) {
            View adView = mNativeView;

            if (nativeDialog == null) {
              nativeDialog = new NativeDialog(mActivity);
            }
            WindowManager.LayoutParams params = nativeDialog.getAttributes();
            if (params != null) {
              params.gravity = Gravity.CENTER;

              // Sizes are in dp and used only when both are positive; otherwise 350x250 dp, which
              // is 1050x750 px at density 3.0. Null params leave the dialog's current size and
              // offsets unchanged.
              if (ssjjFNParams != null) {
                int width = ssjjFNParams.get("width",0);
                int height = ssjjFNParams.get("height",0);

                if (width > 0 && height > 0) {
                  params.width = dpToPx(width,mActivity);
                  params.height = dpToPx(height,mActivity);
                  params.height = dpToPx(height,mActivity);
                }else {
                  params.width = dpToPx(350,mActivity);
                  params.height = dpToPx(250,mActivity);
                }

                int xOffset = ssjjFNParams.get("xOffset",0);
                int yOffset = ssjjFNParams.get("yOffset",0);
                // Offsets shift the dialog from its centered position, also converted from dp.
                params.x = dpToPx(xOffset,mActivity);
                params.y = dpToPx(yOffset,mActivity);
              }
              nativeDialog.getView().setBackground(new ColorDrawable(Color.WHITE));
              nativeDialog.setDialogAttributes(params);
            }

            // Clearing first lets the same view be added again on a repeat show without a
            // second-parent error from the container.
            nativeDialog.getView().removeAllViews();
            nativeDialog.getView().addView(adView);
            nativeDialog.show();

            LogUtil.i("正式展示原生广告");
            // Success is reported as soon as the dialog is shown, before the SDK's exposure event.
            nativeCallbackOnMainThread(0,"原生广告展示成功");
          } else {
            LogUtil.i("nativeView is null!");
            loadNativeAd(true);
          }
        } else {
          //广告加载，播放后未调用loadNativeAd
          if (isNativeLoading == false) {
            LogUtil.i("原生广告未加载，开始加载");
            loadNativeAd(true);
          }else {
            isNativeAutoShow = true;
            LogUtil.i("原生广告加载中");
          }
        }
      }
    });
  }

  /**
   * 手动关闭原生广告
   */
  @Override
  public void closeNativeAD(Activity activity, SsjjFNParams ssjjFNParams, SsjjFNListener listener) {
    mActivity.runOnUiThread(new Runnable() {
      @Override
      public void run() {
        if (nativeDialog != null) {
          nativeDialog.dismiss();
        }
        // Dropping the view and starting a non-auto-show load means the next showNativeAD finds a
        // fresh ad instead of showing the closed one.
        mNativeView = null;
        isNativeLoading = false;
        isNativeReady = false;
        loadNativeAd(false);
      }
    });
  }

  //banner广告部分
  private void loadBannerAD(final boolean isAutoShow) {
    LogUtil.i("Banner是否自动播放：" + isAutoShow);
    mActivity.runOnUiThread(new Runnable() {
      @Override
      public void run() {
        isBannerAutoShow = isAutoShow;
        mBannerAd = new AdUnionBanner(mActivity, FNToolConfig.bannerId, mAuBannerAdListener);
        // Banner loading needs an explicit loadAd call after construction; the listener later
        // clears isBannerLoading.
        mBannerAd.loadAd();
        isBannerLoading = true;
        isBannerReady = false;
      }
    });

  }

  /**
   * 展示banner广告
   */
  @Override
  public void showBannerAD(Activity activity, SsjjFNParams params, SsjjFNListener listener) {
    LogUtil.i("展示banner广告");
    mActivity.runOnUiThread(new Runnable() {
      @Override
      public void run() {
        bannerListener = listener;

        if (isBannerReady) {

          // A missing ad object or a missing view while ready both reload with auto-show.
          if (mBannerAd != null) {
            View adView = mBannerView;
            if (adView != null) {
              if (bannerDialog == null) {
                bannerDialog = new BannerDialog(mActivity);
              }

              WindowManager.LayoutParams params = bannerDialog.getAttributes();
              if (params != null) {
                // Layout is reapplied on every show: wrap-content size at the bottom center over a
                // transparent background.
                params.width = ViewGroup.LayoutParams.WRAP_CONTENT;
                params.height = ViewGroup.LayoutParams.WRAP_CONTENT;
                params.gravity = Gravity.CENTER_HORIZONTAL | Gravity.BOTTOM;
                bannerDialog.getView().setBackground(new ColorDrawable(Color.TRANSPARENT));
                bannerDialog.setDialogAttributes(params);
              }

              bannerDialog.getView().removeAllViews();
              bannerDialog.getView().addView(adView);
              bannerDialog.show();
              LogUtil.i("展示banner广告");
            } else {
              LogUtil.i("adView is null!");
              loadBannerAD(true);
            }
          } else {
            LogUtil.i("mBannerView is null!");
            loadBannerAD(true);
          }
        } else {
          //广告加载，播放后未调用loadBannerAD
          if(isBannerLoading == false) {
            LogUtil.i("banner未加载，开始加载");
            loadBannerAD(true);
          }else{
            isBannerAutoShow = true;
            LogUtil.i("banner加载中");
          }
        }
      }
    });
  }


  /**
   * 手动关闭banner广告
   */
  @Override
  public void closeBannerAD(Activity activity, SsjjFNParams ssjjFNParams, SsjjFNListener listener) {
    mActivity.runOnUiThread(new Runnable() {
      @Override
      public void run()  {
        // Only hides the dialog; unlike closeNativeAD no reload starts here, and the next
        // showBannerAD reloads because onBannerShow already cleared ready.
        if (bannerDialog != null) {
          bannerDialog.getView().removeAllViews();
          bannerDialog.dismiss();
        }
      }
    });
  }

  /** 展示视频广告 */
  @Override
  public void showVideoAD(final Activity activity, final SsjjFNParams params, final SsjjFNListener listener) {
    // callbackInfo and the unit id are read on the calling thread; the id falls back to
    // FNToolConfig.videoId, and if that is empty too the caller gets code 1 immediately without a
    // UI-thread post.
    String callbackInfo = "";
    if( params != null ) {
      callbackInfo = params.get("callbackInfo", "");
    }
    final String videoId = resolveVideoId(params);
    final String callbackInfoCopy = callbackInfo;
    LogUtil.i("showVideoAD params = " + params + ", videoId = " + videoId + ", callbackInfo = " + callbackInfo);
    if (TextUtils.isEmpty(videoId)) {
      if (listener != null) {
        listener.onCallback(1, "videoId为空", new SsjjFNParams());
      }
      return;
    }
    if( params != null) {
      mToastMsg800 = params.get("toastMsg800", mToastMsg800);
      mToastMsg801 = params.get("toastMsg801", mToastMsg801);
      mToastMsg802 = params.get("toastMsg802", mToastMsg802);
    }
    mActivity.runOnUiThread(new Runnable() {
      @Override
      public void run() {
        // Per-play flags are reset so the callback's isAdClicked and isAdSkipped describe only
        // this play.
        videoListener = listener;

        isVideoClicked = false; // 重置点击标识
        isVideoEnded = false;
        isVideoShown = false; // 重置播放标志位

        // Ready needs the SDK's ready state, the local flag and a matching unit id. For example,
        // with unit A loaded and B requested, this is false and B is not loading, so
        // loadVideoAd(B) replaces mVideoAd and auto-plays.
        boolean isTargetVideoReady = mVideoAd != null && mVideoAd.isReady()
                      && isVideoReady && TextUtils.equals(videoId, mCurVideoId);
        if(!isTargetVideoReady) {
          isVideoAutoShow = true;
          // A load of the same unit is already running, so auto-show is enough and onVideoAdLoaded
          // will start playback.
          if (isVideoLoading && TextUtils.equals(videoId, mCurVideoId)) {
            LogUtil.i("视频加载中，加载完成后自动播放");
          }else {
            LogUtil.i("视频未加载或已失效，开始加载并自动播放");
            loadVideoAd(videoId, callbackInfoCopy);
          }
        } else {
          if (mVideoAd != null) {
            LogUtil.i("开始播放视频");
            isVideoAutoShow = false;
            mVideoAd.show();
          }
        }
      }
    });
  }

  /**
   * 扩展方法入口。
   * 当前仅支持 fnadv_loadVideoAD 用于触发视频广告预加载流程。
   *
   * 入参（SsjjFNParams）string：
   * 1) callbackInfo：可选，透传回调信息。
   * 2) adUnitId（优先）或 videoId：当前请求预加载的视频广告位ID。
   *
   * 回调说明：
   * - listener 的 onCallback(code, msg, params)
   * - code=0：视频广告加载成功。
   * - code=1：加载失败（如 videoId 为空、视频广告加载失败）。
   *
   * 回调返回 string：
   * - msg 为成功/失败描述（纯文本）。
   */
  @Override
  public boolean invokeExt(Activity ac, String res, SsjjFNParams params, SsjjFNListener listener) {
    // The preload result is delivered later through notifyPreloadVideoResult, not by this return
    // value.
    if (FUNC_LOAD_VIDEO_AD.equals(res)) {
      preloadVideoAd(params, listener);
      return true;
    }
    return false;
  }

  private void preloadVideoAd(SsjjFNParams params, SsjjFNListener listener) {
    String callbackInfo = "";
    if( params != null ) {
      callbackInfo = params.get("callbackInfo", "");
    }
    final String videoId = resolveVideoId(params);

    LogUtil.i("loadVideoAD params = " + params + ", videoId = " + videoId + ", callbackInfo = " + callbackInfo);
    if (TextUtils.isEmpty(videoId)) {
      if (listener != null) {
        listener.onCallback(1, "videoId为空", new SsjjFNParams());
      }
      return;
    }
    // A newer preload replaces any pending listener, so only the latest caller gets a result.
    preloadVideoListener = listener;
    // Clearing auto-show means a showVideoAD still waiting on a load will neither auto-play nor
    // get a load-failure callback from this load.
    isVideoAutoShow = false;
    // forceReload creates a new ad object even if the same unit is ready or loading.
    loadVideoAd(videoId, callbackInfo, true);
  }

  private void notifyPreloadVideoResult(final int code, final String msg) {
    // The field is cleared before posting, so a second SDK event, such as a failure after a load,
    // cannot call the same listener again.
    if (preloadVideoListener != null) {
      final SsjjFNListener listener = preloadVideoListener;
      preloadVideoListener = null;
      mActivity.runOnUiThread(new Runnable() {
        @Override
        public void run() {
          listener.onCallback(code, msg, new SsjjFNParams());
        }
      });
    }
  }

  /**
   * 查询视频广告是否已加载
   */
  @Override
  public void hasLoadedVideo(Activity activity, SsjjFNParams params, SsjjFNListener listener) {
    if (listener == null) {
      LogUtil.e("SsjjFNListener is null!");
      return;
    }
    mActivity.runOnUiThread(new Runnable() {
      @Override
      public void run() {
        // Always answers 0. By operator precedence the load runs when there is no ad, or when the
        // ad is not ready (by SDK or local flag) and nothing is loading; in server callback mode
        // loadVideoAd() then returns without loading.
        listener.onCallback(0, "hasLoadedVideo已弃用，固定返回成功，建议直接使用showVideoAD", new SsjjFNParams());
        if (mVideoAd == null || (!mVideoAd.isReady()  || !isVideoReady) && !isVideoLoading) {
          loadVideoAd();
        }
      }
    });

  }

  /**
   * 加载视频广告
   */
  private void loadVideoAd() {
    // 如果配置了服务器回调模式，不自动loadAd，由播放接口传入callbackInfo
    if ("true".equalsIgnoreCase(FNToolConfig.useServerRewardCallback)) {
      LogUtil.i("使用服务器回调模式，不自动loadAd");
      return;
    }
    // Default unit with empty callbackInfo; non-forced, so it is skipped when that unit is already
    // ready or loading.
    loadVideoAd(FNToolConfig.videoId, "");
  }

  private void loadVideoAd(String videoId, String callbackInfo) {
    loadVideoAd(videoId, callbackInfo, false);
  }

  private void loadVideoAd(String videoId, String callbackInfo, boolean forceReload) {
    mActivity.runOnUiThread(new Runnable() {
      @Override
      public void run() {
        // An empty id is only logged; no listener is told.
        if (TextUtils.isEmpty(videoId)) {
          LogUtil.e("videoId is empty, cancel load video ad");
          return;
        }

        // 允许业务触发强制预加载（对齐 CSJ_JH 行为），绕过本地 ready 复用拦截。
        if (!forceReload) {
          // 如果已经加载成功可以直接展示，视频未加载重新加载
          if (mVideoAd != null && mVideoAd.isReady() && isVideoReady && TextUtils.equals(videoId, mCurVideoId)) {
            LogUtil.i("Video is ready, cancel load again");
            return;
          }
          if (isVideoLoading && TextUtils.equals(videoId, mCurVideoId)) {
            LogUtil.i("Video is loading, cancel load again");
            return;
          }
        } else {
          LogUtil.i("force reload video ad (align CSJ_JH load behavior)");
        }

        LogUtil.i("Start load video ad");
        mRewardAdLoadErrorMsg = "";
        // Updated before creating the ad so later ready and loading checks compare against the new
        // unit.
        mCurVideoId = videoId;
        long curClickTime = System.currentTimeMillis();
        lastClickTime = curClickTime;

        // 在主线程创建 mVideoAd
        mVideoAd = createVideoAd(videoId, callbackInfo);

        // Cleared again by the loaded, failed, closed, complete and reward-verify events.
        isVideoLoading = true;
      }
    });
  }

  private AdUnionRewardVideo createVideoAd(String videoId, String callbackInfo) {
    // 1: 竖屏, 2: 横屏
    int orientation = 1;
    if (FNToolConfig.isHorizontal) {
      orientation = 2;
    }
    // Server callback mode attaches the current login uid ("0" if none was set) and the caller's
    // callbackInfo as reward user data.
    if ("true".equalsIgnoreCase(FNToolConfig.useServerRewardCallback)) {
      RewardUserData userData = new RewardUserData(getLoginUid(), callbackInfo);
      LogUtil.i("使用服务器回调模式，创建AdUnionRewardVideo时传入userData: " + userData.getUserId() + " " + userData.getExtraInfo());
      return new AdUnionRewardVideo(mActivity,videoId, orientation, userData, onAuRewardVideoAdListener);
    }
    LogUtil.i("不使用服务器回调模式，创建AdUnionRewardVideo时不传入userData");
    return new AdUnionRewardVideo(mActivity,videoId, orientation, onAuRewardVideoAdListener);
  }

  private String resolveVideoId(SsjjFNParams params) {
    String videoId = "";
    if (params != null) {
      // Lookup order is adUnitId, AdUnitID, videoId, VideoID, then FNToolConfig.videoId. For
      // example, params holding only videoId "v1" resolve to "v1".
      videoId = getFixKV(params, "adUnitId", "AdUnitID", "");
      if (TextUtils.isEmpty(videoId)) {
        // 兼容历史字段videoId
        videoId = getFixKV(params, "videoId", "VideoID", "");
      }
    }
    if (TextUtils.isEmpty(videoId)) {
      videoId = FNToolConfig.videoId;
    }
    return videoId;
  }

  private String getFixKV(SsjjFNParams params, String key1, String key2, String defaultValue) {
    // key2 is consulted only when key1 gives an empty value; if both are missing the default is
    // returned.
    String value = params.get(key1, defaultValue);
    if (TextUtils.isEmpty(value)) {

      value = params.get(key2, defaultValue);
    }
    return value;
  }

  private void fullScreenCallbackOnMainThread(final int code,final String msg) {
    if (fullScreenListener != null) {
      // The runnable reads the listener field when it runs, so a listener replaced before then
      // receives the event instead.
      mActivity.runOnUiThread(new Runnable() {
        @Override
        public void run() {
          fullScreenListener.onCallback(code,msg,new SsjjFNParams());
        }
      });
    }
  }

  private void nativeCallbackOnMainThread(final int code, final String msg) {
    if (nativeListener != null) {
      mActivity.runOnUiThread(new Runnable() {
        @Override
        public void run() {
          nativeListener.onCallback(code,msg,new SsjjFNParams());
        }
      });
    }
  }

  private void bannerCallBackOnMainThread(final int code, final String msg) {
   if (bannerListener != null) {
     mActivity.runOnUiThread(new Runnable() {
       @Override
       public void run() {
         bannerListener.onCallback(code,msg,new SsjjFNParams());
       }
     });
   }
  }


  //视频播放回调触发点可能不在主线程，先切回主线程，再触发回调
  private void playVideoCallbackOnMainThread(final int code, final String msg) {
    // Flag values are captured here on the calling thread, before the post; a play that never
    // showed reports isAdSkipped "false".
    SsjjFNParams fnParams = new SsjjFNParams();
    fnParams.put("isAdClicked", String.valueOf(isVideoClicked));
    if (isVideoShown) {
      fnParams.put("isAdSkipped", String.valueOf(!isVideoEnded));
    }else {
      fnParams.put("isAdSkipped", "false");
    }
    playVideoCallbackOnMainThread(code, msg, fnParams);
  }

  private SsjjFNParams buildVideoFailParams(String errorMsg, String failTypeCode) {
    SsjjFNParams params = new SsjjFNParams();
    params.put("isAdClicked", String.valueOf(isVideoClicked));
    if (isVideoShown) {
      params.put("isAdSkipped", String.valueOf(!isVideoEnded));
    } else {
      params.put("isAdSkipped", "false");
    }
    // errorCode is always empty; a null errorMsg becomes an empty string so callers never see
    // null.
    params.put("errorCode", "");
    params.put("errorMsg", errorMsg != null ? errorMsg : "");
    params.put("failTypeCode", failTypeCode);
    return params;
  }

  private String resolveFailTypeCodeByMessage(String errorMsg) {
    // A null message cannot be checked for keywords, so it counts as an internal ad error (802).
    if (errorMsg == null) {
      return VIDEO_AD_FAIL_TYPE_CODE_AD_INTERNAL_ERROR;
    }
    // Matching is on lowercase text, so "Invalid posId" becomes "invalid posid", hits "posid" and
    // gives 801.
    String lower = errorMsg.toLowerCase();
    if (lower.contains("param")
      || lower.contains("parameter")
      || lower.contains("参数")
      || lower.contains("videoid")
      || lower.contains("adunit")
      || lower.contains("placement")
      || lower.contains("posid")) {
      return VIDEO_AD_FAIL_TYPE_CODE_PARAM_ERROR;
    }
    return VIDEO_AD_FAIL_TYPE_CODE_AD_INTERNAL_ERROR;
  }

  private void playVideoCallbackOnMainThread(final int code, final String msg, final SsjjFNParams params) {
    // With no videoListener the event is dropped, for example a failure of the init-time preload
    // before any showVideoAD.
    if ( videoListener != null ) {
      final SsjjFNParams callbackParams = (params != null) ? params : new SsjjFNParams();
      mActivity.runOnUiThread(new Runnable() {
        @Override
        public void run() {
          // The toast appears before the listener runs, both on the UI thread.
          showToastByFailTypeCode(callbackParams);
          videoListener.onCallback(code, msg, callbackParams);
        }
      });
    }
  }

  private void showToastByFailTypeCode(SsjjFNParams params) {
    if (params == null) {
      return;
    }
    String failTypeCode = params.get("failTypeCode", "");
    String toastMsg = "";
    // A success callback has no failTypeCode, so none of these branches match and no toast is
    // shown; an empty configured text also suppresses the toast.
    if (VIDEO_AD_FAIL_TYPE_CODE_SKIP.equals(failTypeCode)) {
      toastMsg = mToastMsg800;
    } else if (VIDEO_AD_FAIL_TYPE_CODE_PARAM_ERROR.equals(failTypeCode)) {
      toastMsg = mToastMsg801;
    } else if (VIDEO_AD_FAIL_TYPE_CODE_AD_INTERNAL_ERROR.equals(failTypeCode)) {
      toastMsg = mToastMsg802;
    }
    if (!TextUtils.isEmpty(toastMsg)) {
      Toast.makeText(mActivity, toastMsg, Toast.LENGTH_SHORT).show();
    }
  }

  public int dpToPx(int dp,Context context) {
    //获取屏幕密度(像素比例：0.75/1.0/1.5/2.0/3.0)
    float density = context.getResources().getDisplayMetrics().density;
    // The cast truncates: 350 dp at density 1.5 gives 525 px, and 5 dp at 0.75 gives 3 px.
    return (int) (dp * density);
  }
}
