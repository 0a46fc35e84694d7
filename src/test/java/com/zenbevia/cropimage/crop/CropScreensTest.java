/*
 * Drives CropActivity and BwImageActivity through Robolectric, with pictures written as PNG files
 * and passed as file uris. CropActivity gets a 100x80 CropImageOptions rectangle and an output
 * uri. The tests wait for its highlight frame, check the default frame or widen it, and follow
 * Next to BwImageActivity. BwImageActivity runs under ShadowGPUImage, so filtering returns the
 * picture unchanged. Those tests move the brightness slider, save over the input file, and check
 * the result code and the pixels. A file that is not a picture closes the screen at once.
 */
package com.zenbevia.cropimage.crop;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.RectF;
import android.net.Uri;
import android.os.Looper;
import android.os.SystemClock;
import android.provider.MediaStore;
import android.view.MotionEvent;
import android.widget.SeekBar;

import com.zenbevia.cropimage.R;
import com.zenbevia.cropimage.crop.model.CropImageOptions;
import com.zenbevia.cropimage.crop.view.CropImageView;

import java.io.File;
import java.io.FileOutputStream;
import java.util.function.BooleanSupplier;

import jp.co.cyberagent.android.gpuimage.GPUImage;
import jp.co.cyberagent.android.gpuimage.filter.GPUImageFilter;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

