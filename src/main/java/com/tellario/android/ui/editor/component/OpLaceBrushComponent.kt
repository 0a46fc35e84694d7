/*
 * A FrameLayout panel for choosing a lace brush width and style. It inflates its own layout and
 * sends every button to one click handler. Width is kept as a fraction of 320. A size tap turns
 * the button's tag into a width, swaps the highlighted icon and sends a MsgEvent with code 18 and
 * the new width to each registered callback. The style button sends code 41, and the arrow
 * container slides the whole panel down by the toolbar height or back up.
 */
package com.tellario.android.ui.editor.component

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.animation.AccelerateDecelerateInterpolator
import android.widget.FrameLayout
import android.widget.ImageView

import com.tellario.android.ui.editor.event.Event
import com.tellario.android.ui.editor.event.EventCallback
import com.tellario.android.ui.editor.event.MsgEvent
import com.lannovo.girldiary.R
import com.nineoldandroids.animation.AnimatorSet
import com.nineoldandroids.animation.ObjectAnimator
import com.nineoldandroids.view.ViewHelper

class OpLaceBrushComponent @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    FrameLayout(context, attrs), View.OnClickListener, EventCallback {

    /**
     * This is a HashSet, so a callback registered twice is stored once and the order in which
     * callbacks are notified is not fixed.
     */
    private val mEventCallbacks: MutableSet<EventCallback.Callback> = HashSet<EventCallback.Callback>()
    /**
     * 0.05 times 320 is 16, which matches no explicit case in setSizeLevelSelect, so at start the
     * second size button is highlighted.
     */
    private var mCurrentLaceWidth = 0.05f
    /**
     * Holds the width highlighted before the latest change, so its icon can be reset.
     */
    private var mLastLaceWidth = 0.05f

    private val mBottomToolBar: ViewGroup
    /**
     * Looked up without !!, so the layout may leave it out.
     */
    private val mBottomToolArrow: ImageView?

    private val mSizeLevel1: ImageView
    private val mSizeLevel2: ImageView
    private val mSizeLevel3: ImageView
    private val mSizeLevel4: ImageView
    private val mSizeLevel5: ImageView
    private val mSizeLevel6: ImageView
    private val mSizeLevel7: ImageView

    /**
     * Views must be found before initializeSizeLevel and setListeners run, because both use the
     * size fields.
     */
    init {
        LayoutInflater.from(context).inflate(R.layout.layout_op_lace_brush, this, true)
        mBottomToolBar = findViewById(R.id.lace_bottom_tool_bar)!!
        mBottomToolArrow = findViewById(R.id.lace_bottom_tool_arrow)
        mSizeLevel1 = findViewById(R.id.lace_size_level1)!!
        mSizeLevel2 = findViewById(R.id.lace_size_level2)!!
        mSizeLevel3 = findViewById(R.id.lace_size_level3)!!
        mSizeLevel4 = findViewById(R.id.lace_size_level4)!!
        mSizeLevel5 = findViewById(R.id.lace_size_level5)!!
        mSizeLevel6 = findViewById(R.id.lace_size_level6)!!
        mSizeLevel7 = findViewById(R.id.lace_size_level7)!!
        initializeSizeLevel()
        setListeners()
    }

    private fun setListeners() {
        findViewById<View>(R.id.lace_bottom_tool_arrow_container)?.setOnClickListener(this)
        findViewById<View>(R.id.lace_style)?.setOnClickListener(this)

        mSizeLevel1.setOnClickListener(this)
        mSizeLevel2.setOnClickListener(this)
        mSizeLevel3.setOnClickListener(this)
        mSizeLevel4.setOnClickListener(this)
        mSizeLevel5.setOnClickListener(this)
        mSizeLevel6.setOnClickListener(this)
        mSizeLevel7.setOnClickListener(this)
    }

    /**
     * Clears the old highlight only when the width changed, then highlights the current one and
     * records it as last. At construction both widths are 0.05, so only the select step runs.
     */
    private fun initializeSizeLevel() {
        if (mLastLaceWidth != mCurrentLaceWidth) {
            setSizeLevelSelect((mLastLaceWidth * 320f).toInt(), false)
        }
        setSizeLevelSelect((mCurrentLaceWidth * 320f).toInt(), true)
        mLastLaceWidth = mCurrentLaceWidth
    }

