/*
 * Binds the account-center layout to typed references. inflate builds the tree from
 * R.layout.fragment_account_center and passes its root to bind. bind looks up twenty-one child
 * views by ID and passes them, with the root, to the private constructor. Callers can either
 * inflate a fresh tree or call bind on a tree already inflated from this layout. Lookups run in a
 * fixed order and stop at the first missing ID, which the thrown NullPointerException names, so an
 * instance either holds every view or is never created. The fields are final and set once, so
 * removing or replacing a view in the tree later does not update them.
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

import com.tellario.clickeffect.CERelativeLayout;
import com.lannovo.girldiary.R;
import com.selritra.color.ui.widget.titlebar.TitleBar;

public final class FragmentAccountCenterBinding implements ViewBinding {
  /**
   * Root of the tree, cast to LinearLayout in bind; a layout whose top element is another type
   * fails there with ClassCastException.
   */
  @NonNull
  private final LinearLayout rootView;

  /**
   * ivArrow through ivArrow5 are six separate ImageViews, matched in bind by the IDs iv_arrow
   * through iv_arrow5.
   */
  @NonNull
  public final ImageView ivArrow;

  @NonNull
  public final ImageView ivArrow1;

  @NonNull
  public final ImageView ivArrow2;

  @NonNull
  public final ImageView ivArrow3;

  @NonNull
  public final ImageView ivArrow4;

  @NonNull
  public final ImageView ivArrow5;

  /**
   * The six rl fields are typed as CERelativeLayout, so the view under each rl_ ID must be that
   * class or a subclass; otherwise the assignment in bind throws ClassCastException.
   */
  @NonNull
  public final CERelativeLayout rlBindEmail;

  @NonNull
  public final CERelativeLayout rlBindPhone;

  @NonNull
  public final CERelativeLayout rlBirthday;

  @NonNull
  public final CERelativeLayout rlChangeHeader;

  @NonNull
  public final CERelativeLayout rlChangeName;

  @NonNull
  public final CERelativeLayout rlPassword;

  /**
   * Declared as a plain ImageView, so any ImageView subclass placed under sd_header satisfies the
   * lookup.
   */
  @NonNull
  public final ImageView sdHeader;

  @NonNull
  public final TitleBar titleBar;

  @NonNull
  public final TextView tvBirthday;

  @NonNull
  public final TextView tvEMailInfo;

  @NonNull
  public final TextView tvInfo;

  @NonNull
  public final TextView tvName;

  @NonNull
  public final TextView tvPasswordInfo;

  @NonNull
  public final TextView tvPhoneInfo;

  @NonNull
  public final TextView tvThrid;

  /**
   * Private, so bind is the only way to build an instance, and bind calls it only after all
   * twenty-one lookups returned non-null views; the constructor stores its arguments without
   * checking them.
   */
  private FragmentAccountCenterBinding(@NonNull LinearLayout rootView, @NonNull ImageView ivArrow,
      @NonNull ImageView ivArrow1, @NonNull ImageView ivArrow2, @NonNull ImageView ivArrow3,
      @NonNull ImageView ivArrow4, @NonNull ImageView ivArrow5,
      @NonNull CERelativeLayout rlBindEmail, @NonNull CERelativeLayout rlBindPhone,
      @NonNull CERelativeLayout rlBirthday, @NonNull CERelativeLayout rlChangeHeader,
      @NonNull CERelativeLayout rlChangeName, @NonNull CERelativeLayout rlPassword,
      @NonNull ImageView sdHeader, @NonNull TitleBar titleBar, @NonNull TextView tvBirthday,
      @NonNull TextView tvEMailInfo, @NonNull TextView tvInfo, @NonNull TextView tvName,
      @NonNull TextView tvPasswordInfo, @NonNull TextView tvPhoneInfo, @NonNull TextView tvThrid) {
    this.rootView = rootView;
    this.ivArrow = ivArrow;
    this.ivArrow1 = ivArrow1;
    this.ivArrow2 = ivArrow2;
    this.ivArrow3 = ivArrow3;
    this.ivArrow4 = ivArrow4;
    this.ivArrow5 = ivArrow5;
    this.rlBindEmail = rlBindEmail;
    this.rlBindPhone = rlBindPhone;
    this.rlBirthday = rlBirthday;
    this.rlChangeHeader = rlChangeHeader;
    this.rlChangeName = rlChangeName;
    this.rlPassword = rlPassword;
    this.sdHeader = sdHeader;
    this.titleBar = titleBar;
    this.tvBirthday = tvBirthday;
    this.tvEMailInfo = tvEMailInfo;
    this.tvInfo = tvInfo;
    this.tvName = tvName;
    this.tvPasswordInfo = tvPasswordInfo;
    this.tvPhoneInfo = tvPhoneInfo;
    this.tvThrid = tvThrid;
  }

  /**
   * Returns the same view bind received; every child field lies inside this tree because bind
   * searched only beneath it.
   */
  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentAccountCenterBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent and no attaching, so the root gets no layout params from a container
    // and the caller must add it to one itself.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentAccountCenterBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passes false for attaching so that the parent only supplies layout params for the root.
    // LayoutInflater returns the parent when it attaches, so attaching happens below instead,
    // which lets bind still receive this layout's own root.
    View root = inflater.inflate(R.layout.fragment_account_center, parent, false);
    if (attachToParent) {
      // attachToParent true needs a non-null parent; with a null parent this call throws
      // NullPointerException.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentAccountCenterBinding bind(@NonNull View rootView) {
    // Always holds the ID of the lookup in progress, so after a failed lookup leaves the block, it
    // names the missing view.
    int id;
    // Each failed lookup breaks out to the error path below instead of returning; the only normal
    // exit is the return at the end of the block.
    missingId: {
      id = R.id.iv_arrow;
      // Searches the views beneath rootView; the results are held in locals until every lookup has
      // succeeded.
      ImageView ivArrow = ViewBindings.findChildViewById(rootView, id);
      if (ivArrow == null) {
        break missingId;
      }

      id = R.id.iv_arrow1;
      ImageView ivArrow1 = ViewBindings.findChildViewById(rootView, id);
      if (ivArrow1 == null) {
        break missingId;
      }

      id = R.id.iv_arrow2;
      ImageView ivArrow2 = ViewBindings.findChildViewById(rootView, id);
      if (ivArrow2 == null) {
        break missingId;
      }

      id = R.id.iv_arrow3;
      ImageView ivArrow3 = ViewBindings.findChildViewById(rootView, id);
      if (ivArrow3 == null) {
        break missingId;
      }

      id = R.id.iv_arrow4;
      ImageView ivArrow4 = ViewBindings.findChildViewById(rootView, id);
      if (ivArrow4 == null) {
        break missingId;
      }

      id = R.id.iv_arrow5;
      ImageView ivArrow5 = ViewBindings.findChildViewById(rootView, id);
      if (ivArrow5 == null) {
        break missingId;
      }

      id = R.id.rl_bind_email;
      CERelativeLayout rlBindEmail = ViewBindings.findChildViewById(rootView, id);
      if (rlBindEmail == null) {
        break missingId;
      }

      id = R.id.rl_bind_phone;
      CERelativeLayout rlBindPhone = ViewBindings.findChildViewById(rootView, id);
      if (rlBindPhone == null) {
        break missingId;
      }

      id = R.id.rl_birthday;
      CERelativeLayout rlBirthday = ViewBindings.findChildViewById(rootView, id);
      if (rlBirthday == null) {
        break missingId;
      }

      id = R.id.rl_change_header;
      CERelativeLayout rlChangeHeader = ViewBindings.findChildViewById(rootView, id);
      if (rlChangeHeader == null) {
        break missingId;
      }

      id = R.id.rl_change_name;
      CERelativeLayout rlChangeName = ViewBindings.findChildViewById(rootView, id);
      if (rlChangeName == null) {
        break missingId;
      }

      id = R.id.rl_password;
      CERelativeLayout rlPassword = ViewBindings.findChildViewById(rootView, id);
      if (rlPassword == null) {
        break missingId;
      }

      id = R.id.sd_header;
      ImageView sdHeader = ViewBindings.findChildViewById(rootView, id);
      if (sdHeader == null) {
        break missingId;
      }

      id = R.id.title_bar;
      TitleBar titleBar = ViewBindings.findChildViewById(rootView, id);
      if (titleBar == null) {
        break missingId;
      }

      id = R.id.tv_birthday;
      TextView tvBirthday = ViewBindings.findChildViewById(rootView, id);
      if (tvBirthday == null) {
        break missingId;
      }

      id = R.id.tv_e_mail_info;
      TextView tvEMailInfo = ViewBindings.findChildViewById(rootView, id);
      if (tvEMailInfo == null) {
        break missingId;
      }

      id = R.id.tv_info;
      TextView tvInfo = ViewBindings.findChildViewById(rootView, id);
      if (tvInfo == null) {
        break missingId;
      }

      id = R.id.tv_name;
      TextView tvName = ViewBindings.findChildViewById(rootView, id);
      if (tvName == null) {
        break missingId;
      }

      id = R.id.tv_password_info;
      TextView tvPasswordInfo = ViewBindings.findChildViewById(rootView, id);
      if (tvPasswordInfo == null) {
        break missingId;
      }

      id = R.id.tv_phone_info;
      TextView tvPhoneInfo = ViewBindings.findChildViewById(rootView, id);
      if (tvPhoneInfo == null) {
        break missingId;
      }

      id = R.id.tv_thrid;
      TextView tvThrid = ViewBindings.findChildViewById(rootView, id);
      if (tvThrid == null) {
        break missingId;
      }

      // Reached only when all twenty-one lookups succeeded; the cast requires the layout's top
      // element to be a LinearLayout.
      return new FragmentAccountCenterBinding((LinearLayout) rootView, ivArrow, ivArrow1, ivArrow2,
          ivArrow3, ivArrow4, ivArrow5, rlBindEmail, rlBindPhone, rlBirthday, rlChangeHeader,
          rlChangeName, rlPassword, sdHeader, titleBar, tvBirthday, tvEMailInfo, tvInfo, tvName,
          tvPasswordInfo, tvPhoneInfo, tvThrid);
    }
    // Turns the numeric ID into its full package:type/entry name. For example, if tv_name is
    // absent but every earlier ID is present, id is R.id.tv_name here and the message ends with
    // that entry's name.
    String missingId = rootView.getResources().getResourceName(id);
    // Because the block exits on the first failure, only one missing ID is reported even when
    // several are absent.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
