/*
 * Crop screen that shows its own loading dialog while the base class loads shape paths, and sends
 * the next editing step to ImageHandlerActivity. onCreate creates the dialog. The show and dismiss
 * hooks use it after calling super, so they must not run before onCreate. The title bar is
 * inflated into the container the base class supplies.
 */
package com.selritra.color.ui.activity

import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import com.tellario.android.ui.dialog.LoadingDialog
import com.lannovo.girldiary.R
import com.selritra.color.ui.widget.titlebar.TitleBar
import com.zenbevia.cropimage.crop.CropActivity

class CutoutImageActivity : CropActivity() {

    companion object{
        const val ACTION = "com.selritra.action.CROP_IMAGE"
        private const val TAG = "CutoutImageActivity"
    }

    private var mLoadingDialog : LoadingDialog? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The show and dismiss overrides read this field with !!, so it has to be set here before
        // either hook can fire.
        mLoadingDialog = LoadingDialog.launch(this)
    }

    override fun showShapePathLoadDialog() {
        super.showShapePathLoadDialog()
        mLoadingDialog!!.show()
    }

    override fun dismissShapePathLoadDialog() {
        super.dismissShapePathLoadDialog()
        mLoadingDialog!!.dismiss()
    }

    override fun onCreateTitle(inflater: LayoutInflater, viewGroup: ViewGroup) {
        // This uses the activity's layoutInflater rather than the inflater parameter. With
        // attachToRoot true, inflate returns viewGroup itself, so findViewById searches the whole
        // container.
        val rootView: View = layoutInflater.inflate(R.layout.include_color_title_bar, viewGroup, true)
        val titleBar: TitleBar? = rootView.findViewById(R.id.color_title_bar)
        if (titleBar != null) {
            titleBar.setTitle(R.string.image_handler)
            titleBar.setOnBackClickListener { onBackPressed() }
        }
    }

    override fun onStartReviseImageActivity(
        context: Context,
        requestCode: Int,
        sourceUri: Uri,
        extras: Bundle
    ) {
        // The source image goes in as the intent data and the caller's extras are passed through.
        // The result returns to this activity under the same requestCode.
        val intent = Intent(this, ImageHandlerActivity::class.java)
        intent.data = sourceUri
        intent.putExtras(extras)
        intent.addCategory(Intent.CATEGORY_DEFAULT)
        startActivityForResult(intent, requestCode)
    }
}
