/*
 * Adapts the mobads SplashAd to the splash adapter contract. startLoad posts fetchSplash to the
 * main thread after 200 ms; fetchSplash builds fixed request parameters, creates the SplashAd with
 * a listener and calls load. The listener reports timing and ecpm to AdStatReporter and forwards
 * loaded, failed, exposure, click and dismiss events to the shared callback helper. show attaches
 * the ad to the container saved by loadAd. getEcpm parses the SDK's ecpm level string, and
 * reportWin and reportLoss send bid outcomes back to the SDK unless the position's category is 1.
 */
package com.elvatix.adunion.splash;

import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.baidu.mobads.sdk.api.BiddingListener;
import com.baidu.mobads.sdk.api.RequestParameters;
import com.baidu.mobads.sdk.api.SplashAd;
import com.baidu.mobads.sdk.api.SplashInteractionListener;
import com.elvatix.adunion.ads.bidding.AdResult;
import com.elvatix.adunion.platform.PlatformNames;
import com.elvatix.adunion.core.config.AdStatReporter;
import com.elvatix.adunion.error.ErrorMessages;
import com.elvatix.library.util.Logger;

import java.util.HashMap;
import java.util.LinkedHashMap;

public class BaiduSplashAdapter extends AbstractSplashAdapter {

	private SplashAd splashAd;

