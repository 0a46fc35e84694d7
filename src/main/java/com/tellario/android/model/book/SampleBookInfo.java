/*
 * BookInfo subtype that also carries a SampleBook.
 */
package com.tellario.android.model.book;

/**
 * 样书信息
 */

public class SampleBookInfo extends BookInfo {

  public SampleBook sampleBook;
}
