/*
 * Turns ad events into flat string maps and sends them as statistics. The events are request
 * success or error, show and click for every reporter set, plus video not completed and video
 * reward for the "5" and "6" sets. Each public reporter fixes an adType code from "1" to "6",
 * taken from the digit in its name, and an event name. It then hands off to one of two private
 * builders: sendAdStat for per-position events or sendWaterfallStat for waterfall load results.
 * Both builders stop at once outside production; otherwise they add device and SDK identity, stamp
 * the current time in seconds, and post through StatHttpClient to separate endpoints. The class
 * keeps no fields, so its methods depend on no call order.
 */
package com.elvatix.adunion.core.config;

import android.os.Build;

import com.elvatix.adunion.core.AdUnionSdk;
import com.elvatix.adunion.core.model.AdPosition;
import com.elvatix.library.util.Logger;

import java.util.HashMap;
import java.util.Map;

/**
 * In every reporter that takes an AdPosition, platformName is sent as adChannelId and auPositionId
 * as adId. positionId is sent as adPositionId only on the non-waterfall path. A null adPosition
 * throws NullPointerException before the production check is reached, because each such reporter
 * reads its fields first.
 */
public class AdStatReporter {

    /**
     * 数据统计，请求广告，返回广告数据：返回OK
     *
     * @param adPosition 广告位信息
     */
    public static void reportRequestSuccessChannel5(AdPosition adPosition, long timeReciverResp, int pRevenueEcpm) {
        String extraInfo = "";
        // The ecpm sent depends on category. For category 1 the position's own adPosition.ecpm is
        // reported and pRevenueEcpm is ignored; for any other category the caller's pRevenueEcpm
        // is used. For example, with position ecpm 300 and pRevenueEcpm 450, category 1 sends
        // "300" and category 2 sends "450". The same branch repeats in every request-success,
        // show, click and video reporter that calls sendAdStat.
        if (adPosition.category == 1) {
            // timeReciverResp goes out unchanged as the returnTime text. extraInfo stays the empty
            // string, so reqError is empty on success.
            sendAdStat("5",
                    adPosition.platformName,
                    adPosition.positionId, String.valueOf(timeReciverResp),
                    "req_suc",
                    String.valueOf(adPosition.category),
                    adPosition.auPositionId, adPosition.ecpm, extraInfo);
        } else {
            sendAdStat("5",
                    adPosition.platformName,
                    adPosition.positionId, String.valueOf(timeReciverResp),
                    "req_suc",
                    String.valueOf(adPosition.category),
                    adPosition.auPositionId, pRevenueEcpm, extraInfo);
        }
    }


    /**
     * 数据统计，请求广告，返回广告数据：返回出错
     */
    public static void reportRequestErrorChannel5(AdPosition adPosition, long timeReciverResp, String error) {
        // Error reports send ecpm 0 whatever the category, and the caller's error text goes into
        // reqError in place of the empty extraInfo. A null error is stored in the map as a null
        // value, which HashMap accepts.
        int ecpm = 0;
        sendAdStat("5",
                adPosition.platformName,
                adPosition.positionId, String.valueOf(timeReciverResp),
                "req_error",
                String.valueOf(adPosition.category),
                adPosition.auPositionId, ecpm, error);
    }

    /**
     * Display report: returnTime is the constant "0" instead of a measured time, and ecpm follows
     * the same category-1 rule as request success.
     */
    public static void reportShowChannel5(AdPosition adPosition, int pRevenueEcpm) {
        String extraInfo = "";
        if (adPosition.category == 1) {
            sendAdStat("5",
                    adPosition.platformName,
                    adPosition.positionId, "0", "show",
                    String.valueOf(adPosition.category),
                    adPosition.auPositionId, adPosition.ecpm, extraInfo);

        } else {
            sendAdStat("5",
                    adPosition.platformName,
                    adPosition.positionId,
                    "0", "show",
                    String.valueOf(adPosition.category),
                    adPosition.auPositionId, pRevenueEcpm, extraInfo);
        }
    }

