package com.tellario.android.ui.widget.card.photo;

import static org.junit.Assert.assertEquals;

import android.graphics.drawable.ShapeDrawable;
import android.os.SystemClock;
import android.view.InputDevice;
import android.view.MotionEvent;
import android.widget.ImageView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/** The preview photo's zoom and pan: a drag on the zoomed photo moves it with the finger. */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class PhotoAttacherTest {

    /** A 100x100 photo in a 100x100 view; zoomed to 2x about the centre it spans -50..150. */
    private static ImageView photo() {
        ImageView view = new ImageView(RuntimeEnvironment.getApplication());
        ShapeDrawable drawable = new ShapeDrawable();
        drawable.setIntrinsicWidth(100);
        drawable.setIntrinsicHeight(100);
        view.setImageDrawable(drawable);
        view.layout(0, 0, 100, 100);
        return view;
    }

    @Test
    public void slowDragPansThePhoto() {
        ImageView view = photo();
        PhotoAttacher<ImageView> attacher = new PhotoAttacher<>(view);
        attacher.setScale(2f);
        view.dispatchTouchEvent(event(MotionEvent.ACTION_DOWN, 50, 50));
        // 2 px a move, each under the touch slop; 20 px in all.
        for (int x = 52; x <= 70; x += 2) view.dispatchTouchEvent(event(MotionEvent.ACTION_MOVE, x, 50));
        assertEquals(-30f, attacher.getDisplayRect().left, 0.01f);
    }

    @Test
    public void liftingOneFingerOfTwoDoesNotMakeThePhotoJump() {
        ImageView view = photo();
        PhotoAttacher<ImageView> attacher = new PhotoAttacher<>(view);
        attacher.setScale(2f);
        int second = 1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT;
        view.dispatchTouchEvent(event(MotionEvent.ACTION_DOWN, 10, 50));
        view.dispatchTouchEvent(event(MotionEvent.ACTION_POINTER_DOWN | second, 10, 50, 90, 50));
        view.dispatchTouchEvent(event(MotionEvent.ACTION_POINTER_UP | second, 10, 50, 90, 50));
        // The finger left moves 20 px right: the photo follows it by 20 px.
        view.dispatchTouchEvent(event(MotionEvent.ACTION_MOVE, 30, 50));
        assertEquals(-30f, attacher.getDisplayRect().left, 0.01f);
    }

    /** A touch event with one pointer per (x, y) pair, pointer ids 0, 1, ... */
    private static MotionEvent event(int action, float... xy) {
        int count = xy.length / 2;
        MotionEvent.PointerProperties[] properties = new MotionEvent.PointerProperties[count];
        MotionEvent.PointerCoords[] coords = new MotionEvent.PointerCoords[count];
        for (int i = 0; i < count; i++) {
            properties[i] = new MotionEvent.PointerProperties();
            properties[i].id = i;
            properties[i].toolType = MotionEvent.TOOL_TYPE_FINGER;
            coords[i] = new MotionEvent.PointerCoords();
            coords[i].x = xy[2 * i];
            coords[i].y = xy[2 * i + 1];
        }
        long now = SystemClock.uptimeMillis();
        return MotionEvent.obtain(now, now, action, count, properties, coords, 0, 0, 1f, 1f, 0, 0,
                InputDevice.SOURCE_TOUCHSCREEN, 0);
    }
}
