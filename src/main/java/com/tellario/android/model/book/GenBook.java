/*
 * Response model with a book id and a nested result that holds the page count.
 */
package com.tellario.android.model.book;

public class GenBook {

  public GenBookRes res;

  public String bookId;

  public class GenBookRes {
    public int pageNum;
  }
}
