/*
 * Gives typed access to the ten named children of the layout_all_diary_item layout, whose root is
 * a ScrollyLinearLayout. The children are date, month and week TextViews, an EmojiconTextView, two
 * CustomDraweeViews inside their layouts, a FlexibleGridLayout and a Button. inflate builds the
 * tree, optionally adds it to a parent, and passes it to bind. bind checks all ten IDs in a fixed
 * order before constructing anything. A holder therefore exists only when every child was found,
 * and otherwise the caller gets an exception naming the first absent ID.
 */
package com.lannovo.girldiary.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.tellario.android.ui.widget.abslist.FlexibleGridLayout;
import com.tellario.android.ui.widget.emojicon.EmojiconTextView;
import com.tellario.android.ui.widget.fresco.CustomDraweeView;
import com.tellario.android.ui.widget.scroller.ScrollyLinearLayout;
import com.lannovo.girldiary.R;

public final class LayoutAllDiaryItemBinding implements ViewBinding {
  @NonNull
  private final ScrollyLinearLayout rootView;

  @NonNull
  public final TextView diaryDate;

  @NonNull
  public final RelativeLayout diaryImageLayout;

  @NonNull
  public final CustomDraweeView diaryImg1;

  @NonNull
  public final CustomDraweeView diaryImg2;

  @NonNull
  public final TextView diaryMonth;

  @NonNull
  public final FlexibleGridLayout diaryTagLayout;

  @NonNull
  public final EmojiconTextView diaryText;

  @NonNull
  public final TextView diaryWeek;

  @NonNull
  public final LinearLayout frontImgLayout;

  @NonNull
  public final Button llDeleter;

  /**
   * Private and called only from bind, so the ten arguments have each passed a null check. Every
   * field refers to a view inside the same rootView tree.
   */
  private LayoutAllDiaryItemBinding(@NonNull ScrollyLinearLayout rootView,
      @NonNull TextView diaryDate, @NonNull RelativeLayout diaryImageLayout,
      @NonNull CustomDraweeView diaryImg1, @NonNull CustomDraweeView diaryImg2,
      @NonNull TextView diaryMonth, @NonNull FlexibleGridLayout diaryTagLayout,
      @NonNull EmojiconTextView diaryText, @NonNull TextView diaryWeek,
      @NonNull LinearLayout frontImgLayout, @NonNull Button llDeleter) {
    this.rootView = rootView;
    this.diaryDate = diaryDate;
    this.diaryImageLayout = diaryImageLayout;
    this.diaryImg1 = diaryImg1;
    this.diaryImg2 = diaryImg2;
    this.diaryMonth = diaryMonth;
    this.diaryTagLayout = diaryTagLayout;
    this.diaryText = diaryText;
    this.diaryWeek = diaryWeek;
    this.frontImgLayout = frontImgLayout;
    this.llDeleter = llDeleter;
  }

  @Override
  @NonNull
  public ScrollyLinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutAllDiaryItemBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with a null parent, so the root receives no layout params from a container and
    // remains unattached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutAllDiaryItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent with attachToRoot false gives the root layout params suited to that parent.
    // The returned view is still the layout's own root and not the parent.
    View root = inflater.inflate(R.layout.layout_all_diary_item, parent, false);
    // Attachment is decided only by attachToParent. A true value with a null parent throws at
    // addView.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutAllDiaryItemBinding bind(@NonNull View rootView) {
    // Breaks out of missingId at the first required view that is not found.
    int id;
    missingId: {
      // Each step stores its ID in id before searching. For example, with diary_date and
      // diary_image_layout found but diary_img1 missing, id is left as R.id.diary_img1.
      id = R.id.diary_date;
      TextView diaryDate = ViewBindings.findChildViewById(rootView, id);
      if (diaryDate == null) {
        break missingId;
      }

      id = R.id.diary_image_layout;
      RelativeLayout diaryImageLayout = ViewBindings.findChildViewById(rootView, id);
      if (diaryImageLayout == null) {
        break missingId;
      }

      // diary_img1 and diary_img2 are both required even though they are found separately. A
      // layout showing only one image must still contain both IDs.
      id = R.id.diary_img1;
      CustomDraweeView diaryImg1 = ViewBindings.findChildViewById(rootView, id);
      if (diaryImg1 == null) {
        break missingId;
      }

      id = R.id.diary_img2;
      CustomDraweeView diaryImg2 = ViewBindings.findChildViewById(rootView, id);
      if (diaryImg2 == null) {
        break missingId;
      }

      id = R.id.diary_month;
      TextView diaryMonth = ViewBindings.findChildViewById(rootView, id);
      if (diaryMonth == null) {
        break missingId;
      }

      id = R.id.diary_tag_layout;
      FlexibleGridLayout diaryTagLayout = ViewBindings.findChildViewById(rootView, id);
      if (diaryTagLayout == null) {
        break missingId;
      }

      // diary_text is assigned to an EmojiconTextView, so a view of another type under that ID
      // throws ClassCastException instead of being skipped.
      id = R.id.diary_text;
      EmojiconTextView diaryText = ViewBindings.findChildViewById(rootView, id);
      if (diaryText == null) {
        break missingId;
      }

      id = R.id.diary_week;
      TextView diaryWeek = ViewBindings.findChildViewById(rootView, id);
      if (diaryWeek == null) {
        break missingId;
      }

      id = R.id.front_img_layout;
      LinearLayout frontImgLayout = ViewBindings.findChildViewById(rootView, id);
      if (frontImgLayout == null) {
        break missingId;
      }

      // ll_deleter is the last check. It is only reached once the nine earlier views have been
      // found.
      id = R.id.ll_deleter;
      Button llDeleter = ViewBindings.findChildViewById(rootView, id);
      if (llDeleter == null) {
        break missingId;
      }

      // The root passed in must be a ScrollyLinearLayout, or this cast throws ClassCastException.
      return new LayoutAllDiaryItemBinding((ScrollyLinearLayout) rootView, diaryDate,
          diaryImageLayout, diaryImg1, diaryImg2, diaryMonth, diaryTagLayout, diaryText,
          diaryWeek, frontImgLayout, llDeleter);
    }
    // Turns the failing numeric ID into its resource name, so the exception identifies which of
    // the ten views is absent.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
