/*
 * Mutable book record holding identifiers, title, author and owner, paper and blank counts, and a
 * preview image sign. Unlike the nullable fields, diaryIds and bookId default to empty strings.
 */
package com.tellario.android.model.book

import com.tellario.android.model.IdItem

open class BookInfo : IdItem {

    override var id: String? = ""

    var diaryIds: String = ""

    var bookId: String = ""

    var title: String? = null

    var ownerUserId: String? = null

    var author: String? = null

    var time: String? = null

    var paperCount: Int = 0

    var blankCount: Int = 0

    var previewImageSign: String? = null

    var bookType: String? = null

    var valid: String? = null

    var bookCoverId: String? = null

}
