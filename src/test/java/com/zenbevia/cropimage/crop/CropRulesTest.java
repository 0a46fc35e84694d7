/*
 * Exercises the crop library on native graphics. It covers CropImageView's default frame and drag
 * handling, BorderImageBuilder cutting a picture to a parsed shape and writing it out,
 * BrushHelper's transparency test, and ResType's deep-copy styling of a LayerDrawable. Crop
 * rectangles are read in picture pixels while touches are in view pixels, so each view pixel
 * dragged counts double here, because the 1000x500 picture fits the 500x500 view at half scale.
 */
package com.zenbevia.cropimage.crop;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.RectF;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.LayerDrawable;
import android.net.Uri;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import com.zenbevia.cropimage.crop.helper.BorderImageBuilder;
import com.zenbevia.cropimage.crop.helper.ShapeResourceParserImpl;
import com.zenbevia.cropimage.crop.model.CropRatio;
import com.tellario.android.ui.widget.crop.brush.BrushHelper;
import com.tellario.android.ui.widget.crop.model.PatternStyle;
import com.tellario.android.ui.widget.crop.model.ShapeItem;
import com.tellario.android.ui.widget.crop.other.Option;
import com.tellario.android.ui.widget.crop.other.ResType;
import com.tellario.android.ui.widget.crop.other.StyleGuide;
import com.tellario.android.utils.SafeBitmap;
import com.zenbevia.cropimage.crop.view.CropImageView;

import java.io.File;
import java.util.concurrent.atomic.AtomicBoolean;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import static org.robolectric.Shadows.shadowOf;

