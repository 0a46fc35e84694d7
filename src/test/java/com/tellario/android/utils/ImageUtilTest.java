package com.tellario.android.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertThrows;

import android.app.Application;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.net.Uri;

import com.selritra.color.app.App;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * Loading pictures at the size they are shown.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class ImageUtilTest {

    @Test
    public void aResizedBitmapIsDecodedAtTheAskedSize() throws IOException {
        Application app = RuntimeEnvironment.getApplication();
        File picture = new File(app.getCacheDir(), "photo.png");
        Bitmap photo = Bitmap.createBitmap(800, 600, Bitmap.Config.ARGB_8888);
        new Canvas(photo).drawColor(Color.BLUE);
        try (FileOutputStream out = new FileOutputStream(picture)) {
            photo.compress(Bitmap.CompressFormat.PNG, 100, out);
        }

        Bitmap small = ImageUtil.getResizedBitmap(app, Uri.fromFile(picture), 200, 150);
        assertEquals(200, small.getWidth());
        assertEquals(150, small.getHeight());
    }

    @Test
    @Config(application = App.class)
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void decodingAMissingPictureToAFileReportsItNotFound() {
        String missing = new File(RuntimeEnvironment.getApplication().getCacheDir(), "gone.jpg").getPath();

        assertThrows(FileNotFoundException.class, () -> ImageUtil.decodeToFile(missing, 100, 100, 0));
    }
}
