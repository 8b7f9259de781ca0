// Stand-in for the WindMill SDK's tracking event fields.
package com.velrilio.sdk.point;

import java.util.HashMap;
import java.util.Map;
import java.util.TreeMap;

public class PointEntityWind {
    private final Map<String, String> fields = new TreeMap<>();
    private Map<String, String> options = new HashMap<>();

    public void setLoad_id(String value) {
        fields.put("load_id", value);
    }

    public void setEcpm(String value) {
        fields.put("ecpm", value);
    }

    public void setSub_category(String value) {
        fields.put("sub_category", value);
    }

    public void setCurrency_coefficient(String value) {
        fields.put("currency_coefficient", value);
    }

    public void setExchange_rate(String value) {
        fields.put("exchange_rate", value);
    }

    public void setLoad_model(String value) {
        fields.put("load_model", value);
    }

    public void setConcurrent_count(String value) {
        fields.put("concurrent_count", value);
    }

    public void setLoad_type(String value) {
        fields.put("load_type", value);
    }

    public void setExecution_scene(String value) {
        fields.put("execution_scene", value);
    }

    public void setIs_out_sdk(String value) {
        fields.put("is_out_sdk", value);
    }

    public Map<String, String> getOptions() {
        return options;
    }

    public void setOptions(Map<String, String> options) {
        this.options = options;
    }

    @Override
    public String toString() {
        return fields + " " + options;
    }
}