    /**
     * Maps a level to its button: 12, 20, 24, 28, 32 and 36 go to buttons 1 and 3 to 7. Any other
     * value, including the starting 16, goes to button 2.
     */
    private fun setSizeLevelSelect(sizeLevel: Int, isSelect: Boolean) {
        when(sizeLevel) {
            12 -> mSizeLevel1.setImageResource(if(isSelect) R.mipmap.lace_width_selected else R.mipmap.lace_width_select)
            20 -> mSizeLevel3.setImageResource(if(isSelect) R.mipmap.lace_width_selected else R.mipmap.lace_width_select)
            24 -> mSizeLevel4.setImageResource(if(isSelect) R.mipmap.lace_width_selected else R.mipmap.lace_width_select)
            28 -> mSizeLevel5.setImageResource(if(isSelect) R.mipmap.lace_width_selected else R.mipmap.lace_width_select)
            32 -> mSizeLevel6.setImageResource(if(isSelect) R.mipmap.lace_width_selected else R.mipmap.lace_width_select)
            36 -> mSizeLevel7.setImageResource(if(isSelect) R.mipmap.lace_width_selected else R.mipmap.lace_width_select)
            else -> mSizeLevel2.setImageResource(if(isSelect) R.mipmap.lace_width_selected else R.mipmap.lace_width_select)
        }
    }

    override fun onClick(v: View) {
        if (v.id == R.id.lace_style) {
            callbackEvent(this, MsgEvent(41))
        } else if (v.id == R.id.lace_bottom_tool_arrow_container) {
            switchToolBarVisibility()
        } else if (v.id == R.id.lace_size_level1 ||
            v.id == R.id.lace_size_level2 ||
            v.id == R.id.lace_size_level3 ||
            v.id == R.id.lace_size_level4 ||
            v.id == R.id.lace_size_level5 ||
            v.id == R.id.lace_size_level6 ||
            v.id == R.id.lace_size_level7 ) {
            // The view tag holds the size level; the width is kept as a fraction of 320
            val tag = Integer.parseInt(v.tag as String)
            // Tag n gives (8 + 4n) / 320, so tag 1 gives 12/320 and tag 7 gives 36/320. The tag
            // must be a String holding an integer, or the cast or parse throws.
            val laceSize = (8 + 4 * tag) / 320f
            // Tapping the already selected size changes nothing and sends no event.
            if (laceSize != mCurrentLaceWidth) {
                mCurrentLaceWidth = laceSize
                // Reuses initializeSizeLevel to reset the old icon, highlight the new one and
                // update mLastLaceWidth.
                initializeSizeLevel()
                callbackEvent(this, MsgEvent(18, laceSize))
            }
        }
    }

    private fun switchToolBarVisibility() {
        val currTransY = ViewHelper.getTranslationY(this)
        val animatorSet = AnimatorSet()
        // A translationY of 0 means the panel is shown, so it slides down by the toolbar height.
        // Any other value, including a point mid-animation, sends it back to 0.
        val transYAnimator = ObjectAnimator.ofFloat(this, "translationY", if (currTransY == 0f) mBottomToolBar.height.toFloat() else 0f)
        animatorSet.play(transYAnimator)
        // The arrow turns 180 degrees when hiding and back to 0 when showing, in step with the
        // slide.
        val rotationAnimator = ObjectAnimator.ofFloat(mBottomToolArrow, "rotation", if (currTransY == 0f) 180f else 0f)
        animatorSet.play(rotationAnimator)
        // Duration and interpolator are set on the set, so both animators share them.
        animatorSet.setDuration(300L)
        animatorSet.setInterpolator(AccelerateDecelerateInterpolator())
        animatorSet.start()
    }

    override fun registerEventCallback(callback: EventCallback.Callback?) {
        // The !! makes a null callback throw instead of being stored.
        mEventCallbacks.add(callback!!)
    }

    override fun unregisterEventCallback(callback: EventCallback.Callback?) {
        mEventCallbacks.remove(callback)
    }

    override fun callbackEvent(target: Any?, event: Event?) {
        for (callback in mEventCallbacks) {
            callback.onEventCallback(target, event)
        }
    }
}
