/*
 * Wraps Android SharedPreferences behind one cached instance per file name, plus static helpers
 * that read and write an Activity's own preference file. getInstance builds an instance once per
 * name and keeps it in a static map, so every caller using the same name shares one object and one
 * SharedPreferences. Typed getters read straight through and the plain put methods commit
 * synchronously on the calling thread. The Asyn variants go through putSharedValueAsyn, which
 * picks apply() or a background commit via applySupported and then routes the boxed value by type
 * in putSharedObject. Below HONEYCOMB, string sets are stored as one comma-joined string and split
 * again on read.
 */
package com.lannovo.girldiary.utils;

import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;
import android.os.AsyncTask;
import android.os.Build;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

/**
 * PreferenceManager封装类
 */
public final class PreferenceManager {

    /**
     * Cache of instances keyed by file name. It is only touched inside the synchronized
     * getInstance(Context, String), so lookups and inserts are serialized. Entries are never
     * removed, so each instance lives as long as the class does.
     */
    private static Map<String, PreferenceManager> sInstanceMap = new HashMap<String, PreferenceManager>();

    /**
     * 默认的SharedPreferences
     */
    private final SharedPreferences mPreferences;

    /**
     * Private, so instances come only from getInstance, which has already rejected blank names and
     * passes the application context.
     */
    private PreferenceManager(Context context, String name) {
        
        // The name "_common" is reserved: it maps to the app-wide default preferences rather than
        // a file of that name. So getInstance(context) and getInstance(context, "_common") return
        // the same cached object.
        if (name.equals("_common")) {
            // 默认
            mPreferences = android.preference.PreferenceManager.getDefaultSharedPreferences(context);
        } else {
            // Every other name opens its own private preferences file. For example, "settings"
            // reads and writes a file separate from the default one.
            mPreferences = context.getSharedPreferences(name, Context.MODE_PRIVATE);
        }
    }

    /**
     * 获取全局通用的PreferenceManager实例
     * 
     * @param context 上下文环境
     * @return PreferenceManager实例
     */
    public static PreferenceManager getInstance(Context context) {
        // Delegates to the synchronized overload, so the shared default instance is created at
        // most once.
        return getInstance(context, "_common");
    }

    /**
     * 根据指定的name获取PreferenceManager实例
     * 
     * @param context
     * @param name 非空的文件名称 
     */
    public static synchronized PreferenceManager getInstance(Context context,
            String name) {
        // A null, empty or whitespace-only name, as judged by StringUtil.isEmptyOrWhitespace,
        // throws IllegalArgumentException before the map is touched, so no blank key is ever
        // cached.
        if (StringUtil.isEmptyOrWhitespace(name)) {
            throw new IllegalArgumentException("name is null.");
        }
        PreferenceManager instance = null;
        if (sInstanceMap.containsKey(name)) {
            instance = sInstanceMap.get(name);
        }
        if (instance == null) {
            instance = new PreferenceManager(context.getApplicationContext(), name);
            sInstanceMap.put(name, instance);
        }
        return instance;
    }

    /**
     * 获取指定键名的string值
     * 
     * @param key 键名
     * @param defValue 默认值
     * @return 获取键值
     */
    public String getSharedString(String key, String defValue){
        return mPreferences.getString(key, defValue);
    }

    /**
     * 设置键名key的string值为value
     * 
     * @param key 键名
     * @param value string值
     */
    public void putSharedString(String key, String value){
        // commit() writes to disk on the calling thread and its boolean result is discarded, so
        // the caller gets no signal if the write fails. putSharedStringAsyn keeps the write off
        // the caller.
        mPreferences.edit().putString(key, value).commit();
    }

    /**
     * 设置键名key的string值为value。使用异步进行请求。
     * 
     * @param key 键名
     * @param value 设置的string值
     */
    public void putSharedStringAsyn(String key, String value){

        // The String travels as Object, and putSharedObject routes it to putString. A null value
        // removes the key instead of storing anything.
        putSharedValueAsyn(key, value);
    }

    /**
     * 获取指定键名的int值
     * 
     * @param key 键名
     * @param defValue 默认值
     * @return 获取键值
     */
    public int getSharedInt(String key, int defValue){
        // Like every typed getter here, it throws ClassCastException if the key holds another
        // type, for instance a Long written by putSharedLong.
        return mPreferences.getInt(key, defValue);
    }