    /**
     * Identical to the show report except for the event name "click"; returnTime is again the
     * constant "0".
     */
    public static void reportClickChannel5(AdPosition adPosition, int pRevenueEcpm) {
        String extraInfo = "";
        if (adPosition.category == 1) {
            sendAdStat("5",
                    adPosition.platformName,
                    adPosition.positionId,
                    "0", "click", String.valueOf(adPosition.category), adPosition.auPositionId, adPosition.ecpm, extraInfo);
        } else {
            sendAdStat("5",
                    adPosition.platformName,
                    adPosition.positionId,
                    "0", "click", String.valueOf(adPosition.category), adPosition.auPositionId, pRevenueEcpm, extraInfo);
        }
    }

    /**
     * Only the adType "5" and "6" sets have this video_not_complete reporter and the video_reward
     * one below it; the "4" to "1" sets stop at click.
     */
    public static void reportVideoNotCompleteChannel5(AdPosition adPosition, int pRevenueEcpm) {
        String extraInfo = "";
        if (adPosition.category == 1) {
            sendAdStat("5",
                    adPosition.platformName,
                    adPosition.positionId,
                    "0", "video_not_complete", String.valueOf(adPosition.category),
                    adPosition.auPositionId, adPosition.ecpm, extraInfo);

        } else {
            sendAdStat("5",
                    adPosition.platformName,
                    adPosition.positionId,
                    "0", "video_not_complete", String.valueOf(adPosition.category),
                    adPosition.auPositionId, pRevenueEcpm, extraInfo);
        }
    }

    /**
     * Sent with event "video_reward". Like the other non-request events, it has no response time,
     * so returnTime is "0".
     */
    public static void reportVideoRewardChannel5(AdPosition adPosition, int pRevenueEcpm) {
        String extraInfo = "";
        if (adPosition.category == 1) {
            sendAdStat("5",
                    adPosition.platformName,
                    adPosition.positionId,
                    "0", "video_reward", String.valueOf(adPosition.category), adPosition.auPositionId, adPosition.ecpm, extraInfo);
        } else {
            sendAdStat("5",
                    adPosition.platformName,
                    adPosition.positionId,
                    "0", "video_reward", String.valueOf(adPosition.category), adPosition.auPositionId, pRevenueEcpm, extraInfo);
        }
    }

    /**
     * 数据统计，请求广告，返回广告数据：返回OK
     *
     * @param adPosition 广告位信息
     */
    public static void reportRequestSuccessChannel6(AdPosition adPosition, long timeReciverResp, int pRevenueEcpm) {
        // The adType "6" reporters copy the "5" set field for field, with only the first argument
        // changed. A change to the ecpm rule or the field layout therefore has to be repeated in
        // each set.
        String extraInfo = "";
        if (adPosition.category == 1) {
            sendAdStat("6",
                    adPosition.platformName,
                    adPosition.positionId, String.valueOf(timeReciverResp),
                    "req_suc",
                    String.valueOf(adPosition.category),
                    adPosition.auPositionId, adPosition.ecpm, extraInfo);
        } else {
            sendAdStat("6",
                    adPosition.platformName,
                    adPosition.positionId, String.valueOf(timeReciverResp),
                    "req_suc",
                    String.valueOf(adPosition.category),
                    adPosition.auPositionId, pRevenueEcpm, extraInfo);
        }
    }


    /**
     * 数据统计，请求广告，返回广告数据：返回出错
     */
    public static void reportRequestErrorChannel6(AdPosition adPosition, long timeReciverResp, String error) {
        // Same as the "5" error reporter: ecpm fixed at 0 and the error text in reqError.
        int ecpm = 0;
        sendAdStat("6",
                adPosition.platformName,
                adPosition.positionId, String.valueOf(timeReciverResp),
                "req_error",
                String.valueOf(adPosition.category),
                adPosition.auPositionId, ecpm, error);
    }

