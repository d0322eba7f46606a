/*
 * Thin static wrappers around one shared Gson instance for object-to-JSON and JSON-to-object
 * conversion.
 */
package com.brinonix.rcsfrz.Utils;

import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Gson工具
 */
public class GsonUtil {
    private static final Gson gson = new Gson();

    public static String BeanToJson(Object object) {
        return gson.toJson(object);
    }

    public static <T> T GsonToBean(String json, Class<T> cls) {
        return gson.fromJson(json, cls);
    }

    /**
     * Parses into an array type, then copies into a resizable ArrayList; pass Foo[].class to get a
     * List<Foo>.
     */
    public static <T> List<T> jsonToList(String json, Class<T[]> cls) {
        return new ArrayList<>(Arrays.asList(gson.fromJson(json, cls)));
    }
}
