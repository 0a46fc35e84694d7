/*
 * Decodes a Bitmap from a content, asset, file, raw-resource or network URI, optionally
 * downsampled toward a requested size. decodeUri picks the source by URI kind, and each source
 * method wraps its stream in an Okio BufferedSource and passes it to decodeSource. decodeSource
 * reads all bytes once, measures the bounds, sets a sample size and decodes. The source methods
 * log any exception, return null, and close the buffered source in finally; decodeStream leaves
 * closing to its caller.
 */
package com.tellario.android.utils;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;

import com.selritra.color.app.Apps;
import com.selritra.color.network.Http;

import java.io.File;
import java.io.InputStream;

import okhttp3.Request;
import okhttp3.Response;

import okio.BufferedSource;
import okio.Okio;

import org.apache.commons.io.IOUtils;

/**
 * <pre>
 *  @Description: 图片获取助手类
 * </pre>
 */
public final class ImageFactory {
    private ImageFactory() {
        throw new AssertionError("no instance!");
    }

    /**
     * The checks run in a fixed order and the first match wins, so any URI that matches none of
     * the local kinds is fetched over the network, whatever its scheme. Nothing is caught here, so
     * a resource URI whose path after the leading slash is not an integer throws
     * NumberFormatException to the caller.
     */
    public static Bitmap decodeUri(Uri uri, int reqWidth, int reqHeight) {
        if (uri == null)
            return null;
        if (UriUtils.isLocalContentUri(uri)) {
            return decodeContent(uri, reqWidth, reqHeight);
        }
        if (UriUtils.isLocalAssetUri(uri)) {
            // The leading slash of the path is dropped to get the asset name, so path /img/a.png
            // opens asset img/a.png.
            return decodeAsset(uri.getPath().substring(1), reqWidth, reqHeight);
        }
        if (UriUtils.isLocalFileUri(uri)) {
            return decodeFile(new File(uri.getPath()), reqWidth, reqHeight);
        }
        if (UriUtils.isLocalResourceUri(uri)) {
            return decodeResource(Integer.parseInt(uri.getPath().substring(1)), reqWidth, reqHeight);
        }
        return decodeNetwork(uri.toString(), reqWidth, reqHeight);
    }

    public static Bitmap decodeFile(File file, int reqWidth, int reqHeight) {
        BufferedSource bufferedSource = null;
        try {
            bufferedSource = Okio.buffer(Okio.source(file));
            return decodeSource(bufferedSource, reqWidth, reqHeight);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        } finally {
            IOUtils.closeQuietly(bufferedSource);
        }
    }

    public static Bitmap decodeResource(int resId, int reqWidth, int reqHeight) {
        BufferedSource bufferedSource = null;
        try {
            InputStream is = Apps.INSTANCE.getResources().openRawResource(resId);
            bufferedSource = Okio.buffer(Okio.source(is));
            return decodeSource(bufferedSource, reqWidth, reqHeight);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        } finally {
            IOUtils.closeQuietly(bufferedSource);
        }
    }

    public static Bitmap decodeAsset(String filename, int reqWidth, int reqHeight) {
        BufferedSource bufferedSource = null;
        try {
            InputStream is = Apps.INSTANCE.getContext().getAssets().open(filename);
            bufferedSource = Okio.buffer(Okio.source(is));
            return decodeSource(bufferedSource, reqWidth, reqHeight);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        } finally {
            IOUtils.closeQuietly(bufferedSource);
        }
    }

    public static Bitmap decodeContent(Uri uri, int reqWidth, int reqHeight) {
        BufferedSource bufferedSource = null;
        try {
            InputStream is = Apps.INSTANCE.getContext().getContentResolver().openInputStream(uri);
            // A null stream from the resolver yields null without reaching the decoder.
            if (is == null) {
                return null;
            }
            bufferedSource = Okio.buffer(Okio.source(is));
            return decodeSource(bufferedSource, reqWidth, reqHeight);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        } finally {
            IOUtils.closeQuietly(bufferedSource);
        }
    }

    public static Bitmap decodeNetwork(String url, int reqWidth, int reqHeight) {
        BufferedSource bufferedSource = null;
        try {
            Request request = new Request.Builder().url(url).build();

            // execute() is OkHttp's synchronous call, so this blocks the calling thread until the
            // response arrives. Only a null body is rejected; whatever bytes the body holds go to
            // decodeSource.
            Response response = Http.INSTANCE.getClient().network().newCall(request).execute();
            if (response.body() == null) {
                return null;
            }

            bufferedSource = response.body().source();
            return decodeSource(bufferedSource, reqWidth, reqHeight);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        } finally {
            // Closing the body's source here also releases the response.
            IOUtils.closeQuietly(bufferedSource);
        }
    }

    /**
     * The stream is not closed here; the caller still owns it and must close it. Read errors come
     * back as null from decodeSource.
     */
    public static Bitmap decodeStream(InputStream is, int reqWidth, int reqHeight) {
        if (is == null)
            return null;
        BufferedSource bufferedSource = Okio.buffer(Okio.source(is));
        return decodeSource(bufferedSource, reqWidth, reqHeight);
    }

    public static Bitmap decodeSource(BufferedSource bufferedSource, int reqWidth, int reqHeight) {
        try {
            // 先读出全部数据，测量尺寸与解码共用同一份字节
            byte[] data = bufferedSource.readByteArray();
            BitmapFactory.Options opt = new BitmapFactory.Options();
            // When both requested sizes are zero or negative, there is no bounds pass and the
            // image decodes at full size. Otherwise each side gives an integer ratio of image size
            // to requested size, and the larger ratio wins when the height also exceeds its bound.
            // A 4000x3000 image asked for 1000x1000 gives 4 and 3, so 4; asked for 1000x4000 it
            // gives 4 and no height ratio, so still 4.
            if (reqWidth > 0 || reqHeight > 0) {
                opt.inJustDecodeBounds = true;
                BitmapFactory.decodeByteArray(data, 0, data.length, opt);
                int widthSample = 0;
                if (reqWidth > 0 && opt.outWidth > 0 && opt.outWidth > reqWidth) {
                    widthSample = Math.max(0, opt.outWidth / reqWidth);
                }
                int heightSample = 0;
                if (reqHeight > 0 && opt.outHeight > 0 && opt.outHeight > reqHeight) {
                    heightSample = Math.max(widthSample, opt.outHeight / reqHeight);
                }
                // If neither side exceeds its bound, or the bounds pass could not read the image,
                // the sample stays 0 and BitmapFactory decodes at full size.
                opt.inSampleSize = heightSample > 0 ? heightSample : widthSample;
                opt.inJustDecodeBounds = false;
            }
            return BitmapFactory.decodeByteArray(data, 0, data.length, opt);
        } catch (Exception | OutOfMemoryError exception) {
            exception.printStackTrace();
            return null;
        }
    }
}