    /**
     * Show for adType "6"; position ecpm is used for category 1, otherwise pRevenueEcpm.
     */
    public static void reportShowChannel6(AdPosition adPosition, int pRevenueEcpm) {
        String extraInfo = "";
        if (adPosition.category == 1) {
            sendAdStat("6",
                    adPosition.platformName,
                    adPosition.positionId, "0", "show",
                    String.valueOf(adPosition.category),
                    adPosition.auPositionId, adPosition.ecpm, extraInfo);

        } else {
            sendAdStat("6",
                    adPosition.platformName,
                    adPosition.positionId,
                    "0", "show",
                    String.valueOf(adPosition.category),
                    adPosition.auPositionId, pRevenueEcpm, extraInfo);
        }
    }

    /**
     * Click for adType "6", built the same way as the show report.
     */
    public static void reportClickChannel6(AdPosition adPosition, int pRevenueEcpm) {
        String extraInfo = "";
        if (adPosition.category == 1) {
            sendAdStat("6",
                    adPosition.platformName, adPosition.positionId,
                    "0", "click", String.valueOf(adPosition.category), adPosition.auPositionId, adPosition.ecpm, extraInfo);
        } else {
            sendAdStat("6",
                    adPosition.platformName,
                    adPosition.positionId,
                    "0", "click", String.valueOf(adPosition.category), adPosition.auPositionId, pRevenueEcpm, extraInfo);
        }
    }

    /**
     * video_not_complete for adType "6"; returnTime "0", same ecpm choice.
     */
    public static void reportVideoNotCompleteChannel6(AdPosition adPosition, int pRevenueEcpm) {
        String extraInfo = "";
        if (adPosition.category == 1) {
            sendAdStat("6",
                    adPosition.platformName,
                    adPosition.positionId,
                    "0", "video_not_complete", String.valueOf(adPosition.category),
                    adPosition.auPositionId, adPosition.ecpm, extraInfo);

        } else {
            sendAdStat("6",
                    adPosition.platformName,
                    adPosition.positionId,
                    "0", "video_not_complete", String.valueOf(adPosition.category),
                    adPosition.auPositionId, pRevenueEcpm, extraInfo);
        }
    }

    /**
     * video_reward for adType "6"; this is the last per-position video reporter.
     */
    public static void reportVideoRewardChannel6(AdPosition adPosition, int pRevenueEcpm) {
        String extraInfo = "";
        if (adPosition.category == 1) {
            sendAdStat("6",
                    adPosition.platformName,
                    adPosition.positionId,
                    "0", "video_reward", String.valueOf(adPosition.category), adPosition.auPositionId, adPosition.ecpm, extraInfo);
        } else {
            sendAdStat("6",
                    adPosition.platformName,
                    adPosition.positionId,
                    "0", "video_reward", String.valueOf(adPosition.category), adPosition.auPositionId, pRevenueEcpm, extraInfo);
        }
    }

    /**
     * 数据统计，请求广告，返回广告数据：返回OK
     *
     * @param adPosition 广告位信息
     */
    public static void reportRequestSuccessChannel4(AdPosition adPosition, long timeReciverResp, int pRevenueEcpm) {
        // The adType "4" set covers only request success, request error, show and click.
        String extraInfo = "";
        if (adPosition.category == 1) {
            sendAdStat("4",
                    adPosition.platformName,
                    adPosition.positionId, String.valueOf(timeReciverResp),
                    "req_suc",
                    String.valueOf(adPosition.category),
                    adPosition.auPositionId, adPosition.ecpm, extraInfo);
        } else {
            sendAdStat("4",
                    adPosition.platformName,
                    adPosition.positionId, String.valueOf(timeReciverResp),
                    "req_suc",
                    String.valueOf(adPosition.category),
                    adPosition.auPositionId, pRevenueEcpm, extraInfo);
        }
    }


    /**
     * 数据统计，请求广告，返回广告数据：返回出错
     */
    public static void reportRequestErrorChannel4(AdPosition adPosition, long timeReciverResp, String error) {
        // Request error for adType "4": ecpm 0, and the message goes to reqError.
        int ecpm = 0;
        sendAdStat("4",
                adPosition.platformName,
                adPosition.positionId, String.valueOf(timeReciverResp),
                "req_error",
                String.valueOf(adPosition.category),
                adPosition.auPositionId, ecpm, error);
    }