    /**
     * 设置键值为value的int值
     * 
     * @param key 键名
     * @param value 设置的int值
     */
    public void putSharedInt(String key, int value) {
        mPreferences.edit().putInt(key, value).commit();
    }

    /**
     * 设置键名key的int值为value。使用异步进行请求。
     * 
     * @param key 键名
     * @param value 设置的int值
     */
    public void putSharedIntAsyn(String key, int value){

        // Autoboxes to Integer, so putSharedObject stores it with putInt and getSharedInt can read
        // it back.
        putSharedValueAsyn(key, value);
    }

    /**
     * 获取键名key的long值
     * 
     * @param key 键名
     * @param defValue 默认值
     * @return 获取的键值
     */
    public long getSharedLong(String key, long defValue) {

        return mPreferences.getLong(key, defValue);
    }

    /**
     * 设置键值为value的long值
     * 
     * @param key 键名
     * @param value 设置的long值
     */
    public void putSharedLong(String key, long value) {
        mPreferences.edit().putLong(key, value).commit();
    }

    /**
     * 设置键名key的long值为value。使用异步进行请求。
     * 
     * @param key 键名
     * @param value 设置的long值
     */
    public void putSharedLongAsyn(String key, long value){

        // Autoboxes to Long, so the value is stored with putLong. Reading that key with
        // getSharedInt would not match the stored type.
        putSharedValueAsyn(key, value);
    }

    /**
     * 获取键名key的boolean值
     * 
     * @param key 键名
     * @param defValue 默认值
     * @return 获取的键值
     */
    public boolean getSharedBoolean(String key, boolean defValue) {
        return mPreferences.getBoolean(key, defValue);
    }

    /**
     * 设置键值为value的boolean值
     * 
     * @param key 键名
     * @param value 设置的boolean值
     */
    public void putSharedBoolean(String key, boolean value) {
        mPreferences.edit().putBoolean(key, value).commit();
    }

    /**
     * 设置键名key的boolean值为value。使用异步进行请求。
     * 
     * @param key 键名
     * @param value 设置的boolean值
     */
    public void putSharedBooleanAsyn(String key, boolean value){

        // Boxed to Boolean, so putSharedObject stores it with putBoolean.
        putSharedValueAsyn(key, value);
    }

    /**
     * 设置键值为values的set<String>集合值
     * 
     * @param key 键名
     * @param values 设置的set<String>集合值
     */
    public void putSharedStringSet(String key, Set<String> values) {
        // Uses the same type routing as the async path. On old versions the set is therefore
        // stored as a comma-joined string, and a null set removes the key.
        Editor e = mPreferences.edit();
        putSharedObject( e, key, values);
        e.commit();
    }

    /**
     * 设置键名key的set<String>集合值。使用异步进行请求。
     * 
     * @param key 键名
     * @param values 设置的set<String>集合值
     */
    public void putSharedStringSetAsyn(String key, Set<String> values){

        putSharedValueAsyn(key, values);
    }

