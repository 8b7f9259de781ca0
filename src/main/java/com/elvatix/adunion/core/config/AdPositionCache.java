/*
 * A static, thread-safe map shared by the whole process. put replaces any entry under the same
 * key, clear empties it, and get returns null for an absent key.
 */
package com.elvatix.adunion.core.config;

import com.elvatix.adunion.core.model.AdPositionMeta;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * The positions of the last config, by "adType_positionId".
 */
class AdPositionCache {
    private static final Map<String, AdPositionMeta> CACHE = new ConcurrentHashMap<>();

    static void clear() {
        CACHE.clear();
    }

    static void put(String key, AdPositionMeta meta) {
        CACHE.put(key, meta);
    }

    static AdPositionMeta get(String key) {
        return CACHE.get(key);
    }
}
