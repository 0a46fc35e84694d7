/*
 * Fixed table of five shape-crop thumbnails, each pairing a string key with a mipmap drawable
 * resource; THUMB_ITEMS is a public static array, so its order sets each item's index.
 */
package com.zenbevia.cropimage.crop.view;

import com.zenbevia.cropimage.R;
import com.tellario.android.ui.widget.crop.model.ShapeCropThumbItem;

public class ShapeCropThumbProperties {
	public static final ShapeCropThumbItem[] THUMB_ITEMS = new ShapeCropThumbItem[] {
			new ShapeCropThumbItem("camera_crop_shape01_01", R.mipmap.c_camera_album_btn_bg_layer00_skin_flat),
			new ShapeCropThumbItem("camera_crop_shape02_01", R.mipmap.c_camera_album_btn_bg_layer01_skin_flat),
			new ShapeCropThumbItem("camera_crop_shape03_01", R.mipmap.c_camera_album_btn_bg_layer02_skin_flat),
			new ShapeCropThumbItem("camera_crop_shape04_01", R.mipmap.c_camera_album_btn_bg_layer03_skin_flat),
			new ShapeCropThumbItem("camera_crop_shape05_01", R.mipmap.c_camera_album_btn_bg_layer04_skin_flat), };
}
