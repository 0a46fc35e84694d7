/*
 * Wraps the fragment_my_red_envelope layout so callers reach its five child views through typed
 * fields instead of repeated id lookups. Either inflate overload inflates the layout and passes
 * the new root to bind. bind looks each child up by id, stops at the first one that is absent, and
 * otherwise builds the instance through the private constructor. Because bind checks every view
 * before construction, each public field of a returned binding is non-null.
 */
package com.lannovo.girldiary.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.lannovo.girldiary.R;
import com.selritra.color.ui.widget.titlebar.TitleBar;

import net.evtatec.meetrecycle.MeetRecycleView;

public final class FragmentMyRedEnvelopeBinding implements ViewBinding {
  /**
   * Root of the inflated layout; bind casts the view it is given to LinearLayout, so a layout
   * whose root is another type fails there with a ClassCastException.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final MeetRecycleView list;

  @NonNull
  public final ImageView sdView;

  @NonNull
  public final TitleBar titleBar;

  @NonNull
  public final TextView tvMoney;

  @NonNull
  public final TextView tvNickname;

  private FragmentMyRedEnvelopeBinding(@NonNull LinearLayout rootView, @NonNull MeetRecycleView list,
      @NonNull ImageView sdView, @NonNull TitleBar titleBar, @NonNull TextView tvMoney,
      @NonNull TextView tvNickname) {
    this.rootView = rootView;
    this.list = list;
    this.sdView = sdView;
    this.titleBar = titleBar;
    this.tvMoney = tvMoney;
    this.tvNickname = tvNickname;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentMyRedEnvelopeBinding inflate(@NonNull LayoutInflater inflater) {
    // Passes a null parent, so the root is inflated without a container's layout params and is
    // left detached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentMyRedEnvelopeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates with attachToParent false even when attaching, so the parent only supplies layout
    // params here and the addView below does the attaching; attaching needs a non-null parent.
    View root = inflater.inflate(R.layout.fragment_my_red_envelope, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentMyRedEnvelopeBinding bind(@NonNull View rootView) {
    // Stops at the first missing view; id then holds the id to report.
    int id;
    missingId: {
      id = android.R.id.list;
      MeetRecycleView list = ViewBindings.findChildViewById(rootView, id);
      if (list == null) {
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

      id = R.id.tv_money;
      TextView tvMoney = ViewBindings.findChildViewById(rootView, id);
      if (tvMoney == null) {
        break missingId;
      }

      id = R.id.tv_nickname;
      TextView tvNickname = ViewBindings.findChildViewById(rootView, id);
      if (tvNickname == null) {
        break missingId;
      }

      return new FragmentMyRedEnvelopeBinding((LinearLayout) rootView, list, sdView, titleBar,
          tvMoney, tvNickname);
    }
    // getResourceName gives the full name, for example package:id/tv_money when tvMoney is absent,
    // so the message names the id rather than a bare number.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
