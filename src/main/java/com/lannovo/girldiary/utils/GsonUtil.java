/*
 * Converts objects to and from JSON through one Gson instance with default settings, shared by
 * every method.
 */
package com.lannovo.girldiary.utils;

import com.google.gson.Gson;

import java.lang.reflect.Type;
import java.util.List;

/**
 * JSON to objects and back with one shared Gson.
 */
public final class GsonUtil {

    private static final Gson GSON = new Gson();

    private GsonUtil() {
    }

    public static String toJson(Object object) {
        return GSON.toJson(object);
    }

    public static <T> T fromJson(String json, Class<T> clazz) {
        return GSON.fromJson(json, clazz);
    }

    public static <T> T fromJson(String json, Type type) {
        return GSON.fromJson(json, type);
    }

    /**
     * Element types are erased at run time, so type must describe the whole list, not just its
     * element class.
     */
    public static <T> List<T> fromJsonToList(String json, Type type) {
        return GSON.fromJson(json, type);
    }
}
