/*
 * Reads a file fully into memory and copies between streams, with a close helper that tolerates
 * null. toByteArray opens the file, pipes it through copy into a growing in-memory buffer and
 * closes both streams in its finally block. Errors are logged and turned into null or false
 * results instead of being thrown.
 */
package com.tellario.authorization.utils;

import java.io.ByteArrayOutputStream;
import java.io.Closeable;
import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.io.OutputStream;

public final class IoUtils {
    private static final String LOG_TAG = "IoUtils:";

    private IoUtils() {
    }

    public static byte[] toByteArray(final File file) {
        if (file == null || !file.exists()) {
            CALog.d(LOG_TAG, "The file to byte array failure . be file is NULL or no exists!. [file=%s]", file);
            return null;
        }

        // An empty file yields a zero-length array, so null always means missing, null or
        // unreadable, never empty.
        if (file.length() == 0L) {
            CALog.i(LOG_TAG, "The file to byte array warn . file is empty! . [file=%s]", file);
            return new byte[]{};
        }

        InputStream is = null;
        ByteArrayOutputStream os = null;

        try {
            os = new ByteArrayOutputStream(4096);
            is = new FileInputStream(file);
            copy(is, os);

            os.flush();

            return os.toByteArray();
        } catch (final Exception e) {
            CALog.e(LOG_TAG, "The file to byte array error! .[file=" + file.toString() + "]", e);
            return null;
        } finally {
            // Runs on both success and failure; close ignores nulls, so a stream that failed to
            // open is skipped safely.
            close(os);
            close(is);
        }
    }

    public static void close(final Closeable obj) {
        try {
            if (obj != null) {
                obj.close();
            }
        } catch (final Exception e) {
            CALog.e(LOG_TAG, "The Closeable close error!", e);
        }
    }

    /**
     * Neither stream is flushed or closed here, so the caller keeps ownership; a bufferSize of
     * zero or less falls back to 4096 bytes.
     */
    public static boolean copy(final InputStream from, final OutputStream to, final int bufferSize) {
        if (from == null || to == null) {
            CALog.d(LOG_TAG, "The stream copy form or target is NULL!");
            return false;
        }

        try {
            final byte[] buf = new byte[bufferSize <= 0 ? 1024 * 4 : bufferSize];
            while (true) {
                final int count = from.read(buf);
                // read returns -1 only at end of stream; a zero count simply loops again.
                if (count == -1) {
                    break;
                }
                to.write(buf, 0, count);
            }
            return true;
        } catch (final Exception e) {
            CALog.e(LOG_TAG, "The stream copy error.", e);
            // Bytes written before the failure remain in the target stream.
            return false;
        }
    }

    public static boolean copy(final InputStream from, final OutputStream to) {
        return copy(from, to, 1024 * 4);
    }
}