/** The crop rules the avatar cut-out rests on. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class CropRulesTest {

  @Test
  public void aCropRatioOnAPictureGivesItsRectangle() {
    CropImageView view = new CropImageView(RuntimeEnvironment.getApplication());
    view.measure(View.MeasureSpec.makeMeasureSpec(500, View.MeasureSpec.EXACTLY),
        View.MeasureSpec.makeMeasureSpec(500, View.MeasureSpec.EXACTLY));
    view.layout(0, 0, 500, 500);
    view.setAspectRatio(CropRatio.THREE_TO_FOUR.aspectX, CropRatio.THREE_TO_FOUR.aspectY, false);
    // A 1000x500 bitmap in a 500x500 view is shown at 500x250, scale 0.5.
    view.setImageBitmapResetBase(Bitmap.createBitmap(1000, 500, Bitmap.Config.ARGB_8888), true);
    // Default frame: 400 high at 3:4 is 300 wide; centred, left = (1000 - 300) / 2 = 350 and top =
    // (500 - 400) / 2 = 50.
    view.computeDefaultRatio();

    // four fifths of the short side (400) high, 3:4, centred in the 1000x500 picture's pixels
    assertEquals(new RectF(350, 50, 650, 450), view.getHighlightView().getCropRect());

    // the picture is shown at half size, so dragging the frame 10 px moves the crop 20 px
    long now = SystemClock.uptimeMillis();
    view.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 250, 250, 0));
    view.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_MOVE, 260, 250, 0));
    view.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, 260, 250, 0));
    // A 10 px drag to the right becomes 20 picture pixels: 350 + 20 = 370 and 650 + 20 = 670, with
    // the height unchanged.
    assertEquals(new RectF(370, 50, 670, 450), view.getHighlightView().getCropRect());
  }

  @Test
  public void aShapeCropKeepsOnlyThePixelsInsideTheShape() throws Exception {
    Application app = RuntimeEnvironment.getApplication();
    ShapeResourceParserImpl shapes = new ShapeResourceParserImpl(app);
    // run() is called directly, so the shapes are parsed on the test thread before the lookup by
    // name.
    shapes.run();
    ShapeItem circle = shapes.getShapeItemByName("camera_crop_shape04_01");
    Bitmap picture = Bitmap.createBitmap(200, 200, Bitmap.Config.ARGB_8888);
    picture.eraseColor(Color.RED);
    File out = new File(app.getCacheDir(), "shape.png");
    AtomicBoolean done = new AtomicBoolean();

    new BorderImageBuilder(app, picture, circle, new PatternStyle.NoPatternStyle(0), 1, 10,
        Uri.fromFile(out), () -> done.set(true)).run();
    // done is set only by the callback; the loop waits up to 500 rounds of 150 ms, draining the
    // main looper each round so main-thread posts can run.
    for (int i = 0; i < 500 && !done.get(); i++) {
      Thread.sleep(150);
      shadowOf(Looper.getMainLooper()).idle();
    }

    assertTrue("the cut-out was not written", done.get());
    Bitmap cut = BitmapFactory.decodeFile(out.getPath());
    // The centre and a point three pixels below the top middle keep the red, while both far
    // corners, outside the shape, are fully transparent.
    assertEquals(Color.RED, cut.getPixel(cut.getWidth() / 2, cut.getHeight() / 2));
    assertEquals(Color.RED, cut.getPixel(cut.getWidth() / 2, 3));
    assertEquals(0, Color.alpha(cut.getPixel(2, 2)));
    assertEquals(0, Color.alpha(cut.getPixel(cut.getWidth() - 3, cut.getHeight() - 3)));
  }

  @Test
  public void aFrameDraggedPastThePictureEdgeSticksThenFollowsTheFinger() {
    CropImageView view = new CropImageView(RuntimeEnvironment.getApplication());
    view.measure(View.MeasureSpec.makeMeasureSpec(500, View.MeasureSpec.EXACTLY),
        View.MeasureSpec.makeMeasureSpec(500, View.MeasureSpec.EXACTLY));
    view.layout(0, 0, 500, 500);
    view.setAspectRatio(CropRatio.THREE_TO_FOUR.aspectX, CropRatio.THREE_TO_FOUR.aspectY, false);
    view.setImageBitmapResetBase(Bitmap.createBitmap(1000, 500, Bitmap.Config.ARGB_8888), true);
    view.computeDefaultRatio();

    // the frame starts at top 50; each view pixel up moves it 2 picture pixels up
    long now = SystemClock.uptimeMillis();
    view.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 250, 250, 0));
    view.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_MOVE, 250, 230, 0));
    // 20 view px up is 40 picture px: top 50 - 40 = 10, not yet held at the edge.
    assertEquals(10, view.getHighlightView().getCropRect().top, 0.01f);
    // within reach of the picture's top edge it sticks there while the finger stays near
    view.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_MOVE, 250, 229, 0));
    view.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_MOVE, 250, 219, 0));
    // At 21 px up the raw top would be 8 and is held at 0; at 31 px up it would be -12 and is
    // still held at 0.
    assertEquals(0, view.getHighlightView().getCropRect().top, 0.01f);
    // once let go it is where the finger has taken it: 32 view pixels up, 64 above 50
    view.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_MOVE, 250, 218, 0));
    view.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, 250, 218, 0));
    // At 32 px up, 64 picture px, the raw top of -14 is past the hold and the frame follows;
    // releasing keeps it there.
    assertEquals(-14, view.getHighlightView().getCropRect().top, 0.01f);
  }

  @Test
  public void anOpaqueBlackBrushLayerIsNotTransparent() {
    Application app = RuntimeEnvironment.getApplication();
    Bitmap black = Bitmap.createBitmap(4, 4, Bitmap.Config.ARGB_8888);
    black.eraseColor(Color.BLACK);
    // Opaque black has zero colour channels but full alpha and still counts as not transparent; a
    // fresh ARGB_8888 bitmap is all zero and counts as transparent.
    assertFalse(BrushHelper.isTransparentBitmap(app, new SafeBitmap(black, "black")));
    Bitmap clear = Bitmap.createBitmap(4, 4, Bitmap.Config.ARGB_8888);
    assertTrue(BrushHelper.isTransparentBitmap(app, new SafeBitmap(clear, "clear")));
  }

  @Test
  public void aDeepCopyStyledLayerLeavesTheOriginalLayersAlone() {
    // Two plain layers, red then blue, both at the default alpha of 255.
    LayerDrawable original = new LayerDrawable(new Drawable[]{new ColorDrawable(Color.RED), new ColorDrawable(Color.BLUE)});
    // a guide that mutates the layer it is given before styling it, so only that layer changes
    StyleGuide fade = new StyleGuide() {
      @Override
      public Drawable build(Drawable drawable) {
        drawable.mutate().setAlpha(0);
        return drawable;
      }
    };

    LayerDrawable styled = (LayerDrawable) ResType.updateDrawableIfLayerDrawable(Option.DEEPCOPY, original, fade, fade);

    // Layer 0 of the result is faded while both of the original's layers keep 255, so the copy
    // does not share their state.
    assertEquals(0, styled.getDrawable(0).getAlpha());
    assertEquals(255, original.getDrawable(0).getAlpha());
    assertEquals(255, original.getDrawable(1).getAlpha());
  }
}
