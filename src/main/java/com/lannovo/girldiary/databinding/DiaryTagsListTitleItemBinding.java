/*
 * Binds a layout whose whole root is a single TextView. bind does no id lookup: it casts the root
 * and stores that same object both as the root and as tvTitle, so the two always refer to one
 * view.
 */
package com.lannovo.girldiary.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.lannovo.girldiary.R;

public final class DiaryTagsListTitleItemBinding implements ViewBinding {
  @NonNull
  private final TextView rootView;

  @NonNull
  public final TextView tvTitle;

  private DiaryTagsListTitleItemBinding(@NonNull TextView rootView, @NonNull TextView tvTitle) {
    this.rootView = rootView;
    this.tvTitle = tvTitle;
  }

  @Override
  @NonNull
  public TextView getRoot() {
    return rootView;
  }

  @NonNull
  public static DiaryTagsListTitleItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DiaryTagsListTitleItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only informs layout parameters; attaching below needs a non-null parent.
    View root = inflater.inflate(R.layout.diary_tags_list_title_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DiaryTagsListTitleItemBinding bind(@NonNull View rootView) {
    // A null root would pass the cast below and produce a binding holding nulls, so this fails
    // early instead.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // The root must be a TextView, or this throws ClassCastException.
    TextView tvTitle = (TextView) rootView;

    return new DiaryTagsListTitleItemBinding((TextView) rootView, tvTitle);
  }
}