    /**
     * Show for adType "4"; category 1 reports adPosition.ecpm.
     */
    public static void reportShowChannel4(AdPosition adPosition, int pRevenueEcpm) {
        String extraInfo = "";
        if (adPosition.category == 1) {
            sendAdStat("4",
                    adPosition.platformName,
                    adPosition.positionId,
                    "0", "show", String.valueOf(adPosition.category), adPosition.auPositionId, adPosition.ecpm, extraInfo);

        } else {
            sendAdStat("4",
                    adPosition.platformName,
                    adPosition.positionId,
                    "0", "show", String.valueOf(adPosition.category), adPosition.auPositionId, pRevenueEcpm, extraInfo);
        }
    }

    /**
     * Click for adType "4"; returnTime "0".
     */
    public static void reportClickChannel4(AdPosition adPosition, int pRevenueEcpm) {
        String extraInfo = "";
        if (adPosition.category == 1) {
            sendAdStat("4",
                    adPosition.platformName,
                    adPosition.positionId,
                    "0", "click", String.valueOf(adPosition.category), adPosition.auPositionId, adPosition.ecpm, extraInfo);
        } else {
            sendAdStat("4",
                    adPosition.platformName,
                    adPosition.positionId,
                    "0", "click", String.valueOf(adPosition.category), adPosition.auPositionId, pRevenueEcpm, extraInfo);
        }
    }


    /**
     * 数据统计，请求广告，返回广告数据：返回OK
     *
     * @param adPosition 广告位信息
     */
    public static void reportRequestSuccessChannel3(AdPosition adPosition, long timeReciverResp, int pRevenueEcpm) {
        // Request success for adType "3", with the same category-based ecpm choice and
        // caller-supplied response time.
        String extraInfo = "";
        if (adPosition.category == 1) {
            sendAdStat("3",
                    adPosition.platformName,
                    adPosition.positionId, String.valueOf(timeReciverResp),
                    "req_suc",
                    String.valueOf(adPosition.category),
                    adPosition.auPositionId, adPosition.ecpm, extraInfo);
        } else {
            sendAdStat("3",
                    adPosition.platformName,
                    adPosition.positionId, String.valueOf(timeReciverResp),
                    "req_suc",
                    String.valueOf(adPosition.category),
                    adPosition.auPositionId, pRevenueEcpm, extraInfo);
        }
    }


    /**
     * 数据统计，请求广告，返回广告数据：返回出错
     */
    public static void reportRequestErrorChannel3(AdPosition adPosition, long timeReciverResp, String error) {
        // Request error for adType "3"; category is still sent even though ecpm is 0.
        int ecpm = 0;
        sendAdStat("3",
                adPosition.platformName,
                adPosition.positionId, String.valueOf(timeReciverResp),
                "req_error",
                String.valueOf(adPosition.category),
                adPosition.auPositionId, ecpm, error);
    }

    /**
     * Show for adType "3".
     */
    public static void reportShowChannel3(AdPosition adPosition, int pRevenueEcpm) {
        String extraInfo = "";
        if (adPosition.category == 1) {
            sendAdStat("3",
                    adPosition.platformName,
                    adPosition.positionId,
                    "0", "show", String.valueOf(adPosition.category), adPosition.auPositionId, adPosition.ecpm, extraInfo);

        } else {
            sendAdStat("3",
                    adPosition.platformName,
                    adPosition.positionId,
                    "0", "show", String.valueOf(adPosition.category), adPosition.auPositionId, pRevenueEcpm, extraInfo);
        }
    }

    /**
     * Click for adType "3".
     */
    public static void reportClickChannel3(AdPosition adPosition, int pRevenueEcpm) {
        String extraInfo = "";
        if (adPosition.category == 1) {
            sendAdStat("3",
                    adPosition.platformName,
                    adPosition.positionId,
                    "0", "click", String.valueOf(adPosition.category), adPosition.auPositionId, adPosition.ecpm, extraInfo);
        } else {
            sendAdStat("3",
                    adPosition.platformName,
                    adPosition.positionId,
                    "0", "click", String.valueOf(adPosition.category), adPosition.auPositionId, pRevenueEcpm, extraInfo);
        }
    }


