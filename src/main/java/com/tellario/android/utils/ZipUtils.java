/*
 * Extracts zip archives entry by entry from a single ZipInputStream. copy writes the current entry
 * to a file without closing the shared stream. FileUtil.unZipFiles calls both unzip and copy.
 */
package com.tellario.android.utils;

import org.apache.commons.io.FileUtils;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.util.zip.ZipInputStream;
import java.util.zip.ZipEntry;
import java.io.FileInputStream;

public final class ZipUtils {

    private ZipUtils() {
    }

    /**
     * Extracts every entry of the zip under the directory, keeping the entries' paths.
     */
    public static void unzip(File zipFile, File destDir) throws IOException {
        FileUtil.mkdirs(destDir);
        // Canonical paths resolve ".." segments and links, so the containment test below compares
        // real locations.
        String destPath = destDir.getCanonicalPath();
        try (ZipInputStream zis = new ZipInputStream(new FileInputStream(zipFile))) {
            ZipEntry entry;
            while ((entry = zis.getNextEntry()) != null) {
                File out = new File(destDir, entry.getName());
                String outPath = out.getCanonicalPath();
                // An entry that resolves outside destDir, e.g. "../x.txt", stops the whole
                // extraction with an IOException. Appending the separator keeps a sibling such as
                // "dest2" from passing as a prefix of "dest".
                if (!outPath.equals(destPath) && !outPath.startsWith(destPath + File.separator)) {
                    throw new IOException("Zip entry outside target directory: " + entry.getName());
                }
                if (entry.isDirectory()) {
                    FileUtil.mkdirs(out);
                } else {
                    // Entries are written in archive order; copyToFile creates any missing parent
                    // folders for the file.
                    copy(zis, out);
                }
                zis.closeEntry();
            }
        }
    }

    static void copy(InputStream in, File out) throws IOException {
        // The wrapper absorbs copyToFile's close call, so the zip stream stays open for the next
        // entry.
        FileUtils.copyToFile(new NonClosingInputStream(in), out);
    }

    /**
     * Keeps the zip stream open while one entry is copied out of it.
     */
    private static final class NonClosingInputStream extends java.io.FilterInputStream {
        NonClosingInputStream(InputStream in) {
            super(in);
        }

        /**
         * Left empty so that only the owner of the underlying stream closes it.
         */
        @Override
        public void close() {
        }
    }
}
