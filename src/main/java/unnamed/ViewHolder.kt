/*
 * Adds shortcuts to the adapter ViewHolder that find a child view by id and pass image loading on
 * to the ImageView extensions of the same name, forwarding every argument unchanged.
 */
package unnamed

import android.fast.ui.adapter.ViewHolder
import android.net.Uri
import android.view.View
import androidx.annotation.IdRes
import com.tellario.android.extension.getDp
import com.tellario.android.extension.setCircleImage
import com.tellario.android.extension.setImageSign
import com.tellario.android.extension.setImageUri

/**
 * Returns the found view as a plain View, with no cast to a subtype.
 */
fun ViewHolder.getSimpleView(@IdRes viewId: Int): View{
  return getView(viewId)
}

/**
 * 将申请的图片展示出来
 * @param viewId : 加载图片到那个view内。
 * @param sign : 加载图片的key。
 * @param cornersInPx : 圆角角度。
 * */
fun ViewHolder.setImageSign(@IdRes viewId:Int, sign: String, cornersInPx: Float = getDp(10), w: Int = 0, h: Int = 0) {
  // This call goes to the ImageView extension because its receiver is the found ImageView, not
  // this ViewHolder.
  getImageView(viewId).setImageSign(sign, cornersInPx, w, h)
}

/**
 *
 * @param w:是指控件的最大宽度
 * @param h:指控件的最大高度
 */
fun ViewHolder.setImageUri(@IdRes viewId:Int, uri: Uri, cornersInPx: Float = getDp(10), w: Int = 0, h: Int = 0) {
  // The defaults of zero for w and h are forwarded as they are.
  getImageView(viewId).setImageUri(uri, cornersInPx, w, h)
}

fun ViewHolder.setCircleImage(@IdRes viewId:Int, sign: String, size:Int = 0) {
  // The size default of 0 is passed on unchanged.
  getImageView(viewId).setCircleImage(sign, size)
}
