/*
 * Binds the diary image selected layout to typed references: a LinearLayout under lin_text, an
 * ImageView under sd_view, a title bar and two CETextViews under tv_crop and tv_frame, all beneath
 * a RelativeLayout root. inflate builds the tree from R.layout.fragment_diary_image_selected and
 * hands its root to bind. bind resolves the five IDs in order and throws NullPointerException
 * naming the first missing one, so only a full set reaches the private constructor.
 */
package com.lannovo.girldiary.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.tellario.clickeffect.CETextView;
import com.lannovo.girldiary.R;
import com.selritra.color.ui.widget.titlebar.TitleBar;

public final class FragmentDiaryImageSelectedBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  /**
   * Typed as LinearLayout, so the view under lin_text must be a LinearLayout or a subclass;
   * otherwise the assignment in bind throws ClassCastException.
   */
  @NonNull
  public final LinearLayout linText;

  @NonNull
  public final ImageView sdView;

  @NonNull
  public final TitleBar titleBar;

  @NonNull
  public final CETextView tvCrop;

  @NonNull
  public final CETextView tvFrame;

  private FragmentDiaryImageSelectedBinding(@NonNull RelativeLayout rootView,
      @NonNull LinearLayout linText, @NonNull ImageView sdView, @NonNull TitleBar titleBar,
      @NonNull CETextView tvCrop, @NonNull CETextView tvFrame) {
    this.rootView = rootView;
    this.linText = linText;
    this.sdView = sdView;
    this.titleBar = titleBar;
    this.tvCrop = tvCrop;
    this.tvFrame = tvFrame;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentDiaryImageSelectedBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentDiaryImageSelectedBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating without attaching returns the RelativeLayout root itself, which bind needs;
    // passing attachToParent true with a null parent fails at addView.
    View root = inflater.inflate(R.layout.fragment_diary_image_selected, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentDiaryImageSelectedBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.lin_text;
      LinearLayout linText = ViewBindings.findChildViewById(rootView, id);
      if (linText == null) {
        break missingId;
      }

      id = R.id.sd_view;
      ImageView sdView = ViewBindings.findChildViewById(rootView, id);
      if (sdView == null) {
        break missingId;
      }

      id = R.id.title_bar;
      TitleBar titleBar = ViewBindings.findChildViewById(rootView, id);
      if (titleBar == null) {
        break missingId;
      }

      id = R.id.tv_crop;
      CETextView tvCrop = ViewBindings.findChildViewById(rootView, id);
      if (tvCrop == null) {
        break missingId;
      }

      id = R.id.tv_frame;
      CETextView tvFrame = ViewBindings.findChildViewById(rootView, id);
      if (tvFrame == null) {
        break missingId;
      }

      // The cast needs the layout's top element to be a RelativeLayout; reached only when all five
      // lookups found their views.
      return new FragmentDiaryImageSelectedBinding((RelativeLayout) rootView, linText, sdView,
          titleBar, tvCrop, tvFrame);
    }
    // id holds the last ID tried, for example R.id.tv_frame when only tv_frame is missing, so the
    // message names exactly that entry.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
