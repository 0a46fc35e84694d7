/*
 * Decodes, downsamples, rotates and re-encodes images from file paths, content URIs, byte arrays
 * or URLs, and writes results into directories supplied by Directory. Most decoders take two
 * passes: a bounds-only decode (inJustDecodeBounds) fills outWidth/outHeight without allocating
 * pixels, a sample size is worked out from those sizes, and a second decode reads the pixels. EXIF
 * orientation is read so bitmaps can be rotated upright before use or saving. Three AsyncTask
 * subclasses load bitmaps off the main thread and pass the result, null on failure, to a
 * LoadImageCallback in onPostExecute on the main thread.
 */
package com.tellario.android.utils;

import android.content.ContentResolver;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.net.Uri;
import android.os.AsyncTask;
import android.text.TextUtils;

import androidx.annotation.Nullable;
import androidx.exifinterface.media.ExifInterface;

import com.tellario.android.component.Directory;
import com.selritra.color.app.Apps;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.lang.ref.SoftReference;
import java.net.URL;
import java.text.SimpleDateFormat;
import java.util.Date;

import org.apache.commons.io.IOUtils;

public class ImageUtil {
    /**
     * Target display size used only by the path-based compressImage overloads to derive the
     * minSideLength and maxNumOfPixels passed to computeSampleSize.
     */
    private static final int EXPECTED_WIDTH = 720;
    private static final int EXPECTED_HEIGHT = 1080;

    /**
     * Maps the EXIF orientation tag to a rotation in degrees. A missing tag (read as -1), an
     * unreadable file, or any other orientation value, including the mirrored ones, yields 0.
     */
    public static int getExifOrientation(String filepath) {
        ExifInterface ei;
        try {
            ei = new ExifInterface(filepath);
        } catch (IOException e) {
            Logs.INSTANCE.e("cannot read exif", e);
            // Clearing ei lets a read failure fall through to the final return of 0 instead of
            // propagating.
            ei = null;
        }

        if (ei != null) {
            int orientation = ei.getAttributeInt(ExifInterface.TAG_ORIENTATION, -1);

            if (orientation != -1) {
                if (orientation == ExifInterface.ORIENTATION_ROTATE_90) {
                    return 90;
                } else if (orientation == ExifInterface.ORIENTATION_ROTATE_180) {
                    return 180;
                } else if (orientation == ExifInterface.ORIENTATION_ROTATE_270) {
                    return 270;
                }
            }
        }

        return 0;
    }

    /**
     * Rounds the estimate up to a power of two when it is at most 8, and otherwise up to the next
     * multiple of 8. For example 3 becomes 4, 5 becomes 8, 9 becomes 16 and 17 becomes 24. An
     * estimate of 0 or 1 becomes 1.
     */
    private static int computeSampleSize(BitmapFactory.Options options, int minSideLength, int maxNumOfPixels) {
        int initialSize = computeInitialSampleSize(options, minSideLength, maxNumOfPixels);

        int roundedSize;
        if (initialSize <= 8) {
            roundedSize = 1;
            while (roundedSize < initialSize) {
                roundedSize <<= 1;
            }
        } else {
            roundedSize = (initialSize + 7) / 8 * 8;
        }

        return roundedSize;
    }

    /**
     * lowerBound is the smallest factor that keeps (w*h)/factor² within maxNumOfPixels. upperBound
     * is the largest factor that keeps both sides at least minSideLength, with 128 when unlimited.
     * -1 disables either limit. Example: 4000x3000 with maxNumOfPixels 1,000,000 gives
     * ceil(sqrt(12)) = 4, and minSideLength 720 gives min(5, 4) = 4.
     */
    private static int computeInitialSampleSize(
            BitmapFactory.Options options,
            int minSideLength,
            int maxNumOfPixels) {
        double w = options.outWidth;
        double h = options.outHeight;

        int lowerBound = (maxNumOfPixels == -1) ? 1 : (int) Math.ceil(Math.sqrt(w * h / maxNumOfPixels));
        int upperBound = (minSideLength == -1) ? 128 : (int) Math.min(Math.floor(w / minSideLength),
                Math.floor(h / minSideLength));

        // When the two limits conflict, the pixel budget wins and the larger factor is used.
        if (upperBound < lowerBound) {
            // return the larger one when there is no overlapping zone.
            return lowerBound;
        }

        // When both limits are set and they overlap, upperBound is returned, which keeps more
        // detail than lowerBound.
        if ((maxNumOfPixels == -1) && (minSideLength == -1)) {
            return 1;
        } else if (minSideLength == -1) {
            return lowerBound;
        } else {
            return upperBound;
        }
    }


