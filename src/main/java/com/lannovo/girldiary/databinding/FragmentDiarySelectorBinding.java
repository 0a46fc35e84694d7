/*
 * Binds the fragment_diary_selector layout. inflate builds the view tree and passes the root to
 * bind, which finds four required children by id and keeps them in final fields next to the
 * ConstraintLayout root. The first child not found ends bind with a NullPointerException that
 * names its id.
 */
package com.lannovo.girldiary.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.tellario.android.ui.widget.ptrrefresh.RefreshContainerLayout;
import com.tellario.clickeffect.CETextView;
import com.lannovo.girldiary.R;
import com.selritra.color.ui.widget.titlebar.TitleBar;

public final class FragmentDiarySelectorBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final CETextView actionFinish;

  @NonNull
  public final RefreshContainerLayout refreshContainer;

  @NonNull
  public final TextView selectNumber;

  @NonNull
  public final TitleBar titleBar;

  private FragmentDiarySelectorBinding(@NonNull ConstraintLayout rootView,
      @NonNull CETextView actionFinish, @NonNull RefreshContainerLayout refreshContainer,
      @NonNull TextView selectNumber, @NonNull TitleBar titleBar) {
    this.rootView = rootView;
    this.actionFinish = actionFinish;
    this.refreshContainer = refreshContainer;
    this.selectNumber = selectNumber;
    this.titleBar = titleBar;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentDiarySelectorBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * Inflates against parent without attaching, so the returned view is the layout root. It is
   * added to parent only when attachToParent is true, and in that case parent must be non-null.
   */
  @NonNull
  public static FragmentDiarySelectorBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.fragment_diary_selector, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentDiarySelectorBinding bind(@NonNull View rootView) {
    // Stops at the first missing view; its id is reported below.
    int id;
    // A break out of this block carries the failing id out in id. For example, if select_number is
    // absent, action_finish and refresh_container were found, title_bar is never searched and the
    // message names select_number.
    missingId: {
      id = R.id.action_finish;
      CETextView actionFinish = ViewBindings.findChildViewById(rootView, id);
      if (actionFinish == null) {
        break missingId;
      }

      id = R.id.refresh_container;
      RefreshContainerLayout refreshContainer = ViewBindings.findChildViewById(rootView, id);
      if (refreshContainer == null) {
        break missingId;
      }

      id = R.id.select_number;
      TextView selectNumber = ViewBindings.findChildViewById(rootView, id);
      if (selectNumber == null) {
        break missingId;
      }

      id = R.id.title_bar;
      TitleBar titleBar = ViewBindings.findChildViewById(rootView, id);
      if (titleBar == null) {
        break missingId;
      }

      return new FragmentDiarySelectorBinding((ConstraintLayout) rootView, actionFinish,
          refreshContainer, selectNumber, titleBar);
    }
    // getResourceName turns the numeric id into its full name, of the form
    // package:id/select_number, for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