    /**
     * 数据统计，请求广告，返回广告数据：返回OK
     *
     * @param adPosition 广告位信息
     */
    public static void reportRequestSuccessChannel2(AdPosition adPosition, long timeReciverResp, int pRevenueEcpm) {
        // Request success for adType "2".
        String extraInfo = "";
        if (adPosition.category == 1) {
            sendAdStat("2",
                    adPosition.platformName,
                    adPosition.positionId, String.valueOf(timeReciverResp),
                    "req_suc",
                    String.valueOf(adPosition.category),
                    adPosition.auPositionId, adPosition.ecpm, extraInfo);
        } else {
            sendAdStat("2",
                    adPosition.platformName,
                    adPosition.positionId, String.valueOf(timeReciverResp),
                    "req_suc",
                    String.valueOf(adPosition.category),
                    adPosition.auPositionId, pRevenueEcpm, extraInfo);
        }
    }


    /**
     * 数据统计，请求广告，返回广告数据：返回出错
     */
    public static void reportRequestErrorChannel2(AdPosition adPosition, long timeReciverResp, String error) {
        // Request error for adType "2".
        int ecpm = 0;
        sendAdStat("2",
                adPosition.platformName,
                adPosition.positionId, String.valueOf(timeReciverResp),
                "req_error",
                String.valueOf(adPosition.category),
                adPosition.auPositionId, ecpm, error);
    }

    /**
     * Show for adType "2".
     */
    public static void reportShowChannel2(AdPosition adPosition, int pRevenueEcpm) {
        String extraInfo = "";
        if (adPosition.category == 1) {
            sendAdStat("2",
                    adPosition.platformName,
                    adPosition.positionId,
                    "0", "show", String.valueOf(adPosition.category), adPosition.auPositionId, adPosition.ecpm, extraInfo);

        } else {
            sendAdStat("2",
                    adPosition.platformName,
                    adPosition.positionId,
                    "0", "show", String.valueOf(adPosition.category), adPosition.auPositionId, pRevenueEcpm, extraInfo);
        }
    }

    /**
     * Click for adType "2".
     */
    public static void reportClickChannel2(AdPosition adPosition, int pRevenueEcpm) {
        String extraInfo = "";
        if (adPosition.category == 1) {
            sendAdStat("2",
                    adPosition.platformName,
                    adPosition.positionId,
                    "0", "click", String.valueOf(adPosition.category), adPosition.auPositionId, adPosition.ecpm, extraInfo);
        } else {
            sendAdStat("2",
                    adPosition.platformName,
                    adPosition.positionId,
                    "0", "click", String.valueOf(adPosition.category), adPosition.auPositionId, pRevenueEcpm, extraInfo);
        }
    }


    /**
     * 数据统计，请求广告，返回广告数据：返回OK
     *
     * @param adPosition 广告位信息
     */
    public static void reportRequestSuccessChannel1(AdPosition adPosition, long timeReciverResp, int pRevenueEcpm) {
        // Request success for adType "1", the lowest code used by the reporters.
        String extraInfo = "";
        if (adPosition.category == 1) {
            sendAdStat("1",
                    adPosition.platformName,
                    adPosition.positionId, String.valueOf(timeReciverResp),
                    "req_suc",
                    String.valueOf(adPosition.category),
                    adPosition.auPositionId, adPosition.ecpm, extraInfo);
        } else {
            sendAdStat("1",
                    adPosition.platformName,
                    adPosition.positionId, String.valueOf(timeReciverResp),
                    "req_suc",
                    String.valueOf(adPosition.category),
                    adPosition.auPositionId, pRevenueEcpm, extraInfo);
        }
    }


    /**
     * 数据统计，请求广告，返回广告数据：返回出错
     */
    public static void reportRequestErrorChannel1(AdPosition adPosition, long timeReciverResp, String error) {
        // Request error for adType "1".
        int ecpm = 0;
        sendAdStat("1",
                adPosition.platformName,
                adPosition.positionId, String.valueOf(timeReciverResp),
                "req_error",
                String.valueOf(adPosition.category),
                adPosition.auPositionId, ecpm, error);
    }

