/*
 * Adapts the openadsdk CSJSplashAd to the splash adapter contract without real-time bidding:
 * getEcpm always returns 0 and the win and loss reports do nothing. startLoad creates a TTAdNative
 * from the activity and requests an ad whose accepted image size follows the screen and the
 * activity's requested orientation, passing 3000 to loadSplashAd. onSplashLoadSuccess stores the
 * ad, but the helper is told of the load only in onSplashRenderSuccess, which also attaches the
 * show, click and close listener. show checks the helper's ready state and then places the ad's
 * view in the container.
 */
package com.elvatix.adunion.splash;

import android.content.pm.ActivityInfo;
import android.view.View;
import android.view.ViewGroup;

import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.CSJAdError;
import com.bytedance.sdk.openadsdk.CSJSplashAd;
import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTAdSdk;
import com.elvatix.adunion.ads.bidding.AdResult;
import com.elvatix.adunion.core.config.AdStatReporter;
import com.elvatix.adunion.core.model.AdPosition;
import com.elvatix.adunion.error.ErrorMessages;
import com.elvatix.library.util.DensityUtils;
import com.elvatix.library.util.Logger;

/**
 * Splash adapter of csj
 */
public class CsjSplashAdapter extends AbstractSplashAdapter {

	private TTAdNative adNative;
	private CSJSplashAd splashAd;

	@Override
	protected String getKey() {
		return "com.bytedance.sdk.openadsdk.TTAdNative";
	}

    @Override
    public int getEcpm() {
        //不支持rtb竞价，默认返回0
        return 0;
    }

    @Override
    public void reportWin(int price, int second, String platformName) {
        //不支持rtb竞价，必须实现但是空实现
    }

    @Override
    public void reportLoss(AdResult adResult) {
        //不支持rtb竞价, 必须实现但是空实现
    }

    @Override
	public void show() {
		// Readiness comes from the helper after the render callback, and show relies on
		// onSplashLoadSuccess having stored splashAd by then.
		if (isReady()) {
			View adView = splashAd.getSplashView();
			// Existing children are removed so the splash view is the container's only child.
			container.removeAllViews();
			container.addView(adView);
		} else {
			callbackHelper.onSplashLoadFailed("AD not ready now!");
		}
	}

	@Override
	protected void startLoad() {
		adNative = TTAdSdk.getAdManager().createAdNative(activity);
		Logger.log("GroMoreSplash", "load unityId = " + adPosition.positionId);
		loadSplash(container, adPosition);
	}

	private int getSlotWidth() {
		// In portrait the width is the smaller screen side, e.g. 1080 on a 1080x2340 screen; every
		// other requested orientation, including unspecified, takes the larger side.
		if (activity.getRequestedOrientation() == ActivityInfo.SCREEN_ORIENTATION_PORTRAIT) {
			return Math.min(DensityUtils.getScreenWidth(activity), DensityUtils.getScreenHeight(activity));
		} else {
			return Math.max(DensityUtils.getScreenWidth(activity), DensityUtils.getScreenHeight(activity));
		}
	}

	private int getSlotHeight() {
		// The mirror of getSlotWidth: portrait takes the larger side, e.g. 2340, and other
		// orientations the smaller.
		if (activity.getRequestedOrientation() == ActivityInfo.SCREEN_ORIENTATION_PORTRAIT) {
			return Math.max(DensityUtils.getScreenWidth(activity), DensityUtils.getScreenHeight(activity));
		} else {
			return Math.min(DensityUtils.getScreenWidth(activity), DensityUtils.getScreenHeight(activity));
		}
	}

	private void loadSplash(final ViewGroup container, final AdPosition adPosition) {
		AdSlot adSlot = new AdSlot.Builder()
				.setCodeId(adPosition.positionId)
				.setImageAcceptedSize(getSlotWidth(), getSlotHeight())
				.build();
		adNative.loadSplashAd(adSlot, new TTAdNative.CSJSplashAdListener() {

			@Override
			public void onSplashLoadSuccess(CSJSplashAd csjSplashAd) {
				splashAd = csjSplashAd;
			}

			@Override
			public void onSplashLoadFail(CSJAdError error) {
                //error maybe null
				if (error == null) {
					// With a null error neither the stats nor the helper hear of the failure.
					return;
				}
				long durTime = System.currentTimeMillis() - loadStartMillis;
				AdStatReporter.reportRequestErrorChannel2(adPosition, durTime, error.getMsg());
				String eventMessage = ErrorMessages.loadFailedMessageWithCode("Splash", error.getCode(), error.getMsg());
				Logger.log("GroMoreSplash", eventMessage);
				callbackHelper.onSplashLoadFailed(eventMessage);
			}

			@Override
			public void onSplashRenderSuccess(CSJSplashAd csjSplashAd) {
				long durTime = System.currentTimeMillis() - loadStartMillis;
				// getEcpm is always 0 here, so a position whose category is not 1 hands the helper
				// 0.
				AdStatReporter.reportRequestSuccessChannel2(adPosition, durTime,getEcpm());
				if (adPosition.category == 1) {
					callbackHelper.setEcpm(adPosition.ecpm);
				}else {
					callbackHelper.setEcpm(getEcpm());
				}
				callbackHelper.onSplashLoaded();
				// onSplashLoaded has already been sent at this point; the event listener is
				// attached only if the load callback stored an ad.
				if (splashAd == null) {
					return;
				}
				splashAd.setSplashAdListener(new CSJSplashAd.SplashAdListener() {
					@Override
					public void onSplashAdShow(CSJSplashAd csjSplashAd) {
						callbackHelper.onSplashExposure();
					}

					@Override
					public void onSplashAdClick(CSJSplashAd csjSplashAd) {
						callbackHelper.onSplashClicked();
					}

					@Override
					public void onSplashAdClose(CSJSplashAd csjSplashAd, int closeType) {
						// Every close type is treated as a dismiss.
						callbackHelper.onSplashDismissed();
					}
				});
			}

			@Override
			public void onSplashRenderFail(CSJSplashAd csjSplashAd, CSJAdError error) {
				//error maybe null
				if (error == null) {
					// Render failures take the same null exit and are reported exactly like load
					// failures.
					return;
				}
				long durTime = System.currentTimeMillis() - loadStartMillis;
				AdStatReporter.reportRequestErrorChannel2(adPosition, durTime, error.getMsg());
				String eventMessage = ErrorMessages.loadFailedMessageWithCode("Splash", error.getCode(), error.getMsg());
				Logger.log("GroMoreSplash", eventMessage);
				callbackHelper.onSplashLoadFailed(eventMessage);
			}
		}, 3000);
	}

}
