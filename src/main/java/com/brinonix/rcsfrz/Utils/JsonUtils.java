/*
 * Wraps one shared Gson. GetObject turns any parse exception into null, so callers check for null
 * instead of catching; ToJSon serializes any object.
 */
package com.brinonix.rcsfrz.Utils;

import com.google.gson.Gson;

/**
 * JSON工具
 */
public class JsonUtils {
    private static final Gson gson = new Gson();

    /** 解析失败时返回null */
    public static <T> T GetObject(String json, Class<T> cls) {
        try {
            return gson.fromJson(json, cls);
        } catch (Exception e) {
            return null;
        }
    }

    public static String ToJSon(Object object) {
        return gson.toJson(object);
    }
}
