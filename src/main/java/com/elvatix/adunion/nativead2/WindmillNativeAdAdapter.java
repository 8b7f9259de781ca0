/*
 * Loads a native ad through WMNativeAd and passes its events to the listener inherited from
 * BaseNativeAd. loadAd builds the request once from the size and user id. When the ad loads, it
 * takes the first entry of the ad list and hands it to showNativeAd. showNativeAd binds the
 * interaction, media, download and dislike listeners, then renders express ads on the spot and
 * reports them as loaded. Any other kind of ad is reported as an error. The nativeAd, adView,
 * adWidth and adHeight fields carry state between these steps.
 */
package com.elvatix.adunion.nativead2;

import android.util.Log;
import android.view.View;

import com.elvatix.adunion.ads.bidding.AdResult;
import com.elvatix.adunion.core.AdUnionSdk;
import com.elvatix.adunion.core.config.AdStatReporter;
import com.elvatix.adunion.error.ErrorMessages;
import com.elvatix.adunion.model.NativeAdSize;
import com.elvatix.library.util.Logger;
import com.velrilio.sdk.WindMillError;
import com.velrilio.sdk.models.AdInfo;
import com.velrilio.sdk.natives.WMNativeAd;
import com.velrilio.sdk.natives.WMNativeAdData;
import com.velrilio.sdk.natives.WMNativeAdRequest;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class WindmillNativeAdAdapter extends BaseNativeAd {
    private static final String TAG = "TobidNativeAd";
    private WMNativeAd nativeAd;
    private View adView;
    /**
     * Default size is 340 wide and 0 high. These values are kept whenever adSize is null or a
     * dimension is 0.
     */
    private int adWidth = 340;
    private int adHeight = 0;

    @Override
    protected String getKey() {
        return "com.velrilio.sdk.natives.WMNativeAd";
    }

    @Override
    protected void loadAd() {
        // The request is built only on the first call. Later calls reuse the same WMNativeAd and
        // its original size and user id, and simply load again.
        if (nativeAd == null) {
            // Must run before the options map is filled, because the options read adWidth and
            // adHeight.
            applyAdSize(adSize);
            Map<String, Object> options = new HashMap<>();
            //广告设置项
            options.put("ad_key_width", adWidth);
            options.put("ad_key_height", adHeight);
            options.put("user_id", AdUnionSdk.getUid());
            // The request carries the position id, the user id, the literal 3 and the options map,
            // in that order.
            WMNativeAdRequest request = new WMNativeAdRequest(
                    adPosition.positionId, AdUnionSdk.getUid(), 3, options
            );
            nativeAd = new WMNativeAd(activity, request);
        }
        Logger.log(TAG, "adPosition = " + adPosition);
        // A fresh load listener is passed on every call.
        nativeAd.loadAd(new WMNativeAd.NativeAdLoadListener() {

            @Override
            public void onError(WindMillError windMillError, String placementId) {
                // loadStartMillis is not set in this class, so this elapsed time depends on where
                // the caller sets it.
                long loadTime = System.currentTimeMillis() - loadStartMillis;
                // The failure text combines the SDK error code and message into the shared Native
                // load-failure format.
                String msg = ErrorMessages.loadFailedMessageWithCode(
                        "Native", windMillError.getErrorCode(), windMillError.getMessage()
                );
                AdStatReporter.reportRequestErrorChannel4(adPosition, loadTime, msg);
                Logger.log(TAG, msg);
                listener.onNativeAdError(msg);
            }

            @Override
            public void onFeedAdLoad(String placementId) {
                Logger.log(TAG, "onFeedAdLoad placementId = " + placementId);
                // A null or empty list is reported as a load error.
                List<WMNativeAdData> ads = nativeAd.getNativeADDataList();
                if (ads != null && ads.size() > 0) {
                    showNativeAd(ads.get(0));
                } else {
                    // Unlike onError, this branch sends no AdStatReporter report and writes no log
                    // entry.
                    listener.onNativeAdError(ErrorMessages.loadFailedMessage("Native", "ads is empty"));
                }
            }
        });
    }

    private void applyAdSize(NativeAdSize adSize) {
        // With a null size, the defaults stay in place.
        if (adSize == null) {
            return;
        }
        // Only zero counts as unset, so negative values are copied as they are. For example, 0 x
        // 250 gives 340 x 250.
        if (adSize.getWidth() != 0) {
            adWidth = adSize.getWidth();
        }
        if (adSize.getHeight() != 0) {
            adHeight = adSize.getHeight();
        }
    }

    private void showNativeAd(WMNativeAdData nativeAdData) {
        Logger.log(TAG, "-----------showNativeAd-----------");
        // Listeners are bound for every ad, including non-express ones.
        bindAdListeners(nativeAdData, adPosition.positionId);
        Logger.log(TAG, "-----------nativeAdData.isExpressAd()-----------" + nativeAdData.isExpressAd());
        // Non-express ads are not rendered here and are reported as a failure.
        if (nativeAdData.isExpressAd()) {//模板化Native
            // The view is fetched right after render(), and success is reported here rather than
            // in onADRenderSuccess.
            nativeAdData.render();
            View view = nativeAdData.getExpressAdView();
            // Load time here runs from loadStartMillis to the end of rendering.
            long loadTime = System.currentTimeMillis() - loadStartMillis;
            // The statistics report always passes getEcpm(), regardless of category.
            AdStatReporter.reportRequestSuccessChannel4(adPosition, loadTime, getEcpm());
            // Category 1 reports the position's configured ecpm. Any other category reports
            // getEcpm(), which here is always 0.
            if (adPosition.category == 1) {
                listener.setEcpm(adPosition.ecpm);
            } else {
                listener.setEcpm(getEcpm());
            }
            // Stored so that getAdView can return it. It stays null for non-express ads and failed
            // loads.
            adView = view;
            listener.onNativeAdLoaded(adView);

        } else {
            listener.onNativeAdError(ErrorMessages.loadFailedMessage("Native", "not an express ad"));
        }
    }

    private void bindAdListeners(WMNativeAdData nativeAdData, final String positionId) {
        nativeAdData.setInteractionListener(new WMNativeAdData.NativeAdInteractionListener() {
            @Override
            public void onADExposed(AdInfo adInfo) {
                listener.onNativeAdExposure();
            }

            @Override
            public void onADClicked(AdInfo adInfo) {
                listener.onNativeAdClicked();
            }

            @Override
            public void onADRenderSuccess(AdInfo adInfo, View view, float width, float height) {
            }

            @Override
            public void onADError(AdInfo adInfo, WindMillError windMillError) {
                // Errors raised after the load go through the same reporting path as load errors,
                // timed from loadStartMillis.
                long loadTime = System.currentTimeMillis() - loadStartMillis;
                String msg = ErrorMessages.loadFailedMessageWithCode(
                        "Native", windMillError.getErrorCode(), windMillError.getMessage()
                );
                AdStatReporter.reportRequestErrorChannel4(adPosition, loadTime, msg);
                Logger.log(TAG, msg);
                listener.onNativeAdError(msg);
            }
        });
        // 视频回调
        if (nativeAdData.getAdPatternType() == 4) {
            nativeAdData.setMediaListener(new WMNativeAdData.NativeADMediaListener() {
                @Override
                public void onVideoLoad() {
                    Log.d(TAG, "----------onVideoLoad----------");
                }

                @Override
                public void onVideoError(WindMillError windMillError) {
                    Log.d(TAG, "----------onVideoError----------:" + windMillError.toString());
                }

                @Override
                public void onVideoStart() {
                    Log.d(TAG, "----------onVideoStart----------");
                }

                @Override
                public void onVideoPause() {
                    Log.d(TAG, "----------onVideoPause----------");
                }

                @Override
                public void onVideoResume() {
                    Log.d(TAG, "----------onVideoResume----------");
                }

                @Override
                public void onVideoCompleted() {
                    Log.d(TAG, "----------onVideoCompleted----------");
                }
            });
        }

        // 应用下载类广告的下载回调
        if (nativeAdData.getInteractionType() == 1) {
            nativeAdData.setDownloadListener(new WMNativeAdData.AppDownloadListener() {

                @Override
                public void onIdle() {
                    Log.d(TAG, "----------onIdle----------");
                }

                @Override
                public void onDownloadActive(long current, long total, String fileName, String appName) {
                    Log.d(TAG, "----------onDownloadActive----------");
                }

                @Override
                public void onDownloadPaused(long current, long total, String fileName, String appName) {
                    Log.d(TAG, "----------onDownloadPaused----------");
                }

                @Override
                public void onDownloadFailed(long current, long total, String fileName, String appName) {
                    Log.d(TAG, "----------onDownloadFailed----------");
                }

                @Override
                public void onDownloadFinished(long current, String fileName, String appName) {
                    Log.d(TAG, "----------onDownloadFinished----------");
                }

                @Override
                public void onInstalled(String fileName, String appName) {
                    Log.d(TAG, "----------onInstalled----------");
                }

            });
        }

        // 不喜欢回调，选择后关闭广告
        nativeAdData.setDislikeInteractionCallback(activity, new WMNativeAdData.DislikeInteractionCallback() {
            @Override
            public void onShow() {
                Log.d(TAG, "----------onShow----------");
            }

            @Override
            public void onSelected(int index, String from, boolean enforce) {
                Log.d(TAG, "----------onSelected----------:" + index + ":" + from + ":" + enforce);
                listener.onNativeAdClosed();
            }

            @Override
            public void onCancel() {
                Log.d(TAG, "----------onCancel----------");
            }
        });
    }

    @Override
    public View getAdView() {
        // Returns null until an express ad has been shown.
        return adView;
    }

    @Override
    public void reportLoss(AdResult result) {
    }

    @Override
    public void reportWin(int price, int second, String platformName) {

    }

    @Override
    public int getEcpm() {
        // The ecpm is fixed at 0, so positions outside category 1 report 0 to the listener.
        return 0;
    }
}
