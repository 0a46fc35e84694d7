/*
 * Binds the fragment_diary_tag_show layout, whose LinearLayout root holds two ListViews that bind
 * finds by id and keeps in final fields. inflate creates the tree and delegates to bind; bind
 * fails with a NullPointerException naming the first list it cannot find.
 */
package com.lannovo.girldiary.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ListView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.lannovo.girldiary.R;

public final class FragmentDiaryTagShowBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ListView listViewContent;

  @NonNull
  public final ListView listViewTitle;

  private FragmentDiaryTagShowBinding(@NonNull LinearLayout rootView,
      @NonNull ListView listViewContent, @NonNull ListView listViewTitle) {
    this.rootView = rootView;
    this.listViewContent = listViewContent;
    this.listViewTitle = listViewTitle;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentDiaryTagShowBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * When given, parent only shapes the root's layout params during inflation; attachToParent true
   * with a null parent fails at addView.
   */
  @NonNull
  public static FragmentDiaryTagShowBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.fragment_diary_tag_show, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentDiaryTagShowBinding bind(@NonNull View rootView) {
    // Stops at the first missing view; its id is reported below.
    int id;
    // The content list is looked up before the title list, so if both are absent the error names
    // list_view_content.
    missingId: {
      id = R.id.list_view_content;
      ListView listViewContent = ViewBindings.findChildViewById(rootView, id);
      if (listViewContent == null) {
        break missingId;
      }

      id = R.id.list_view_title;
      ListView listViewTitle = ViewBindings.findChildViewById(rootView, id);
      if (listViewTitle == null) {
        break missingId;
      }

      // The root is cast to LinearLayout; a different top element throws ClassCastException here.
      return new FragmentDiaryTagShowBinding((LinearLayout) rootView, listViewContent,
          listViewTitle);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
