/*
 * Turns the data object of the config response into lookup tables of platform credentials and
 * per-position ad sources. parseData first empties every table and AdPositionCache, then fills
 * platforms from "channels" and positions from "adInfo". The static getters read these tables
 * afterwards. Each position is stored three times: under its type-qualified key, under its bare
 * id, and in AdPositionCache.
 */
package com.elvatix.adunion.core.config;

import com.elvatix.adunion.core.model.AdPosition;
import com.elvatix.adunion.core.model.AdPositionMeta;
import com.elvatix.adunion.core.model.PlatformData;
import com.elvatix.adunion.core.platform.AdTypeNames;
import com.elvatix.adunion.core.platform.PlatformIds;
import com.elvatix.library.util.Logger;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import org.json.JSONArray;
import org.json.JSONObject;

class AdConfigParser {

    /**
     * Keyed by buildKey, so the same position id under two ad types keeps two separate entries.
     */
    private static Map<String, AdPositionMeta> positionMetasByKey = new ConcurrentHashMap<>();
    /**
     * Keyed by position id alone, so if two ad types share an id, the type parsed later in
     * AdTypeNames order overwrites the earlier one.
     */
    private static Map<String, AdPositionMeta> positionMetasById = new ConcurrentHashMap<>();
    private static Map<String, PlatformData> platformDataById = new ConcurrentHashMap<>();


    protected static void parseData(JSONObject dataJo) {
        Logger.log("parseJson parse data start ");
        // Clearing first makes each parse a full replacement, so positions dropped from the server
        // config disappear.
        clearAll();
        /**
         * Parse platform base info.
         */
        parsePlatforms(dataJo.optJSONObject("channels"));
        /**
         * Parse position info of all ad type.
         */
        parseAdInfo(dataJo.optJSONObject("adInfo"));

        Logger.log("parseJson parse data end ");
    }

    private static void clearAll() {
        AdPositionCache.clear();
        positionMetasByKey.clear();
        positionMetasById.clear();
        platformDataById.clear();
    }

    private static void parsePlatforms(JSONObject channelsJo) {
        if (channelsJo == null) {
            return;
        }
        // Only ids listed in PlatformIds are read, and any other keys under "channels" are
        // ignored.
        for (String platformId : PlatformIds.getPlatformIds()) {
            JSONObject platformJo = channelsJo.optJSONObject(platformId);
            if (platformJo == null) {
                continue;
            }
            // optString yields an empty string for a missing field, so a platform entry is still
            // stored, with blank credentials.
            String channelId = platformJo.optString("channelAppId");
            String channelAppKey = platformJo.optString("channelSecret");
            PlatformData platformData = new PlatformData(platformId, channelId, channelAppKey);
            platformDataById.put(platformId, platformData);
            Logger.log("apiservice", "platformData=" + platformData.toString());
        }
    }

    private static final void parseAdInfo(JSONObject adInfo) {
        if (adInfo == null) {
            return;
        }
        for (String adType : AdTypeNames.getAdTypes()) {
            parsePositions(adType, adInfo);
        }
    }

    private static void parsePositions(String adType, JSONObject adInfo) {
        JSONObject positionJo = adInfo.optJSONObject(adType);
        if (positionJo == null) {
            return;
        }
        // Each key of the ad type's object is a position id whose value holds its "competitive"
        // and "waterfall" arrays; values that are not objects are skipped.
        Iterator<String> it = positionJo.keys();
        while (it.hasNext()) {
            String positionId = String.valueOf(it.next());
            JSONObject positionValue = positionJo.optJSONObject(positionId);
            if (positionValue == null) {
                continue;
            }
            /**
             * Ad position info of competitive ad.
             */
            JSONArray competitiveArray = positionValue.optJSONArray("competitive");
            List<AdPosition> competitiveList = parseAdPositions(positionId, competitiveArray);
            // A missing array becomes an empty list, so an AdPositionMeta built here always gets
            // non-null lists.
            List<AdPosition> waterfallList = parseAdPositions(positionId, positionValue.optJSONArray("waterfall"));
            String key = buildKey(adType, positionId);
            AdPositionMeta adPositionMeta = new AdPositionMeta(positionId, waterfallList, competitiveList);
            positionMetasByKey.put(key, adPositionMeta);
            positionMetasById.put(positionId, adPositionMeta);
            AdPositionCache.put(key, adPositionMeta);
        }

    }

    /**
     * Builds one AdPosition per array element, in array order, tagging each with the owning
     * position id; numeric fields missing from an element read as 0.
     */
    private static List<AdPosition> parseAdPositions(String auPositionId, JSONArray jsonArray) {
        if (jsonArray == null) {
            return new ArrayList<>();
        }
        int adCount = jsonArray.length();
        List<AdPosition> channelList = new ArrayList<>();
        for (int i = 0; i < adCount; i++) {
            JSONObject channelJson = jsonArray.optJSONObject(i);
            Logger.log("apiservice",
                    String.format("channelJson = auPosId =%s, platform = %s, position= %s, limitTime = %d, category = %d, ecpm = %d",
                            auPositionId, channelJson.opt("channel"), channelJson.opt("channelPosId"),
                            channelJson.optLong("timeLimit"), channelJson.optInt("category"), channelJson.optInt("ecpm")));
            String platform = channelJson.optString("channel");
            String channelPos = channelJson.optString("channelPosId");
            String channelPlacementId = channelJson.optString("channelPlacementId");
            int category = channelJson.optInt("category");
            int ecpm = channelJson.optInt("ecpm");
            long limitTime = channelJson.optLong("timeLimit");
            AdPosition adPosition = new AdPosition(platform, channelPos, auPositionId, channelPlacementId, limitTime, category, ecpm);
            channelList.add(adPosition);
        }
        return channelList;
    }

    /**
     * For example, ad type T and position id 42 give the key "T_42".
     */
    private static String buildKey(String adType, String positionId) {
        return adType + "_" + positionId;
    }

    /**
     * Returns null for a platform id that was not parsed.
     */
    public static PlatformData getPlatformData(String platform) {
        return platformDataById.get(platform);
    }


    /**
     * Looks in the parsed table first and falls back to AdPositionCache under the same key.
     */
    public static AdPositionMeta getPositionMeta(String adType, String positionId) {
        AdPositionMeta meta = positionMetasByKey.get(buildKey(adType, positionId));
        if (meta == null) {
            meta = AdPositionCache.get(buildKey(adType, positionId));
        }
        return meta;
    }

    /**
     * Checks the bare id only, so a position counts as present whatever its ad type.
     */
    public static boolean hasAdPosition(String positionId) {
        AdPositionMeta meta = positionMetasById.get(positionId);
        return meta != null;
    }

}