    /**
     * Decodes srcPath sampled toward a budget of w*h pixels, rotates it when orientation is
     * non-zero, and writes a quality-80 JPEG into Directory.TEMP named by the current milliseconds
     * with no extension. Returns that path. FileNotFoundException is thrown when the decode yields
     * null or the output file can't be opened.
     */
    public static String decodeToFile(String srcPath, int w, int h, int orientation) throws FileNotFoundException {
        BitmapFactory.Options opts = new BitmapFactory.Options();
        opts.inJustDecodeBounds = true;
        // The bounds-only pass fills outWidth/outHeight, which computeSampleSize reads; with
        // minSideLength -1 only the pixel budget applies.
        BitmapFactory.decodeFile(srcPath, opts);

        opts.inSampleSize = computeSampleSize(opts, -1, w * h);
        // Must be reset, or the second decode would again return no bitmap.
        opts.inJustDecodeBounds = false;
        Bitmap source = BitmapFactory.decodeFile(srcPath, opts);
        if (source == null) {
            throw new FileNotFoundException(srcPath);
        }

        String dirPath = Directory.TEMP.getAbsolutePath();
        File dir = new File(dirPath);
        if (!dir.exists()) {
            dir.mkdirs();
        }

        if (orientation != 0) {
            Matrix matrix = new Matrix();
            matrix.setRotate(orientation);
            source = Bitmap.createBitmap(source, 0, 0, source.getWidth(), source.getHeight(), matrix, false);
        }

        String resultPath = dirPath + "/" + System.currentTimeMillis();
        FileOutputStream fos = new FileOutputStream(resultPath);
        source.compress(Bitmap.CompressFormat.JPEG, 80, fos);
        // The bitmap is recycled right after encoding, so nothing from this call may be used
        // afterwards.
        source.recycle();

        return resultPath;
    }

