/*
 * Binds the include_color_title_bar layout, whose root view is itself the TitleBar, so no child
 * lookups are needed: bind casts the root and stores it in both rootView and colorTitleBar.
 */
package com.lannovo.girldiary.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.lannovo.girldiary.R;
import com.selritra.color.ui.widget.titlebar.TitleBar;

public final class IncludeColorTitleBarBinding implements ViewBinding {
  @NonNull
  private final TitleBar rootView;

  @NonNull
  public final TitleBar colorTitleBar;

  private IncludeColorTitleBarBinding(@NonNull TitleBar rootView, @NonNull TitleBar colorTitleBar) {
    this.rootView = rootView;
    this.colorTitleBar = colorTitleBar;
  }

  @Override
  @NonNull
  public TitleBar getRoot() {
    return rootView;
  }

  @NonNull
  public static IncludeColorTitleBarBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static IncludeColorTitleBarBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.include_color_title_bar, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static IncludeColorTitleBarBinding bind(@NonNull View rootView) {
    // This bind searches no descendants, so apart from a wrong root type the only failure is a
    // null root, which is reported with the parameter name.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // colorTitleBar and the root are the same object; the cast throws ClassCastException if the
    // layout's root is not a TitleBar.
    TitleBar colorTitleBar = (TitleBar) rootView;

    return new IncludeColorTitleBarBinding((TitleBar) rootView, colorTitleBar);
  }
}
