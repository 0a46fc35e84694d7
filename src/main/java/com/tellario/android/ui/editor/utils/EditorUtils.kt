/*
 * Gathers stateless helpers for the diary editor, reading shared state only through
 * Apps.screenWidth. Argument checks throw with the joined message arguments, and color helpers
 * convert between "#rrggbb" strings and ints. ensureLBitmapResource picks a bitmap resource from
 * the current one, a ResourceCache or a fresh decode. Thin ViewCompat wrappers read and set pivot,
 * scale, rotation and position, and ensureLocationOnScreen combines them. The rest covers
 * geometry, default sizing of a DiaryItem, dp conversion, navigation-bar height and splitting a
 * TextView into its laid-out lines.
 */
package com.tellario.android.ui.editor.utils

import android.content.Context
import android.content.res.Resources
import android.graphics.Color
import android.os.Looper
import android.util.Log
import android.util.TypedValue
import android.view.View
import android.widget.TextView

import androidx.core.view.ViewCompat

import com.tellario.android.model.diary.DiaryItem
import com.tellario.android.ui.editor.resources.LBitmapResource
import com.tellario.android.ui.editor.resources.ResourceCache
import com.tellario.android.ui.editor.resources.ResourceReleaser
import com.selritra.color.app.Apps

import java.math.BigDecimal

import kotlin.jvm.JvmStatic

object EditorUtils {
    /**
     * Degrees per radian; angle multiplies the atan2 result by it.
     */
    private const val R2D = 57.29577951308232

    @Suppress("ReplaceNotEqualsByEqualsFunction")
    fun equals(res1: Any?, res2: Any?): Boolean {
        if (res1 == null) return false
        return res1 == res2
    }

    @JvmStatic
    fun checkMainThread(vararg msg: String?) {
        // Passes only on the main looper's thread; anywhere else it throws AssertionError carrying
        // the msg values.
        if (Thread.currentThread() != Looper.getMainLooper().thread) {
            throw AssertionError("This is operate call of UI thread:${java.util.Arrays.toString(msg)}")
        }
    }

    @JvmStatic
    fun <T> checkNotNULL(t: T?, vararg msg: String?): T {
        if (t == null) {
            throw NullPointerException("EditorUtils.checkNotNULL:${java.util.Arrays.toString(msg)}")
        }
        return t
    }

    @JvmStatic
    fun checkState(state: Boolean, vararg msg: String?) {
        if (!state) {
            throw IllegalStateException("EditorUtils.checkState:${java.util.Arrays.toString(msg)}")
        }
    }

    @JvmStatic
    fun log(msg: String?, vararg args: Any?) {
        // A null msg throws at the !!, and placeholders that don't match args make String.format
        // throw.
        Log.e("FUCK", String.format(msg!!, *args))
    }

    @JvmStatic
    fun parserColor(color: String?, defColor: Int): Int {
        // Any parse failure, such as an unknown name or a null string, yields defColor.
        return try {
            Color.parseColor(color)
        } catch (e: Exception) {
            e.printStackTrace()
            defColor
        }
    }

    @JvmStatic
    fun colorString(color: Int): String {
        // Alpha is dropped and hex digits are lowercase, e.g. 0x80FF0A00 gives "#ff0a00".
        val red = Color.red(color)
        val green = Color.green(color)
        val blue = Color.blue(color)
        return StringBuilder("#")
            .append(String.format("%02x", red))
            .append(String.format("%02x", green))
            .append(String.format("%02x", blue))
            .toString()
    }

    @JvmStatic
    fun checkNULL(obj: Any?): Boolean {
        return obj == null
    }

    @JvmStatic
    fun checkResourceValid(releaser: ResourceReleaser<*>?): Boolean {
        // False for a null releaser or one whose isValid is false.
        return !checkNULL(releaser) && releaser?.isValid == true
    }

    @JvmStatic
    fun ensureLBitmapResource(cache: ResourceCache<LBitmapResource>, cur: LBitmapResource?,
                              target: LBitmapResource?): LBitmapResource? {
        // Tried in order: reuse cur when it equals target and is still valid; return null for a
        // null or EMPTY target; take a valid cached entry by target's key; otherwise decode target
        // and cache it.
        if (EditorUtils.equals(cur, target) && cur?.isValid == true) {
            return cur
        }
        // EMPTY is matched by identity, not by equals.
        if (checkNULL(target) || target === LBitmapResource.EMPTY) {
            return null
        }

        val resource = cache.get(target!!.resourceKey())
        if (!checkNULL(resource)) {
            if (resource!!.isValid) return resource
        }

        // Decoding happens before put, so the cached entry is already decoded when it is stored.
        target.performDecode()
        cache.put(target)
        return target
    }

    /* Editor element datum size */
    @JvmStatic
    val editorDatumSize: Float
        get() = Apps.screenWidth.toFloat()

    fun getScreenWidth(): Int = Apps.screenWidth

    @JvmStatic
    fun scaleFloat(value: Float): Float {
        return try {
            // Rounds to four decimals, half-even, e.g. 1.23456f gives 1.2346; NaN or infinity
            // makes BigDecimal.valueOf throw, and 1f is returned.
            BigDecimal.valueOf(value.toDouble()).setScale(4, BigDecimal.ROUND_HALF_EVEN).toFloat()
        } catch (e: Exception) {
            e.printStackTrace()
            1f
        }
    }

    @JvmStatic
    fun checkVisibility(v: View): Boolean {
        return !checkNULL(v) && v.visibility == View.VISIBLE
    }

