/*
 * Flattens an object's fields into a map from field names to string values by reflection. Only
 * fields declared on the object's own class and on its direct superclass are read; deeper
 * ancestors are not.
 */
package com.alnolia.bangtiao.util;

import java.lang.reflect.Field;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

/**
 * Model转化为Map键值对<key,value>形式
 */
public class RequestUtil {

    /**
     * model转为Map
     *
     * @return Map
     */
    @SuppressWarnings("unchecked")
    public static Map toMap(Object obj, String s) {
        Class<?> objClass = obj.getClass();
        Class<?> superClass = objClass.getSuperclass();
        Field[] modelFields = objClass.getDeclaredFields();
        Field[] modelSuperFields = superClass.getDeclaredFields();

        // If the class declares no fields, this immutable empty map is returned and the superclass
        // fields are not read at all.
        Map objetMap = Collections.EMPTY_MAP;
        if (modelFields != null && modelFields.length != 0) {
            objetMap = new HashMap();
            try {
                for (Field filed : modelFields) {
                    // Skips serialVersionUID and null values. Static fields are read too, and each
                    // value is stored through String.valueOf, so 5 becomes "5".
                    if (!filed.getName().equals("serialVersionUID")) {
                        filed.setAccessible(true);
                        if (filed.get(obj) != null) {
                            objetMap.put(filed.getName(), String.valueOf(filed.get(obj)));
                        }
                    }
                }
                // Superclass fields go in second, so a superclass field with the same name as a
                // subclass field overwrites its value.
                for (Field filed : modelSuperFields) {
                    if (!filed.getName().equals("serialVersionUID")) {
                        filed.setAccessible(true);
                        if (filed.get(obj) != null) {
                            objetMap.put(filed.getName(), String.valueOf(filed.get(obj)));
                        }
                    }
                }
            } catch (IllegalAccessException e) {
                // An access failure leaves both loops, so the map returned holds whatever was
                // collected so far.
                e.printStackTrace();
            }
        }
        return objetMap;
    }
}
