/*
 * Persists key-value data in one private SharedPreferences file named by SPKeyConfig.USER_CACHE,
 * opened lazily through GlobalContext.mContext. Primitive setters and getters write and read
 * directly, and every write uses commit, so it reaches storage before the method returns. Objects,
 * lists and maps go through putBean and getBean, which Java-serialize them and store the Base64
 * text under the key as a plain string. As a result, getString on such a key returns that Base64
 * text. The object getters catch every exception and return null, so a missing key and a failed
 * read look the same to callers.
 */
package com.dalmetra.comm.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;
import android.util.Base64;

import com.dalmetra.comm.base.GlobalContext;
import com.dalmetra.comm.base.SPKeyConfig;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;
import java.util.List;
import java.util.Map;

public class SpUtils {

    /**
     * Cached after the first getSp call; GlobalContext.mContext must already be set, or opening
     * the preferences throws a NullPointerException.
     */
    private static SharedPreferences sp;

    /**
     * 获取sp
     */
    private static SharedPreferences getSp() {
        // This check has no lock, so racing threads may each call getSharedPreferences, but always
        // with the same file name and mode.
        if (sp == null) {
            sp = GlobalContext.mContext.getSharedPreferences(SPKeyConfig.USER_CACHE, Context.MODE_PRIVATE);
        }
        return sp;
    }

    /**
     * 清空sp
     */
    public static void clearAll() {
        SharedPreferences.Editor editor = getSp().edit();
        editor.clear();
        editor.commit();
        // Written again right after the clear, so the FIRST flag reads true after clearAll instead
        // of disappearing with the other keys.
        SpUtils.putBoolean(SPKeyConfig.FIRST,true);
    }

    /**
     * 添加一个String 值
     *
     * @param key   String
     * @param value String
     */
    public static void putString(String key, String value) {
        SharedPreferences.Editor editor = getSp().edit();
        editor.putString(key, value);
        editor.commit();
    }

    /**
     * 读取一个String值
     *
     * @param key String
     * @return String
     */
    public static String getString(String key) {
        // A missing key reads as the empty string, which getBean relies on to report an absent
        // object as null.
        return getSp().getString(key, "");
    }

    /**
     * 读取一个String值，带缺省值
     *
     * @param key      String
     * @param defValue String
     * @return String
     */
    public static String getString(String key, String defValue) {
        return getSp().getString(key, defValue);
    }

    /**
     * 添加一个Boolean 值
     *
     * @param key   String
     * @param value Boolean
     */
    public static void putBoolean(String key, boolean value) {
        SharedPreferences.Editor editor = getSp().edit();
        editor.putBoolean(key, value);
        editor.commit();
    }

    /***
     * 读取一个Boolean值
     *
     * @param key      String
     * @param defValue Boolean
     * @return Boolean
     */
    public static boolean getBoolean(String key, boolean defValue) {
        return getSp().getBoolean(key, defValue);
    }


    /**
     * 添加一个Long值
     *
     * @param key   String
     * @param value Long
     */
    public static void putLong(String key, long value) {
        SharedPreferences.Editor editor = getSp().edit();
        editor.putLong(key, value);
        editor.commit();
    }

    /***
     * 读取一个Long值
     *
     * @param key      String
     * @param defValue Long
     * @return Long
     */
    public static long getLong(String key, long defValue) {
        return getSp().getLong(key, defValue);
    }


    /**
     * 添加一个int值
     *
     * @param key   String
     * @param value int
     */
    public static void putInt(String key, int value) {
        SharedPreferences.Editor editor = getSp().edit();
        editor.putInt(key, value);
        editor.commit();
    }

    /***
     * 读取一个int值
     *
     * @param key      String
     * @param defValue int
     * @return int
     */
    public static int getInt(String key, int defValue) {
        return getSp().getInt(key, defValue);
    }



    /**
     * 添加一个Object
     *
     * @param key Object must implements Serializable
     */
    public static <T extends Serializable> void putObject(String key, T object) {
        // Serialization errors are printed and dropped, so an object whose graph holds a
        // non-Serializable field is silently not stored.
        try {
            putBean(key, object);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static <T extends Serializable> T getObject(String key) {
        try {
            // T erases to Serializable, so this cast cannot catch a wrong stored type; such a
            // mismatch surfaces as a ClassCastException at the caller's assignment, outside this
            // catch.
            return (T) getBean(key);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * 添加一个List
     *
     * @param key
     */
    public static void putList(String key, List<? extends Serializable> list) {
        try {
            putBean(key, list);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static <E extends Serializable> List<E> getList(String key) {
        try {
            // Only the List type is checked here, and element types are not. A stored non-List
            // value throws inside the try and yields null, while wrong element types fail later
            // where the elements are used.
            return (List<E>) getBean(key);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * 添加一个Map
     *
     * @param key
     */
    public static <K extends Serializable, V extends Serializable> void putMap(String key, Map<K, V> map) {
        try {
            putBean(key, map);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static <K extends Serializable, V extends Serializable> Map<K, V> getMap(String key) {
        try {
            return (Map<K, V>) getBean(key);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    private static void putBean(String key, Object obj) throws IOException {
        // A null value writes nothing, so any earlier value under the key remains instead of being
        // removed.
        if (obj == null) {
            return;
        }

        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        ObjectOutputStream oos = new ObjectOutputStream(baos);
        oos.writeObject(obj);

        // Base64.DEFAULT inserts line breaks into long output; getBean decodes with the same flag,
        // which accepts them.
        String objBase64 = new String(Base64.encode(baos.toByteArray(), Base64.DEFAULT));

        baos.close();
        oos.close();
        SharedPreferences.Editor edit = getSp().edit();
        edit.putString(key, objBase64);
        edit.commit();
    }

    private static Object getBean(String key) throws IOException, ClassNotFoundException {

        String base64 = getString(key);
        // An absent key and a key stored as an empty string both come back as null.
        if (TextUtils.isEmpty(base64)) {
            return null;
        }

        byte[] buffer = Base64.decode(base64.getBytes(), Base64.DEFAULT);
        ByteArrayInputStream bais = new ByteArrayInputStream(buffer);
        ObjectInputStream ois = new ObjectInputStream(bais);

        // readObject needs the stored class and a compatible serialVersionUID at read time;
        // otherwise the exception reaches the public getter's catch, which returns null.
        Object obj = ois.readObject();

        bais.close();
        ois.close();
        return obj;
    }
}
