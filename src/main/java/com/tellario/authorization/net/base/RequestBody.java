/*
 * Contract for an outgoing request body built from key/value pairs and file parts, each optionally
 * with its own content type. It can be written to a stream or read as bytes, and as a Closeable it
 * should be closed after use.
 */
package com.tellario.authorization.net.base;

import com.tellario.authorization.net.FilePair;

import java.io.Closeable;
import java.io.File;
import java.io.IOException;
import java.io.OutputStream;

public interface RequestBody extends Closeable {

    void addPair(String key, String value);

    void addPair(String key, File file, boolean ignore);

    void addPair(String key, File file, String contentType, boolean ignore);

    void addPair(String key, FilePair pair, boolean ignore);

    void addPair(String key, FilePair pair, String contentType, boolean ignore);

    void writeTo(OutputStream output) throws IOException;

    String getContentType();

    long getContentLength();

    byte[] getContent();
}
