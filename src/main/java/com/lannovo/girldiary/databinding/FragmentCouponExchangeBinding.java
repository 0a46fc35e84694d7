/*
 * Binds the coupon exchange layout, which holds an EditText, a Button and a title bar under a
 * LinearLayout root. inflate builds the tree from R.layout.fragment_coupon_exchange and passes its
 * root to bind. bind resolves content, exchange and title_bar in that order and throws
 * NullPointerException naming the first missing ID.
 */
package com.lannovo.girldiary.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.lannovo.girldiary.R;
import com.selritra.color.ui.widget.titlebar.TitleBar;

public final class FragmentCouponExchangeBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final EditText content;

  @NonNull
  public final Button exchange;

  @NonNull
  public final TitleBar titleBar;

  private FragmentCouponExchangeBinding(@NonNull LinearLayout rootView, @NonNull EditText content,
      @NonNull Button exchange, @NonNull TitleBar titleBar) {
    this.rootView = rootView;
    this.content = content;
    this.exchange = exchange;
    this.titleBar = titleBar;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentCouponExchangeBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentCouponExchangeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflation never attaches, so bind always gets this layout's root; attachToParent then adds
    // the root through addView, which needs a non-null parent.
    View root = inflater.inflate(R.layout.fragment_coupon_exchange, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentCouponExchangeBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // Lookup order decides which ID the exception reports. With content and exchange both
      // missing, only content is named, because the block exits on the first failure.
      id = R.id.content;
      EditText content = ViewBindings.findChildViewById(rootView, id);
      if (content == null) {
        break missingId;
      }

      id = R.id.exchange;
      Button exchange = ViewBindings.findChildViewById(rootView, id);
      if (exchange == null) {
        break missingId;
      }

      id = R.id.title_bar;
      TitleBar titleBar = ViewBindings.findChildViewById(rootView, id);
      if (titleBar == null) {
        break missingId;
      }

      // All three lookups succeeded here; the cast requires a LinearLayout as the top element.
      return new FragmentCouponExchangeBinding((LinearLayout) rootView, content, exchange,
          titleBar);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
