/*
 * Holds a response body fully in memory: readFrom and write fill a byte buffer, while the content
 * type, encoding and status code are fixed at construction. Each reader takes a fresh copy of the
 * buffer, so getContent and getContentBinaryData can be called repeatedly.
 */
package com.tellario.authorization.net;

import com.tellario.authorization.net.base.ResponseBody;
import com.tellario.authorization.utils.IoUtils;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

class BasicResponseBody implements ResponseBody {
    private final static String LOG_TAG = "BasicResponseBody:";
    private String mContentType;
    private String mContentEncoding;
    private int mResponseCode;
    private final ByteArrayOutputStream mBos = new ByteArrayOutputStream();

    BasicResponseBody(String contentType, String encoding, int responseCode) {
        mContentType = contentType;
        mContentEncoding = encoding;
        mResponseCode = responseCode;
    }

    @Override
    public String getContentType() {
        return mContentType;
    }

    @Override
    public long getContentLength() {
        // The length is taken from a full copy of the buffer.
        final byte[] data = mBos.toByteArray();
        return data.length;
    }

    @Override
    public String getContentEncoding() {
        return mContentEncoding;
    }

    @Override
    public int getResponseCode() {
        return mResponseCode;
    }

    @Override
    public byte[] getContentBinaryData() {
        return mBos.toByteArray();
    }

    @Override
    public InputStream getContent() throws IOException {
        return new ByteArrayInputStream(mBos.toByteArray());
    }

    /**
     * Writes everything buffered so far, then closes the stream.
     */
    @Override
    public void writeTo(OutputStream out) throws IOException {
        final byte[] data = mBos.toByteArray();
        out.write(data);
        IoUtils.close(mBos);
    }

    @Override
    public void close() throws IOException {
        mBos.close();
    }

    /**
     * Copies the stream into the buffer through IoUtils.copy.
     */
    void readFrom(InputStream in) throws IOException {
        IoUtils.copy(in, mBos);
    }

    /**
     * Appends a slice of buffer: for example, offset 4 and count 10 add bytes 4 through 13, so the
     * body can be filled chunk by chunk.
     */
    void write(byte[] buffer, int offset, int count) throws IOException {
        mBos.write(buffer, offset, count);
    }
}
