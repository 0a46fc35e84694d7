/*
 * Holds typed references to the views of the activity_book layout: four action entries and their
 * icon, text and line parts, a back button, a content container and a preview tip. Both inflate
 * overloads inflate the layout unattached and pass the root to bind. bind resolves every child by
 * id in declaration order. It returns a binding only if all fourteen are present, and otherwise
 * throws a NullPointerException that names the first id it could not find. The root must be a
 * LinearLayout, because bind casts it to one.
 */
package com.lannovo.girldiary.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.tellario.clickeffect.CEImageButton;
import com.tellario.clickeffect.CETextView;
import com.lannovo.girldiary.R;

public final class ActivityBookBinding implements ViewBinding {
  /**
   * The same object that getRoot returns, held with the LinearLayout type of the layout's root.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final LinearLayout action1;

  @NonNull
  public final ImageView action1Icon;

  @NonNull
  public final TextView action1Text;

  @NonNull
  public final LinearLayout action2;

  @NonNull
  public final ImageView action2Icon;

  @NonNull
  public final TextView action2Text;

  /**
   * Unlike action1, action2 and action4, which are LinearLayout groups with separate icon and text
   * children, action3 is a single CETextView.
   */
  @NonNull
  public final CETextView action3;

  @NonNull
  public final LinearLayout action4;

  @NonNull
  public final ImageView action4Icon;

  /**
   * Typed as plain View, so only View members are reachable through it.
   */
  @NonNull
  public final View action4Line;

  @NonNull
  public final TextView action4Text;

  @NonNull
  public final CEImageButton backAction;

  @NonNull
  public final FrameLayout container;

  @NonNull
  public final TextView previewTip;

  private ActivityBookBinding(@NonNull LinearLayout rootView, @NonNull LinearLayout action1,
      @NonNull ImageView action1Icon, @NonNull TextView action1Text, @NonNull LinearLayout action2,
      @NonNull ImageView action2Icon, @NonNull TextView action2Text, @NonNull CETextView action3,
      @NonNull LinearLayout action4, @NonNull ImageView action4Icon, @NonNull View action4Line,
      @NonNull TextView action4Text, @NonNull CEImageButton backAction,
      @NonNull FrameLayout container, @NonNull TextView previewTip) {
    this.rootView = rootView;
    this.action1 = action1;
    this.action1Icon = action1Icon;
    this.action1Text = action1Text;
    this.action2 = action2;
    this.action2Icon = action2Icon;
    this.action2Text = action2Text;
    this.action3 = action3;
    this.action4 = action4;
    this.action4Icon = action4Icon;
    this.action4Line = action4Line;
    this.action4Text = action4Text;
    this.backAction = backAction;
    this.container = container;
    this.previewTip = previewTip;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityBookBinding inflate(@NonNull LayoutInflater inflater) {
    // Returns a binding whose root has no parent. The caller must add the root to a view tree, or
    // set it as content, before it is shown.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityBookBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is always false here, so inflate returns the layout root and not parent.
    // Attaching happens separately below.
    View root = inflater.inflate(R.layout.activity_book, parent, false);
    if (attachToParent) {
      // Requires a non-null parent whenever attachToParent is true.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityBookBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // A lookup that returns null breaks out of this block, skipping the constructor call. id then
    // still holds the failed id. Example: if action4_icon were absent, the loop over action1 to
    // action4 would succeed, and the exception would name action4_icon, even if later ids were
    // missing too.
    missingId: {
      id = R.id.action1;
      LinearLayout action1 = ViewBindings.findChildViewById(rootView, id);
      if (action1 == null) {
        break missingId;
      }

      id = R.id.action1_icon;
      ImageView action1Icon = ViewBindings.findChildViewById(rootView, id);
      if (action1Icon == null) {
        break missingId;
      }

      id = R.id.action1_text;
      TextView action1Text = ViewBindings.findChildViewById(rootView, id);
      if (action1Text == null) {
        break missingId;
      }

      id = R.id.action2;
      LinearLayout action2 = ViewBindings.findChildViewById(rootView, id);
      if (action2 == null) {
        break missingId;
      }

      id = R.id.action2_icon;
      ImageView action2Icon = ViewBindings.findChildViewById(rootView, id);
      if (action2Icon == null) {
        break missingId;
      }

      id = R.id.action2_text;
      TextView action2Text = ViewBindings.findChildViewById(rootView, id);
      if (action2Text == null) {
        break missingId;
      }

      id = R.id.action3;
      CETextView action3 = ViewBindings.findChildViewById(rootView, id);
      if (action3 == null) {
        break missingId;
      }

      id = R.id.action4;
      LinearLayout action4 = ViewBindings.findChildViewById(rootView, id);
      if (action4 == null) {
        break missingId;
      }

      id = R.id.action4_icon;
      ImageView action4Icon = ViewBindings.findChildViewById(rootView, id);
      if (action4Icon == null) {
        break missingId;
      }

      id = R.id.action4_line;
      View action4Line = ViewBindings.findChildViewById(rootView, id);
      if (action4Line == null) {
        break missingId;
      }

      id = R.id.action4_text;
      TextView action4Text = ViewBindings.findChildViewById(rootView, id);
      if (action4Text == null) {
        break missingId;
      }

      id = R.id.back_action;
      CEImageButton backAction = ViewBindings.findChildViewById(rootView, id);
      if (backAction == null) {
        break missingId;
      }

      id = R.id.container;
      FrameLayout container = ViewBindings.findChildViewById(rootView, id);
      if (container == null) {
        break missingId;
      }

      id = R.id.preview_tip;
      TextView previewTip = ViewBindings.findChildViewById(rootView, id);
      if (previewTip == null) {
        break missingId;
      }

      // Reached only after all fourteen lookups return non-null, so every @NonNull field is set.
      return new ActivityBookBinding((LinearLayout) rootView, action1, action1Icon, action1Text,
          action2, action2Icon, action2Text, action3, action4, action4Icon, action4Line, action4Text,
          backAction, container, previewTip);
    }
    // Converts the failed id into its full resource name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
