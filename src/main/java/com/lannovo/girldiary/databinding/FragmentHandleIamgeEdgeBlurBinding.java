/*
 * Binds fragment_handle_iamge_edge_blur, a RelativeLayout holding an ImageView, a TextView and a
 * SeekBar, and exposes them as the final fields ivImg, ivOk and seekBar. An instance comes from
 * inflate, which calls bind, or from bind alone; either way all three views must be found or a
 * NullPointerException is thrown.
 */
package com.lannovo.girldiary.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.lannovo.girldiary.R;

public final class FragmentHandleIamgeEdgeBlurBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final ImageView ivImg;

  /**
   * ivOk is declared and looked up as a TextView, so callers get TextView methods on it and
   * nothing more specific.
   */
  @NonNull
  public final TextView ivOk;

  @NonNull
  public final SeekBar seekBar;

  private FragmentHandleIamgeEdgeBlurBinding(@NonNull RelativeLayout rootView,
      @NonNull ImageView ivImg, @NonNull TextView ivOk, @NonNull SeekBar seekBar) {
    this.rootView = rootView;
    this.ivImg = ivImg;
    this.ivOk = ivOk;
    this.seekBar = seekBar;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentHandleIamgeEdgeBlurBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentHandleIamgeEdgeBlurBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only supplies layout params here; attaching, when asked for, happens in the next
    // step.
    View root = inflater.inflate(R.layout.fragment_handle_iamge_edge_blur, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentHandleIamgeEdgeBlurBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first missing view.
    int id;
    // Order is iv_img, iv_ok, seek_bar; after a break, id holds the first absent one of these.
    missingId: {
      id = R.id.iv_img;
      ImageView ivImg = ViewBindings.findChildViewById(rootView, id);
      if (ivImg == null) {
        break missingId;
      }

      id = R.id.iv_ok;
      TextView ivOk = ViewBindings.findChildViewById(rootView, id);
      if (ivOk == null) {
        break missingId;
      }

      id = R.id.seek_bar;
      SeekBar seekBar = ViewBindings.findChildViewById(rootView, id);
      if (seekBar == null) {
        break missingId;
      }

      return new FragmentHandleIamgeEdgeBlurBinding((RelativeLayout) rootView, ivImg, ivOk,
          seekBar);
    }
    // The message is the fixed prefix joined with the resource name, for example ending in
    // id/seek_bar when only the seek bar is missing.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
