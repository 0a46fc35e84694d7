/*
 * Holds typed references to the views of the dialog_protocol layout: a ConstraintLayout root, a
 * CEButton agree action, CETextView exit and privacy entries, and TextViews for desc, title and
 * usage. Callers inflate the layout or pass an existing root to bind. bind resolves all six
 * children by id before the private constructor stores them, so no field is null afterwards.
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

import com.tellario.clickeffect.CEButton;
import com.tellario.clickeffect.CETextView;
import com.lannovo.girldiary.R;

public final class DialogProtocolBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final CEButton agree;

  @NonNull
  public final TextView desc;

  @NonNull
  public final CETextView exit;

  @NonNull
  public final CETextView privacy;

  @NonNull
  public final TextView title;

  @NonNull
  public final TextView usage;

  private DialogProtocolBinding(@NonNull ConstraintLayout rootView, @NonNull CEButton agree,
      @NonNull TextView desc, @NonNull CETextView exit, @NonNull CETextView privacy,
      @NonNull TextView title, @NonNull TextView usage) {
    this.rootView = rootView;
    this.agree = agree;
    this.desc = desc;
    this.exit = exit;
    this.privacy = privacy;
    this.title = title;
    this.usage = usage;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogProtocolBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogProtocolBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent, when given, only shapes the root's layout params. Attaching happens afterwards
    // and dereferences parent, so attachToParent true needs a non-null parent.
    View root = inflater.inflate(R.layout.dialog_protocol, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogProtocolBinding bind(@NonNull View rootView) {
    int id;
    // Six lookups run in order: agree, desc, exit, privacy, title, usage. If privacy and usage are
    // both missing, the message names only privacy, since the block exits at the first null.
    missingId: {
      id = R.id.agree;
      CEButton agree = ViewBindings.findChildViewById(rootView, id);
      if (agree == null) {
        break missingId;
      }

      id = R.id.desc;
      TextView desc = ViewBindings.findChildViewById(rootView, id);
      if (desc == null) {
        break missingId;
      }

      id = R.id.exit;
      // exit and privacy are assigned to CETextView, so a view with a matching id but a different
      // type throws ClassCastException here rather than being reported as missing.
      CETextView exit = ViewBindings.findChildViewById(rootView, id);
      if (exit == null) {
        break missingId;
      }

      id = R.id.privacy;
      CETextView privacy = ViewBindings.findChildViewById(rootView, id);
      if (privacy == null) {
        break missingId;
      }

      id = R.id.title;
      TextView title = ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      id = R.id.usage;
      TextView usage = ViewBindings.findChildViewById(rootView, id);
      if (usage == null) {
        break missingId;
      }

      return new DialogProtocolBinding((ConstraintLayout) rootView, agree, desc, exit, privacy,
          title, usage);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
