/*
 * Crops part of an image referenced by a Uri at full resolution, using a rectangle given in the
 * pixel space of a smaller base bitmap shown on screen. getRegionDecodedBitmap does the work: it
 * reads only the image bounds, looks up the stored orientation, maps the rectangle from the
 * upright base bitmap into the stored image's pixels, clamps it to the image, picks a sample size
 * from the heap budget, decodes that region with BitmapRegionDecoder, pads the result back to the
 * requested shape and turns it upright. getRotatedRegionCropBitmap first widens the rectangle to
 * its rotated bounding box, then rotates the decoded result back and center-cuts it.
 * getFilledBitmap, getRotatedBitmap and getOrientationBitmap recycle the bitmap they are given
 * when they return a new one, so callers must keep only the returned bitmap.
 */
package com.tellario.android.ui.widget.crop.helper;

import android.app.Activity;
import android.content.ContentResolver;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.BitmapRegionDecoder;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.net.Uri;
import android.provider.MediaStore;

import androidx.exifinterface.media.ExifInterface;

import com.tellario.android.ui.widget.crop.help.Util;
import com.tellario.android.ui.widget.crop.model.Size;
import com.tellario.android.utils.BitmapEx;
import com.tellario.android.utils.BitmapFactoryEx;

import java.io.File;
import java.io.InputStream;

@SuppressWarnings("WeakerAccess")
public class CropHelper {

    //region define static values

    public static final int HIGH_OUTPUT_SIZE = 1280;
    public static final int MEDIUM_OUTPUT_SIZE = 640;
    public static final int IMAGE_MAX_SIZE = 1280;
    public static final int IMAGE_MIN_SIZE = 200;

    private static final String HTTP = "/http:/";
    private static final String HTTPS = "/https:/";

    private static final String IMAGE_MIME_TYPE_JPEG = "image/jpeg";
    private static final String IMAGE_MIME_TYPE_PNG = "image/png";

    //endregion

    //region define fields

    private Activity owner;

    private Size originBitmapSize = new Size();
    private Size displayBitmapSize = new Size();

    private int bottomLayoutHeight = 0;

    //endregion

    //region construct & destruct

    public CropHelper(Activity owner) {
        this.owner = owner;
    }

    public CropHelper(Activity owner, int bottomLayoutHeight) {
        this(owner);
        this.bottomLayoutHeight = bottomLayoutHeight;
    }

    //endregion

    //region utils

    public int getAdaptiveSampleSize(int value) {
        // Uses the heap limit of the running process as the memory budget.
        long maxMemory = Runtime.getRuntime().maxMemory();

        return getAdaptiveSampleSize(maxMemory, value);
    }

    /**
     * Reserves 16 MiB of the heap and divides the rest by 16 to get a pixel budget, then lets
     * getSampleSize halve until value fits it; with a 256 MiB heap the budget is (268435456 -
     * 16777216) / 16 = 15728640, so value 40000000 becomes 10000000 after one step and the result
     * is 2.
     */
    public static int getAdaptiveSampleSize(long maxMemory, int value) {
        int sampleSize = 1;

        maxMemory = (maxMemory - 16 * 1024 * 1024) / 16;
        // A heap under 16 MiB gives a budget of 0, and getSampleSize then keeps halving until the
        // pixel count reaches 0.
        maxMemory = Math.max(0, maxMemory);

        value = getSampleSize(value, maxMemory);

        sampleSize = sampleSize * value;

        return sampleSize;
    }

    /**
     * Treats a null or zero-sized bitmap as unusable.
     */
    public boolean checkAvailableBitmap(Bitmap bitmap) {
        if (bitmap == null || bitmap.getWidth() <= 0 || bitmap.getHeight() <= 0) {
            return false;
        }

        return true;
    }

