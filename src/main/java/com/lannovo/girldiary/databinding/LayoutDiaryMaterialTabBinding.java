/*
 * Binds the diary material tab layout to a close icon, a title RelativeLayout, two text tabs and a
 * ViewPager2. inflate creates the view tree and passes it to bind, which looks up the five
 * children in a fixed order and builds the binding through the private constructor only when every
 * one is found. A failed lookup ends in a NullPointerException naming the missing id, so a
 * returned binding never holds a null field. getRoot hands back the LinearLayout at the top of the
 * layout.
 */
package com.lannovo.girldiary.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import androidx.viewpager2.widget.ViewPager2;

import com.lannovo.girldiary.R;

public final class LayoutDiaryMaterialTabBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView iconClose;

  /**
   * Found by id under the root like the other children, so it is a descendant of the root and not
   * the root itself.
   */
  @NonNull
  public final RelativeLayout materialTitle;

  @NonNull
  public final TextView moreTextTab;

  @NonNull
  public final TextView myTextTab;

  @NonNull
  public final ViewPager2 viewPager;

  private LayoutDiaryMaterialTabBinding(@NonNull LinearLayout rootView,
      @NonNull ImageView iconClose, @NonNull RelativeLayout materialTitle,
      @NonNull TextView moreTextTab, @NonNull TextView myTextTab, @NonNull ViewPager2 viewPager) {
    this.rootView = rootView;
    this.iconClose = iconClose;
    this.materialTitle = materialTitle;
    this.moreTextTab = moreTextTab;
    this.myTextTab = myTextTab;
    this.viewPager = viewPager;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutDiaryMaterialTabBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutDiaryMaterialTabBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attach false and then calling addView keeps the parent's layout params;
    // parent must not be null when attachToParent is true.
    View root = inflater.inflate(R.layout.layout_diary_material_tab, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutDiaryMaterialTabBinding bind(@NonNull View rootView) {
    // Each missing view breaks out with its id, which is reported below.
    int id;
    missingId: {
      // The order of these checks decides which id is reported: with both tabs missing,
      // more_text_tab is named because it is searched before my_text_tab.
      id = R.id.icon_close;
      ImageView iconClose = ViewBindings.findChildViewById(rootView, id);
      if (iconClose == null) {
        break missingId;
      }

      id = R.id.material_title;
      RelativeLayout materialTitle = ViewBindings.findChildViewById(rootView, id);
      if (materialTitle == null) {
        break missingId;
      }

      id = R.id.more_text_tab;
      TextView moreTextTab = ViewBindings.findChildViewById(rootView, id);
      if (moreTextTab == null) {
        break missingId;
      }

      id = R.id.my_text_tab;
      TextView myTextTab = ViewBindings.findChildViewById(rootView, id);
      if (myTextTab == null) {
        break missingId;
      }

      id = R.id.view_pager;
      ViewPager2 viewPager = ViewBindings.findChildViewById(rootView, id);
      if (viewPager == null) {
        break missingId;
      }

      // All five children were found; the root is cast to LinearLayout, which throws
      // ClassCastException for any other root type.
      return new LayoutDiaryMaterialTabBinding((LinearLayout) rootView, iconClose, materialTitle,
          moreTextTab, myTextTab, viewPager);
    }
    // Converts the failed id to its resource name for the exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
