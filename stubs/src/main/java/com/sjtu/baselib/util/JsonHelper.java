// Stand-in for the sjtu baselib JSON helpers: mapping between JSON text and objects is handed
// on to gson.
package com.sjtu.baselib.util;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

public class JsonHelper {

    private static final Gson GSON = new Gson();

    /**
     * The value under key in the JSON object json: a string or number as its text, an object or
     * array as its JSON text, and "" when json is no object or has no such (non-null) value.
     */
    public static String getJSONValueByKey(String json, String key) {
        JsonElement root;
        try {
            root = JsonParser.parseString(json);
        } catch (RuntimeException e) {
            return "";
        }
        if (!root.isJsonObject()) {
            return "";
        }
        JsonElement value = ((JsonObject) root).get(key);
        if (value == null || value.isJsonNull()) {
            return "";
        }
        return value.isJsonPrimitive() ? value.getAsString() : value.toString();
    }

    public static <T> T parserJson2Object(String json, Class<T> classOfT) {
        return GSON.fromJson(json, classOfT);
    }

    public static String parserObject2Json(Object object) {
        return GSON.toJson(object);
    }
}
