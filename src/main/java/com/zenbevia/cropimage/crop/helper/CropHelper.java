/*
 * Crops an image given by a content or file Uri at source resolution, using a crop frame drawn in
 * the coordinates of the on-screen preview bitmap. The frame is first rotated back through the
 * image's stored orientation and scaled to source pixels. It is then clamped to the image and
 * decoded with BitmapRegionDecoder, at a sample size chosen from the heap limit. Finally it is
 * padded back to the requested region and rotated to display orientation.
 * getRotatedRegionCropBitmap handles a frame turned by any angle: it decodes the frame's bounding
 * box and cuts the turned content back out. Several helpers recycle the bitmap they receive.
 */
package com.zenbevia.cropimage.crop.helper;

import android.app.Activity;
import android.content.ContentResolver;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.Bitmap.Config;
import android.graphics.BitmapFactory;
import android.graphics.BitmapRegionDecoder;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.media.ExifInterface;
import android.net.Uri;
import android.provider.MediaStore;

import com.tellario.android.ui.widget.crop.model.Size;

import java.io.File;
import java.io.InputStream;

public class CropHelper {

    public static final int IMAGE_MIN_SIZE = 200;

    public static final int IMAGE_MAX_SIZE = 1280;

    public static final int HIGH_OUTPUT_SIZE = 1280;

    public static final int MEDIUM_OUTPUT_SIZE = 640;

    private static final String HTTP = "/http:/";

    private static final String HTTPS = "/https:/";

    private static final String IMAGE_MIME_TYPE_JPEG = "image/jpeg";

    private static final String IMAGE_MIME_TYPE_PNG = "image/png";

    private Size originBitmapSize = new Size();

    private Size displayBitmapSize = new Size();

    /**
     * Supplies the ContentResolver for every Uri read, including the orientation query and the
     * content-to-file lookup.
     */
    private Activity owner;

    private int bottomLayoutHeight = 0;

    public CropHelper(Activity activity) {
        owner = activity;
    }

    public CropHelper(Activity activity, int bottomLayoutHeight) {
        this(activity);
        this.bottomLayoutHeight = bottomLayoutHeight;
    }



    /**
     *   切割Bitmpap
     * @param scr 原Bitmpap
     * @param srcRect 裁切的位置和大小
     * @param dstWidth 目标宽度
     * @param dstHeight  目标高度
     * @return 切割后的Bitmap
     */
    public Bitmap getBaseCropBitmap(Bitmap scr , Rect srcRect, int dstWidth, int dstHeight){
        // Draws only the srcRect part of scr, stretched to fill the whole destination, so
        // differing aspect ratios distort rather than letterbox.
        Bitmap baseCropBitmap = BitmapEx.createBitmap(dstWidth, dstHeight, Config.ARGB_8888);
        Canvas baseCanvas = new Canvas(baseCropBitmap);
        baseCanvas.drawBitmap(scr, srcRect, new Rect(0, 0, dstWidth, dstHeight), getPaint());
        return baseCropBitmap;
    }


    /**
     *   根据抽样属性 和 flip 恢复Bitemap
     * @param origin  原Bitmap
     * @param targetSize  大小
     * @param degree  旋转角度
     * @return  恢复后的Bitmap
     */
    public Bitmap getRotatedBitmap(Bitmap origin, Size targetSize , float degree){
        // The target canvas is rotated by -degree about its own centre, and origin is drawn
        // centred on it by half the size difference. Content outside targetSize is cut off.
        // Example: a 500x400 origin into a 300x200 target is drawn at (-100, -100).
        Bitmap rotateImage = BitmapEx.createBitmap(targetSize.width , targetSize.height , Config.ARGB_8888);
        Canvas baseCanvas = new Canvas(rotateImage);
        baseCanvas.save();
        baseCanvas.rotate(-degree,
                rotateImage.getWidth() / 2, rotateImage.getHeight() / 2);
        int diffX = (origin.getWidth() - rotateImage.getWidth()) / 2;
        int diffY = (origin.getHeight() - rotateImage.getHeight()) / 2;
        baseCanvas.drawBitmap(origin, -diffX, -diffY, getPaint());
        baseCanvas.restore();
        // origin is recycled here, so callers must not touch the bitmap they passed in after this
        // returns.
        origin.recycle();
        return rotateImage;
    }

