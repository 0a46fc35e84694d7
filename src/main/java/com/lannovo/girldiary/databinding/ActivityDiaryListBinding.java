/*
 * Binds the activity_diary_list layout to a holder exposing its root ConstraintLayout, an add
 * button, a FrameLayout container and a title bar. Inflation and binding form a chain: inflate,
 * optionally attach to a parent, then look up all three children. The private constructor runs
 * only once every child is found.
 */
package com.lannovo.girldiary.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.tellario.clickeffect.CEImageView;
import com.lannovo.girldiary.R;
import com.selritra.color.ui.widget.titlebar.TitleBar;

public final class ActivityDiaryListBinding implements ViewBinding {
  /**
   * Exposed through getRoot. It is produced by casting the bound view to ConstraintLayout, so
   * another root type fails with ClassCastException.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final CEImageView addDiaryBtn;

  @NonNull
  public final FrameLayout fragmentContainer;

  @NonNull
  public final TitleBar titleBar;

  /**
   * Private, so the only way to get an instance is through bind with all three views already
   * checked.
   */
  private ActivityDiaryListBinding(@NonNull ConstraintLayout rootView,
      @NonNull CEImageView addDiaryBtn, @NonNull FrameLayout fragmentContainer,
      @NonNull TitleBar titleBar) {
    this.rootView = rootView;
    this.addDiaryBtn = addDiaryBtn;
    this.fragmentContainer = fragmentContainer;
    this.titleBar = titleBar;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityDiaryListBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * Inflation never attaches. When attachToParent is true the root is added with addView, so
   * parent must not be null in that case.
   */
  @NonNull
  public static ActivityDiaryListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.activity_diary_list, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityDiaryListBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.addDiaryBtn;
      CEImageView addDiaryBtn = ViewBindings.findChildViewById(rootView, id);
      if (addDiaryBtn == null) {
        break missingId;
      }

      id = R.id.fragment_container;
      FrameLayout fragmentContainer = ViewBindings.findChildViewById(rootView, id);
      if (fragmentContainer == null) {
        break missingId;
      }

      id = R.id.title_bar;
      TitleBar titleBar = ViewBindings.findChildViewById(rootView, id);
      if (titleBar == null) {
        break missingId;
      }

      return new ActivityDiaryListBinding((ConstraintLayout) rootView, addDiaryBtn,
          fragmentContainer, titleBar);
    }
    // Builds the message from the full resource name. For example, a missing title_bar yields a
    // name ending in id/title_bar.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
