// Stand-in for the host game SDK's data bag: string keys, any values; a missing key throws.
package com.zensavia.sdk.core.model;

import com.google.gson.JsonParser;
import com.zensavia.sdk.utils.GsonUtils;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Values keep their insertion order. getString gives "null" for a key stored with null.
 * toJSONString turns JSONObject values into Gson trees so they come out as nested JSON.
 */
public class CustomData {
    private final Map<String, Object> values = new LinkedHashMap<>();

    public boolean contains(String key) {
        return values.containsKey(key);
    }

    public Object get(String key) {
        if (!values.containsKey(key)) {
            throw new IllegalArgumentException("no value for " + key);
        }
        return values.get(key);
    }

    public String getString(String key) {
        return String.valueOf(get(key));
    }

    public JSONObject getJSONObject(String key) throws JSONException {
        Object value = get(key);
        return value instanceof JSONObject ? (JSONObject) value : new JSONObject(String.valueOf(value));
    }

    public void put(String key, Object value) {
        values.put(key, value);
    }

    public String toJSONString() {
        Map<String, Object> json = new LinkedHashMap<>(values);
        for (Map.Entry<String, Object> entry : json.entrySet()) {
            if (entry.getValue() instanceof JSONObject) {
                entry.setValue(JsonParser.parseString(entry.getValue().toString()));
            }
        }
        return GsonUtils.getGson().toJson(json);
    }
}
