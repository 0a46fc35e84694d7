/*
 * Wraps the fragment_phone_bind layout, exposing its TitleBar, the bind-phone text view and the
 * replace-phone button as typed fields. Both inflate overloads end in bind. bind checks title_bar,
 * tv_bind_phone and tv_replace_phone in that order and constructs the binding only once all three
 * are found.
 */
package com.lannovo.girldiary.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.tellario.clickeffect.CEButton;
import com.lannovo.girldiary.R;
import com.selritra.color.ui.widget.titlebar.TitleBar;

public final class FragmentPhoneBindBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TitleBar titleBar;

  @NonNull
  public final TextView tvBindPhone;

  /**
   * bind casts the tv_replace_phone view to CEButton, so that layout element must be a CEButton or
   * a subclass.
   */
  @NonNull
  public final CEButton tvReplacePhone;

  private FragmentPhoneBindBinding(@NonNull LinearLayout rootView, @NonNull TitleBar titleBar,
      @NonNull TextView tvBindPhone, @NonNull CEButton tvReplacePhone) {
    this.rootView = rootView;
    this.titleBar = titleBar;
    this.tvBindPhone = tvBindPhone;
    this.tvReplacePhone = tvReplacePhone;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentPhoneBindBinding inflate(@NonNull LayoutInflater inflater) {
    // A null parent and no attaching: the caller gets a detached root without container layout
    // params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentPhoneBindBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attachment is left to the addView below, so the parent, when non-null, only supplies layout
    // params during inflation.
    View root = inflater.inflate(R.layout.fragment_phone_bind, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentPhoneBindBinding bind(@NonNull View rootView) {
    // Stops at the first missing view; id then holds the id to report.
    int id;
    missingId: {
      id = R.id.title_bar;
      TitleBar titleBar = ViewBindings.findChildViewById(rootView, id);
      if (titleBar == null) {
        break missingId;
      }

      id = R.id.tv_bind_phone;
      TextView tvBindPhone = ViewBindings.findChildViewById(rootView, id);
      if (tvBindPhone == null) {
        break missingId;
      }

      id = R.id.tv_replace_phone;
      CEButton tvReplacePhone = ViewBindings.findChildViewById(rootView, id);
      if (tvReplacePhone == null) {
        break missingId;
      }

      return new FragmentPhoneBindBinding((LinearLayout) rootView, titleBar, tvBindPhone,
          tvReplacePhone);
    }
    // The message names the first missing id in lookup order, for example tv_bind_phone when both
    // it and tv_replace_phone are absent.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
