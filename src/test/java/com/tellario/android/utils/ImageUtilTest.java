/*
 * Checks ImageUtil against real files and a fake URL. getResizedBitmap decodes a written PNG at
 * the requested size. asyncLoadShareImage runs twice against a handler whose first connection
 * fails part way. decodeToFile is given an absent path. AsyncTask work runs inline and the main
 * looper is drained, so the callbacks land before the assertions.
 */
package com.tellario.android.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertThrows;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.net.Uri;
import android.os.Looper;

import com.selritra.color.app.App;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.FilterInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.net.URLConnection;
import java.net.URLStreamHandler;

/**
 * Loading pictures at the size they are shown.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class ImageUtilTest {

    @Test
    public void aResizedBitmapIsDecodedAtTheAskedSize() throws IOException {
        Application app = RuntimeEnvironment.getApplication();
        // An 800x600 PNG written to the cache directory, so it is read back through a file uri.
        File picture = new File(app.getCacheDir(), "photo.png");
        Bitmap photo = Bitmap.createBitmap(800, 600, Bitmap.Config.ARGB_8888);
        new Canvas(photo).drawColor(Color.BLUE);
        try (FileOutputStream out = new FileOutputStream(picture)) {
            photo.compress(Bitmap.CompressFormat.PNG, 100, out);
        }

        // 200x150 is a quarter of each side, keeping the source's 4:3 ratio.
        Bitmap small = ImageUtil.getResizedBitmap(app, Uri.fromFile(picture), 200, 150);
        assertEquals(200, small.getWidth());
        assertEquals(150, small.getHeight());
    }

    /**
     * Runs under App with native graphics, so the PNG bytes are really encoded and decoded.
     */
    @Test
    @Config(application = App.class)
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void aShareImageWhoseDownloadBrokeOffIsDownloadedAgain() throws IOException {
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, png);
        byte[] bytes = png.toByteArray();
        // Count of connections opened so far, held in an array so the anonymous handler can
        // increment it.
        int[] opened = {0};
        // A URL with its own stream handler, so no network is used and every openConnection call
        // is counted.
        URL url = new URL(null, "http://share.test/image.png", new URLStreamHandler() {
            @Override
            protected URLConnection openConnection(URL u) {
                // Only the first connection is broken: the post-increment compares the old count,
                // which is 0 just once.
                boolean broken = opened[0]++ == 0;
                return new URLConnection(u) {
                    @Override
                    public void connect() {
                    }

                    @Override
                    public InputStream getInputStream() {
                        if (!broken) {
                            return new ByteArrayInputStream(bytes);
                        }
                        // The connection drops after the first bytes.
                        return new FilterInputStream(new ByteArrayInputStream(bytes, 0, 8)) {
                            @Override
                            public int read(byte[] b, int off, int len) throws IOException {
                                // After the eight bytes the inner stream returns -1; that end
                                // becomes an IOException, so the reader sees a reset instead of a
                                // clean end of stream.
                                int n = super.read(b, off, len);
                                if (n < 0) {
                                    throw new IOException("connection reset");
                                }
                                return n;
                            }
                        };
                    }
                };
            }
        });
        // AsyncTask background work now runs on the calling thread, so both loads finish before
        // idle() delivers their results on the main looper.
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
        Bitmap[] loaded = new Bitmap[2];

        ImageUtil.asyncLoadShareImage(RuntimeEnvironment.getApplication(), url, bitmap -> loaded[0] = bitmap);
        ImageUtil.asyncLoadShareImage(RuntimeEnvironment.getApplication(), url, bitmap -> loaded[1] = bitmap);
        shadowOf(Looper.getMainLooper()).idle();

        // The broken download hands null to its callback; the second call opens a new connection
        // and gets the whole 40x30 image.
        assertNull(loaded[0]);
        assertEquals(40, loaded[1].getWidth());
    }

    @Test
    @Config(application = App.class)
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void decodingAMissingPictureToAFileReportsItNotFound() {
        String missing = new File(RuntimeEnvironment.getApplication().getCacheDir(), "gone.jpg").getPath();

        // A missing source surfaces as FileNotFoundException rather than as a null result.
        assertThrows(FileNotFoundException.class, () -> ImageUtil.decodeToFile(missing, 100, 100, 0));
    }
}
