/*
 * Loads the native "imagehandle" library when the class is first used, and declares one native
 * call that takes image bytes plus brightness and gray values and returns bytes.
 */
package com.zenbevia.cropimage.crop.other;

public class BwHandleUtils {

    static {
        System.loadLibrary("imagehandle");
    }

    public  native  byte[] handleImage(byte[] source, int bright, int gray);


}
