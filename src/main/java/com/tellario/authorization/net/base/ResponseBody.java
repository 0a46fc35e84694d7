/*
 * Contract for a received HTTP response: status code, content type, encoding and length, with the
 * payload available as bytes, as a stream, or copied to an output stream.
 */
package com.tellario.authorization.net.base;

import java.io.Closeable;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public interface ResponseBody extends Closeable {

    String getContentEncoding();

    String getContentType();

    long getContentLength();

    byte[] getContentBinaryData();

    int getResponseCode();

    InputStream getContent() throws IOException;

    void writeTo(OutputStream output) throws IOException;
}
