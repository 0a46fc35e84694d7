/*
 * Holds a fixed, ordered table pairing each crop shape's string key with the mipmap drawable used
 * as its thumbnail. Nothing is computed here; the table is built once when the class loads and
 * read through its static field.
 */
package com.tellario.android.ui.widget.crop.view;

import com.tellario.android.ui.widget.crop.model.ShapeCropThumbItem;
import com.lannovo.girldiary.R;

/**
 * Used only through its static field; it keeps no state of its own.
 */
public class ShapeCropThumbProperties {

    /**
     * Twenty-six entries, keys numbered 01 to 26 in order, each paired with the thumbnail resource
     * of the same number. An entry's position in the array is the only index it has here, so
     * inserting or removing one shifts every later index, and a key and its thumbnail must be
     * changed together to stay matched.
     */
    public static final ShapeCropThumbItem[] THUMB_ITEMS = {
            new ShapeCropThumbItem("camera_crop_shape01_01",R.mipmap.camera_crop_shape01_skin_flat),
            new ShapeCropThumbItem("camera_crop_shape02_01",R.mipmap.camera_crop_shape02_skin_flat),
            new ShapeCropThumbItem("camera_crop_shape03_01",R.mipmap.camera_crop_shape03_skin_flat),
            new ShapeCropThumbItem("camera_crop_shape04_01",R.mipmap.camera_crop_shape04_skin_flat),
            new ShapeCropThumbItem("camera_crop_shape05_01",R.mipmap.camera_crop_shape05_skin_flat),
            new ShapeCropThumbItem("camera_crop_shape06_01",R.mipmap.camera_crop_shape06_skin_flat),
            new ShapeCropThumbItem("camera_crop_shape07_01",R.mipmap.camera_crop_shape07_skin_flat),
            new ShapeCropThumbItem("camera_crop_shape08_01",R.mipmap.camera_crop_shape08_skin_flat),
            new ShapeCropThumbItem("camera_crop_shape09_01",R.mipmap.camera_crop_shape09_skin_flat),
            new ShapeCropThumbItem("camera_crop_shape10_01",R.mipmap.camera_crop_shape10_skin_flat),
            new ShapeCropThumbItem("camera_crop_shape11_01",R.mipmap.camera_crop_shape11_skin_flat),
            new ShapeCropThumbItem("camera_crop_shape12_01",R.mipmap.camera_crop_shape12_skin_flat),
            new ShapeCropThumbItem("camera_crop_shape13_01",R.mipmap.camera_crop_shape13_skin_flat),
            new ShapeCropThumbItem("camera_crop_shape14_01",R.mipmap.camera_crop_shape14_skin_flat),
            new ShapeCropThumbItem("camera_crop_shape15_01",R.mipmap.camera_crop_shape15_skin_flat),
            new ShapeCropThumbItem("camera_crop_shape16_01",R.mipmap.camera_crop_shape16_skin_flat),

            new ShapeCropThumbItem("camera_crop_shape17_01",R.mipmap.camera_crop_shape17_skin_flat),
            new ShapeCropThumbItem("camera_crop_shape18_01",R.mipmap.camera_crop_shape18_skin_flat),
            new ShapeCropThumbItem("camera_crop_shape19_01",R.mipmap.camera_crop_shape19_skin_flat),
            new ShapeCropThumbItem("camera_crop_shape20_01",R.mipmap.camera_crop_shape20_skin_flat),
            new ShapeCropThumbItem("camera_crop_shape21_01",R.mipmap.camera_crop_shape21_skin_flat),
            new ShapeCropThumbItem("camera_crop_shape22_01",R.mipmap.camera_crop_shape22_skin_flat),
            new ShapeCropThumbItem("camera_crop_shape23_01",R.mipmap.camera_crop_shape23_skin_flat),
            new ShapeCropThumbItem("camera_crop_shape24_01",R.mipmap.camera_crop_shape24_skin_flat),
            new ShapeCropThumbItem("camera_crop_shape25_01",R.mipmap.camera_crop_shape25_skin_flat),
            new ShapeCropThumbItem("camera_crop_shape26_01",R.mipmap.camera_crop_shape26_skin_flat),

    };

}
