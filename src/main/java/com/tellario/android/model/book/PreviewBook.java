/*
 * Preview counts: the number of paper pages and the number of blank pages.
 */
package com.tellario.android.model.book;

public class PreviewBook {

  public int paperCount;

  public int blankCount;
}
