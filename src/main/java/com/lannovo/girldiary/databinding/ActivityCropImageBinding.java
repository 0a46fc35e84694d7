/*
 * Binds the activity_crop_image layout to a holder that exposes its root RelativeLayout and
 * eighteen child views as final fields. The fields cover the curve controls, the free-draw buttons
 * and minimap, the photo-stamp crop views and a divider. Both inflate methods produce the root
 * view and pass it to bind. bind checks every ID in turn and builds the holder only when all are
 * present, otherwise it throws with the name of the first absent one. The holder never changes
 * after construction.
 */
package com.lannovo.girldiary.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.tellario.android.ui.widget.crop.HorizontalListView;
import com.tellario.android.ui.widget.crop.view.AutoFitButton;
import com.tellario.android.ui.widget.crop.view.CropImageView;
import com.tellario.android.ui.widget.crop.view.FreeDrawPreviewMinimap;
import com.tellario.clickeffect.CEImageButton;
import com.lannovo.girldiary.R;

public final class ActivityCropImageBinding implements ViewBinding {
  /**
   * Exposed through getRoot. bind obtains it by casting the given view to RelativeLayout, so a
   * root of another type throws ClassCastException before any instance exists.
   */
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final ImageButton curveCloseBtn;

  @NonNull
  public final FrameLayout curveEditBtnLayout;

  @NonNull
  public final AutoFitButton curveResetBtn;

  @NonNull
  public final SeekBar curveSeekbar;

  @NonNull
  public final LinearLayout curveSeekbarLayout;

  @NonNull
  public final TextView freeDrawClearAllBtn;

  @NonNull
  public final FreeDrawPreviewMinimap freeDrawPreviewMinimap;

  @NonNull
  public final TextView freeDrawUndoBtn;

  @NonNull
  public final CEImageButton photoStampCancel;

  /**
   * This field and the next share the root's RelativeLayout type but are separate children, each
   * found under its own ID. Neither one is the root itself.
   */
  @NonNull
  public final RelativeLayout photoStampCropBottomBtnLayout;

  @NonNull
  public final RelativeLayout photoStampCropBottomLayout;

  @NonNull
  public final LinearLayout photoStampCropFreeDrawLayout;

  @NonNull
  public final HorizontalListView photoStampCropThumbList;

  @NonNull
  public final TextView photoStampFreeDrawCrop;

  @NonNull
  public final CropImageView photoStampImage;

  @NonNull
  public final CEImageButton photoStampNext;

  @NonNull
  public final TextView photoStampNormalCrop;

  @NonNull
  public final View viewLine;