	@Override
	protected void startLoad() {
		// Posting to the main looper runs fetchSplash on the UI thread whatever thread the init
		// callback used, and the 200 ms delay applies every time.
		new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
			@Override
			public void run() {
				fetchSplash();
			}
		}, 200);
	}

	private void fetchSplash() {
		logEvent("BaiduSplash", " start fetch splash.");
		SplashInteractionListener splashInteractionListener = new SplashInteractionListener() {
			@Override
			public void onLpClosed() {
				logEvent("BaiduSplash", "lp页面关闭");
			}

			@Override
			public void onAdDismissed() {
				logEvent("BaiduSplash", "onAdDismissed");
				callbackHelper.onSplashDismissed();
			}

			@Override
			public void onAdSkip() {
			}

			@Override
			public void onADLoaded() {
				logEvent("BaiduSplash", "onADLoaded");
				// Time since loadStartMillis, which is set when channel init succeeds.
				long duration = System.currentTimeMillis() - loadStartMillis;
				// The stat report always carries the SDK ecpm, even when category 1 makes the
				// helper use the configured ecpm instead.
				AdStatReporter.reportRequestSuccessChannel2(adPosition, duration, getEcpm());
				// Category 1 passes the position's configured ecpm; any other category passes
				// getEcpm, so a level string "350" reaches the helper as 350.
				if (adPosition.category == 1) {
					callbackHelper.setEcpm(adPosition.ecpm);
				}else {
					callbackHelper.setEcpm(getEcpm());
				}
				callbackHelper.onSplashLoaded();
			}

			@Override
			public void onAdFailed(String msg) {
				long duration = System.currentTimeMillis() - loadStartMillis;
				AdStatReporter.reportRequestErrorChannel2(adPosition, duration, msg);
				String eventMessage = ErrorMessages.loadFailedMessage("Splash", msg);
				Logger.log("BaiduSplash", "onAdFailed: " + eventMessage);
				callbackHelper.onSplashLoadFailed(eventMessage);
			}

			@Override
			public void onAdPresent() {
				logEvent("BaiduSplash", "onAdPresent");
				callbackHelper.onSplashExposure();
			}

			@Override
			public void onAdExposed() {
			}

			@Override
			public void onAdClick() {
				logEvent("BaiduSplash", "onAdClick");
				callbackHelper.onSplashClicked();
			}

			@Override
			public void onAdCacheSuccess() {
				logEvent("BaiduSplash", "onAdCacheSuccess");
			}

			@Override
			public void onAdCacheFailed() {
				String eventMessage = ErrorMessages.loadFailedMessage("Splash", "onAdCacheFailed");
				logEvent("BaiduSplash", eventMessage);
				// A cache failure is also reported as a load failure, but no stat report is made
				// for it.
				callbackHelper.onSplashLoadFailed(eventMessage);
			}
		};
		// Extras are passed as strings, and the requested size is fixed at 1080x1920 whatever the
		// screen.
		RequestParameters.Builder builder = new RequestParameters.Builder();
		builder.addExtra("timeout", "4200");
		builder.addExtra("displayDownloadInfo", "true");
		builder.addExtra("use_dialog_frame", "true");
		builder.setWidth(1080);
		builder.setHeight(1920);
		RequestParameters requestParameters = builder.build();
		// 参数1：activity   参数2：百度开屏位id   参数3：开屏广告参数   参数4：开屏广告事件监听器
		splashAd = new SplashAd(activity, adPosition.positionId, requestParameters, splashInteractionListener);
		// 设置竞价底价（可选）
		splashAd.setBidFloor(100);
		// 调用拉取广告接口
		splashAd.load();
	}

	@Override
	public void show() {
		// splashAd is assigned only in fetchSplash; before that, show reports a failure.
		if (splashAd != null) {
			splashAd.show(container);
		} else {
			callbackHelper.onSplashLoadFailed("AD not ready now!");
		}
	}

	@Override
	protected String getKey() {
		return "com.baidu.mobads.sdk.api.SplashAd";
	}

	@Override
	public int getEcpm() {
		// splashAd must already be assigned; a null or empty level gives 0, and any other text
		// goes through Integer.parseInt, which throws NumberFormatException if it is not numeric.
		String ecpm = splashAd.getECPMLevel();
		if (!TextUtils.isEmpty(ecpm)) {
			return Integer.parseInt(ecpm);
		}
		return 0;
	}

	@Override
	public void reportWin(int price, int second, String platformName) {
		// Category 1 positions send no bid result to the SDK at all.
		if (getCategory() == 1) {
			return;
		}
		LinkedHashMap<String, Object> bidInfo = new LinkedHashMap<String, Object>();
		// The ecpm sent on a win is the second price passed in.
		bidInfo.put("ecpm", second);
		bidInfo.put("adn", PlatformNames.PlatformCode.toPlatformCode(platformName));
		// ad_time is whole seconds since the epoch.
		bidInfo.put("ad_time", System.currentTimeMillis() / 1000);
		bidInfo.put("bid_t", 3);

		BiddingListener biddingWinListener = new BiddingListener() {
			@Override
			public void onBiddingResult(boolean success, String message, HashMap<String, Object> extra) {
				Logger.log("BaiduSplash", "onBiddingResult-win: " + success + " msg信息：" + message);
			}
		};
		// The listener only logs the SDK's answer; nothing is forwarded to the helper.
		splashAd.biddingSuccess(bidInfo, biddingWinListener);
	}

	@Override
	public void reportLoss(AdResult adResult) {
		if (getCategory() == 1) {
			return;
		}
		LinkedHashMap<String, Object> bidInfo = new LinkedHashMap<String, Object>();
		bidInfo.put("ecpm", adResult.ecpm);
		bidInfo.put("adn", PlatformNames.PlatformCode.toPlatformCode(adResult.platformName));
		bidInfo.put("ad_time", System.currentTimeMillis() / 1000);
		bidInfo.put("bid_t", 3);
		// The reason follows this ad's own ecpm: "900" when getEcpm is negative, "203" for 0 or
		// more.
		bidInfo.put("reason", getEcpm() < 0 ? "900" : "203");

		BiddingListener biddingLossListener = new BiddingListener() {
			@Override
			public void onBiddingResult(boolean success, String message, HashMap<String, Object> extra) {
				Logger.log("BaiduSplash", "onBiddingResult-loss: " + success + " msg信息：" + message);
			}
		};
		splashAd.biddingFail(bidInfo, biddingLossListener);
	}
}
