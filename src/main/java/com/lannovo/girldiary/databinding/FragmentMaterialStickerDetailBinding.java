/*
 * Binds fragment_material_sticker_detail to typed fields: a title bar, a ViewPager2 with left and
 * right arrow images, and a download area made of a FrameLayout, its icon, its label and a
 * progress bar. Creation always ends in bind, which looks up the eight required views in a fixed
 * order and builds the binding only when none is missing. The first absent view stops the search
 * and is named in a NullPointerException. All fields are final and set once by the private
 * constructor, so a binding keeps pointing at the views of the tree it was built from.
 */
package com.lannovo.girldiary.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import androidx.viewpager2.widget.ViewPager2;

import com.tellario.android.ui.widget.progressbutton.SmallProgressBar;
import com.lannovo.girldiary.R;
import com.selritra.color.ui.widget.titlebar.TitleBar;

public final class FragmentMaterialStickerDetailBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView diaryMaterialDetailsLeftArrow;

  @NonNull
  public final ImageView diaryMaterialDetailsRightArrow;

  /**
   * The download container, icon, text and progress bar are bound independently; the binding
   * records only that each exists under the root, not how they are nested.
   */
  @NonNull
  public final FrameLayout diaryMaterialDownload;

  @NonNull
  public final ImageView diaryMaterialDownloadIcon;

  @NonNull
  public final TextView diaryMaterialDownloadText;

  @NonNull
  public final SmallProgressBar diaryProgress;

  @NonNull
  public final ViewPager2 diaryViewPager;

  @NonNull
  public final TitleBar titleBar;

  private FragmentMaterialStickerDetailBinding(@NonNull LinearLayout rootView,
      @NonNull ImageView diaryMaterialDetailsLeftArrow,
      @NonNull ImageView diaryMaterialDetailsRightArrow,
      @NonNull FrameLayout diaryMaterialDownload, @NonNull ImageView diaryMaterialDownloadIcon,
      @NonNull TextView diaryMaterialDownloadText, @NonNull SmallProgressBar diaryProgress,
      @NonNull ViewPager2 diaryViewPager, @NonNull TitleBar titleBar) {
    this.rootView = rootView;
    this.diaryMaterialDetailsLeftArrow = diaryMaterialDetailsLeftArrow;
    this.diaryMaterialDetailsRightArrow = diaryMaterialDetailsRightArrow;
    this.diaryMaterialDownload = diaryMaterialDownload;
    this.diaryMaterialDownloadIcon = diaryMaterialDownloadIcon;
    this.diaryMaterialDownloadText = diaryMaterialDownloadText;
    this.diaryProgress = diaryProgress;
    this.diaryViewPager = diaryViewPager;
    this.titleBar = titleBar;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentMaterialStickerDetailBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the XML root's layout params are dropped, and the caller must attach the
    // returned root.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentMaterialStickerDetailBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false keeps the returned view as this layout's root, which bind needs; attaching
    // happens in the next step.
    View root = inflater.inflate(R.layout.fragment_material_sticker_detail, parent, false);
    // attachToParent true with a null parent makes addView throw.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentMaterialStickerDetailBinding bind(@NonNull View rootView) {
    int id;
    // Any null lookup breaks out with id still set to that lookup. For example, if diary_progress
    // is missing, the five earlier lookups succeed and the break leaves id at R.id.diary_progress,
    // so the message names it; the pager and title bar are never searched.
    missingId: {
      id = R.id.diary_material_details_left_arrow;
      ImageView diaryMaterialDetailsLeftArrow = ViewBindings.findChildViewById(rootView, id);
      if (diaryMaterialDetailsLeftArrow == null) {
        break missingId;
      }

      id = R.id.diary_material_details_right_arrow;
      ImageView diaryMaterialDetailsRightArrow = ViewBindings.findChildViewById(rootView, id);
      if (diaryMaterialDetailsRightArrow == null) {
        break missingId;
      }

      id = R.id.diary_material_download;
      FrameLayout diaryMaterialDownload = ViewBindings.findChildViewById(rootView, id);
      if (diaryMaterialDownload == null) {
        break missingId;
      }

      id = R.id.diary_material_download_icon;
      ImageView diaryMaterialDownloadIcon = ViewBindings.findChildViewById(rootView, id);
      if (diaryMaterialDownloadIcon == null) {
        break missingId;
      }

      id = R.id.diary_material_download_text;
      TextView diaryMaterialDownloadText = ViewBindings.findChildViewById(rootView, id);
      if (diaryMaterialDownloadText == null) {
        break missingId;
      }

      id = R.id.diary_progress;
      SmallProgressBar diaryProgress = ViewBindings.findChildViewById(rootView, id);
      if (diaryProgress == null) {
        break missingId;
      }

      id = R.id.diary_view_pager;
      ViewPager2 diaryViewPager = ViewBindings.findChildViewById(rootView, id);
      if (diaryViewPager == null) {
        break missingId;
      }

      id = R.id.title_bar;
      TitleBar titleBar = ViewBindings.findChildViewById(rootView, id);
      if (titleBar == null) {
        break missingId;
      }

      // The root must be a LinearLayout, or this cast throws ClassCastException after all eight
      // lookups have passed.
      return new FragmentMaterialStickerDetailBinding((LinearLayout) rootView,
          diaryMaterialDetailsLeftArrow, diaryMaterialDetailsRightArrow, diaryMaterialDownload,
          diaryMaterialDownloadIcon, diaryMaterialDownloadText, diaryProgress, diaryViewPager,
          titleBar);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
