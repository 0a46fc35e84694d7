package com.selritra.color.ui.content

/**
 * What the image selector lets the user pick: the media types and how many.
 */
class SelectionSpec private constructor() {

    var mimeTypeSet: Set<MimeType> = MimeType.ofImage()
        private set
    var maxSelectable: Int = 1
        private set

    fun choose(mediaTypes: Set<MimeType>) {
        mimeTypeSet = mediaTypes
    }

    fun maxSelectable(maxSelectable: Int) {
        this.maxSelectable = maxSelectable
    }

    companion object {
        private val INSTANCE = SelectionSpec()

        @JvmStatic
        fun getSpec(): SelectionSpec = INSTANCE

        /** The shared spec, reset to its defaults. */
        @JvmStatic
        fun getCleanSpec(): SelectionSpec = INSTANCE.apply {
            mimeTypeSet = MimeType.ofImage()
            maxSelectable = 1
        }
    }
}
