/*
 * Wraps one private SharedPreferences file, LOCAL_DATA, for string writes, int and string reads,
 * single-key removal and full clearing. Every method reaches the file through
 * UnionApplication.application, so that field must be set before any call.
 */
package com.tallator.utils;

import android.content.Context;
import android.content.SharedPreferences;

import com.tallator.UnionApplication;

public class LocalStorage {
    static final String FILE_NAME = "LOCAL_DATA";

    /**
     * 存储数据
     */
    public static void save(String key, String obj) {
        SharedPreferences sp = UnionApplication.application.getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sp.edit();
        editor.putString(key, obj);
        // apply updates the in-memory values at once and writes to disk in the background, so a
        // following load already sees the new value.
        editor.apply();
    }

    /**
     * 加载Int数据
     */
    public static int loadInt(String key) {
        SharedPreferences sp = UnionApplication.application.getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE);
        // Returns 0 for an absent key; save stores strings, and getInt throws ClassCastException
        // when the stored value is a String.
        return sp.getInt(key, 0);
    }

    /**
     * 加载String数据
     */
    public static String loadString(String key) {
        SharedPreferences sp = UnionApplication.application.getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE);
        return sp.getString(key, "");
    }

    /**
     * 移除指定数据
     */
    public static void delete(String key) {
        SharedPreferences sp = UnionApplication.application.getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sp.edit();
        editor.remove(key);
        editor.apply();
    }

    /**
     * 清空所有数据
     */

    public static void clearAll() {
        SharedPreferences sp = UnionApplication.application.getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sp.edit();
        editor.clear();
        editor.apply();
    }
}
