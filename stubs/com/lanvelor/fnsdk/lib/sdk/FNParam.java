// Stand-in for the FN host SDK's lib-level parameter map.
package com.lanvelor.fnsdk.lib.sdk;

import org.json.JSONObject;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Ordered string map; toJson writes one JSON object.
 */
public class FNParam {
    private final Map<String, String> values = new LinkedHashMap<>();

    public void put(String key, String value) {
        values.put(key, value);
    }

    public String get(String key) {
        return values.get(key);
    }

    public String toJson() {
        return new JSONObject(values).toString();
    }
}
