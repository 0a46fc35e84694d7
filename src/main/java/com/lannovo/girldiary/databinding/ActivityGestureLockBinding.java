/*
 * Holds typed references to the views of the gesture lock screen layout, so callers reach them
 * without repeated id lookups. Both inflate methods end in bind, as does a caller that passes an
 * already inflated tree to bind directly. bind resolves each of the seven required children, casts
 * the root to LinearLayout and hands everything to the private constructor. The fields are final,
 * so the object always points at the views found when bind ran.
 */
package com.lannovo.girldiary.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.andrognito.patternlockview.PatternLockView;
import com.tellario.clickeffect.CETextView;
import com.lannovo.girldiary.R;

public final class ActivityGestureLockBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final CETextView actionClose;

  @NonNull
  public final CETextView actionForget;

  @NonNull
  public final RelativeLayout offsetLayout;

  /**
   * This is one of two PatternLockView references. It and patternLockView are looked up under
   * separate ids, pattern_lock_preview and pattern_lock_view.
   */
  @NonNull
  public final PatternLockView patternLockPreview;

  @NonNull
  public final PatternLockView patternLockView;

  @NonNull
  public final TextView viewMessage;

  @NonNull
  public final CETextView viewTitle;

  /**
   * The constructor is private, so instances come only from bind, which has already checked every
   * argument for null.
   */
  private ActivityGestureLockBinding(@NonNull LinearLayout rootView,
      @NonNull CETextView actionClose, @NonNull CETextView actionForget,
      @NonNull RelativeLayout offsetLayout, @NonNull PatternLockView patternLockPreview,
      @NonNull PatternLockView patternLockView, @NonNull TextView viewMessage,
      @NonNull CETextView viewTitle) {
    this.rootView = rootView;
    this.actionClose = actionClose;
    this.actionForget = actionForget;
    this.offsetLayout = offsetLayout;
    this.patternLockPreview = patternLockPreview;
    this.patternLockView = patternLockView;
    this.viewMessage = viewMessage;
    this.viewTitle = viewTitle;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityGestureLockBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityGestureLockBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflation always passes false for attaching, so the parent only supplies layout parameters
    // for the root. When attachToParent is true, the root is added afterwards through addView,
    // which needs a non-null parent.
    View root = inflater.inflate(R.layout.activity_gesture_lock, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityGestureLockBinding bind(@NonNull View rootView) {
    // A missing view breaks out with its id, which names it in the error.
    int id;
    missingId: {
      // Lookups run in the order the fields are declared. When several views are absent, the error
      // names the first one in this order, for example action_close ahead of view_title.
      id = R.id.action_close;
      CETextView actionClose = ViewBindings.findChildViewById(rootView, id);
      if (actionClose == null) {
        break missingId;
      }

      id = R.id.action_forget;
      CETextView actionForget = ViewBindings.findChildViewById(rootView, id);
      if (actionForget == null) {
        break missingId;
      }

      id = R.id.offset_layout;
      RelativeLayout offsetLayout = ViewBindings.findChildViewById(rootView, id);
      if (offsetLayout == null) {
        break missingId;
      }

      id = R.id.pattern_lock_preview;
      PatternLockView patternLockPreview = ViewBindings.findChildViewById(rootView, id);
      if (patternLockPreview == null) {
        break missingId;
      }

      id = R.id.pattern_lock_view;
      PatternLockView patternLockView = ViewBindings.findChildViewById(rootView, id);
      if (patternLockView == null) {
        break missingId;
      }

      id = R.id.view_message;
      TextView viewMessage = ViewBindings.findChildViewById(rootView, id);
      if (viewMessage == null) {
        break missingId;
      }

      id = R.id.view_title;
      CETextView viewTitle = ViewBindings.findChildViewById(rootView, id);
      if (viewTitle == null) {
        break missingId;
      }

      // The cast assumes the layout root is a LinearLayout. A tree with another root type throws
      // ClassCastException here, even after all seven lookups have succeeded.
      return new ActivityGestureLockBinding((LinearLayout) rootView, actionClose, actionForget,
          offsetLayout, patternLockPreview, patternLockView, viewMessage, viewTitle);
    }
    // getResourceName turns the numeric id into text of the form package:id/entry. If only the
    // title is missing, for example, the message ends in id/view_title.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
