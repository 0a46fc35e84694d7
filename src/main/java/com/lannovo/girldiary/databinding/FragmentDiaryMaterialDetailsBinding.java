/*
 * Binds the fragment_diary_material_details layout. inflate creates the view tree and hands its
 * root to bind, which looks up eight required child views by id and stores them, with the root, in
 * final fields. A caller can either inflate through this class or pass an already inflated root
 * straight to bind; both paths end in the same lookups. If any child is missing, construction
 * stops with a NullPointerException naming that id, so a built instance has no null field.
 */
package com.lannovo.girldiary.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import androidx.viewpager2.widget.ViewPager2;

import com.tellario.android.ui.widget.progressbutton.SmallProgressBar;
import com.lannovo.girldiary.R;
import com.selritra.color.ui.widget.titlebar.TitleBar;

public final class FragmentDiaryMaterialDetailsBinding implements ViewBinding {
  /**
   * Root of the layout, cast to ConstraintLayout in bind; getRoot returns this same object, so a
   * layout whose top element is another type fails in bind with a ClassCastException.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView diaryMaterialDetailsLeftArrow;

  @NonNull
  public final ImageView diaryMaterialDetailsRightArrow;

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

  /**
   * Private, so every instance comes through bind, which has already checked each argument for
   * null.
   */
  private FragmentDiaryMaterialDetailsBinding(@NonNull ConstraintLayout rootView,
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
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * Inflates with no parent, so the root gets no layout params from a container and is not
   * attached anywhere until the caller adds it.
   */
  @NonNull
  public static FragmentDiaryMaterialDetailsBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentDiaryMaterialDetailsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passes parent with attaching off, so parent only supplies layout params and the inflater
    // returns the inflated root itself; attaching here would make inflate return parent instead.
    // When attachToParent is true, parent must be non-null because addView is called on it.
    View root = inflater.inflate(R.layout.fragment_diary_material_details, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentDiaryMaterialDetailsBinding bind(@NonNull View rootView) {
    // Stops at the first missing view; its id is reported below.
    int id;
    // Each lookup stores its id before searching, so a break leaves id naming the view that was
    // not found. For example, if the download frame is absent, both arrow lookups have passed, id
    // holds R.id.diary_material_download, the remaining five lookups are skipped and the message
    // below names that id.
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

      // Reached only when all eight lookups returned views.
      return new FragmentDiaryMaterialDetailsBinding((ConstraintLayout) rootView,
          diaryMaterialDetailsLeftArrow, diaryMaterialDetailsRightArrow, diaryMaterialDownload,
          diaryMaterialDownloadIcon, diaryMaterialDownloadText, diaryProgress, diaryViewPager,
          titleBar);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
