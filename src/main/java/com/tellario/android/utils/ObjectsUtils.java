/*
 * Copies a Serializable object through an in-memory serialization round trip. It also builds an
 * object by reflection from a class name and a Context, and derives an MD5 id from an object's
 * class name and class loader. Failures in the first two are logged and returned as null.
 */
package com.tellario.android.utils;

import android.content.Context;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;
import java.lang.reflect.Constructor;

/**
 * <pre>
 *  @Description: 对象工具类
 * </pre>
 */
public class ObjectsUtils {
    /**
     * @Description: 通过序列化与反序列化深拷贝对象，出错返回null
     */
    public static <T extends Serializable> T copy(T src) {
        // Every object reachable from src must be serializable; otherwise writeObject throws and
        // null is returned.
        ObjectOutputStream oos = null;
        ObjectInputStream ois = null;
        try {
            ByteArrayOutputStream bos = new ByteArrayOutputStream();
            oos = new ObjectOutputStream(bos);
            oos.writeObject(src);
            ByteArrayInputStream bis = new ByteArrayInputStream(bos.toByteArray());
            ois = new ObjectInputStream(bis);
            return (T) ois.readObject();
        } catch (Exception e) {
            Logs.INSTANCE.e(e);
            return null;
        } finally {
            FileUtil.closeIO(ois, oos);
        }
    }

    public static  <T> T newViewInstance(String className, Context context){
        try {
            Class<?> aClass =  Class.forName(className);
            // getConstructor finds only a public constructor taking exactly one Context. The cast
            // is unchecked, so a wrong T fails at the caller's assignment rather than here.
            Constructor<?> constructor = aClass.getConstructor(Context.class);
            return  (T) constructor.newInstance(context);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * 由类名和类加载器生成的MD5标识
     */
    public static String identityClassName(Object o) {
        if(o==null)
            return null;
        Class clazz = o.getClass();
        // The loader's hash is part of the input, so the same class loaded by two different
        // loaders gets different ids.
        return MD5Utils.md5Hex(String.format("%s:%s", clazz.getName(), clazz.getClassLoader().hashCode()));
    }

}
