/*
 * Turns font names into Typeface objects through one lazily built instance, caching each loaded
 * face by name in a map. "default" is put in the map at construction; any other name is looked up
 * as a file through Directory.getFontFile, loaded if it exists and is not empty, and cached. A
 * missing or failed font falls back to the default typeface. Static helpers check whether a font
 * file exists and unpack a downloaded font archive.
 */
package com.tellario.android.component;

import android.graphics.Typeface;
import android.text.TextUtils;

import com.tellario.android.utils.FileUtil;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

public final class FontComponent {

    public static final Typeface DEFAULT = Typeface.DEFAULT;

    public static FontComponent get() {
        return InstanceHolder.INSTANCE;
    }

    private static final class InstanceHolder {
        private static final FontComponent INSTANCE = new FontComponent();
    }

    private static File getSystemFontsDir() {
        return new File("/system/fonts");
    }

    private FontComponent() {
        mTypefaces.put("default", DEFAULT);
    }

    public Typeface get(String name) {
        Typeface typeface = mTypefaces.get(name);
        // A null or empty name, or "default" in any letter case, never reaches the file system and
        // ends as DEFAULT.
        if (typeface == null && !TextUtils.isEmpty(name) && !"default".equalsIgnoreCase(name)) {
            File font = Directory.getFontFile(name);
            // Missing, empty or unreadable files are not cached, so each later call for that name
            // checks the disk again.
            if (font.exists() && font.isFile() && font.length() > 0) {
                try {
                    typeface = Typeface.createFromFile(font);
                    mTypefaces.put(name, typeface);
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
            }
        }
        return typeface == null ? DEFAULT : typeface;
    }

    public static Typeface getDefault() {
        return DEFAULT != null ? DEFAULT : Typeface.DEFAULT;
    }

    public static boolean isFontExist(String fontName) {
        // "default" is matched case-sensitively here, and only existence is checked, so an empty
        // font file reports true while get still returns DEFAULT.
        return !(TextUtils.isEmpty(fontName))
            && ("default".equals(fontName) || Directory.getFontFile(fontName).exists());
    }
    
    public static boolean handleDownloadFont(File fontZip, File extras) {
        // Returns true only when unZipFiles throws nothing; any exception is printed and reported
        // as false.
        try {
            FileUtil.unZipFiles(fontZip, extras);
            return true;
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return false;
    }


    private Map<String, Typeface> mTypefaces = new HashMap<>();

}
