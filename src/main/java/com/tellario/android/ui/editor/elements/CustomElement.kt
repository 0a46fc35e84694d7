/*
 * Shows a single-line, centered, non-interactive text tag whose background is chosen by name from
 * four bundled images. onCreateElementView builds the view as an EmojiTextView, an inner class
 * that turns emoji in its text into spans through EmojiconHandler each time text is set.
 * restoreElementData then sets the item's text and background, so it relies on onCreateElementView
 * having run first. EmojiTextView catches ArrayIndexOutOfBoundsException in setText, onMeasure and
 * setGravity and resets its content to a plain String.
 */
package com.tellario.android.ui.editor.elements

import android.content.Context
import android.text.SpannableStringBuilder
import android.text.TextUtils
import android.util.AttributeSet
import android.util.TypedValue
import android.view.Gravity
import android.view.View
import android.widget.FrameLayout
import android.widget.TextView
import androidx.appcompat.widget.AppCompatTextView
import com.tellario.android.model.diary.DiaryItem
import com.tellario.android.ui.widget.emojicon.EmojiconHandler
import com.lannovo.girldiary.R
import java.util.HashMap

class CustomElement : Element {
    constructor(context: Context?, datum: Float) : super(context, datum)

    constructor(context: Context?, attrs: AttributeSet?, datum: Float) : super(context, attrs, datum)

    private var mElementView: TextView? = null

    override fun onCreateElementView(context: Context, params: FrameLayout.LayoutParams): View {
        mElementView = EmojiTextView(getContext())
        mElementView!!.gravity = Gravity.CENTER
        mElementView!!.setSingleLine()
        mElementView!!.ellipsize = TextUtils.TruncateAt.END
        mElementView!!.isFocusable = false
        mElementView!!.isFocusableInTouchMode = false
        mElementView!!.isClickable = false
        // The text size in px is a fixed fraction of datumSize: a datum of 360 gives 20 px.
        mElementView!!.setTextSize(TypedValue.COMPLEX_UNIT_PX, datumSize / 18)
        return mElementView!!
    }

    override fun restoreElementData(diaryItem: DiaryItem) {
        super.restoreElementData(diaryItem)
        mElementView!!.text = diaryItem.text
        // tagBgName must be one of the four keys in mTagBgs; any other value, or null, makes the
        // !! throw a NullPointerException.
        mElementView!!.setBackgroundResource(mTagBgs[ diaryItem.tagBgName]!!)
    }

    companion object {
        private val mTagBgs = HashMap<String, Int>().apply {
            put("tag_bg_retro", R.mipmap.tag_bg_retro)
            put("tag_bg_gifts", R.mipmap.tag_bg_gifts)
            put("tag_bg_tea", R.mipmap.tag_bg_tea)
            put("tag_bg_tip", R.mipmap.tag_bg_tip)
        }
    }



    /**
     * An inner class, so each instance holds a reference to its enclosing CustomElement.
     */
    inner class EmojiTextView : AppCompatTextView {

        /**
         * These fields hold the emoji size, the base text size and the start and length range
         * passed to EmojiconHandler; a length of -1 is used when no attribute supplies one.
         */
        private var mEmojiconSize: Int = 0
        private var mEmojiconTextSize: Int = 0
        private var mTextStart: Int = 0
        private var mTextLength = -1
        private var mUseSystemDefault = false

        /**
         * A null context throws from the !! before init runs.
         */
        constructor(context: Context?) : super(context!!) {
            init(null)
        }

        constructor(context: Context?, attrs: AttributeSet?) : super(context!!, attrs) {
            init(attrs)
        }

        constructor(context: Context?, attrs: AttributeSet?, defStyle: Int) : super(context!!, attrs, defStyle) {
            init(attrs)
        }

        private fun init(attrs: AttributeSet?) {
            // Both sizes start from the text size at construction time. mEmojiconTextSize is
            // assigned only here, so later setTextSize calls such as the datumSize/18 one do not
            // change it.
            mEmojiconTextSize = textSize.toInt()
            if (attrs == null) {
                mEmojiconSize = textSize.toInt()
            } else {
                val typedArray = context.obtainStyledAttributes(attrs,
                        R.styleable.Emojicon)
                mEmojiconSize = typedArray.getDimension(R.styleable.Emojicon_emojiconSize,
                        textSize).toInt()
                mTextStart = typedArray.getInteger(R.styleable.Emojicon_emojiconTextStart, 0)
                mTextLength = typedArray.getInteger(R.styleable.Emojicon_emojiconTextLength, -1)
                mUseSystemDefault = typedArray.getBoolean(R.styleable.Emojicon_emojiconUseSystemDefault, false)
                // The TypedArray is recycled only after every attribute has been read from it.
                typedArray.recycle()
            }
            // The text is set to itself so that it passes through the overridden setText and gets
            // emoji spans once the sizes are known.
            text = getText()
        }

        override fun setText(text: CharSequence, type: BufferType) {
            var text = text
            try {
                // Empty text skips building spans and goes straight to the superclass.
                if (!TextUtils.isEmpty(text)) {
                    val builder = SpannableStringBuilder(text)
                    EmojiconHandler.addEmojis(context, builder, mEmojiconSize, mEmojiconTextSize,
                            mTextStart, mTextLength, mUseSystemDefault)
                    text = builder
                }
                super.setText(text, type)
            } catch (e: ArrayIndexOutOfBoundsException) {
                setText(getText().toString())
            }

        }

        override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
            try {
                super.onMeasure(widthMeasureSpec, heightMeasureSpec)
            } catch (e: ArrayIndexOutOfBoundsException) {
                setText(getText().toString())
                super.onMeasure(widthMeasureSpec, heightMeasureSpec)
            }

        }

        override fun setGravity(gravity: Int) {
            try {
                super.setGravity(gravity)
            } catch (e: ArrayIndexOutOfBoundsException) {
                setText(getText().toString())
                super.setGravity(gravity)
            }

        }

        /**
         * The new size is stored and the current text is set again through the superclass so it is
         * laid out with that size.
         */
        fun setEmojiconSize(pixels: Int) {
            mEmojiconSize = pixels

            super.setText(getText())
        }

        /**
         * This only stores the flag; it takes effect the next time text passes through setText.
         */
        fun setUseSystemDefault(useSystemDefault: Boolean) {
            mUseSystemDefault = useSystemDefault
        }
    }
}
