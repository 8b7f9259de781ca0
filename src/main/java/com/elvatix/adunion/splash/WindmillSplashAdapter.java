/*
 * Loads and shows a WMSplashAd from com.velrilio.sdk without real-time bidding: getEcpm always
 * returns 0 and the win and loss reports do nothing. startLoad builds a request from the channel
 * position id and AdUnionSdk's uid, creates the ad with a listener and calls loadAdOnly. show
 * displays the ad only when it exists and the SDK reports it ready. The listener reports load
 * timing to AdStatReporter and forwards load success and failure, presentation failure, exposure,
 * click and close to the shared callback helper.
 */
package com.elvatix.adunion.splash;

import com.elvatix.adunion.ads.bidding.AdResult;
import com.elvatix.adunion.core.AdUnionSdk;
import com.elvatix.adunion.core.config.AdStatReporter;
import com.elvatix.adunion.error.ErrorMessages;
import com.elvatix.library.util.Logger;
import com.velrilio.sdk.WindMillError;
import com.velrilio.sdk.models.AdInfo;
import com.velrilio.sdk.splash.IWMSplashEyeAd;
import com.velrilio.sdk.splash.WMSplashAd;
import com.velrilio.sdk.splash.WMSplashAdListener;
import com.velrilio.sdk.splash.WMSplashAdRequest;

public class WindmillSplashAdapter extends AbstractSplashAdapter {

	private WMSplashAd splashAd;

	@Override
	protected String getKey() {
		return "com.velrilio.sdk.splash.WMSplashAd";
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
		// The ad must exist and its own isReady must be true; otherwise the helper is told of a
		// failure.
		if (splashAd != null && splashAd.isReady()) {
			splashAd.showAd(container);
		} else {
			callbackHelper.onSplashLoadFailed("AD not ready now!");
		}
	}

	@Override
	protected void startLoad() {
		WMSplashAdRequest request = new WMSplashAdRequest(adPosition.positionId, AdUnionSdk.getUid(), null);
		splashAd = new WMSplashAd(activity, request, new WMSplashAdListener() {

			// 开屏广告展示成功
			@Override
			public void onSplashAdSuccessPresent(final AdInfo adInfo) {
				callbackHelper.onSplashExposure();
			}

			// 开屏广告展示失败
			@Override
			public void onSplashAdFailToPresent(final WindMillError windMillError, final String s) {

				// A failure to present goes through the same stat report and load-failure callback
				// as a failed load, with its duration still measured from loadStartMillis.
				String eventMessage = ErrorMessages.loadFailedMessageWithCode("Splash", windMillError.getErrorCode(), windMillError.getMessage());
				long duration = System.currentTimeMillis() - loadStartMillis;
				// Stats receive the formatted message with its error code, not the raw SDK
				// message.
				AdStatReporter.reportRequestErrorChannel2(adPosition, duration, eventMessage);
				callbackHelper.onSplashLoadFailed(eventMessage);
			}

			// 开屏广告加载成功
			@Override
			public void onSplashAdSuccessLoad(final String s) {
				long duration = System.currentTimeMillis() - loadStartMillis;
				AdStatReporter.reportRequestSuccessChannel2(adPosition, duration, getEcpm());
				// getEcpm is always 0, so a position whose category is not 1 hands the helper 0.
				if (adPosition.category == 1) {
					callbackHelper.setEcpm(adPosition.ecpm);
				}else {
					callbackHelper.setEcpm(getEcpm());
				}
				callbackHelper.onSplashLoaded();
			}

			// 开屏广告加载失败
			@Override
			public void onSplashAdFailToLoad(final WindMillError windMillError, final String s) {
				String eventMessage = ErrorMessages.loadFailedMessageWithCode("Splash", windMillError.getErrorCode(), windMillError.getMessage());
				long duration = System.currentTimeMillis() - loadStartMillis;
				AdStatReporter.reportRequestErrorChannel2(adPosition, duration, eventMessage);
				Logger.log("TobidSplash", eventMessage);
				callbackHelper.onSplashLoadFailed(eventMessage);
			}

			// 开屏广告点击回调
			@Override
			public void onSplashAdClicked(final AdInfo adInfo) {
				callbackHelper.onSplashClicked();
			}

			// 开屏广告关闭
			@Override
			public void onSplashClosed(final AdInfo adInfo, final IWMSplashEyeAd iwmSplashEyeAd) {
				// The eye-ad argument is ignored and every close maps to dismiss.
				callbackHelper.onSplashDismissed();
			}
		});
		splashAd.loadAdOnly();
	}
}
