package com.tellario.android.utils;

import android.content.Context;

import com.tellario.android.component.Directory;

import java.io.Closeable;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

import org.apache.commons.io.FileUtils;

/**
 * Folders and files of the app: created on demand, removed quietly.
 */
public final class FileUtil {

    private FileUtil() {
    }

    /**
     * The folder, created with its parents when missing.
     */
    public static File mkdirs(File dir) {
        if (dir != null && !dir.exists() && !dir.mkdirs()) {
            Logs.INSTANCE.e("mkdirs failed: " + dir);
        }
        return dir;
    }

    public static File mkdirs(File parent, String name) {
        return mkdirs(new File(parent, name));
    }

    public static File mkdirs(String parent, String name) {
        return mkdirs(new File(parent, name));
    }

    public static boolean mkdir(File dir) {
        return dir.exists() || dir.mkdir();
    }

    /**
     * A new, not yet existing file in the folder, named after the prefix and the time.
     */
    public static File createTempFile(File dir, String prefix) {
        mkdirs(dir);
        return new File(dir, prefix + "_" + System.currentTimeMillis() + "_" + System.nanoTime() % 1000000);
    }

    /**
     * The camera's output file in the folder. Its name is fixed for the prefix, so the capture can be
     * found again after the camera returns; delete removes an earlier capture.
     */
    public static File createCameraFile(File dir, String prefix, boolean delete) {
        mkdirs(dir);
        File file = new File(dir, prefix + "_camera.jpg");
        if (delete && file.exists()) {
            deleteFile(file);
        }
        return file;
    }

    public static File createCameraFile(File dir, String prefix) {
        return createCameraFile(dir, prefix, false);
    }

    /**
     * A new jpg file under Directory.IMAGES.
     */
    public static File createImageFile() {
        return Directory.getImagesFile("IMG_" + System.currentTimeMillis(), "jpg");
    }

    public static File getDiskCacheDir(Context context, String name) {
        return new File(context.getCacheDir(), name);
    }

    public static void closeIO(Closeable... closeables) {
        if (closeables == null) {
            return;
        }
        for (Closeable closeable : closeables) {
            if (closeable != null) {
                try {
                    closeable.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    public static boolean deleteFile(File file) {
        return file != null && (!file.exists() || file.delete());
    }

    public static boolean deleteDir(File dir) {
        return dir != null && FileUtils.deleteQuietly(dir);
    }

    /**
     * Extracts the zip's files. Into a folder they keep their names; otherwise, as with a font zip
     * and its .ttf path, the file's content is written to the target itself.
     */
    public static void unZipFiles(File zipFile, File target) throws IOException {
        if (target.isDirectory()) {
            ZipUtils.unzip(zipFile, target);
            return;
        }
        mkdirs(target.getParentFile());
        try (ZipInputStream zis = new ZipInputStream(new FileInputStream(zipFile))) {
            ZipEntry entry;
            while ((entry = zis.getNextEntry()) != null) {
                if (!entry.isDirectory()) {
                    ZipUtils.copy(zis, target);
                }
                zis.closeEntry();
            }
        }
    }
}