    /**
     * Show for adType "1".
     */
    public static void reportShowChannel1(AdPosition adPosition, int pRevenueEcpm) {
        String extraInfo = "";
        if (adPosition.category == 1) {
            sendAdStat("1",
                    adPosition.platformName,
                    adPosition.positionId,
                    "0", "show", String.valueOf(adPosition.category), adPosition.auPositionId, adPosition.ecpm, extraInfo);

        } else {
            sendAdStat("1",
                    adPosition.platformName,
                    adPosition.positionId,
                    "0", "show", String.valueOf(adPosition.category), adPosition.auPositionId, pRevenueEcpm, extraInfo);
        }
    }

    /**
     * Click for adType "1", the last per-position reporter before the builder.
     */
    public static void reportClickChannel1(AdPosition adPosition, int pRevenueEcpm) {
        String extraInfo = "";
        if (adPosition.category == 1) {
            sendAdStat("1",
                    adPosition.platformName,
                    adPosition.positionId,
                    "0", "click", String.valueOf(adPosition.category), adPosition.auPositionId, adPosition.ecpm, extraInfo);
        } else {
            sendAdStat("1",
                    adPosition.platformName,
                    adPosition.positionId,
                    "0", "click", String.valueOf(adPosition.category), adPosition.auPositionId, pRevenueEcpm, extraInfo);
        }
    }

    /**
     * 发送广告事件统计，非正式环境不上报
     */
    private static void sendAdStat(String adType, String sdk, String positionId, String timeReciverResp,
                                   String event, String category, String adId, int ecpm, String extraInfo) {
        // StatUrlConfig.isNonProduction() is true while its environment value is below 3. In that
        // case no map is built, no identity getter is called and no request is made. With
        // environment 3 the event goes to AdUnionSdk.serverHost.
        if (StatUrlConfig.isNonProduction()) {
            return;
        }
        // Every value is a String; ecpm and the current time are converted before insertion. Each
        // key is put once, so nothing is overwritten.
        Map<String, String> params = new HashMap<>();
        // Identity values are read from the AdUnionSdk getters on every event, not cached here.
        // deviceId carries Build.MODEL, the model name, and osVersion carries
        // Build.VERSION.RELEASE.
        params.put("imei", AdUnionSdk.getImei());
        params.put("oaid", AdUnionSdk.getOaid());
        params.put("uid", AdUnionSdk.getUid());
        params.put("osVersion", Build.VERSION.RELEASE);
        params.put("deviceId", Build.MODEL);
        params.put("sdkVersion", AdUnionSdk.getVersion());
        params.put("gameId", AdUnionSdk.getAppKey());

        params.put("adType", adType);
        params.put("adPositionId", positionId);
        // triggerTime is the moment of sending in whole seconds. Integer division drops the
        // milliseconds, so 12345678 ms becomes "12345". returnTime, by contrast, is whatever the
        // caller passed.
        params.put("triggerTime", String.valueOf(System.currentTimeMillis() / 1000));//unix时间戳(秒)
        params.put("returnTime", timeReciverResp);
        params.put("event", event);
        // adChannelId receives the sdk argument, which every caller fills with
        // adPosition.platformName. The adType key receives the digit code.
        params.put("adChannelId", sdk);
        params.put("category", category);
        params.put("adId", adId);
        params.put("ecpm", String.valueOf(ecpm));
        // reqError is empty for every event except req_error, where it holds the caller's message.
        params.put("reqError", extraInfo);

        // buildUrl puts the host for the current environment in front of the path. Once sendStat
        // returns, the builder ends; the outcome is only logged inside StatHttpClient.
        StatHttpClient.sendStat(StatUrlConfig.buildUrl("statistics/log.js"), params);
    }

