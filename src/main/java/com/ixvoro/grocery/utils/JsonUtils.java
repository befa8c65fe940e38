/*
 * Reads typed values from an org.json JSONObject without throwing. Each getter checks has(key) and
 * reads with the matching JSONObject method. On a missing key or any read error, it logs the stack
 * trace and returns a fixed default: an empty string, 0, false, or a new empty object or array.
 */
package com.ixvoro.grocery.utils;

import org.apache.commons.lang3.StringUtils;
import org.json.JSONArray;
import org.json.JSONObject;

public class JsonUtils {

    /**
     * An empty value and the literal text null both give "", as do a missing key and a failed
     * read, so this never returns null.
     */
    public static String getString(JSONObject parentProp, String key) {
        try {
            if (parentProp.has(key)) {
                String value = parentProp.getString(key);
                if (StringUtils.isEmpty(value) || StringUtils.equals(value, "null"))
                    return "";
                else
                    return value;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return "";
    }

    /**
     * Returns 0 both for a stored 0 and for a missing or unreadable value, so callers cannot tell
     * these cases apart.
     */
    public static int getInt(JSONObject parentProp, String key) {
        try {
            if (parentProp.has(key)) {
                return parentProp.getInt(key);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return 0;
    }

    public static long getLong(JSONObject parentProp, String key) {
        try {
            if (parentProp.has(key)) {
                return parentProp.getLong(key);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return 0;
    }

    public static double getDouble(JSONObject parentProp, String key) {
        try {
            if (parentProp.has(key))
                return parentProp.getDouble(key);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return 0;
    }

    /**
     * Reads the value as an int and treats only positive numbers as true: 1 gives true, while 0 or
     * -1 gives false. A value that getInt cannot read also gives false.
     */
    public static boolean getBoolean(JSONObject parentProp, String key) {
        try {
            if (parentProp.has(key)) {
                int value = parentProp.getInt(key);
                return value > 0 ? true : false;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    /**
     * Reads the value as a string and parses it again, so it accepts a nested object or a string
     * holding object text. A missing key or unparsable text gives a new empty object.
     */
    public static JSONObject getJSONObject(JSONObject parentProp, String key) {
        try {
            if (parentProp.has(key)) {
                return new JSONObject(parentProp.getString(key));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return new JSONObject();
    }

    /**
     * Uses the same re-parsing approach for arrays, with a new empty array as the fallback.
     */
    public static JSONArray getJSONArray(JSONObject parentProp, String key) {
        try {
            if (parentProp.has(key)) {
                return new JSONArray(parentProp.getString(key));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return new JSONArray();
    }
}