    /**
     * A fresh Paint per call; bitmap filtering smooths the scaling done by drawBitmap with
     * rectangles.
     */
    private Paint getPaint(){
        Paint paint = new Paint();
        paint.setFilterBitmap(true);
        paint.setAntiAlias(true);
        return paint;
    }

    public Size getOriginBitmapSize() {
        return originBitmapSize;
    }

    public boolean checkAvailableBitmap(Bitmap bitmap) {
        return bitmap != null && bitmap.getWidth() > 0 && bitmap.getHeight() > 0;
    }

    /**
     * Each doubling of the sample size cuts the pixel count by four, so length is treated as a
     * pixel count, not a side. Example: 5,000,000 with target 1,000,000 gives 1,250,000 (2), then
     * 312,500 (4), so the result is 4. A negative length becomes 0 and returns 1.
     */
    public static int getSampleSize(int length, long targetLength) {
        length = Math.max(0, length);

        int sampleSize = 1;
        while (length > targetLength) {
            length /= 4;
            sampleSize *= 2;
        }
        return sampleSize;
    }

    public int getAdaptiveSampleSize(int pixelCount) {
        return getAdaptiveSampleSize(Runtime.getRuntime().maxMemory(), pixelCount);
    }

    public static int getAdaptiveSampleSize(long memoryMax, int pixelCount) {
        // The first 16MB of heap is held back, and what is left divided by 16 is the pixel budget.
        // Example: 256MB leaves 15,728,640 pixels, so a 48,000,000-pixel image gets sample size 2.
        memoryMax = Math.max(0, memoryMax - 1024 * 1024 * 16); // 16MB
        return getSampleSize(pixelCount, memoryMax / 16);
    }

    public int getCropableSampleSize(int originPixelCount, int cropPixelCount, int resultPixelCount) {
        return getCropableSampleSize(Runtime.getRuntime().maxMemory(), originPixelCount, cropPixelCount, resultPixelCount);
    }

    public static int getCropableSampleSize(long memoryMax, int originPixelCount, int cropPixelCount,
                                            int resultPixelCount) {
        // Any non-positive memory or pixel count means no sampling.
        if (memoryMax <= 0 || originPixelCount <= 0 || cropPixelCount <= 0) {
            return 1;
        }

        // Memory for the final result (4 bytes per pixel) is reserved first. Then the crop's
        // full-size cost is halved in bytes per doubling of sampleNeeded until at least 1600KB
        // stays free. That remainder, as a pixel budget halved again, picks further sampling for
        // the whole source. Example: a 64MB heap and a 1000x1000 result leave 63,108,864 bytes. A
        // 12,000,000-pixel crop costs 48,000,000, leaving 15,108,864; the budget is 1,888,608
        // pixels, so 12,000,000 needs 4, and the method returns 4.
        memoryMax -= Math.abs(resultPixelCount) * 4;
        int colorInfoByte = 4;
        long availableMemory = cropPixelCount * (long) colorInfoByte;

        int sampleNeeded = 1;
        do {
            long adapted = memoryMax - availableMemory;
            if (adapted > 0 && 1024 * 1600 <= adapted) { // at least 1600 * 1024;
                return sampleNeeded * getSampleSize(originPixelCount, Math.max(0, adapted / colorInfoByte / 2));
            }
            availableMemory /= 4;
            sampleNeeded *= 2;
        } while (true);
    }

    public Bitmap getRegionCropBitmap(Uri uri, Bitmap screenBitmap, RectF frame) throws Exception {
        return getRegionDecodedBitmap(uri, screenBitmap, frame).bitmap;
    }

    public Bitmap getRotatedRegionCropBitmap(Uri uri, Bitmap screenBitmap, RectF rect, float degrees) throws Exception {
        // The decoded region must cover the whole frame after rotation, so it is widened to the
        // rotated frame's bounding box.
        RectF mapCropRect = mapRectByDegrees(rect, degrees);
        RegionDecodedBitmap croppedResult = getRegionDecodedBitmap(uri, screenBitmap, mapCropRect);
        if (degrees == 0) {
            return croppedResult.bitmap;
        }

        int sampleSize = croppedResult.sampleSize;
        int originImageWidth = croppedResult.originWidth;
        int originImageHeight = croppedResult.originHeight;
        Size orientationSize = getImageSizeWithOrientation(screenBitmap.getWidth(), screenBitmap.getHeight(),
                croppedResult.orientation);
        // Target size in sampled source pixels is the source/preview scale times the unrotated
        // frame size over the sample size. Example: source width 4000, preview width 1000, frame
        // width 200, sample 2 gives 400.
        int targetWidth = Math
                .round((float) originImageWidth / orientationSize.width * rect.width() / sampleSize);
        int targetHeight = Math
                .round((float) originImageHeight / orientationSize.height * rect.height() / sampleSize);
        return getRotatedBitmap(croppedResult.bitmap, new Size(targetWidth, targetHeight), degrees);
    }

