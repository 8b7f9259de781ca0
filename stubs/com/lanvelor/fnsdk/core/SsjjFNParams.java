// Stand-in for the FN host SDK's parameter bag: string values and objects by key, with JSON in
// and out (nested bags become nested objects).
package com.lanvelor.fnsdk.core;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Set;

/**
 * Keeps insertion order. fromJson stores each value as a string, so nested objects come back as
 * JSON text, and bad JSON is only logged. get(key, int) also gives def for a missing key.
 */
public class SsjjFNParams {
    private final Map<String, Object> values = new LinkedHashMap<>();

    public void put(String key, String value) {
        values.put(key, value);
    }

    public void putObj(String key, Object value) {
        values.put(key, value);
    }

    public Object getObj(String key) {
        return values.get(key);
    }

    public String get(String key) {
        Object value = values.get(key);
        return value == null ? null : value.toString();
    }

    public String get(String key, String def) {
        String value = get(key);
        return value == null ? def : value;
    }

    public int get(String key, int def) {
        try {
            return Integer.parseInt(get(key));
        } catch (NumberFormatException e) {
            return def;
        }
    }

    public Set<String> keys() {
        return values.keySet();
    }

    public void fromJson(String json) {
        try {
            JSONObject object = new JSONObject(json);
            for (Iterator<String> it = object.keys(); it.hasNext(); ) {
                String key = it.next();
                values.put(key, object.getString(key));
            }
        } catch (JSONException | NullPointerException e) {
            LogUtil.e("SsjjFNParams.fromJson: " + e.getMessage());
        }
    }

    JSONObject toJsonObject() {
        JSONObject object = new JSONObject();
        try {
            for (Map.Entry<String, Object> entry : values.entrySet()) {
                Object value = entry.getValue();
                object.put(entry.getKey(), value instanceof SsjjFNParams ? ((SsjjFNParams) value).toJsonObject() : value);
            }
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
        return object;
    }

    public String toJson() {
        return toJsonObject().toString();
    }

    @Override
    public String toString() {
        return toJson();
    }
}
