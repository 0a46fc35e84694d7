package com.tellario.authorization.net;

import android.os.Looper;

import com.tellario.authorization.net.base.CResponse;
import com.tellario.authorization.net.base.ResponseBody;
import com.tellario.authorization.utils.IoUtils;

import java.io.IOException;

/**
 * Http响应回调
 */
public abstract class HttpResponseHandler<T extends CResponse> extends CResponseHandler<T> {

    private static final String LOG_TAG = "HttpResponseHandler:";

    /**
     * Constructor
     */
    public HttpResponseHandler() {
        super();
    }

    /**
     * Constructor
     *
     * @param looper Looper to use for delivering callbacks
     */
    public HttpResponseHandler(Looper looper) {
        super(looper);
    }

    /**
     * inherited method, not need user call.
     *
     * @param response ResponseBody
     * @return Uncompressed data
     * @throws IOException throws IOException
     */
    @Override
    protected byte[] getResponseData(ResponseBody response) throws IOException {
        // Reads the whole body into memory and then closes the response, so it cannot be read
        // again. Subclasses call this first and work only on the returned bytes.
        final byte[] data = response.getContentBinaryData();
        IoUtils.close(response);
        return data;
    }
}
