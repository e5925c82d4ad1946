package com.pelnenix.bearing.client.eventguide.attendees.presentation;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Lenient reader of a JSON object: text that is not a JSON object reads as an empty one, and
 * missing or mistyped values read as null.
 */
public class JsonWrapper {

    private final JSONObject json;

    public JsonWrapper(final String jsonString) {
        JSONObject parsed;
        try {
            parsed = new JSONObject(jsonString);
        } catch (JSONException | NullPointerException e) {
            parsed = new JSONObject();
        }
        json = parsed;
    }

    private JsonWrapper(final JSONObject jsonObject) {
        json = jsonObject;
    }

    public boolean has(final String key) {
        return json.has(key);
    }

    public JsonWrapper getJSONObject(final String key) {
        JSONObject value = json.optJSONObject(key);
        return value == null ? null : new JsonWrapper(value);
    }

    public String getString(final String key) {
        return json.isNull(key) ? null : json.optString(key, null);
    }
}
