/*
 * Builds a multipart/form-data request body in memory. Each addPair call appends one part to a
 * byte buffer, and parts are split by a random boundary that also appears in getContentType. The
 * first part writes the opening boundary, and each part writes the separator that follows it. A
 * file part flagged isLast writes the closing boundary, so it must be added last, and text pairs
 * never close the body. getContentLength, getContent and writeTo all read the same buffer, and
 * getContent and writeTo close it afterwards.
 */
package com.tellario.authorization.net;

import android.text.TextUtils;

import com.tellario.authorization.net.base.RequestBody;
import com.tellario.authorization.utils.CALog;
import com.tellario.authorization.utils.IoUtils;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.util.Random;

class BasicRequestBody implements RequestBody {
    private final static String LOG_TAG = "BasicRequestBody:";
    /**
     * Every header line ends in CRLF, as multipart framing requires.
     */
    private final String NEW_LINE_STR = "\r\n";
    private final String CONTENT_TYPE = "Content-Type: ";
    private final String CONTENT_DISPOSITION = "Content-Disposition: ";
    private final String TYPE_TEXT_CHARSET = "text/plain; charset=UTF-8";
    private final String TYPE_OCTET_STREAM = "application/octet-stream";
    /**
     * Ends a file part's headers: the encoding line, then a blank line before the raw bytes.
     */
    private final byte[] BINARY_ENCODING = "Content-Transfer-Encoding: binary\r\n\r\n".getBytes();
    private final byte[] BIT_ENCODING = "Content-Transfer-Encoding: 8bit\r\n\r\n".getBytes();
    /**
     * Alphabet of 64 characters (two symbols, 10 digits, 52 letters) from which each boundary
     * character is drawn.
     */
    private static final char[] MULTIPART_CHARS = "-_1234567890abcdefghijklmnopqrstuvwxyzABCDEFGHIJKLMNOPQRSTUVWXYZ"
            .toCharArray();
    private ByteArrayOutputStream mBos;
    private String mBoundary;
    /**
     * Guard flags so the opening and closing boundaries are each written at most once.
     */
    private boolean isSetFirst;
    private boolean isSetLast;

    BasicRequestBody() {
        mBos = new ByteArrayOutputStream();
        mBoundary = generateBoundary();
    }

    /**
     * Draws 30 characters uniformly from MULTIPART_CHARS with java.util.Random, giving 64^30
     * possible boundaries.
     */
    private String generateBoundary() {
        StringBuilder buf = new StringBuilder();
        Random rand = new Random();
        final int count = 30;
        for (int i = 0; i < count; i++) {
            buf.append(MULTIPART_CHARS[rand.nextInt(MULTIPART_CHARS.length)]);
        }
        return buf.toString();
    }

    private void writeFirstBoundaryIfNeeds() {
        if (!isSetFirst) {
            try {
                final byte[] split = ("--" + mBoundary + NEW_LINE_STR).getBytes();
                mBos.write(split);
                isSetFirst = true;
            } catch (IOException e) {
                CALog.e(LOG_TAG, "The writeFirstBoundaryIfNeeds error.", e);
            }
        }
    }

    private void writeLastBoundaryIfNeeds() {
        if (!isSetLast) {
            try {
                // The leading CRLF ends the last part's data, then comes "--", the boundary, "--"
                // and CRLF.
                final byte[] split = ("\r\n--" + mBoundary + "--" + NEW_LINE_STR).getBytes();
                mBos.write(split);
                isSetLast = true;
            } catch (IOException e) {
                CALog.e(LOG_TAG, "The writeLastBoundaryIfNeeds error.", e);
            }
        }
    }

    @Override
    public long getContentLength() {
        // Copies the whole buffer just to measure it, so each call costs time and memory in
        // proportion to the body size.
        final byte[] data = mBos.toByteArray();
        return data.length;
    }

    @Override
    public String getContentType() {
        return "multipart/form-data; boundary=" + mBoundary;
    }

    @Override
    public byte[] getContent() {
        // Returns a copy of the buffer and then closes the stream.
        final byte[] data = mBos.toByteArray();
        IoUtils.close(mBos);
        return data;
    }

    @Override
    public void addPair(String key, String value) {
        // Only the first part writes an opening boundary; later parts rely on the separator the
        // previous part wrote.
        writeFirstBoundaryIfNeeds();
        try {
            // A text part carries only a Content-Disposition header followed by a blank line, and
            // no Content-Type.
            final byte[] name = (
                    CONTENT_DISPOSITION
                            + "form-data; name=\""
                            + key
                            + "\""
                            + NEW_LINE_STR
                            + NEW_LINE_STR)
                    .getBytes();
            // Encodes with the platform default charset. A null value throws here before any of
            // this part is written; the catch only logs it, so the pair is dropped silently.
            final byte[] content = value.getBytes();
            mBos.write(name);
            mBos.write(content);
            // Separator after every text part: CRLF ends the value, then the boundary line opens
            // the next part.
            final byte[] split = ("\r\n--" + mBoundary + NEW_LINE_STR).getBytes();
            mBos.write(split);
        } catch (Exception e) {
            CALog.e(LOG_TAG, "The addPair error.", e);
        }
    }

    @Override
    @SuppressWarnings("all")
    public void addPair(String key,
                        FilePair value,
                        String contentType,
                        boolean isLast) {
        writeFirstBoundaryIfNeeds();
        try {
            // A null or empty content type falls back to application/octet-stream and is then
            // turned into a full header line.
            contentType = !TextUtils.isEmpty(contentType) ? contentType : TYPE_OCTET_STREAM;
            contentType = CONTENT_TYPE + contentType + NEW_LINE_STR;
            final byte[] name = (
                    CONTENT_DISPOSITION
                            + "form-data; name=\""
                            + key
                            + "\"; filename=\""
                            + value.getFileName()
                            + "\""
                            + NEW_LINE_STR)
                    .getBytes();
            final byte[] content = value.toBinaryData();
            // Missing data is raised as an IOException so that the catch logs it; nothing of this
            // part has been written yet.
            if (content == null) {
                throw new IOException("No binary data for " + value.getFileName());
            }
            mBos.write(name);
            mBos.write(contentType.getBytes());
            mBos.write(BINARY_ENCODING);
            mBos.write(content);
            // isLast chooses between an ordinary separator and the closing boundary, so no part
            // may be added after a part flagged isLast.
            if (!isLast) {
                final byte[] split = ("\r\n--" + mBoundary + NEW_LINE_STR).getBytes();
                mBos.write(split);
            } else {
                writeLastBoundaryIfNeeds();
            }
            mBos.flush();
        } catch (Exception e) {
            CALog.e(LOG_TAG, "The addPair error.", e);
        }
    }

    @Override
    public void addPair(String key, FilePair value, boolean isLast) {
        addPair(key, value, TYPE_OCTET_STREAM, isLast);
    }

    @Override
    public void addPair(String key,
                        File file,
                        String contentType,
                        boolean isLast) {
        addPair(key, new FilePair(file), contentType, isLast);
    }

    @Override
    public void addPair(String key, File file, boolean isLast) {
        addPair(key, new FilePair(file), isLast);
    }

    @Override
    public void writeTo(OutputStream out) throws IOException {
        // Writes the whole buffer in one call, then closes the stream.
        byte[] data = mBos.toByteArray();
        out.write(data);
        IoUtils.close(mBos);
    }

    @Override
    public void close() throws IOException {
        mBos.close();
    }
}