  /**
   * Reachable only from bind, which has already checked all eighteen views for null. The argument
   * order matches the call in bind, so a change to one needs the same change to the other.
   */
  private ActivityCropImageBinding(@NonNull RelativeLayout rootView,
      @NonNull ImageButton curveCloseBtn, @NonNull FrameLayout curveEditBtnLayout,
      @NonNull AutoFitButton curveResetBtn, @NonNull SeekBar curveSeekbar,
      @NonNull LinearLayout curveSeekbarLayout, @NonNull TextView freeDrawClearAllBtn,
      @NonNull FreeDrawPreviewMinimap freeDrawPreviewMinimap,
      @NonNull TextView freeDrawUndoBtn, @NonNull CEImageButton photoStampCancel,
      @NonNull RelativeLayout photoStampCropBottomBtnLayout,
      @NonNull RelativeLayout photoStampCropBottomLayout,
      @NonNull LinearLayout photoStampCropFreeDrawLayout,
      @NonNull HorizontalListView photoStampCropThumbList,
      @NonNull TextView photoStampFreeDrawCrop, @NonNull CropImageView photoStampImage,
      @NonNull CEImageButton photoStampNext, @NonNull TextView photoStampNormalCrop,
      @NonNull View viewLine) {
    this.rootView = rootView;
    this.curveCloseBtn = curveCloseBtn;
    this.curveEditBtnLayout = curveEditBtnLayout;
    this.curveResetBtn = curveResetBtn;
    this.curveSeekbar = curveSeekbar;
    this.curveSeekbarLayout = curveSeekbarLayout;
    this.freeDrawClearAllBtn = freeDrawClearAllBtn;
    this.freeDrawPreviewMinimap = freeDrawPreviewMinimap;
    this.freeDrawUndoBtn = freeDrawUndoBtn;
    this.photoStampCancel = photoStampCancel;
    this.photoStampCropBottomBtnLayout = photoStampCropBottomBtnLayout;
    this.photoStampCropBottomLayout = photoStampCropBottomLayout;
    this.photoStampCropFreeDrawLayout = photoStampCropFreeDrawLayout;
    this.photoStampCropThumbList = photoStampCropThumbList;
    this.photoStampFreeDrawCrop = photoStampFreeDrawCrop;
    this.photoStampImage = photoStampImage;
    this.photoStampNext = photoStampNext;
    this.photoStampNormalCrop = photoStampNormalCrop;
    this.viewLine = viewLine;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  /**
   * Delegates with a null parent and no attaching, so the root has no container-derived layout
   * params.
   */
  @NonNull
  public static ActivityCropImageBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * The inflater never attaches the view itself. The parent, when given, only supplies the root's
   * layout params, and the view is added afterwards with addView if attachToParent is true. A true
   * flag with a null parent throws NullPointerException at addView.
   */
  @NonNull
  public static ActivityCropImageBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.activity_crop_image, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Runs eighteen lookups in alphabetical order of ID name, each one storing its ID in id first. A
   * failed lookup therefore leaves id naming exactly the view that was not found.
   */
  @NonNull
  public static ActivityCropImageBinding bind(@NonNull View rootView) {
    int id;
    // Breaking out of this labeled block is the only way to reach the error path below. A normal
    // run leaves it through the return.
    missingId: {
      id = R.id.curve_close_btn;
      // findChildViewById is generic, so the result is cast to the declared local type. A view
      // that exists under this ID but has another class throws ClassCastException rather than
      // taking the missing-view path.
      ImageButton curveCloseBtn = ViewBindings.findChildViewById(rootView, id);
      if (curveCloseBtn == null) {
        break missingId;
      }

      id = R.id.curve_edit_btn_layout;
      FrameLayout curveEditBtnLayout = ViewBindings.findChildViewById(rootView, id);
      if (curveEditBtnLayout == null) {
        break missingId;
      }

      id = R.id.curve_reset_btn;
      AutoFitButton curveResetBtn = ViewBindings.findChildViewById(rootView, id);
      if (curveResetBtn == null) {
        break missingId;
      }

      id = R.id.curve_seekbar;
      SeekBar curveSeekbar = ViewBindings.findChildViewById(rootView, id);
      if (curveSeekbar == null) {
        break missingId;
      }

      id = R.id.curve_seekbar_layout;
      LinearLayout curveSeekbarLayout = ViewBindings.findChildViewById(rootView, id);
      if (curveSeekbarLayout == null) {
        break missingId;
      }

      id = R.id.free_draw_clear_all_btn;
      TextView freeDrawClearAllBtn = ViewBindings.findChildViewById(rootView, id);
      if (freeDrawClearAllBtn == null) {
        break missingId;
      }

      id = R.id.free_draw_preview_minimap;
      FreeDrawPreviewMinimap freeDrawPreviewMinimap = ViewBindings.findChildViewById(rootView, id);
      if (freeDrawPreviewMinimap == null) {
        break missingId;
      }

      id = R.id.free_draw_undo_btn;
      TextView freeDrawUndoBtn = ViewBindings.findChildViewById(rootView, id);
      if (freeDrawUndoBtn == null) {
        break missingId;
      }

      id = R.id.photo_stamp_cancel;
      CEImageButton photoStampCancel = ViewBindings.findChildViewById(rootView, id);
      if (photoStampCancel == null) {
        break missingId;
      }

      // Its ID differs from the next one only by btn_, and each ID is looked up separately. A
      // layout that has just one of the two still fails, on whichever is absent.
      id = R.id.photo_stamp_crop_bottom_btn_layout;
      RelativeLayout photoStampCropBottomBtnLayout = ViewBindings.findChildViewById(rootView, id);
      if (photoStampCropBottomBtnLayout == null) {
        break missingId;
      }

      id = R.id.photo_stamp_crop_bottom_layout;
      RelativeLayout photoStampCropBottomLayout = ViewBindings.findChildViewById(rootView, id);
      if (photoStampCropBottomLayout == null) {
        break missingId;
      }

      id = R.id.photo_stamp_crop_free_draw_layout;
      LinearLayout photoStampCropFreeDrawLayout = ViewBindings.findChildViewById(rootView, id);
      if (photoStampCropFreeDrawLayout == null) {
        break missingId;
      }

      id = R.id.photo_stamp_crop_thumb_list;
      HorizontalListView photoStampCropThumbList = ViewBindings.findChildViewById(rootView, id);
      if (photoStampCropThumbList == null) {
        break missingId;
      }

      id = R.id.photo_stamp_free_draw_crop;
      TextView photoStampFreeDrawCrop = ViewBindings.findChildViewById(rootView, id);
      if (photoStampFreeDrawCrop == null) {
        break missingId;
      }

      id = R.id.photo_stamp_image;
      CropImageView photoStampImage = ViewBindings.findChildViewById(rootView, id);
      if (photoStampImage == null) {
        break missingId;
      }

      id = R.id.photo_stamp_next;
      CEImageButton photoStampNext = ViewBindings.findChildViewById(rootView, id);
      if (photoStampNext == null) {
        break missingId;
      }

      id = R.id.photo_stamp_normal_crop;
      TextView photoStampNormalCrop = ViewBindings.findChildViewById(rootView, id);
      if (photoStampNormalCrop == null) {
        break missingId;
      }

      // Declared as plain View, so a view of any class under view_line passes. This is the last
      // check before construction.
      id = R.id.view_line;
      View viewLine = ViewBindings.findChildViewById(rootView, id);
      if (viewLine == null) {
        break missingId;
      }

      // Reached only when all eighteen lookups returned non-null views.
      return new ActivityCropImageBinding((RelativeLayout) rootView, curveCloseBtn,
          curveEditBtnLayout, curveResetBtn, curveSeekbar, curveSeekbarLayout, freeDrawClearAllBtn,
          freeDrawPreviewMinimap, freeDrawUndoBtn, photoStampCancel, photoStampCropBottomBtnLayout,
          photoStampCropBottomLayout, photoStampCropFreeDrawLayout, photoStampCropThumbList,
          photoStampFreeDrawCrop, photoStampImage, photoStampNext, photoStampNormalCrop, viewLine);
    }
    // Resolves the stored ID to its full resource name. For example, if both curve_seekbar and
    // view_line were absent, the message names curve_seekbar, because it is searched first and the
    // block stops there.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