    /**
     * 获取键名key的Set<String>集合值。android 3.0 以下从逗号分隔的字符串中读取
     * 
     * @param key 键名
     * @param defValues 默认值
     * @return 获取的键值
     */
    @TargetApi(Build.VERSION_CODES.HONEYCOMB)
    public Set<String> getSharedStringSet(String key, Set<String> defValues) {

        // On the pre-HONEYCOMB branch this stays null when no string is stored. Only the
        // getStringSet branch falls back to defValues.
        Set<String> result = null;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB){
            result = mPreferences.getStringSet(key, defValues);
        } else {
            // Reads the comma-joined string that putSharedObject writes on these versions and
            // splits it with the same separator.
            String value = getSharedString(key, null);
            if (value != null){
                result = StringUtil.string2Set(value, ",", false);
            }
        }
        return result;
    }


    /**
     * 设置键名key的value值。使用异步进行请求。
     * 
     * @param key 键名
     * @param value 设置的值
     */
    @TargetApi(Build.VERSION_CODES.GINGERBREAD)
    private void putSharedValueAsyn(final String key, final Object value){

        // apply() updates memory and queues the disk write, returning at once. When
        // applySupported() is false, the same edit is committed inside an AsyncTask instead, so
        // neither branch blocks the caller on disk.
        if (PreferenceManager.applySupported()) {
            Editor e = mPreferences.edit();
            putSharedObject( e, key, value);
            e.apply();
        }else {
            // key and value are final so the anonymous task can capture them. The task builds its
            // own Editor on the background thread.
            new AsyncTask <Void, Void, Void>(){

                /**
                 * {@inheritDoc}
                 */
                @Override
                protected Void doInBackground(Void... params) {
                    Editor e = mPreferences.edit();
                    putSharedObject( e, key, value);
                    e.commit();
                    return null;
                }

            }.execute();
        }

    }

    /**
     * 根据存储值的类型使用相应的put方法
     * @param e {@link Editor}
     * @param key 存储的key值
     * @param value 存储的value
     */
    @TargetApi(Build.VERSION_CODES.HONEYCOMB)
    private void putSharedObject(Editor e, String key, Object value) {

        // null is treated as a delete, which lets the Asyn setters clear a key. The checks run in
        // this fixed order. A value matching none of them, such as a Double, adds nothing to the
        // editor, so the following commit or apply stores nothing for that key.
        if (value == null){
            e.remove(key);
        } else if (value instanceof String) {
            e.putString(key, (String)value);
        } else if (value instanceof Boolean) {
            e.putBoolean(key, (Boolean)value);
        }else if (value instanceof Integer) {
            e.putInt(key,(Integer) value);
        } else if (value instanceof Long) {
            e.putLong(key, (Long)value);
        } else if (value instanceof Float) {
            e.putFloat(key, (Float)value);
        } else
        if (value instanceof Set) {
            // From HONEYCOMB on, the set is stored natively. Otherwise it is flattened with
            // StringUtil.join using "," so getSharedStringSet can split it back.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
                e.putStringSet(key, (Set) value);
            } else {
                HashSet<String> values = new HashSet<String>((Set<String>) value);
                e.putString(key, StringUtil.join((Set<String>)value, ","));
            }
        }
    }

    /**
     * 删除指定的key
     * 
     * @param keys 要删除的key
     */
    public void removeShare(String... keys) {
        // All keys go into one Editor and one commit, so they are removed together. An empty keys
        // array commits an edit with no changes.
        Editor e = mPreferences.edit();
        for (String key : keys) {
            e.remove(key);
        }
        e.commit();
    }

    /**
     * 删除指定的key
     * 
     * @param ac Activity
     * @param keys 删除的key
     */
    public static void remove(Activity ac, String... keys) {
        // The static helpers use Activity.getPreferences, the activity's own private file. That
        // file is separate from the default preferences and from the named files behind
        // getInstance, so a key written here is not visible through an instance.
        SharedPreferences sp = ac.getPreferences(Context.MODE_PRIVATE);
        Editor e = sp.edit();
        for (String key : keys) {
            e.remove(key);
        }
        e.commit();
    }
    /**
     * I/O 异步删除存储的键值。
     * 
     * @param ac Activity
     * @param key 要删除的值的键
     */
    @TargetApi(Build.VERSION_CODES.GINGERBREAD)
    public static void removeAsyn(final Activity ac, final String key) {

        // Same apply-or-background-commit split as putSharedValueAsyn, applied to the Activity's
        // own file.
        if (applySupported()) {
            SharedPreferences sp = ac.getPreferences(Context.MODE_PRIVATE);
            sp.edit().remove(key).apply();
        } else {
            new AsyncTask<Void, Void, Void>(){
                @Override
                protected Void doInBackground(Void... params) {
                    SharedPreferences sp = ac.getPreferences(Context.MODE_PRIVATE);
                    sp.edit().remove(key).commit();
                    return null;
                }

            }.execute();
        }
    }

    /**
     * 获取指定Key的boolean存储值
     */
    public static boolean getBoolean(Activity ac, String key, boolean defaultValue) {
        SharedPreferences sp = ac.getPreferences(Context.MODE_PRIVATE);
        return sp.getBoolean(key, defaultValue);
    }

    /**
     * 指定key的boolean存储值
     */
    public static void putBoolean(Activity ac, String key, boolean value) {
        SharedPreferences sp = ac.getPreferences(Context.MODE_PRIVATE);
        sp.edit().putBoolean(key, value).commit();
    }
    /**
     * 异步设置指定key的boolean存储值
     */
    @TargetApi(Build.VERSION_CODES.GINGERBREAD)
    public static void putBooleanAsyn(final Activity ac, final String key, final boolean value) {
        if (applySupported()) {
            SharedPreferences sp = ac.getPreferences(Context.MODE_PRIVATE);
            sp.edit().putBoolean(key, value).apply();
        } else {
            new AsyncTask<Void, Void, Void>(){
                @Override
                protected Void doInBackground(Void... params) {

                    SharedPreferences sp = ac.getPreferences(Context.MODE_PRIVATE);
                    sp.edit().putBoolean(key, value).commit();
                    return null;
                }

            }.execute();
        }
    }

    /**
     * 获取指定Key的long存储值
     */
    public static long getLong(Activity ac, String key, long defaultValue) {
        SharedPreferences sp = ac.getPreferences(Context.MODE_PRIVATE);

        return sp.getLong(key, defaultValue);
    }

    /**
     * 异步设置指定key的long存储值
     */
    @TargetApi(Build.VERSION_CODES.GINGERBREAD)
    public static void putLongAsyn(final Activity ac, final String key, final long value) {
        // value is captured as a final long, so the background commit writes exactly the value
        // passed in.
        if (applySupported()) {
            SharedPreferences sp = ac.getPreferences(Context.MODE_PRIVATE);
            sp.edit().putLong(key, value).apply();
        } else {
            new AsyncTask<Void, Void, Void>(){
                @Override
                protected Void doInBackground(Void... params) {

                    SharedPreferences sp = ac.getPreferences(Context.MODE_PRIVATE);
                    sp.edit().putLong(key, value).commit();
                    return null;
                }

            }.execute();
        }
    }

    /**
     * 获取指定key的int存储值
     */
    public static int getInt(Activity ac, String key, int defaultValue) {
        SharedPreferences sp = ac.getPreferences(Context.MODE_PRIVATE);
        return sp.getInt(key, defaultValue);
    }

    /**
     * 设置指定key的int存储值
     */
    public static void putInt(Activity ac, String key, int value) {
        // Synchronous counterpart of putIntAsyn; it commits on the calling thread.
        SharedPreferences sp = ac.getPreferences(Context.MODE_PRIVATE);
        sp.edit().putInt(key, value).commit();
    }
    /**
     * 异步设置指定key的int存储值
     */
    @TargetApi(Build.VERSION_CODES.GINGERBREAD)
    public static void putIntAsyn(final Activity ac, final String key, final int value) {
        if (applySupported()) {
            SharedPreferences sp = ac.getPreferences(Context.MODE_PRIVATE);
            sp.edit().putInt(key, value).apply();
        } else {
            new AsyncTask<Void, Void, Void>(){
                @Override
                protected Void doInBackground(Void... params) {

                    SharedPreferences sp = ac.getPreferences(Context.MODE_PRIVATE);
                    sp.edit().putInt(key, value).commit();
                    return null;
                }

            }.execute();
        }
    }

    /**
     * 获取指定key的string存储值
     */
    public static String getString(Activity ac, String key, String defaultValue) {
        SharedPreferences sp = ac.getPreferences(Context.MODE_PRIVATE);
        return sp.getString(key, defaultValue);
    }
    /**
     * 异步设置指定key的String存储值
     */
    @TargetApi(Build.VERSION_CODES.GINGERBREAD)
    public static void putStringAsyn(final Activity ac, final String key, final String value) {
        if (applySupported()) {
            SharedPreferences sp = ac.getPreferences(Context.MODE_PRIVATE);
            sp.edit().putString(key, value).apply();
        } else {
            new AsyncTask<Void, Void, Void>(){
                @Override
                protected Void doInBackground(Void... params) {

                    SharedPreferences sp = ac.getPreferences(Context.MODE_PRIVATE);
                    sp.edit().putString(key, value).commit();
                    return null;
                }

            }.execute();
        }
    }

    /**
     * 是否支持apply方法
     * @return true则可用，否则不可用
     */
    public static boolean applySupported() {
        // Starts false, so the catch path reports no support. It becomes true only when SDK_INT is
        // at least GINGERBREAD, the level where Editor.apply exists. Every Asyn method tests this
        // before calling apply.
        boolean supported = false;
        try {
            supported = Build.VERSION.SDK_INT >= Build.VERSION_CODES.GINGERBREAD;
        } catch (NoClassDefFoundError e) {
        }

        return supported;
    }

}
