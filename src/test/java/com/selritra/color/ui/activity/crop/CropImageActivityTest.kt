/*
 * Runs the picture crop and edge-blur screens on files in the app's cache. A blue picture is
 * written as a PNG and handed to CropImageActivity through CropImageContract. The saved crop is
 * then decoded from the path parseResult returns. The same file is next overwritten with a cut-out
 * and passed to BitmapEdgeBlurActivity through BitmapBlurContract, and a pixel of the result is
 * checked.
 */
package com.selritra.color.ui.activity.crop

import android.app.Activity
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.net.Uri
import android.view.View
import com.lannovo.girldiary.R
import com.selritra.color.LoggedInUser
import com.selritra.color.app.App
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import java.io.File

@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w360dp-h780dp") // a phone's screen: the default one leaves the crop view no height
class CropImageActivityTest {

    /**
     * These tests start no server; the app's components are initialised directly.
     */
    @Before fun start() { (RuntimeEnvironment.getApplication() as App).initComponents() }

    @Test
    fun opensAPictureAndSavesTheShapeCrop() {
        val app = RuntimeEnvironment.getApplication()
        val picture = File(app.cacheDir, "picture.png")
        val bitmap = Bitmap.createBitmap(400, 300, Bitmap.Config.ARGB_8888)
        Canvas(bitmap).drawColor(Color.BLUE)
        picture.outputStream().use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }

        val intent = CropImageActivity.CropImageContract().createIntent(app, CropImageActivity.CropImageInput(Uri.fromFile(picture)))
        val controller = Robolectric.buildActivity(CropImageActivity::class.java, intent).setup()
        val crop = controller.get()
        val next = crop.findViewById<View>(R.id.photo_stamp_next)
        // Waits until next is enabled while the screen is still open.
        LoggedInUser.idleUntil("the screen") { next.isEnabled && !crop.isFinishing }
        // the shape paths load after the picture; then "next" saves the crop
        LoggedInUser.idleUntil("the screen") { next.performClick(); crop.isFinishing }
        assertEquals(Activity.RESULT_OK, shadowOf(crop).resultCode)
        val saved = CropImageActivity.CropImageContract().parseResult(shadowOf(crop).resultCode, shadowOf(crop).resultIntent)
        // decodeFile gives null for a missing or unreadable file, so this shows the crop was saved
        // as an image.
        assertNotNull(BitmapFactory.decodeFile(saved))

        // a free-drawn cut-out goes on to the edge-blur screen: its clear surround stays clear
        val cutOut = Bitmap.createBitmap(200, 200, Bitmap.Config.ARGB_8888)
        // A circle of radius 60 centred at 100,100 leaves the corners transparent: pixel 0,0 lies
        // about 141 from the centre.
        Canvas(cutOut).drawCircle(100f, 100f, 60f, Paint().apply { color = Color.BLUE })
        // This overwrites picture.png, so the blur screen reads the cut-out rather than the blue
        // picture.
        picture.outputStream().use { cutOut.compress(Bitmap.CompressFormat.PNG, 100, it) }
        val blur = Robolectric.buildActivity(BitmapEdgeBlurActivity::class.java, BitmapBlurContract().createIntent(app, picture.path)).setup().get()
        // Ok is clicked at every check until the screen finishes.
        LoggedInUser.idleUntil("the edge-blur screen") { blur.findViewById<View>(R.id.iv_ok).performClick(); blur.isFinishing }
        val blurred = BitmapFactory.decodeFile(BitmapBlurContract().parseResult(shadowOf(blur).resultCode, shadowOf(blur).resultIntent)!!.path)
        // The corner must keep an alpha of 0 after blurring.
        assertEquals(0, Color.alpha(blurred.getPixel(0, 0)))
    }
}
