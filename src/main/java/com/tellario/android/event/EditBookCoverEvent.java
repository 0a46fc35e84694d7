/*
 * Event holding two BookCover values, oriBookCover and curBookCover, which are set directly on the
 * fields.
 */
package com.tellario.android.event;

import com.tellario.android.model.book.BookCover;

/**
 * 封面信息更新
 */

public class EditBookCoverEvent {

  public BookCover oriBookCover;

  public BookCover curBookCover;
}