    /**
     * Reads the MediaStore DATA column of the first row as a file path; an empty cursor, a missing
     * column, a null path or any query failure yields null.
     */
    private File contentToFile(Uri uri) {
        File file = null;

        Cursor cursor = null;
        try {
            cursor = owner.getContentResolver().query(uri, null, null, null, null);

            if (cursor != null && cursor.moveToFirst()) {
                int columnIndex = cursor.getColumnIndexOrThrow(MediaStore.Images.ImageColumns.DATA);

                file = new File(cursor.getString(columnIndex));
            }
        } catch (Exception ex) {
            // an unresolvable uri yields no file
        } finally {
            // The cursor is closed on every path, including after a caught exception.
            if (cursor != null) {
                cursor.close();
            }
        }

        return file;
    }


    private File getImageFile(Uri imageUri) {
        String scheme = imageUri.getScheme();

        if (scheme == null) {
            return null;
        }

        // The scheme is compared in lower case, so any scheme other than file, including content,
        // is resolved through the content resolver.
        if (!ContentResolver.SCHEME_FILE.equals(scheme.toLowerCase())) {
            File file = contentToFile(imageUri);

            return file;
        }

        return new File(imageUri.getPath());
    }

    private int getImageOrientation(Uri imageUri) {
        // File Uris read the EXIF tag directly; any other Uri reads the ORIENTATION column that
        // MediaStore keeps for images.
        if (ContentResolver.SCHEME_FILE.equalsIgnoreCase(imageUri.getScheme())) {
            File imageFile = new File(imageUri.getPath());
            return getImageOrientation(imageFile);
        } else {
            Cursor cursor = owner.getContentResolver().query(imageUri,
                    new String[]{MediaStore.Images.ImageColumns.ORIENTATION},
                    null, null, null);

            // A provider that returns no cursor or no rows counts as an unrotated image.
            if (cursor == null) {
                return 0;
            }

            try {
                if (cursor.getCount() < 1) {
                    return 0;
                }

                // The cursor starts before the first row and must be moved there before getInt.
                cursor.moveToFirst();
                return cursor.getInt(0);
            } finally {
                cursor.close();
            }
        }
    }