    /**
     * 质量压缩方法
     */
    public static Bitmap compressImage(Bitmap image, int maxSize) {
        // A null image gives null, and maxSize <= 0 defaults to 50. origSize is the pixel count
        // divided by 1024, not a byte size, and it is compared against maxSize. Images below the
        // limit are returned unchanged.
        if (image == null) {
            return null;
        }
        if (maxSize <= 0) {
            maxSize = 50;
        }
        int origSize = image.getWidth() * image.getHeight() / 1024;
        if (origSize < maxSize) {
            return image;
        }
        // The JPEG quality is the ratio of limit to size in percent. For example, 1000x1000 gives
        // origSize 976, and with maxSize 50 the quality is 5000/976 = 5.
        int percent = (maxSize * 100) / origSize;

        Bitmap bitmap = null;
        ByteArrayOutputStream baos = null;
        try {
            baos = new ByteArrayOutputStream();
            image.compress(Bitmap.CompressFormat.JPEG, percent, baos);
            // Decoding the re-encoded bytes gives a new bitmap of the same dimensions with JPEG
            // loss. It is returned as is, including null if decoding fails, and the input image is
            // not recycled.
            bitmap = BitmapFactory.decodeStream(new ByteArrayInputStream(baos.toByteArray()), null, null);
            return bitmap;
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (baos != null) {
                try {
                    baos.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        // Reached only after an exception, in which case the original image is returned.
        return image;
    }

    /**
     * 质量压缩方法
     *
     * @param srcPath 图片路径
     * @param maxSize 压缩大小 kb
     */
    public static String compressImage(String srcPath, int maxSize) {
        // An empty path is returned unchanged. Every failure or no-op path returns srcPath, so
        // callers detect a new copy only by comparing the returned string.
        if (TextUtils.isEmpty(srcPath)) {
            return srcPath;
        }
        if (maxSize <= 0) {
            maxSize = 200;
        }
        // The target name is the current milliseconds inside the images directory. It is computed
        // before the folder check, which bails out with srcPath if the folder can't be created.
        String targetPath = Directory.getImagesFile(String.valueOf(System.currentTimeMillis())).getAbsolutePath();
        File folder = Directory.IMAGES;
        if (!folder.exists() && !folder.mkdirs()) {
            return srcPath;
        }
        BitmapFactory.Options newOpts;
        Bitmap bmp;

        byte[] bytes = null;
        ByteArrayOutputStream byteOutputStream = null;
        FileOutputStream fileOutputStream = null;
        try {
            newOpts = new BitmapFactory.Options();
            newOpts.inJustDecodeBounds = true;
            BitmapFactory.decodeFile(srcPath, newOpts);

            // The threshold compares pixel count with maxSize*1024. With the default of 200, a
            // 400x400 image (160,000 < 204,800 pixels) is returned as is.
            if (newOpts.outHeight * newOpts.outWidth < maxSize * 1024) {
                return srcPath;
            }

            float h = newOpts.outHeight;
            float w = newOpts.outWidth;
            float size = h / w;
            // Images taller than 1.5 times their width take this branch. For 1000x3000, mh = 360
            // and ow = 388,800. lowerBound is ceil(sqrt(3,000,000/388,800)) = 3 and upperBound is
            // min(2, 8) = 2, so 3 wins and is rounded to 4.
            if (size > 1.5f) {
                int mh = (int) (EXPECTED_HEIGHT / size);
                int ow = mh * EXPECTED_HEIGHT;
                newOpts.inSampleSize = computeSampleSize(newOpts, mh, ow);
            } else {
                // For a 2000x2000 image, size is 1.0 and oh = 518,400. lowerBound is 3 and
                // upperBound is 2, so 3 is returned, rounded to 4, giving roughly 500x500.
                int mw = EXPECTED_WIDTH;
                int oh = (int) (mw * EXPECTED_WIDTH * size);
                newOpts.inSampleSize = computeSampleSize(newOpts, mw, oh);
            }

            // Keeps the decoder from ever receiving a zero or negative sample size.
            if (newOpts.inSampleSize < 1) {
                newOpts.inSampleSize = 1;
            }
            // Both flags are deprecated, and newer Android releases ignore them.
            newOpts.inPurgeable = true;
            newOpts.inInputShareable = true;
            newOpts.inJustDecodeBounds = false;
            bmp = BitmapFactory.decodeFile(srcPath, newOpts);

            File targetFile = new File(targetPath);
            if (!targetFile.exists()) {
                targetFile.createNewFile();
            }
            fileOutputStream = new FileOutputStream(targetFile);

            byteOutputStream = new ByteArrayOutputStream();
            int options = 100;
            // RGB_565 bitmaps, which have no alpha, are written as JPEG and all others as PNG,
            // both at quality 100. The file name carries no extension in either case.
            if (bmp != null && bmp.compress(bmp.getConfig() == Bitmap.Config.RGB_565 ? Bitmap.CompressFormat.JPEG : Bitmap.CompressFormat.PNG, options, byteOutputStream)) {
                bytes = byteOutputStream.toByteArray();

                // The whole encoded image is buffered in memory before being written to the target
                // file.
                fileOutputStream.write(bytes);
                fileOutputStream.flush();
                bmp.recycle();
                return targetPath;
            } else {
                return srcPath;
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (fileOutputStream != null) {
                try {
                    fileOutputStream.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
            if (byteOutputStream != null) {
                try {
                    fileOutputStream.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        // Reached only when an exception was caught above.
        return srcPath;
    }


    /**
     * 质量压缩方法
     *
     * @param srcPath  图片路径
     * @param maxSize  压缩大小 kb
     */
    public static String compressImage(String srcPath, int maxSize, float rotation) {
        // Uses the same sampling as the two-argument overload, then rotates the decoded bitmap by
        // rotation degrees with filtering and always writes a quality-100 JPEG.
        if (TextUtils.isEmpty(srcPath)) {
            return srcPath;
        }
        if (maxSize <= 0) {
            maxSize = 200;
        }
        String targetPath = Directory.getImagesDir(String.valueOf(System.currentTimeMillis())).getAbsolutePath();
        File folder = Directory.IMAGES;
        if (!folder.exists() && !folder.mkdirs()) {
            return srcPath;
        }
        BitmapFactory.Options newOpts;
        Bitmap bmp;
        Bitmap targetBmp;

        byte[] bytes = null;
        ByteArrayOutputStream byteOutputStream = null;
        FileOutputStream fileOutputStream = null;
        try {
            newOpts = new BitmapFactory.Options();
            newOpts.inJustDecodeBounds = true;
            BitmapFactory.decodeFile(srcPath, newOpts);

            if (newOpts.outHeight * newOpts.outWidth < maxSize * 1024) {
                return srcPath;
            }

            float h = newOpts.outHeight;
            float w = newOpts.outWidth;
            float size = h / w;
            if (size > 1.5f) {
                int mh = (int) (EXPECTED_HEIGHT / size);
                int ow = mh * EXPECTED_HEIGHT;
                newOpts.inSampleSize = computeSampleSize(newOpts, mh, ow);
            } else {
                int mw = EXPECTED_WIDTH;
                int oh = (int) (mw * EXPECTED_WIDTH * size);
                newOpts.inSampleSize = computeSampleSize(newOpts, mw, oh);
            }

            if (newOpts.inSampleSize < 1) {
                newOpts.inSampleSize = 1;
            }
            newOpts.inPurgeable = true;
            newOpts.inInputShareable = true;
            newOpts.inJustDecodeBounds = false;
            bmp = BitmapFactory.decodeFile(srcPath, newOpts);

            Matrix matrix = new Matrix();
            matrix.setRotate(rotation);
            // If the decode returned null, bmp.getWidth() throws, and the catch turns that into
            // returning srcPath.
            targetBmp = Bitmap.createBitmap(bmp, 0, 0, bmp.getWidth(), bmp.getHeight(), matrix, true);

            File targetFile = new File(targetPath);
            if (!targetFile.exists()) {
                targetFile.createNewFile();
            }
            fileOutputStream = new FileOutputStream(targetFile);

            byteOutputStream = new ByteArrayOutputStream();
            int options = 100;
            if (targetBmp != null && targetBmp.compress(Bitmap.CompressFormat.JPEG, options, byteOutputStream)) {
                bytes = byteOutputStream.toByteArray();

                fileOutputStream.write(bytes);
                fileOutputStream.flush();
                bmp.recycle();
                // Both bitmaps are recycled only on success; the returned path is the only output.
                targetBmp.recycle();
                return targetPath;
            } else {
                return srcPath;
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (fileOutputStream != null) {
                try {
                    fileOutputStream.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
            if (byteOutputStream != null) {
                try {
                    fileOutputStream.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        return srcPath;
    }

    /**
     * Bitmap 转化为Byte
     */
    public static byte[] bitmap2Byte(Bitmap bitmap) {
        // Always encodes as quality-100 JPEG, so any alpha channel is lost.
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.JPEG, 100, baos);
        return baos.toByteArray();
    }

    /**
     * 获取图片最小尺寸
     *
     * @return 单位PX
     */
    public static int getMiniSize(String path) {
        // Returns the shorter side in pixels from a bounds-only decode. The decoder reports -1 for
        // both sides when the file can't be decoded, so this returns -1 then.
        BitmapFactory.Options opts = new BitmapFactory.Options();
        opts.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, opts);
        return Math.min(opts.outHeight, opts.outWidth);
    }

    /**
     * 是否是方形图片
     */
    public static boolean isSquare(String path) {
        // Compares raw stored dimensions and ignores EXIF orientation, which doesn't affect
        // squareness.
        BitmapFactory.Options opts = new BitmapFactory.Options();
        opts.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, opts);
        return opts.outHeight == opts.outWidth;
    }

    /**
     * 是否是方形图片
     */
    public static boolean isSquare(Uri uri) {
        // Uses the app-wide context from Apps to reach the content resolver. A failure to open the
        // URI is caught and reported as not square.
        ContentResolver resolver = Apps.INSTANCE.getContext().getContentResolver();
        BitmapFactory.Options opts = new BitmapFactory.Options();
        opts.inJustDecodeBounds = true;
        try {
            BitmapFactory.decodeStream(resolver.openInputStream(uri), null, opts);
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
        return opts.outHeight == opts.outWidth;
    }

    /**
     * 保存图片
     */
    public static String saveToFile(String path, boolean isDir, Bitmap bitmap) throws IOException {
        // With isDir true, path is a folder and the file is named by the time down to the second
        // plus ".jpg", so two saves within one second overwrite each other. Otherwise path is the
        // file itself.
        File jpgFile;
        if (isDir) {
            File fileFolder = new File(path);
            Date date = new Date();
            SimpleDateFormat format = new SimpleDateFormat("yyyyMMddHHmmss");
            String fileName = format.format(date) + ".jpg";
            if (!fileFolder.exists() && !fileFolder.mkdirs()) {
                // Folder creation failure is only logged; the FileOutputStream below then throws
                // IOException to the caller.
                Logs.INSTANCE.e("!fileFolder.exists() && !fileFolder.mkdirs()");
            }
            jpgFile = new File(fileFolder, fileName);
        } else {
            jpgFile = new File(path);
            if (!jpgFile.getParentFile().exists() && !jpgFile.getParentFile().mkdirs()) {
                Logs.INSTANCE.e("!jpgFile.getParentFile().exists() && !jpgFile.mkdirs()");
            }
        }
        FileOutputStream fos = new FileOutputStream(jpgFile);
        bitmap.compress(Bitmap.CompressFormat.JPEG, 70, fos);
        // Close errors are swallowed, and the written path is returned at quality 70.
        IOUtils.closeQuietly(fos);
        return jpgFile.getPath();
    }

    /**
     * 大图防止oom
     */
    public static Bitmap decodeBitmapWithOrientation(String path, int newWidth, int newHeight) {
        // Uses the larger of the two ratios, so the result fits inside the requested box (width x
        // height in display orientation).
        return decodeBitmapWithSize(path, newWidth, newHeight, false);
    }

    /**
     * Uses the smaller ratio, so the result covers at least the requested box and can be larger
     * than it.
     */
    public static Bitmap decodeBitmapWithOrientationMax(String path, int newWidth, int newHeight) {
        return decodeBitmapWithSize(path, newWidth, newHeight, true);
    }

    private static Bitmap decodeBitmapWithSize(String path, int newWidth, int newHeight, boolean isMax) {

        BitmapFactory.Options opts = new BitmapFactory.Options();
        opts.inJustDecodeBounds = true;
        opts.inInputShareable = true;
        opts.inPurgeable = true;
        BitmapFactory.decodeFile(path, opts);

        int orientation = getImageDegrees(path);
        // The stored pixels of a 90° or 270° image are sideways relative to display, so the
        // requested box is swapped to match the stored layout.
        if (orientation == 90 || orientation == 270) {
            int kstest = newHeight;
            newHeight = newWidth;
            newWidth = kstest;
        }

        /*大图防止oom*/
        if (isMax) {
            // Casting truncates the ratio. For 4000x3000 into 1000x1000, min gives 3, which the
            // decoder rounds down to the power of two 2 (2000x1500), while max gives 4 (1000x750).
            // A ratio below 1 becomes 0, which the decoder treats as 1.
            opts.inSampleSize = (int) Math.min(opts.outWidth / (float) newWidth, opts.outHeight / (float) newHeight);
        } else {
            opts.inSampleSize = (int) Math.max(opts.outWidth / (float) newWidth,opts.outHeight / (float) newHeight);
        }
        opts.inJustDecodeBounds = false;

        Bitmap temp = BitmapFactory.decodeFile(path, opts);

        // Rotates the decoded bitmap upright; a null decode stays null.
        return imageWithFixedRotation(temp, orientation);
    }

    /**
     * Gives the same mapping as getExifOrientation, but defaults to ORIENTATION_NORMAL and catches
     * any exception, returning 0 in either case.
     */
    public static int getImageDegrees(String path) {
        int degree = 0;
        try {
            ExifInterface exifInterface = new ExifInterface(path);
            int state = exifInterface.getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_NORMAL);
            switch (state) {
                case ExifInterface.ORIENTATION_ROTATE_90:
                    degree = 90;
                    break;
                case ExifInterface.ORIENTATION_ROTATE_180:
                    degree = 180;
                    break;
                case ExifInterface.ORIENTATION_ROTATE_270:
                    degree = 270;
                    break;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return degree;
    }

    /**
     * Returns null for a null or recycled input and the same bitmap for 0 degrees. The caller owns
     * the result and must not use the input afterwards when a rotation happened.
     */
    public static Bitmap imageWithFixedRotation(Bitmap image, int degrees) {
        if (image == null || image.isRecycled()) {
            return null;
        }
        if (degrees == 0) {
            return image;
        }
        Matrix m = new Matrix();
        m.postRotate(degrees);
        Bitmap newBitmap = Bitmap.createBitmap(image, 0, 0, image.getWidth(), image.getHeight(), m, true);
        // createBitmap can return the source itself, so the input is recycled only when a distinct
        // bitmap was made.
        if (newBitmap != image) {
            image.recycle();
        }
        return newBitmap;
    }

    /**
     * 获得图片长边与短边之比，读取失败时返回 1
     */
    public static float getImageRadio(ContentResolver resolver, Uri uri) {
        // Returns the longer side divided by the shorter one, for example 1080x1920 gives about
        // 1.78. If decoding fails, both sides are -1, so the result is -1/-1 = 1.0.
        InputStream is = null;
        try {
            is = resolver.openInputStream(uri);
            BitmapFactory.Options options = new BitmapFactory.Options();
            options.inJustDecodeBounds = true;
            BitmapFactory.decodeStream(is, null, options);
            float max;
            float min;
            if (options.outHeight > options.outWidth) {
                max = (float) options.outHeight;
                min = (float) options.outWidth;
            } else {
                max = (float) options.outWidth;
                min = (float) options.outHeight;
            }

            return max / min;
        } catch (Exception e) {
            e.printStackTrace();
            return 1.0f;
        } finally {
            IOUtils.closeQuietly(is);
        }
    }

    /**
     * Decodes the whole array at full size. The result is read back from the soft reference
     * immediately, and null is returned when the bytes are not an image.
     */
    public static Bitmap byteToBitmap(byte[] byteArray) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inSampleSize = 1;
        Bitmap pic = null;
        InputStream input = new ByteArrayInputStream(byteArray);
        SoftReference<Bitmap> softRef = new SoftReference<>(BitmapFactory.decodeStream(input, null, options));
        pic = softRef.get();
        try {
            input.close();
            return pic;
        } catch (IOException e) {
            e.printStackTrace();
            return pic;
        }
    }

    /**
     * Loads a full-size bitmap either from an http(s) URL via URL.openStream or from the content
     * resolver, with no downsampling.
     */
    private static class LoadImageUriTask extends AsyncTask<Void, Void, Bitmap> {

        private final Uri imageUri;
        private final Context context;
        private LoadImageCallback callback;

        public LoadImageUriTask(Context context, Uri imageUri, LoadImageCallback callback) {
            this.imageUri = imageUri;
            this.context = context;
            this.callback = callback;
        }

        @Override
        protected Bitmap doInBackground(Void... params) {
            try {
                InputStream inputStream;
                // A URI without a scheme makes getScheme() return null, and the resulting
                // exception is caught and reported as a null bitmap.
                if (imageUri.getScheme().startsWith("http") || imageUri.getScheme().startsWith("https")) {
                    inputStream = new URL(imageUri.toString()).openStream();
                } else {
                    inputStream = context.getContentResolver().openInputStream(imageUri);
                }
                return BitmapFactory.decodeStream(inputStream);
            } catch (Exception e) {
                e.printStackTrace();
                return null;
            }
        }

        @Override
        protected void onPostExecute(@Nullable Bitmap bitmap) {
            super.onPostExecute(bitmap);
            // Runs on the main thread. The callback must be non-null here, and it receives null on
            // any failure.
            callback.callback(bitmap);
        }
    }

    /**
     * Holds the target size and defers to getResizedBitmap, so only URIs the content resolver can
     * open are supported.
     */
    private static class LoadSmallPicTask extends AsyncTask<Void, Void, Bitmap> {

        private final Uri imageUri;
        private final Context context;
        private LoadImageCallback callback;
        private int width, height;

        public LoadSmallPicTask(Context context, Uri imageUri, LoadImageCallback callback, int width, int height) {
            this.imageUri = imageUri;
            this.context = context;
            this.callback = callback;
            this.width = width;
            this.height = height;
        }

        @Override
        protected Bitmap doInBackground(Void... params) {
            return getResizedBitmap(context, imageUri, width, height);
        }

        @Override
        protected void onPostExecute(@Nullable Bitmap bitmap) {
            super.onPostExecute(bitmap);
            callback.callback(bitmap);
        }
    }

    public static void asyncLoadImage(Context context, Uri uri, LoadImageCallback callback) {
        // AsyncTask.execute must be called on the main thread and runs tasks one at a time on the
        // default serial executor.
        new LoadImageUriTask(context, uri, callback).execute();
    }

    public static void asyncLoadSmallImage(Context context, Uri uri, LoadImageCallback callback, int width, int height) {
        new LoadSmallPicTask(context, uri, callback, width, height).execute();
    }

    /**
     * 获取压缩后的图片
     */
    public static Bitmap getResizedBitmap(Context context, Uri uri, int desWidth, int desHeight) {
        // Opens the URI twice: once for bounds, and once for pixels with the sample size from
        // BitmapUtils.calculateInSampleSize. Any failure gives null.
        BitmapFactory.Options options = null;
        InputStream is = null;
        try {
            options = new BitmapFactory.Options();
            //仅获取Bitmap图片宽高，不申请内存空间
            options.inJustDecodeBounds = true;
            is = context.getContentResolver().openInputStream(uri);
            BitmapFactory.decodeStream(is, null, options);
            options.inSampleSize = BitmapUtils.calculateInSampleSize(options, desWidth, desHeight);
            //重新申请内存空间，读取图片
            options.inJustDecodeBounds = false;

            // The bounds pass consumed the first stream, so it is closed and a fresh one is opened
            // for the pixel decode.
            IOUtils.closeQuietly(is);
            is = context.getContentResolver().openInputStream(uri);
            return BitmapFactory.decodeStream(is, null, options);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        } finally {
            IOUtils.closeQuietly(is);
        }
    }


    /**
     * Caches downloaded images in a file named by the MD5 hex of the URL string, so repeat loads
     * of the same URL skip the network.
     */
    private static class LoadShareImageTask extends AsyncTask<Void, Void, Bitmap> {

        private final URL imageUrl;
        private final Context context;
        private LoadImageCallback callback;

        public LoadShareImageTask(Context context, URL imageUri, LoadImageCallback callback) {
            this.imageUrl = imageUri;
            this.context = context;
            this.callback = callback;
        }

        @Override
        protected Bitmap doInBackground(Void... params) {
            File imageCacheFile = Directory.getImgDir(context, MD5Utils.md5Hex(imageUrl.toString()));
            if (imageCacheFile == null) {
                return null;
            }
            // An existing regular cache file is decoded directly without any download.
            if (imageCacheFile.exists() && imageCacheFile.isFile()) {
                return BitmapFactory.decodeFile(imageCacheFile.getAbsolutePath());
            }
            InputStream is = null;
            FileOutputStream fos = null;
            try {
                is = imageUrl.openStream();
                fos = new FileOutputStream(imageCacheFile);
                IOUtils.copy(is, fos);
                // The file is decoded from disk after copying. A cache file that doesn't decode is
                // deleted so the next call downloads again.
                Bitmap bitmap = BitmapFactory.decodeFile(imageCacheFile.getAbsolutePath());
                if (bitmap == null) {
                    imageCacheFile.delete();
                }
                return bitmap;
            } catch (Exception e) {
                e.printStackTrace();
                // A partial download is removed so it isn't served later as a cached image.
                imageCacheFile.delete();
                return null;
            } finally {
                IOUtils.closeQuietly(is);
                IOUtils.closeQuietly(fos);
            }
        }

        @Override
        protected void onPostExecute(@Nullable Bitmap bitmap) {
            super.onPostExecute(bitmap);
            // A null callback is allowed for this task, unlike the other two.
            if (callback != null) {
                callback.callback(bitmap);
            }
        }
    }

    public static void asyncLoadShareImage(Context context, URL imageUri, LoadImageCallback callback) {
        new LoadShareImageTask(context, imageUri, callback).execute();
    }


    /**
     * Receives the loaded bitmap, or null on failure, on the main thread when called from the
     * tasks above.
     */
    public interface LoadImageCallback {

        void callback(@Nullable Bitmap bitmap);

    }


}
