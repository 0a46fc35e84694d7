/*
 * Serializable holder for a book's cover, cover-cache flag, id, cover image sign and diary
 * collection, which PrinterConfig writes into a parcel.
 */
package com.tellario.android.model.config;

import com.tellario.android.model.book.BookCover;

import java.io.Serializable;
import java.util.Collection;

public class BookConfig implements Serializable {
	private static final long serialVersionUID = 5790385986347715865L;

	public BookCover bookCover;
	public boolean bookCoverCache;
	public String bookId;
	public String bookCoverImageSign;
	public Collection<?> diarys;
}
