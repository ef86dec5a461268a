// Stand-in for com.payumoney.core.utils.JsonUtils (PayUmoney SDK core).
package com.payumoney.core.utils;

import org.json.JSONObject;

import java.util.HashMap;

public final class JsonUtils {
    private JsonUtils() {
    }

    /** Nested maps become nested objects. */
    public static JSONObject toJson(HashMap<String, Object> map) {
        return new JSONObject(map);
    }
}
