/*
 * Holds one shared Gson and wraps its calls. It is set up for yyyy-MM-dd dates, writes null
 * fields, leaves HTML characters unescaped and sends every String through StringConverter.
 */
package com.allalix.hfs.utils;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonParseException;
import com.allalix.utils.LogUtils;

import java.lang.reflect.Type;

/**
 * JSON操作相关工具类
 * <p>
 * 其内部使用Gson库进行数据解析操作
 */

public class JsonUtils {
    public static final Gson gson = new GsonBuilder()
            .setDateFormat("yyyy-MM-dd")
            .serializeNulls()
            .disableHtmlEscaping()
            .registerTypeAdapter(String.class, new StringConverter())
            .create();

    public static <T> T fromJson(String json, Class<T> classOfT) {
        // Delegates to the Type overload, so a parse error here also gives null.
        return fromJson(json, (Type) classOfT);
    }

    /**
     * 将一个对象解析出相应的JSON字符串
     *
     * @param o 要解析的对象
     * @return JSON字符串
     */
    public static String toJson(Object o) {
        return gson.toJson(o);
    }

    public static String toJson(Object o, Type typeOfSrc) {
        return gson.toJson(o, typeOfSrc);
    }

    /**
     * 将JSON字符串解析出一个对象
     *
     * @param json    JSON字符串
     * @param typeOfT Object的Type
     *                这种形式是为了方便范型的解析的方法
     * @return 解析出来的对象
     */
    public static <T> T fromJson(String json, Type typeOfT) {
        try {
            // Malformed JSON is logged and returned as null instead of thrown, so callers must
            // check for null.
            return gson.fromJson(json, typeOfT);
        } catch (JsonParseException e) {
            LogUtils.error(JsonUtils.class.getSimpleName(), e);
            return null;
        }
    }
}
