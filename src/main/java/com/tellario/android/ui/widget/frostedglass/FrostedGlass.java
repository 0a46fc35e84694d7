/*
 * Makes a blurred, darkened copy of a bitmap with the RenderScript blur intrinsic. Each round
 * needs a working bitmap passed in through setFrostedBitmap before processFrostedGlass runs. That
 * method scales the input into the working bitmap, blurs it into the destination, and then clears
 * the reference. The RenderScript context is kept across rounds until recycle destroys it, and
 * after that processFrostedGlass throws.
 */
package com.tellario.android.ui.widget.frostedglass;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.renderscript.Allocation;
import android.renderscript.Element;
import android.renderscript.RenderScript;
import android.renderscript.ScriptIntrinsicBlur;

import java.lang.ref.WeakReference;

public class FrostedGlass {

    public static final float BITMAP_RATIO = 0.20F;
    public static final float DEFAULT_RADIUS = 20F;
    /**
     * Packed ARGB; the 0x7C alpha byte keeps the gray partly transparent so the blur shows
     * through.
     */
    public static final int FROSTED_GLASS_MASK_COLOR = 0x7C333333;

    private RenderScript mRenderScript;
    private boolean mRecycled;

    private WeakReference<Bitmap> mFrostedBitmap;

    FrostedGlass(Context context) {
        //创建 RenderScript 对象
        try{
            // A failure here is only printed, which leaves mRenderScript null.
            mRenderScript = RenderScript.create(context);
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    public void setFrostedBitmap(WeakReference<Bitmap> frostedBitmap) {
        mFrostedBitmap = frostedBitmap;
    }

    public void processFrostedGlass(Bitmap destBitmap, Bitmap inptBitmap) {
        checkRecycled();
        Bitmap frostedBitmap = mFrostedBitmap.get();
        // A null source rect takes the whole input and scales it into a top-left area sized like
        // destBitmap. The output is copied back at the working bitmap's size, so both bitmaps need
        // equal dimensions.
        new Canvas(frostedBitmap).drawBitmap(inptBitmap,
                null,
                new Rect(0, 0, destBitmap.getWidth(), destBitmap.getHeight()), null);
        Allocation input = Allocation.createFromBitmap(mRenderScript,
                frostedBitmap,
                Allocation.MipmapControl.MIPMAP_NONE,
                Allocation.USAGE_SCRIPT);

        //创建输出的内存模块
        Allocation output = Allocation.createTyped(mRenderScript, input.getType());

        //创建模糊特效
        ScriptIntrinsicBlur blur = ScriptIntrinsicBlur.create(mRenderScript, Element.U8_4(mRenderScript));

        //半径为20 最大仅支持到25f
        blur.setRadius(20f);
        //给模糊特效设置 输入 内存data
        blur.setInput(input);
        //开始执行模糊
        blur.forEach(output);
        //把结果输出到目标内存中
        output.copyTo(destBitmap);
        // Only the RenderScript context outlives a call; the allocations and the script are
        // released every time.
        input.destroy();
        output.destroy();
        blur.destroy();
        // The mask is drawn after the copy so the mask itself is not blurred.
        new Canvas(destBitmap).drawColor(FROSTED_GLASS_MASK_COLOR);
        // This clears the reference, not the bitmap, so the next round must call setFrostedBitmap
        // again.
        mFrostedBitmap.clear();
    }

    public void recycle() {
        // Repeated calls do nothing.
        if (mRecycled) {
            return;
        }
        if (mFrostedBitmap != null) {
            mFrostedBitmap.clear();
        }
        mFrostedBitmap = null;
        mRenderScript.destroy();
        mRecycled = true;
    }

    public boolean isRecycled() {
        return mRecycled;
    }

    void checkRecycled() {
        if (mRecycled) {
            throw new IllegalStateException("The FrostedGlass is recycled!");
        }
    }
}