    @JvmStatic
    fun ensureLocationOnScreen(view: View, tmp: IntArray?) {
        // Rotation is set to 0 while measuring, so tmp receives the unrotated on-screen position;
        // it is then restored to the earlier value.
        val rotation = getPropertyRotation(view)
        EditorUtils.setPropertyRotation(view, 0f)
        view.getLocationOnScreen(tmp)
        EditorUtils.setPropertyRotation(view, rotation)
    }

    @JvmStatic
    fun ensureElementData(item: DiaryItem, size: Float, xRate: Float, yRate: Float): DiaryItem {
        // Only fields that are zero or negative get defaults: width and height take size, the
        // rates take the given rates, and scale becomes 1.
        if (item.width <= 0f) {
            item.width = size
        }
        if (item.height <= 0f) {
            item.height = size
        }
        if (item.xRate <= 0f) {
            item.xRate = xRate
        }
        if (item.yRate <= 0f) {
            item.yRate = yRate
        }
        if (item.scale <= 0f) {
            item.scale = 1f
        }
        return item
    }

    @JvmStatic
    fun getParentWidth(view: View): Int {
        if (checkNULL(view)) return 0
        // Gives 0 when the view has no parent.
        return if (!checkNULL(view.parent)) (view.parent as View).width else 0
    }

    @JvmStatic
    fun distance(x: Float, y: Float, xo: Float, yo: Float): Float {
        return Math.sqrt(((x - xo) * (x - xo) + (y - yo) * (y - yo)).toDouble()).toFloat()
    }

    @JvmStatic
    fun angle(x: Float, y: Float, xo: Float, yo: Float): Float {
        // Degrees of (x, y) around (xo, yo), from -180 to 180; e.g. (0, 1) around (0, 0) gives 90.
        return (Math.atan2((y - yo).toDouble(), (x - xo).toDouble()) * R2D).toFloat()
    }

    fun angle2(x: Float, y: Float, x1: Float, y1: Float): Float {
        // The offset from the midpoint is half of (x - x1, y - y1), and atan2 ignores scale, so
        // the result equals angle(x, y, x1, y1).
        return Math.toDegrees(Math.atan2((y - ((y1 + y) / 2)).toDouble(), (x - ((x1 + x) / 2)).toDouble())).toFloat()
    }

    @JvmStatic
    fun setPropertyCenter(view: View, cx: Float, cy: Float) {
        // The pivot is the point that scale and rotation act around.
        ViewCompat.setPivotX(view, cx)
        ViewCompat.setPivotY(view, cy)
    }

    fun getPropertyCenterX(view: View): Float {
        return ViewCompat.getPivotX(view)
    }

    fun getPropertyCenterY(view: View): Float {
        return ViewCompat.getPivotY(view)
    }

    @JvmStatic
    fun setPropertyScale(view: View, scale: Float) {
        ViewCompat.setScaleX(view, scale)
        ViewCompat.setScaleY(view, scale)
    }

    fun getPropertyScaleX(view: View): Float {
        return ViewCompat.getScaleX(view)
    }

    fun getPropertyScaleY(view: View): Float {
        return ViewCompat.getScaleY(view)
    }

    @JvmStatic
    fun getPropertyScale(view: View): Float {
        // With unequal axes the larger factor is returned, e.g. 0.5 and 2 give 2.
        return Math.max(EditorUtils.getPropertyScaleX(view), EditorUtils.getPropertyScaleY(view))
    }


    @JvmStatic
    fun setPropertyRotation(view: View, value: Float) {
        ViewCompat.setRotation(view, value)
    }

    @JvmStatic
    fun getPropertyRotation(view: View): Float {
        return ViewCompat.getRotation(view)
    }

    @JvmStatic
    fun setPropertyTranslation(view: View, tx: Float, ty: Float) {
        // setX and setY place the view's visual left/top; the View stores this as translation
        // relative to its layout position.
        ViewCompat.setX(view, tx)
        ViewCompat.setY(view, ty)
    }

    @JvmStatic
    fun getPropertyTranslationX(view: View): Float {
        return ViewCompat.getX(view)
    }

    @JvmStatic
    fun getPropertyTranslationY(view: View): Float {
        return ViewCompat.getY(view)
    }

    @JvmStatic
    fun dp2px(resources: Resources, value: Float): Int {
        // Rounded to the nearest pixel, e.g. 10dp at density 2.0 gives 20.
        return Math.round(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value, resources.displayMetrics))
    }

    fun getNavigationHeight(context: Context): Int {
        var result = 0
        val ref = context.resources
        // Reads the platform's internal config_showNavigationBar flag; if that resource is absent
        // or false, the height is 0.
        val id = ref.getIdentifier("config_showNavigationBar", "bool", "android")
        if (id != 0) {
            val hasNavigationBar = ref.getBoolean(id)
            if (hasNavigationBar) {
                val resIdNavigation = ref.getIdentifier("navigation_bar_height", "dimen", "android")
                result = ref.getDimensionPixelSize(resIdNavigation)
            }
        }
        return result
    }

    @JvmStatic
    fun getTextLayout(textView: TextView?): Array<String?>? {
        // Returns null before layout, for zero lines, or on any exception; each entry runs from
        // getLineStart to getLineEnd, so trailing spaces or a newline stay in that line.
        if (textView?.layout == null) return null
        val layout = textView.layout
        val count = layout.lineCount
        if (count == 0) return null
        val textList = try {
            val t = textView.text
            val texts = ArrayList<String?>()
            for (i in 0 until count) {
                texts.add(t.subSequence(layout.getLineStart(i), layout.getLineEnd(i)).toString())
            }
            texts
        } catch (e: Exception) {
            return null
        }
        return textList.toTypedArray()
    }
}