    /**
     * 数据统计，请求广告，返回广告数据：返回OK
     */
    public static void reportWaterfallRequestSuccessChannel5(AdPosition adPosition, long timeReciverResp, int pRevenueEcpm) {
        // Only the adType "5" waterfall reporters write this fixed debug line, tagged
        // "StatApiUtils", and the error reporter writes the same text.
        Logger.log("StatApiUtils", "statAllAdVideoLoadSuccess");
        String extraInfo = "";
        // Unlike the per-position reporters, waterfall success always sends pRevenueEcpm, even for
        // category 1, and positionId is not sent at all. Building the text with "" + long gives
        // the same result as String.valueOf.
        sendWaterfallStat("5",
                adPosition.platformName, "" + timeReciverResp,
                "req_suc",
                "" + adPosition.category,
                adPosition.auPositionId, pRevenueEcpm, extraInfo);
    }


    /**
     * 数据统计，请求广告，返回广告数据：返回出错
     */
    public static void reportWaterfallRequestErrorChannel5(String adId, long timeReciverResp, String reqError) {
        Logger.log("StatApiUtils", "statAllAdVideoLoadSuccess");
        // Waterfall errors get no AdPosition, only an adId from the caller. adChannelId and
        // category therefore go out as empty strings, ecpm as 0, and reqError carries the caller's
        // message.
        int ecpm = 0;
        String sdk = "";
        String category = "";
        sendWaterfallStat("5", sdk, "" + timeReciverResp,
                "req_error", category, adId, ecpm, reqError);
    }

    /**
     * 数据统计，请求广告，返回广告数据：返回OK
     */
    public static void reportWaterfallRequestSuccessChannel6(AdPosition adPosition, long timeReciverResp, int pRevenueEcpm) {
        // Same as the "5" waterfall success reporter, without the debug log line.
        String extraInfo = "";
        sendWaterfallStat("6",
                adPosition.platformName, "" + timeReciverResp,
                "req_suc",
                "" + adPosition.category,
                adPosition.auPositionId, pRevenueEcpm, extraInfo);
    }


    /**
     * 数据统计，请求广告，返回广告数据：返回出错
     */
    public static void reportWaterfallRequestErrorChannel6(String adId, long timeReciverResp, String reqError) {
        // Waterfall error for adType "6", with empty channel and category.
        int ecpm = 0;
        String sdk = "";
        String category = "";
        sendWaterfallStat("6", sdk, "" + timeReciverResp,
                "req_error", category, adId, ecpm, reqError);
    }


    /**
     * 数据统计，请求广告，返回广告数据：返回OK
     */
    public static void reportWaterfallRequestSuccessChannel4(AdPosition adPosition, long timeReciverResp, int pRevenueEcpm) {
        // Waterfall success for adType "4"; ecpm is always the caller's pRevenueEcpm.
        String extraInfo = "";
        sendWaterfallStat("4",
                adPosition.platformName, "" + timeReciverResp,
                "req_suc",
                "" + adPosition.category,
                adPosition.auPositionId, pRevenueEcpm, extraInfo);
    }


    /**
     * 数据统计，请求广告，返回广告数据：返回出错
     */
    public static void reportWaterfallRequestErrorChannel4(String adId, long timeReciverResp, String reqError) {
        // Waterfall error for adType "4".
        int ecpm = 0;
        String sdk = "";
        String category = "";
        sendWaterfallStat("4", sdk, "" + timeReciverResp,
                "req_error", category, adId, ecpm, reqError);
    }


    /**
     * 数据统计，请求广告，返回广告数据：返回OK
     */
    public static void reportWaterfallRequestSuccessChannel3(AdPosition adPosition, long timeReciverResp, int pRevenueEcpm) {
        // Waterfall success for adType "3".
        String extraInfo = "";
        sendWaterfallStat("3",
                adPosition.platformName, "" + timeReciverResp,
                "req_suc",
                "" + adPosition.category,
                adPosition.auPositionId, pRevenueEcpm, extraInfo);
    }


    /**
     * 数据统计，请求广告，返回广告数据：返回出错
     */
    public static void reportWaterfallRequestErrorChannel3(String adId, long timeReciverResp, String reqError) {
        // Waterfall error for adType "3".
        int ecpm = 0;
        String sdk = "";
        String category = "";
        sendWaterfallStat("3", sdk, "" + timeReciverResp,
                "req_error", category, adId, ecpm, reqError);
    }


