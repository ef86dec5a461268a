/*
 * Reads typed values out of a non-null org.json object. Each getter checks that the key exists and
 * is not JSON null, then converts the value's text form. On a missing key or a failed conversion
 * it returns a fixed fallback: an empty string, 0, false, #000000 or an empty JSON container. The
 * class also pulls an error code from a server response string and checks email syntax. Failures
 * are printed with printStackTrace and then swallowed, so callers cannot tell a stored default
 * from a missing or malformed value.
 */
package com.brinelor.fanapp.utils;

import android.util.Patterns;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class JsonParser {
    /**
     * getHexColor uses its own local pattern and matcher rather than these shared fields.
     */
    private static Pattern colorPattern;
    private static Matcher colorMatcher;
    /**
     * Boxed zero that parseLong and getLong share as their fallback.
     */
    private static final Long DEFAULT_LONG = 0L;
    /**
     * Fallbacks handed back by getJsonObject and getJsonArray; each such call returns this same
     * instance, not a new one.
     */
    private static final JSONObject EMPTY_JSON_OBJECT = new JSONObject();
    private static final JSONArray EMPTY_JSON_ARRAY = new JSONArray();

    /**
     * Parses decimal text to a Long. Null, empty and unparsable input such as "12a" or "1.5" all
     * give 0.
     */
    public static Long parseLong(String value) {

        if (value == null || value.isEmpty()) {
            return DEFAULT_LONG;
        }
        try {
            return Long.valueOf(value.toString());
        } catch (Exception e) {
            e.printStackTrace();
            return DEFAULT_LONG;
        }

    }

    /**
     * Returns the value's text form, so the number 5 becomes "5" and a nested object becomes its
     * JSON text. A missing key or JSON null gives "".
     */
    public static String getString(JSONObject json, String key) {
        if (json.has(key) && !json.isNull(key)) {
            try {
                return json.get(key).toString();
            } catch (JSONException e) {
                e.printStackTrace();
                return "";
            } catch (Exception e) {
                e.printStackTrace();
                return "";
            }
        }
        return "";
    }

    public static final boolean isValidEmail(CharSequence email) {
        if (email == null) {
            return false;
        } else {
            // Checks syntax only, using the platform's email address pattern.
            return Patterns.EMAIL_ADDRESS.matcher(email).matches();
        }
    }

    public static int getInt(JSONObject json, String key) {
        if (json.has(key) && !json.isNull(key)) {
            try {
                // The text must be a plain integer. "7" gives 7, while "7.0", "true" or a value
                // outside int range throws and gives 0.
                return Integer.valueOf(json.get(key).toString());
            } catch (Exception e) {
                e.printStackTrace();
                return 0;
            }
        }
        return 0;
    }

    /**
     * Expects a response shaped like {"data": {"error_code": ...}} and returns that code. It
     * returns "" when the input is null or empty, is not JSON, lacks data or error_code, or the
     * code itself is empty.
     */
    public static String extractErrorCode(String server_response) {
        try {
            if (server_response != null && !server_response.equals("")) {
                JSONObject root_Json_Object = new JSONObject(server_response);
                if (root_Json_Object.has("data")) {
                    // data is read as text and parsed again, so it may hold either a nested object
                    // or a string containing object JSON.
                    String data = root_Json_Object.getString("data");
                    if (data != null && !data.equals("")) {
                        JSONObject data_Json_Object = new JSONObject(data);
                        // getString throws when error_code is absent, and the catch below turns
                        // that into "".
                        String error_code = data_Json_Object.getString("error_code");
                        if (error_code != null && !error_code.equals("")) {
                            return error_code;
                        }
                    }
                }

            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return "";
    }

    public static String getHexColor(JSONObject json, String key) {
        if (json.has(key) && !json.isNull(key)) {
            try {
                // Accepts only # followed by exactly 6 or 3 hex digits. "#1a2B3c" and "#fff" come
                // back unchanged, while "fff", "#ffff" or "#12345678" fall through to the black
                // default.
                Pattern colorPattern = Pattern.compile("^#([A-Fa-f0-9]{6}|[A-Fa-f0-9]{3})$");
                Matcher colorMatcher = colorPattern.matcher(json.get(key).toString());
                if (colorMatcher.matches()) {
                    return json.get(key).toString();
                }
            } catch (JSONException e) {
                e.printStackTrace();
            } catch (Exception e) {
                e.printStackTrace();
                return "#000000";
            }
        }
        return "#000000";
    }

    public static double getDouble(JSONObject json, String key) {
        // Boxed so the default stays in place when parsing fails: "abc" gives 0.0, while "1e3"
        // gives 1000.0.
        Double value = 0.0d;
        if (json.has(key) && !json.isNull(key)) {
            try {
                value = Double.valueOf(json.get(key).toString());
            } catch (JSONException e) {
                e.printStackTrace();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return value;
    }

    public static float getFloat(JSONObject json, String key) {
        // Same flow as getDouble, at float precision.
        Float value = 0.0f;
        if (json.has(key) && !json.isNull(key)) {
            try {
                value = Float.valueOf(json.get(key).toString());
            } catch (JSONException e) {
                e.printStackTrace();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return value;
    }

    public static Long getLong(JSONObject json, String key) {
        if (json.has(key) && !json.isNull(key)) {
            try {
                return Long.valueOf(json.get(key).toString());
            } catch (JSONException e) {
                e.printStackTrace();
                return DEFAULT_LONG;
            } catch (Exception e) {
                e.printStackTrace();
                return DEFAULT_LONG;
            }
        }
        return DEFAULT_LONG;
    }

    public static boolean getBoolean(JSONObject json, String key) {
        Boolean value = false;
        if (json.has(key) && !json.isNull(key) && !String.valueOf(value).contains("\"")) {
            try {
                // Boolean.valueOf is true only for the text "true", in any letter case. "1", "yes"
                // or a missing key all give false.
                value = Boolean.valueOf(json.get(key).toString());
            } catch (JSONException e) {
                e.printStackTrace();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return value;
    }

    public static JSONObject getJsonObject(JSONObject json, String key) {
        JSONObject object = EMPTY_JSON_OBJECT;
        if (json.has(key) && !json.isNull(key)) {
            try {
                // If the value is not an object, getJSONObject throws and the shared empty object
                // is kept.
                object = json.getJSONObject(key);
            } catch (JSONException e) {
                e.printStackTrace();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return object;
    }

    public static JSONArray getJsonArray(JSONObject json, String key) {
        JSONArray jsonArray = EMPTY_JSON_ARRAY;
        if (json.has(key) && !json.isNull(key)) {
            try {
                jsonArray = json.getJSONArray(key);
                // An empty array found under the key is swapped for the shared empty instance, and
                // so is any value that is not an array.
                if (jsonArray.length() <= 0) {
                    return EMPTY_JSON_ARRAY;
                }
            } catch (JSONException e) {
                e.printStackTrace();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return jsonArray;
    }

}
