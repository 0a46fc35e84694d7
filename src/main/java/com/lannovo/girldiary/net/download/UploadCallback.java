/*
 * A RequestCallback that must also report a reflective Type for its response through
 * getResponseType.
 */
package com.lannovo.girldiary.net.download;

import java.lang.reflect.Type;

public interface UploadCallback<RESULT> extends RequestCallback<RESULT> {

  Type getResponseType();
}