    /**
     * 数据统计，请求广告，返回广告数据：返回OK
     */
    public static void reportWaterfallRequestSuccessChannel2(AdPosition adPosition, long timeReciverResp, int pRevenueEcpm) {
        // Waterfall success for adType "2".
        String extraInfo = "";

        sendWaterfallStat("2",
                adPosition.platformName, "" + timeReciverResp,
                "req_suc",
                "" + adPosition.category,
                adPosition.auPositionId, pRevenueEcpm, extraInfo);
    }


    /**
     * 数据统计，请求广告，返回广告数据：返回出错
     */
    public static void reportWaterfallRequestErrorChannel2(String adId, long timeReciverResp, String reqError) {
        // Waterfall error for adType "2".
        int ecpm = 0;
        String sdk = "";
        String category = "";
        sendWaterfallStat("2", sdk, "" + timeReciverResp,
                "req_error", category, adId, ecpm, reqError);
    }


    /**
     * 数据统计，请求广告，返回广告数据：返回OK
     */
    public static void reportWaterfallRequestSuccessChannel1(AdPosition adPosition, long timeReciverResp, int pRevenueEcpm) {
        // Waterfall success for adType "1".
        String extraInfo = "";

        sendWaterfallStat("1",
                adPosition.platformName, "" + timeReciverResp,
                "req_suc",
                "" + adPosition.category,
                adPosition.auPositionId, pRevenueEcpm, extraInfo);
    }


    /**
     * 数据统计，请求广告，返回广告数据：返回出错
     */
    public static void reportWaterfallRequestErrorChannel1(String adId, long timeReciverResp, String reqError) {
        // Waterfall error for adType "1", the last waterfall reporter.
        int ecpm = 0;
        String sdk = "";
        String category = "";
        sendWaterfallStat("1", sdk, "" + timeReciverResp,
                "req_error", category, adId, ecpm, reqError);
    }



    //--------------------------------waterfall start ------------------------------------------------

    /**
     * 数据统计，广告加载瀑布流
     *
     * @param adType    统计类型
     * @param event     统计事件
     * @param adChannel 广告渠道
     * @param adId      广告位id
     * @param ecpm      ecpm
     * @param category  广告类型
     * @param reqError  错误日志
     */
    private static void sendWaterfallStat(String adType, String adChannel, String triggerTime, String event, String category, String adId, int ecpm, String reqError) {
        // This builder has the same non-production guard and identity block as sendAdStat. The two
        // differ in endpoint, in the absence of an adPositionId key here, and in the name of the
        // time parameter.
        if (StatUrlConfig.isNonProduction()) {
            return;
        }
        Map<String, String> params = new HashMap<>();
        params.put("imei", AdUnionSdk.getImei());
        params.put("oaid", AdUnionSdk.getOaid());
        params.put("uid", AdUnionSdk.getUid());
        params.put("osVersion", Build.VERSION.RELEASE);
        params.put("deviceId", Build.MODEL);
        params.put("sdkVersion", AdUnionSdk.getVersion());
        params.put("gameId", AdUnionSdk.getAppKey());

        params.put("adType", adType);
        // The parameter named triggerTime holds the caller's response time and is stored under
        // returnTime. The triggerTime key gets the current time in seconds, as in sendAdStat.
        params.put("triggerTime", String.valueOf(System.currentTimeMillis() / 1000));//unix时间戳(秒)
        params.put("returnTime", triggerTime);
        params.put("event", event);
        params.put("adChannelId", adChannel);
        params.put("category", category);
        params.put("adId", adId);
        params.put("ecpm", String.valueOf(ecpm));
        params.put("reqError", reqError);

        // Waterfall events are posted to "statistics_waterfall/log.js" on the same host, a
        // different path from the per-position endpoint.
        StatHttpClient.sendStat(StatUrlConfig.buildUrl("statistics_waterfall/log.js"), params);

    }

    //--------------------------------waterfall end ------------------------------------------------
}
