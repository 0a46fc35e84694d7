/*
 * Binds the fragment_update_password layout: a LinearLayout root with three EditText fields, a
 * title bar and a CEButton. inflate turns the resource into views and hands the root to bind. bind
 * resolves all five children by id and returns them as typed final fields, or throws at the first
 * one it cannot find.
 */
package com.lannovo.girldiary.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.tellario.clickeffect.CEButton;
import com.lannovo.girldiary.R;
import com.selritra.color.ui.widget.titlebar.TitleBar;

public final class FragmentUpdatePasswordBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final EditText etNewPwd;

  @NonNull
  public final EditText etNewRePwd;

  @NonNull
  public final EditText etOriPwd;

  @NonNull
  public final TitleBar titleBar;

  @NonNull
  public final CEButton tvBt;

  private FragmentUpdatePasswordBinding(@NonNull LinearLayout rootView, @NonNull EditText etNewPwd,
      @NonNull EditText etNewRePwd, @NonNull EditText etOriPwd, @NonNull TitleBar titleBar,
      @NonNull CEButton tvBt) {
    this.rootView = rootView;
    this.etNewPwd = etNewPwd;
    this.etNewRePwd = etNewRePwd;
    this.etOriPwd = etOriPwd;
    this.titleBar = titleBar;
    this.tvBt = tvBt;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentUpdatePasswordBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentUpdatePasswordBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attachment is deferred to addView so that inflate returns the layout root, not the parent.
    // parent must be non-null if attachToParent is true.
    View root = inflater.inflate(R.layout.fragment_update_password, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentUpdatePasswordBinding bind(@NonNull View rootView) {
    int id;
    // Lookup order is et_new_pwd, et_new_re_pwd, et_ori_pwd, title_bar, tv_bt. A missing
    // et_ori_pwd, for example, ends the block with id set to R.id.et_ori_pwd; the first two views
    // were already found and are then discarded.
    missingId: {
      id = R.id.et_new_pwd;
      EditText etNewPwd = ViewBindings.findChildViewById(rootView, id);
      if (etNewPwd == null) {
        break missingId;
      }

      id = R.id.et_new_re_pwd;
      EditText etNewRePwd = ViewBindings.findChildViewById(rootView, id);
      if (etNewRePwd == null) {
        break missingId;
      }

      id = R.id.et_ori_pwd;
      EditText etOriPwd = ViewBindings.findChildViewById(rootView, id);
      if (etOriPwd == null) {
        break missingId;
      }

      id = R.id.title_bar;
      TitleBar titleBar = ViewBindings.findChildViewById(rootView, id);
      if (titleBar == null) {
        break missingId;
      }

      id = R.id.tv_bt;
      CEButton tvBt = ViewBindings.findChildViewById(rootView, id);
      if (tvBt == null) {
        break missingId;
      }

      // All five views exist at this point, so the binding is complete.
      return new FragmentUpdatePasswordBinding((LinearLayout) rootView, etNewPwd, etNewRePwd,
          etOriPwd, titleBar, tvBt);
    }
    // getResourceName puts the id's name, not its number, into the exception text.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