    /**
     * Only the three pure rotation tags map to degrees; mirrored, undefined or unreadable
     * orientations, and any exception while reading, give 0.
     */
    private int getImageOrientation(File imageFile) {
        try {
            ExifInterface exif = new ExifInterface(imageFile.getAbsolutePath());
            int orientation = exif.getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_UNDEFINED);
            switch (orientation) {
                case ExifInterface.ORIENTATION_ROTATE_90:
                    return 90;

                case ExifInterface.ORIENTATION_ROTATE_180:
                    return 180;

                case ExifInterface.ORIENTATION_ROTATE_270:
                    return 270;
            }

            return 0;
        } catch (Throwable e) {
            e.printStackTrace();
            return 0;
        }
    }

    private Size getImageSizeWithOrientation(int imageWidth, int imageHeight, float orientation) {
        // Swaps the sides for quarter turns such as 90 or 270, so 4000x3000 at 90 degrees becomes
        // 3000x4000; 0 and 180 keep the size.
        if (orientation % 180 == 90) {
            int temp = imageWidth;
            imageWidth = imageHeight;
            imageHeight = temp;
        }

        return new Size(imageWidth, imageHeight);
    }


    /**
     * Each step quarters the pixel count and doubles the sample size, because a sample size of 2
     * halves both sides; 12000000 pixels against a 1000000 budget go 3000000 (2) and then 750000
     * (4), returning 4.
     */
    public static int getSampleSize(int imageSize, long maxSize) {
        int sampleSize = 1;

        // A negative size is clamped to 0 and returns 1.
        imageSize = Math.max(0, imageSize);

        while (imageSize > maxSize) {
            imageSize = imageSize / 4;
            sampleSize = sampleSize * 2;
        }

        return sampleSize;
    }

    //endregion

    //region define bitmap converting methods

    public Bitmap getBaseCropBitmap(Bitmap originalBitmap, Rect sourceRect, int destWidth, int destHeight) {
        // Scales sourceRect of the original so it fills a new ARGB bitmap of the destination size
        // with filtering; the original is not recycled.
        Bitmap newBitmap = BitmapEx.createBitmap(destWidth, destHeight, Bitmap.Config.ARGB_8888);

        Canvas cropCanvas = new Canvas(newBitmap);

        Rect shadowRect = new Rect(0, 0, destWidth, destHeight);
        Paint newPaint = new Paint();
        newPaint.setFilterBitmap(true);
        newPaint.setAntiAlias(true);

        cropCanvas.drawBitmap(originalBitmap, sourceRect, shadowRect, newPaint);

        return newBitmap;
    }

    private Bitmap getFilledBitmap(Bitmap decodedBitmap, Rect desiredRect, Rect effectiveRect, int sampleSize) {
        // When no clamping took place the decoded bitmap already has the requested shape and is
        // returned without copying or recycling.
        if (desiredRect.equals(effectiveRect)) {
            return decodedBitmap;
        }

        // The canvas has the unclamped size reduced by the sample size, so the parts that lay
        // outside the image stay transparent.
        Bitmap bitmap = BitmapEx.createBitmap(desiredRect.width() / sampleSize, desiredRect.height() / sampleSize, Bitmap.Config.ARGB_8888);

        Canvas canvas = new Canvas(bitmap);

        Paint paint = new Paint();
        paint.setFilterBitmap(true);
        paint.setAntiAlias(true);

        int left = 0;
        // A negative left or top means the clamped region starts that far inside the requested
        // one; with left -100 and sample size 2 the decoded pixels are drawn at x 50.
        if (desiredRect.left < 0) {
            left = Math.abs(desiredRect.left) / sampleSize;
        }

        int top = 0;
        if (desiredRect.top < 0) {
            top = Math.abs(desiredRect.top) / sampleSize;
        }

        canvas.drawBitmap(decodedBitmap, left, top, paint);

        decodedBitmap.recycle();

        return bitmap;
    }

    public int getCropableSampleSize(int imageSize, int desiredSize, int bitmapSize) {
        long maxMemory = Runtime.getRuntime().maxMemory();

        return getCropableSampleSize(maxMemory, imageSize, desiredSize, bitmapSize);
    }

    /**
     * Takes 4 bytes per ARGB pixel off the heap for the base bitmap, then quarters the memory the
     * requested region would need, doubling iteration each time, until at least 1280 * 1280 bytes
     * are left; one eighth of what remains becomes the pixel budget for getSampleSize, and both
     * factors are multiplied together.
     */
    public static int getCropableSampleSize(long maxMemory, int imageSize, int desiredSize, int bitmapSize) {
        // Non-positive memory or image sizes mean no sampling.
        if (maxMemory <= 0 || imageSize <= 0 || desiredSize <= 0) {
            return 1;
        }

        long remainedMemory = maxMemory - 4 * Math.abs(bitmapSize);

        int iteration = 1;

        long desiredMemory = 4 * (long) desiredSize;

        while (true) {
            long availableMemory = remainedMemory - desiredMemory;

            if (availableMemory > 0 && 1280 * 1280 <= availableMemory) {
                remainedMemory = availableMemory;
                break;
            }

            desiredMemory = desiredMemory / 4;
            iteration = iteration * 2;
        }

        // With a 256 MiB heap, a base bitmap of 1000000 pixels and a region of 48000000 pixels,
        // 72435456 bytes remain after the first try; one eighth is 9054432, an image of 48000000
        // pixels needs sample size 4, and the result is 1 * 4 = 4.
        remainedMemory = Math.max(0, remainedMemory / 8);

        imageSize = getSampleSize(imageSize, remainedMemory);

        return iteration * imageSize;
    }

    public Bitmap scaleGracefully(InputStream stream, int imageWidth, int imageHeight, int targetSize, boolean carryCrops) throws Exception {
        // carryCrops measures the shorter side so the decoded image still covers the target on
        // both sides for a later crop; otherwise the longer side is measured so the whole image
        // fits. Integer division can give 0 for small images, which the decoder treats like 1.
        int sampleSize = carryCrops ? Math.min(imageWidth, imageHeight) : Math.max(imageWidth, imageHeight);
        sampleSize = sampleSize / targetSize;

        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inSampleSize = sampleSize;
        options.inJustDecodeBounds = false;
        Bitmap newBitmap = BitmapFactoryEx.decodeStream(stream, null, options);
        // The stream is closed here and cannot be reused by the caller.
        stream.close();

        if (newBitmap == null) {
            return null;
        }

        float bitmapSize = carryCrops ? Math.min(newBitmap.getWidth(), newBitmap.getHeight()) : Math.max(newBitmap.getWidth(), newBitmap.getHeight());
        // The exact scale only shrinks, never enlarges; a longest side of 2000 with target 1280
        // gives 0.64.
        float scale = Math.min(1.f, targetSize / bitmapSize);

        newBitmap = BitmapEx.scaleGracefully(newBitmap, scale, true);

        return newBitmap;
    }

    /**
     * Returns null when the content resolver cannot open the Uri, either for the bounds pass or
     * for the decoding pass.
     */
    private RegionDecodedBitmap getRegionDecodedBitmap(Uri uri, Bitmap baseBitmap, RectF srcRect) throws Exception {
        InputStream stream = owner.getContentResolver().openInputStream(uri);

        if (stream == null) {
            return null;
        }

        BitmapFactory.Options testOptions = new BitmapFactory.Options();
        // The first pass decodes only the image size, without allocating pixels.
        testOptions.inJustDecodeBounds = true;

        try {
            BitmapFactoryEx.decodeStream(stream, null, testOptions);
        } finally {
            stream.close();
        }

        int originalImageWidth = testOptions.outWidth;
        int originalImageHeight = testOptions.outHeight;

        // The orientation is in degrees, taken from EXIF or MediaStore depending on the scheme.
        int orientation = getImageOrientation(uri);

        Size baseBitmapSize = new Size(baseBitmap.getWidth(), baseBitmap.getHeight());

        RectF regionRect = new RectF(srcRect);

        // The base bitmap is shown upright, so the rectangle is rotated back by 360 minus the
        // orientation into the stored image's axes; the translation shifts the rotated rectangle
        // back to non-negative coordinates. With a base of 300x400 and orientation 90, the turn is
        // 270, the size becomes 400x300, and x values 0 to 300 map to y values 300 to 0.
        if (orientation % 360 != 0) {
            baseBitmapSize = getImageSizeWithOrientation(baseBitmapSize.width, baseBitmapSize.height, 360 - orientation);

            Matrix matrix = new Matrix();
            matrix.postRotate(360 - orientation);

            float dx = 0;
            float dy = 0;

            if (360 - orientation == 90) {
                dx = baseBitmapSize.width;
            } else if (360 - orientation == 180) {
                dx = baseBitmapSize.width;
                dy = baseBitmapSize.height;
            } else if (360 - orientation == 270) {
                dy = baseBitmapSize.height;
            }

            matrix.postTranslate(dx, dy);

            matrix.mapRect(regionRect);
        }

        // The desired rectangle is in original-image pixels and can reach past the image edges;
        // the effective one is clamped so BitmapRegionDecoder is given only pixels that exist.
        Rect desiredRegionDecodingRect = getRegionDecodingRect(regionRect,
                originalImageWidth, originalImageHeight,
                baseBitmapSize.width, baseBitmapSize.height);

        Rect effectiveRegionDecodingRect = getEffectiveRegionDecodingRect(desiredRegionDecodingRect,
                originalImageWidth, originalImageHeight);

        BitmapFactory.Options options = new BitmapFactory.Options();
        // The full image area, the desired region area and the base bitmap area are passed as
        // pixel counts; the heap budget is then taken from the running process.
        int sampleSize = getCropableSampleSize(originalImageWidth * originalImageHeight,
                desiredRegionDecodingRect.width() * desiredRegionDecodingRect.height(),
                baseBitmapSize.width * baseBitmapSize.height);

        options.inSampleSize = sampleSize;

        // The bounds pass consumed the first stream, so a new one is opened for region decoding.
        stream = owner.getContentResolver().openInputStream(uri);

        if (stream == null) {
            return null;
        }

        Bitmap bitmap;
        BitmapRegionDecoder decoder = null;
        try {
            decoder = BitmapRegionDecoder.newInstance(stream, false);
            bitmap = decoder.decodeRegion(effectiveRegionDecodingRect, options);
        } finally {
            if (decoder != null) {
                decoder.recycle();
            }
            stream.close();
        }

        // The region is padded back to the desired shape before rotating, so the output matches
        // the rectangle given by the caller.
        bitmap = getFilledBitmap(bitmap, desiredRegionDecodingRect, effectiveRegionDecodingRect, sampleSize);
        bitmap = getOrientationBitmap(bitmap, orientation);

        return new RegionDecodedBitmap(bitmap, sampleSize, originalImageWidth, originalImageHeight, orientation);
    }

    /**
     * Clamps each side to the image; (-100, 50, 900, 700) in an 800x600 image becomes (0, 50, 800,
     * 600).
     */
    private Rect getEffectiveRegionDecodingRect(Rect desiredRect, int imageWidth, int imageHeight) {
        Rect rect = new Rect(desiredRect);

        if (rect.left < 0) {
            rect.left = 0;
        }

        if (rect.top < 0) {
            rect.top = 0;
        }

        if (rect.right > imageWidth) {
            rect.right = imageWidth;
        }

        if (rect.bottom > imageHeight) {
            rect.bottom = imageHeight;
        }

        return rect;
    }

    /**
     * Scales by the ratio of original to base size on each axis, then truncates to ints; with a
     * ratio of 5, (10.5, 20, 110, 220) becomes (52, 100, 550, 1100).
     */
    private Rect getRegionDecodingRect(RectF baseRect, int originalWidth, int originalHeight, int croppedWidth, int croppedHeight) {
        float ratioW = (float) originalWidth / croppedWidth;
        float ratioH = (float) originalHeight / croppedHeight;

        Matrix matrix = new Matrix();
        matrix.postScale(ratioW, ratioH);

        baseRect = new RectF(baseRect);
        matrix.mapRect(baseRect);

        Rect regionDecodingRect = new Rect((int) baseRect.left, (int) baseRect.top, (int) baseRect.right, (int) baseRect.bottom);

        return regionDecodingRect;
    }

    //region inner class

    class RegionDecodableBitmap {
        public Bitmap bitmap;
        public boolean isRegionDecodableFormat;

        RegionDecodableBitmap(Bitmap bitmap, boolean isRegionDecodableFormat) {
            this.bitmap = bitmap;
            this.isRegionDecodableFormat = isRegionDecodableFormat;
        }
    }

    /**
     * Carries the decoded region together with the values needed to size later output: the sample
     * size used, the original image size and the orientation in degrees.
     */
    public class RegionDecodedBitmap {
        public Bitmap bitmap;
        public int sampleSize;
        public int originWidth;
        public int originHeight;
        public float orientation;

        public RegionDecodedBitmap(Bitmap bitmap, int scaleSize, int originWidth, int originHeight, float orientation) {
            this.bitmap = bitmap;
            this.sampleSize = scaleSize;
            this.originWidth = originWidth;
            this.originHeight = originHeight;
            this.orientation = orientation;
        }
    }

    //endregion

    public Bitmap getRotatedBitmap(Bitmap originalBitmap, Size rotatedBitmapSize, float dx) {
        // Rotates the canvas by -dx around its center and draws the original centered on it, which
        // turns the region back and keeps only the middle; a 500x500 original in a 300x200 output
        // is drawn at (-100, -150). The original is recycled afterwards.
        Bitmap newBitmap = BitmapEx.createBitmap(rotatedBitmapSize.width, rotatedBitmapSize.height, Bitmap.Config.ARGB_8888);

        Canvas cropCanvas = new Canvas(newBitmap);
        cropCanvas.save();

        cropCanvas.rotate(-dx, newBitmap.getWidth() / 2, newBitmap.getHeight() / 2);

        Paint newPaint = new Paint();
        newPaint.setFilterBitmap(true);
        newPaint.setAntiAlias(true);

        int left = -((originalBitmap.getWidth() - newBitmap.getWidth()) / 2);
        int top = -((originalBitmap.getHeight() - newBitmap.getHeight()) / 2);

        cropCanvas.drawBitmap(originalBitmap, left, top, newPaint);

        cropCanvas.restore();

        originalBitmap.recycle();

        return newBitmap;
    }

    private Bitmap getOrientationBitmap(Bitmap bitmap, float orientation) {
        // An orientation of 0 keeps the bitmap as is.
        if (orientation == 0) {
            return bitmap;
        }

        Bitmap orientationBitmap = Util.rotateImage(bitmap, orientation);

        // The input is recycled only when a different bitmap came back and it is not already
        // recycled.
        if (bitmap != orientationBitmap) {
            if (!bitmap.isRecycled()) {
                bitmap.recycle();
            }
        }

        return orientationBitmap;
    }

    /**
     * Rotates the rectangle about its own center and returns its axis-aligned bounding box, which
     * grows for angles that are not multiples of 90; a 100x100 square at 45 degrees becomes about
     * 141.4x141.4 with the same center.
     */
    public RectF mapRectByDegrees(RectF rect, float degrees) {
        Matrix matrix = new Matrix();
        matrix.postRotate(degrees, rect.centerX(), rect.centerY());

        RectF mappedRect = new RectF(rect);
        matrix.mapRect(mappedRect);

        return mappedRect;
    }

    public Bitmap getRotatedRegionCropBitmap(Uri uri, Bitmap baseBitmap, RectF regionRect, float degrees) throws Exception {
        // The bounding box of the rotated crop is decoded so every pixel the crop needs is present
        // before turning it back.
        RegionDecodedBitmap regionDecodedBitmap = getRegionDecodedBitmap(uri, baseBitmap, mapRectByDegrees(regionRect, degrees));

        if (regionDecodedBitmap == null) {
            return null;
        }

        // With no rotation the bounding box equals the rectangle, so the decoded region is already
        // the result.
        if (degrees == 0) {
            return regionDecodedBitmap.bitmap;
        }

        int scaleSize = regionDecodedBitmap.sampleSize;
        int originWidth = regionDecodedBitmap.originWidth;
        int originHeight = regionDecodedBitmap.originHeight;

        Size baseBitmapSize = new Size(baseBitmap.getWidth(), baseBitmap.getHeight());

        // The base size is swapped into the stored image's axes so that it pairs with originWidth
        // and originHeight.
        baseBitmapSize = getImageSizeWithOrientation(baseBitmapSize.width, baseBitmapSize.height, regionDecodedBitmap.orientation);

        // The output size is the rectangle size times the original-to-base ratio, divided by the
        // sample size; 4000 / 800 * 200 / 2 gives 500.
        int bitmapWidth = Math.round((float) originWidth / baseBitmapSize.width * regionRect.width() / scaleSize);
        int bitmapHeight = Math.round((float) originHeight / baseBitmapSize.height * regionRect.height() / scaleSize);

        Size rotatedBitmapSize = new Size(bitmapWidth, bitmapHeight);

        return getRotatedBitmap(regionDecodedBitmap.bitmap, rotatedBitmapSize, degrees);
    }

    /**
     * Crops without a user rotation; returns null when the Uri cannot be opened.
     */
    public Bitmap getRegionCropBitmap(Uri uri, Bitmap baseBitmap, RectF srcRect) throws Exception {
        RegionDecodedBitmap regionDecodedBitmap = getRegionDecodedBitmap(uri, baseBitmap, srcRect);

        if (regionDecodedBitmap == null) {
            return null;
        }

        return regionDecodedBitmap.bitmap;
    }

    //endregion

    //region getters and setters

    public Size getOriginBitmapSize() {
        return originBitmapSize;
    }

    //endregion
}
