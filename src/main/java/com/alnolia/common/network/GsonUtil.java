/*
 * Static helpers around a single shared Gson with default settings. They parse JSON from strings,
 * Readers or JsonReaders into a Class or a generic Type, and serialize objects back to JSON
 * strings, always through getGson.
 */
package com.alnolia.common.network;

import com.google.gson.Gson;
import com.google.gson.JsonIOException;
import com.google.gson.JsonSyntaxException;
import com.google.gson.stream.JsonReader;

import java.io.Reader;
import java.lang.reflect.Type;

public class GsonUtil {

    private static Gson getGson() {
        return GsonUtil.GsonHolder.gson;
    }

    public static <T> T fromJson(String json, Class<T> cls) throws JsonIOException, JsonSyntaxException {
        return getGson().fromJson(json, cls);
    }

    /**
     * A Type keeps generic element types, such as those of a list, that a Class would lose; the
     * result is an unchecked cast to T.
     */
    public static <T> T fromJson(String json, Type type) {
        return getGson().fromJson(json, type);
    }

    public static <T> T fromJson(JsonReader json, Type type) throws JsonIOException, JsonSyntaxException {
        return getGson().fromJson(json, type);
    }

    public static <T> T fromJson(Reader json, Class<T> cls) throws JsonSyntaxException, JsonIOException {
        return getGson().fromJson(json, cls);
    }

    public static <T> T fromJson(Reader json, Type type) throws JsonIOException, JsonSyntaxException {
        return getGson().fromJson(json, type);
    }

    public static String toJson(Object object) {
        return getGson().toJson(object);
    }

    public static String toJson(Object object, Type type) {
        return getGson().toJson(object, type);
    }

    /**
     * Holder-class idiom: the JVM initializes this class, and so creates the Gson, only on the
     * first getGson call, and class initialization makes that creation thread-safe without locks.
     */
    private static class GsonHolder{
        private static Gson gson = new Gson();
    }

}
