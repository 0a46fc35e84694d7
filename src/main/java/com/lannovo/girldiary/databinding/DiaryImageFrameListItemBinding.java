/*
 * Inflates or wraps a list item layout whose root is a RelativeLayout holding a ratio frame
 * container, a ratio image and a text label, and exposes those views as final fields. Both inflate
 * overloads end in bind. bind looks up each child by id in a fixed order and builds the holder
 * only when all three are found; otherwise it throws, naming the first id it could not find.
 */
package com.lannovo.girldiary.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.lannovo.girldiary.R;

import net.evtatec.widget.ratiolayout.widget.RatioFrameLayout;
import net.evtatec.widget.ratiolayout.widget.RatioImageView;

/**
 * Each instance holds only view references, and the private constructor means bind is the only way
 * one is created.
 */
public final class DiaryImageFrameListItemBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final RatioFrameLayout frameContainer;

  @NonNull
  public final RatioImageView ivFrame;

  @NonNull
  public final TextView tvNoFrame;

  private DiaryImageFrameListItemBinding(@NonNull RelativeLayout rootView,
      @NonNull RatioFrameLayout frameContainer, @NonNull RatioImageView ivFrame,
      @NonNull TextView tvNoFrame) {
    this.rootView = rootView;
    this.frameContainer = frameContainer;
    this.ivFrame = ivFrame;
    this.tvNoFrame = tvNoFrame;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DiaryImageFrameListItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DiaryImageFrameListItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing the parent with false lets the inflater build layout parameters from it without
    // attaching; attaching happens below, so parent must be non-null whenever attachToParent is
    // true, or addView throws NullPointerException.
    View root = inflater.inflate(R.layout.diary_image_frame_list_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DiaryImageFrameListItemBinding bind(@NonNull View rootView) {
    // Each lookup records its id so that a missing view can be reported by name.
    int id;
    // The labelled block lets any failed lookup jump to the shared error path with id still set to
    // the lookup that failed; for example, if iv_frame is absent, id stays R.id.iv_frame even
    // though frame_container was found.
    missingId: {
      id = R.id.frame_container;
      RatioFrameLayout frameContainer = ViewBindings.findChildViewById(rootView, id);
      if (frameContainer == null) {
        break missingId;
      }

      id = R.id.iv_frame;
      RatioImageView ivFrame = ViewBindings.findChildViewById(rootView, id);
      if (ivFrame == null) {
        break missingId;
      }

      id = R.id.tv_no_frame;
      TextView tvNoFrame = ViewBindings.findChildViewById(rootView, id);
      if (tvNoFrame == null) {
        break missingId;
      }

      // The cast assumes the layout root is a RelativeLayout; any other root type throws
      // ClassCastException here.
      return new DiaryImageFrameListItemBinding((RelativeLayout) rootView, frameContainer, ivFrame,
          tvNoFrame);
    }
    // Turns the integer id into its full resource name so the message says which view is absent.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