/** The cut-out screens open on a picture given as a file uri, as their callers pass it. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class CropScreensTest {

  /**
   * Solid blue pixels, so any brightness change shows up as an exact colour; the file lives in the
   * app's cache directory.
   */
  private static File picture(String name, int width, int height) throws Exception {
    Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
    bitmap.eraseColor(Color.BLUE);
    File file = new File(RuntimeEnvironment.getApplication().getCacheDir(), name);
    try (FileOutputStream out = new FileOutputStream(file)) {
      bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
    }
    return file;
  }

  /**
   * Polls up to 500 times with 150 ms sleeps, draining the main looper each round so work posted
   * back from other threads runs. On timeout it returns silently, and the assertions that follow
   * then fail.
   */
  private static void await(BooleanSupplier condition) throws InterruptedException {
    for (int i = 0; i < 500 && !condition.getAsBoolean(); i++) {
      Thread.sleep(150);
      shadowOf(Looper.getMainLooper()).idle();
    }
  }

  @Test
  public void cropActivityCutsTheAvatarRatioAndHandsItOn() throws Exception {
    Application app = RuntimeEnvironment.getApplication();
    File out = new File(app.getCacheDir(), "cut.png");
    CropImageOptions options = new CropImageOptions();
    options.cropType = CropImageOptions.CROP_RECTANGLE;
    options.width = 100;
    options.height = 80;
    Intent intent = new Intent(app, CropActivity.class)
        .setData(Uri.fromFile(picture("avatar.png", 600, 400)))
        .putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(out))
        .putExtra(CropActivity.CROP_TYPE, options);

    // setup() runs creation through resume; the frame becomes available only later, hence the
    // await.
    CropActivity activity = Robolectric.buildActivity(CropActivity.class, intent).setup().get();
    CropImageView cropView = activity.findViewById(R.id.photo_stamp_image);
    // 100x80 reduces to 5:4; centring 320x256 in 600x400 gives left (600 - 320) / 2 = 140 and top
    // (400 - 256) / 2 = 72.
    await(() -> cropView.getHighlightView().isAvailable());

    // 100x80 reduces to 5:4, laid over the 600x400 picture: 320 wide, 256 high, centred
    assertEquals(new RectF(140, 72, 460, 328), cropView.getHighlightView().getCropRect());

    activity.findViewById(R.id.bt_next).performClick();
    // After the click, the test waits until an activity start for a result has been recorded.
    await(() -> shadowOf(activity).peekNextStartedActivityForResult() != null);
    Intent next = shadowOf(activity).getNextStartedActivityForResult().intent;
    assertEquals(BwImageActivity.class.getName(), next.getComponent().getClassName());
    assertEquals(Uri.fromFile(out), next.getData());
    // The output file is not empty, so the cut was written to it.
    assertTrue(out.length() > 0);
  }

  /**
   * GPUImage renders through EGL, which Robolectric lacks: under test its filters hand back the
   * picture unchanged, so the screen's own steps (previews, brightness slider, save) can run.
   */
  @Implements(GPUImage.class)
  public static class ShadowGPUImage {
    /**
     * Last bitmap given to setImage; getBitmapWithFilterApplied hands out an immutable ARGB_8888
     * copy, so the screen never holds the stored instance.
     */
    private Bitmap image;

    /**
     * The constructor body is empty, so no EGL context is created under test.
     */
    @Implementation
    protected void __constructor__(Context context) {}

    @Implementation
    protected void setImage(Bitmap bitmap) {
      image = bitmap;
    }

    /**
     * Filters are ignored, so every filter acts as the identity.
     */
    @Implementation
    protected void setFilter(GPUImageFilter filter) {}

    @Implementation
    protected Bitmap getBitmapWithFilterApplied() {
      return image.copy(Bitmap.Config.ARGB_8888, false);
    }
  }

  @Test
  @Config(shadows = ShadowGPUImage.class)
  public void bwImageActivityBrightensThePictureAndSavesIt() throws Exception {
    File file = picture("cut.png", 120, 96);
    Intent intent = new Intent(RuntimeEnvironment.getApplication(), BwImageActivity.class)
        .setData(Uri.fromFile(file));

    // A decodable picture, so the screen stays open after setup.
    BwImageActivity activity = Robolectric.buildActivity(BwImageActivity.class, intent).setup().get();
    assertFalse(activity.isFinishing());
    // the slider runs 0..510 around 255: 300 adds 45 to each colour channel
    ((SeekBar) activity.findViewById(R.id.seek_bar)).setProgress(300);
    activity.findViewById(R.id.bt_next).performClick();
    await(activity::isFinishing);

    // Success with the input uri as data: the brightened picture is saved over the same file.
    assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
    assertEquals(Uri.fromFile(file), shadowOf(activity).getResultIntent().getData());
    Bitmap saved = BitmapFactory.decodeFile(file.getPath());
    // Blue at 255 + 45 is capped at 255, while red and green rise from 0 to 45.
    assertEquals(Color.rgb(45, 45, 255), saved.getPixel(60, 48));
  }

  @Test
  @Config(shadows = ShadowGPUImage.class)
  public void bwImageActivityClosesOnAFileThatIsNoPicture() throws Exception {
    // A .png name over plain text bytes, so decoding fails.
    File file = new File(RuntimeEnvironment.getApplication().getCacheDir(), "note.png");
    try (FileOutputStream out = new FileOutputStream(file)) {
      out.write("not a picture".getBytes());
    }
    Intent intent = new Intent(RuntimeEnvironment.getApplication(), BwImageActivity.class)
        .setData(Uri.fromFile(file));

    BwImageActivity activity = Robolectric.buildActivity(BwImageActivity.class, intent).setup().get();
    // The activity is already finishing when setup returns.
    assertTrue(activity.isFinishing());
  }

  @Test
  @Config(shadows = ShadowGPUImage.class)
  public void bwImageActivitySavesTheBrightenedPictureAfterSwitchingBack() throws Exception {
    File file = picture("cut.png", 120, 96);
    Intent intent = new Intent(RuntimeEnvironment.getApplication(), BwImageActivity.class)
        .setData(Uri.fromFile(file));

    BwImageActivity activity = Robolectric.buildActivity(BwImageActivity.class, intent).setup().get();
    SeekBar seekBar = activity.findViewById(R.id.seek_bar);
    seekBar.setProgress(300);
    // the black-and-white preview gets the same brightness, then the colour one is picked again
    activity.findViewById(R.id.image_bw).performClick();
    seekBar.setProgress(300);
    activity.findViewById(R.id.image_ori).performClick();
    activity.findViewById(R.id.bt_next).performClick();
    await(activity::isFinishing);

    assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
    Bitmap saved = BitmapFactory.decodeFile(file.getPath());
    // The pixels carry +45, not +90, so switching previews and back does not apply the brightness
    // twice.
    assertEquals(Color.rgb(45, 45, 255), saved.getPixel(60, 48));
  }

  @Test
  public void cropActivityWidensTheFrameByItsSideHandle() throws Exception {
    Application app = RuntimeEnvironment.getApplication();
    CropImageOptions options = new CropImageOptions();
    options.cropType = CropImageOptions.CROP_RECTANGLE;
    options.width = 100;
    options.height = 80;
    Intent intent = new Intent(app, CropActivity.class)
        .setData(Uri.fromFile(picture("avatar.png", 600, 400)))
        .putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(new File(app.getCacheDir(), "cut.png")))
        .putExtra(CropActivity.CROP_TYPE, options);

    CropActivity activity = Robolectric.buildActivity(CropActivity.class, intent).setup().get();
    CropImageView cropView = activity.findViewById(R.id.photo_stamp_image);
    await(() -> cropView.getHighlightView().isAvailable());
    // Frame width in picture pixels before the drag.
    float before = cropView.getHighlightView().getCropRect().width();

    // the side handle sits at the middle of the frame's left edge (140, 200); it is dragged left
    float[] handle = {140, 200};
    // The handle point is in picture pixels; the image matrix maps it into view pixels, where the
    // touch has to land.
    cropView.getImageMatrix().mapPoints(handle);
    long now = SystemClock.uptimeMillis();
    cropView.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, handle[0], handle[1], 0));
    cropView.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_MOVE, handle[0] - 20, handle[1], 0));
    cropView.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, handle[0] - 20, handle[1], 0));

    // Only the direction is checked: the frame grows wider.
    assertTrue(cropView.getHighlightView().getCropRect().width() > before);
  }
}