    /**
     * for screenBitmap
     */
    public RectF mapRectByDegrees(RectF rect, float degrees) {
        Matrix m = new Matrix();
        m.postRotate(degrees, rect.centerX(), rect.centerY());
        RectF mappedRect = new RectF(rect);
        m.mapRect(mappedRect);
        return mappedRect;
    }

    private int getImageOrientation(Uri uri) {
        // File Uris are read from EXIF; any other scheme asks the content provider's orientation
        // column, and a missing cursor or no rows count as 0.
        if ("file".equalsIgnoreCase(uri.getScheme())) {
            return getImageOrientation(new File(uri.getPath()));
        }

        ContentResolver contentResolver = owner.getContentResolver();
        Cursor cursor = contentResolver.query(uri, new String[]{MediaStore.Images.ImageColumns.ORIENTATION}, null,
                null, null);
        if (cursor == null) {
            return 0;
        }

        try {
            if (cursor.getCount() < 1) {
                return 0;
            }

            cursor.moveToFirst();
            return cursor.getInt(0);
        } finally {
            cursor.close();
        }
    }

    private int getImageOrientation(File imageFile) {
        try {
            ExifInterface exif = new ExifInterface(imageFile.getAbsolutePath());
            // Only the three pure rotation tags map to degrees; flips, undefined values and any
            // read error all yield 0.
            int orientation = exif.getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_UNDEFINED);
            switch (orientation) {
                case ExifInterface.ORIENTATION_ROTATE_90:
                    return 90;
                case ExifInterface.ORIENTATION_ROTATE_180:
                    return 180;
                case ExifInterface.ORIENTATION_ROTATE_270:
                    return 270;
                default:
                    return 0;
            }
        } catch (Throwable e) {
            e.printStackTrace();
            return 0;
        }
    }

    private Size getImageSizeWithOrientation(int width, int height, float orientation) {
        // Only angles whose remainder by 180 is 90 (such as 90 and 270) swap width and height; 0
        // and 180 keep them.
        if (orientation % 180 == 90) {
            int temp = width;
            width = height;
            height = temp;
        }
        return new Size(width, height);
    }

    private RegionDecodedBitmap getRegionDecodedBitmap(Uri uri, Bitmap screenBitmap, RectF rect) throws Exception {
        ContentResolver contentResolver = owner.getContentResolver();
        // A bounds-only decode reads the source size without pixel memory. The stream is then
        // consumed and closed, which is why a second stream is opened below for the region decode.
        InputStream boundsInputStream = contentResolver.openInputStream(uri);
        if (boundsInputStream == null) {
            return null;
        }

        BitmapFactory.Options boundsOptions = new BitmapFactory.Options();
        boundsOptions.inJustDecodeBounds = true;
        BitmapFactoryEx.decodeStream(boundsInputStream, null, boundsOptions);
        boundsInputStream.close();
        int originWidth = boundsOptions.outWidth;
        int originHeight = boundsOptions.outHeight;

        float orientation = getImageOrientation(uri);
        Size orientationSize = new Size(screenBitmap.getWidth(), screenBitmap.getHeight());
        RectF scaleRect = new RectF(rect);

        // The preview shows the image already turned by orientation, so the frame is turned back
        // by 360 - orientation into stored-image coordinates. The translation moves the turned
        // result back to positive coordinates. Example: orientation 90 gives 270; a 600x800
        // preview becomes 800x600, and x in [0,600] maps to [-600,0] before adding the height 600.
        if (orientation % 360 != 0) {
            float degrees = 360 - orientation;
            orientationSize = getImageSizeWithOrientation(orientationSize.width, orientationSize.height,
                    degrees);
            Matrix orientationMatrix = new Matrix();
            orientationMatrix.postRotate(degrees);
            if (degrees == 90) {
                orientationMatrix.postTranslate(orientationSize.width, 0);
            } else if (degrees == 180) {
                orientationMatrix.postTranslate(orientationSize.width, orientationSize.height);
            } else if (degrees == 270) {
                orientationMatrix.postTranslate(0, orientationSize.height);
            }
            orientationMatrix.mapRect(scaleRect);
        }

        Rect regionRect = getRegionDecodingRect(scaleRect, originWidth, originHeight, orientationSize.width,
                orientationSize.height);
        // regionRect may stick out past the image when the frame goes beyond it; only the clamped
        // part can be decoded, and the padding step restores the rest.
        Rect availableRect = getEffectiveRegionDecodingRect(regionRect, originWidth, originHeight);
        // Sampling is sized from the full, unclamped region, with the preview's pixel count
        // standing in for the result.
        int sampleSize = getCropableSampleSize(originWidth * originHeight,
                regionRect.width() * regionRect.height(), orientationSize.width * orientationSize.height);
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inSampleSize = sampleSize;
        InputStream inputStream = contentResolver.openInputStream(uri);
        if (inputStream == null) {
            return null;
        }
        BitmapRegionDecoder decoder = null;
        Bitmap regionBitmap;
        // The decoder is recycled and the stream closed even when decoding throws.
        try {
            decoder = BitmapRegionDecoder.newInstance(inputStream, false);
            regionBitmap = decoder.decodeRegion(availableRect, options);
        } finally {
            if (decoder != null) {
                decoder.recycle();
            }
            inputStream.close();
        }

        // Padding happens in stored orientation before rotating, so the clamp offsets still line
        // up with the decoded pixels.
        Bitmap filledBitmap = getFilledBitmap(regionBitmap, regionRect, availableRect, sampleSize);
        Bitmap orientationBitmap = getOrientationBitmap(filledBitmap, orientation);
        RegionDecodedBitmap result = new RegionDecodedBitmap(orientationBitmap, sampleSize, originWidth, originHeight,
                orientation);
        return result;
    }

    /**
     * Recycles the input only when the rotation produced a different bitmap and the input is still
     * live.
     */
    private Bitmap getOrientationBitmap(Bitmap orientationBitmap, float orientation) {
        if (orientation != 0) {
            Bitmap rotatedBitmap = Util.rotateImage(orientationBitmap, orientation);
            if (orientationBitmap != rotatedBitmap && !orientationBitmap.isRecycled()) {
                orientationBitmap.recycle();
            }
            return rotatedBitmap;
        } else {
            return orientationBitmap;
        }
    }

    /**
     * Each axis is scaled separately from preview to source pixels, and the int cast truncates
     * toward zero. Example: 4000x3000 over 1000x750 scales by 4, so a left of 10.6 becomes 42.
     */
    private Rect getRegionDecodingRect(RectF screenRect, int originWidth, int originHeight, int screenWidth, int screenHeight) {
        float widthScale = (float) originWidth / screenWidth;
        float heightScale = (float) originHeight / screenHeight;
        Matrix matrix = new Matrix();
        matrix.postScale(widthScale, heightScale);
        RectF mappedRect = new RectF(screenRect);
        matrix.mapRect(mappedRect);
        return new Rect((int) mappedRect.left, (int) mappedRect.top, (int) mappedRect.right, (int) mappedRect.bottom);
    }

    /**
     * Clamps each edge independently to [0, originWidth] by [0, originHeight]; an unclamped rect
     * comes back equal to its input.
     */
    private Rect getEffectiveRegionDecodingRect(Rect regionRect, int originWidth, int originHeight) {
        Rect effectiveRect = new Rect(regionRect);
        if (effectiveRect.left < 0) {
            effectiveRect.left = 0;
        }
        if (effectiveRect.top < 0) {
            effectiveRect.top = 0;
        }
        if (effectiveRect.right > originWidth) {
            effectiveRect.right = originWidth;
        }
        if (effectiveRect.bottom > originHeight) {
            effectiveRect.bottom = originHeight;
        }
        return effectiveRect;
    }

    private Bitmap getFilledBitmap(Bitmap decodedBitmap, Rect regionRect, Rect availableRect, int op) {
        // When nothing was clamped, the decoded bitmap already matches the region and is returned
        // as is.
        if (regionRect.equals(availableRect)) {
            return decodedBitmap;
        }

        // The new bitmap has the full region's sampled size, and the decoded part is drawn offset
        // by how far left and top were clipped. Example: left -100 with sample 2 places it 50
        // pixels in. Areas clipped off are left undrawn, and the decoded input is recycled.
        Bitmap filledBitmap = BitmapEx.createBitmap(regionRect.width() / op, regionRect.height() / op,
                Config.ARGB_8888);
        Canvas canvas = new Canvas(filledBitmap);
        Paint paint = new Paint();
        paint.setFilterBitmap(true);
        paint.setAntiAlias(true);

        int diffX = 0;
        if (regionRect.left < 0) {
            diffX = (Math.abs(regionRect.left) / op);
        }
        int diffY = 0;
        if (regionRect.top < 0) {
            diffY = (Math.abs(regionRect.top) / op);
        }
        canvas.drawBitmap(decodedBitmap, diffX, diffY, paint);
        decodedBitmap.recycle();
        return filledBitmap;
    }

    public Bitmap scaleGracefully(InputStream is, int width, int height, int maxSize, boolean maxSideBase)
            throws Exception {
        // With maxSideBase true the shorter side is measured against maxSize, otherwise the longer
        // one.
        int longestSide = maxSideBase ? Math.min(width, height) : Math.max(width, height);

        // Integer division gives a coarse sample size; a result of 0 or 1 leaves the image
        // unsampled.
        int decodeSize = longestSide / maxSize;
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inSampleSize = decodeSize;
        options.inJustDecodeBounds = false;
        Bitmap decodeBitmap = BitmapFactoryEx.decodeStream(is, null, options);
        is.close();

        if (decodeBitmap == null) {
            return null;
        }
        int decodedLongestSide = maxSideBase ? Math.min(decodeBitmap.getWidth(), decodeBitmap.getHeight()) : Math
                .max(decodeBitmap.getWidth(), decodeBitmap.getHeight());

        // Math.min(1, ...) caps the factor so the image is only ever shrunk. Example: a decoded
        // longest side of 2000 with maxSize 1280 gives 0.64.
        return BitmapEx.scaleGracefully(decodeBitmap, Math.min(1, (float) maxSize / decodedLongestSide), true);
    }

    private File getImageFile(Uri uri) {
        String scheme = uri.getScheme();
        // A Uri without a scheme yields null; any scheme other than file, in any case, goes
        // through the content lookup.
        if (scheme == null) {
            return null;
        }
        if (!"file".equals(scheme.toLowerCase())) {
            return contentToFile(uri);
        } else {
            return new File(uri.getPath());
        }
    }

    private File contentToFile(Uri contentUri) {
        File file = null;
        Cursor cursor = null;
        try {
            cursor = owner.getContentResolver().query(contentUri, null, null, null, null);
            if (cursor != null && cursor.moveToFirst()) {
                // Reads the provider's file path column from the first row; a missing column, an
                // empty cursor or any query error leaves the result null.
                int index = cursor.getColumnIndexOrThrow(MediaStore.Images.ImageColumns.DATA);
                file = new File(cursor.getString(index));
                return file;
            }
        } catch (Exception e) {
            // lookup failed; no file is returned
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return file;
    }


    class RegionDecodableBitmap {
        RegionDecodableBitmap(Bitmap bitmap, boolean isRegionDecodableFormat) {
            this.bitmap = bitmap;
            this.isRegionDecodableFormat = isRegionDecodableFormat;
        }

        public Bitmap bitmap;
        public boolean isRegionDecodableFormat;
    }

    /**
     * Carries the sample size, source size and orientation along with the bitmap so that
     * getRotatedRegionCropBitmap can work out its target size.
     */
    public class RegionDecodedBitmap {
        public Bitmap bitmap;
        public int sampleSize;
        public int originWidth;
        public int originHeight;
        public float orientation;

        public RegionDecodedBitmap(Bitmap bitmap, int sampleSize, int originWidth, int originHeight, float orientation) {
            this.bitmap = bitmap;
            this.sampleSize = sampleSize;
            this.originWidth = originWidth;
            this.originHeight = originHeight;
            this.orientation = orientation;
        }
    }
}
