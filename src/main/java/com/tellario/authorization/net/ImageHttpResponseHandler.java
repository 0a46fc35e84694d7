/*
 * Turns a downloaded response body into a Bitmap for subclasses. getResponseData keeps the raw
 * bytes for the parent but also decodes them into a BitmapWrapper stored in a field; the
 * byte-level onCompleted ignores its data argument and forwards that stored wrapper, and the
 * wrapper-level onCompleted unwraps the Bitmap for the abstract callback. The field carries the
 * decoded image from the reading step to the completion step, so getResponseData must run before
 * the byte-level onCompleted.
 */
package com.tellario.authorization.net;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Looper;

import com.tellario.authorization.net.base.CResponse;
import com.tellario.authorization.net.base.ResponseBody;

import java.io.IOException;

/**
 * 下载图片
 */
public abstract class ImageHttpResponseHandler extends HttpResponseHandler<ImageHttpResponseHandler.BitmapWrapper> {

    private static final String LOG_TAG = "ImageHttpResponseHandler:";

    /**
     * Bitmap实例
     */
    private BitmapWrapper mBitmapWrapper;

    /**
     * Constructor
     */
    public ImageHttpResponseHandler() {
        super();
    }

    /**
     * Constructor
     *
     * @param looper Looper to use for delivering callbacks
     */
    public ImageHttpResponseHandler(Looper looper) {
        super(looper);
    }

    @Override
    public final void onCompleted(Header[] headers, BitmapWrapper bitmap, boolean fromCache) {
        onCompleted(headers, bitmap.bitmap, fromCache);
    }

    @Override
    public final void onCompleted(Header[] headers, byte[] data, boolean fromCache) {
        onCompleted(headers, mBitmapWrapper, fromCache);
    }

    @Override
    protected byte[] getResponseData(ResponseBody response) throws IOException {
        byte[] bytes = super.getResponseData(response);
        mBitmapWrapper = new BitmapWrapper();
        mBitmapWrapper.parser(bytes, getContentEncoding());
        return bytes;
    }

    /**
     * 当成功时回调
     *
     * @param headers  响应头
     * @param bitmap   Bitmap数据
     * @param fromDisk 是否是从缓存中读取
     */
    public abstract void onCompleted(Header[] headers, Bitmap bitmap, boolean fromDisk);

    /*-------------------内部类-------------------*/

    @Override
    public Class<BitmapWrapper> getResponseType() {
        return BitmapWrapper.class;
    }

    /**
     * Bitmap 包装
     */
    class BitmapWrapper implements CResponse {
        Bitmap bitmap;

        @Override
        public void parser(byte[] data, String encoding) {
            // BitmapFactory.decodeByteArray returns null for bytes it cannot decode, so the
            // subclass can receive a null Bitmap; the encoding argument is not used.
            bitmap = BitmapFactory.decodeByteArray(data, 0, data.length);
        }
    }
}
