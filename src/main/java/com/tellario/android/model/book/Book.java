/*
 * Serializable book model holding a page count and its list of Pager pages.
 */
package com.tellario.android.model.book;

import java.io.Serializable;
import java.util.List;

public class Book implements Serializable {

  private static final long serialVersionUID = 4619754541298273282L;

  public int pageNum;

  public List<Pager> pages;
}
