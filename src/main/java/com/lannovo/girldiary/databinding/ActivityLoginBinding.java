/*
 * Binds the login screen layout and gives callers typed references to its thirteen required
 * children: three buttons, a check box, two text inputs, four LinearLayout rows, an image and two
 * text views. Both inflate methods end in bind. bind looks up each child in a fixed order and
 * throws on the first one absent. Only when all thirteen are present does it cast the root to
 * KeepKeyboardLayout and build the object. The fields are public and final, so callers read the
 * views directly and the set never changes after bind.
 */
package com.lannovo.girldiary.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.tellario.android.ui.widget.keyboard.KeepKeyboardLayout;
import com.tellario.clickeffect.CEButton;
import com.lannovo.girldiary.R;

public final class ActivityLoginBinding implements ViewBinding {
  /**
   * getRoot returns the root as KeepKeyboardLayout rather than as a plain view, so callers can use
   * that type's own methods without a cast.
   */
  @NonNull
  private final KeepKeyboardLayout rootView;

  @NonNull
  public final CEButton actionLogin;

  @NonNull
  public final CEButton actionNeedHelp;

  @NonNull
  public final CEButton actionRegister;

  @NonNull
  public final CheckBox checkBox;

  /**
   * The binding only holds the two EditText references. Nothing here reads, clears or checks their
   * text.
   */
  @NonNull
  public final EditText inputPassword;

  @NonNull
  public final EditText inputUsername;

  /**
   * Each of the four LinearLayout fields starting here is required like every other field. A
   * layout that lacks any one of them makes bind throw for that id.
   */
  @NonNull
  public final LinearLayout loginHuawei;

  @NonNull
  public final LinearLayout loginQq;

  @NonNull
  public final LinearLayout loginSina;

  @NonNull
  public final LinearLayout loginXiaomi;

  @NonNull
  public final ImageView offsetView;

  @NonNull
  public final TextView privacy;

  @NonNull
  public final TextView usage;

  /**
   * The constructor is private, so every instance comes from bind with all fourteen references
   * already checked for null.
   */
  private ActivityLoginBinding(@NonNull KeepKeyboardLayout rootView,
      @NonNull CEButton actionLogin, @NonNull CEButton actionNeedHelp,
      @NonNull CEButton actionRegister, @NonNull CheckBox checkBox,
      @NonNull EditText inputPassword, @NonNull EditText inputUsername,
      @NonNull LinearLayout loginHuawei, @NonNull LinearLayout loginQq,
      @NonNull LinearLayout loginSina, @NonNull LinearLayout loginXiaomi,
      @NonNull ImageView offsetView, @NonNull TextView privacy, @NonNull TextView usage) {
    this.rootView = rootView;
    this.actionLogin = actionLogin;
    this.actionNeedHelp = actionNeedHelp;
    this.actionRegister = actionRegister;
    this.checkBox = checkBox;
    this.inputPassword = inputPassword;
    this.inputUsername = inputUsername;
    this.loginHuawei = loginHuawei;
    this.loginQq = loginQq;
    this.loginSina = loginSina;
    this.loginXiaomi = loginXiaomi;
    this.offsetView = offsetView;
    this.privacy = privacy;
    this.usage = usage;
  }

  @Override
  @NonNull
  public KeepKeyboardLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityLoginBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityLoginBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only supplies layout parameters during inflation. With attachToParent true, the
    // parent must be non-null, because addView is then called on it.
    View root = inflater.inflate(R.layout.activity_login, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityLoginBinding bind(@NonNull View rootView) {
    // A missing view breaks out with its id, which names it in the error.
    int id;
    missingId: {
      // Lookups follow the order the fields are declared, from action_login to usage. The first
      // absent id in that order is the one reported.
      id = R.id.action_login;
      CEButton actionLogin = ViewBindings.findChildViewById(rootView, id);
      if (actionLogin == null) {
        break missingId;
      }

      id = R.id.action_need_help;
      CEButton actionNeedHelp = ViewBindings.findChildViewById(rootView, id);
      if (actionNeedHelp == null) {
        break missingId;
      }

      id = R.id.action_register;
      CEButton actionRegister = ViewBindings.findChildViewById(rootView, id);
      if (actionRegister == null) {
        break missingId;
      }

      id = R.id.check_box;
      // findChildViewById is generic, so the assignment to a CheckBox variable inserts a cast. If
      // the view under check_box is of another type, this line throws ClassCastException instead
      // of breaking out. The same holds for every lookup here.
      CheckBox checkBox = ViewBindings.findChildViewById(rootView, id);
      if (checkBox == null) {
        break missingId;
      }

      id = R.id.input_password;
      EditText inputPassword = ViewBindings.findChildViewById(rootView, id);
      if (inputPassword == null) {
        break missingId;
      }

      id = R.id.input_username;
      EditText inputUsername = ViewBindings.findChildViewById(rootView, id);
      if (inputUsername == null) {
        break missingId;
      }

      id = R.id.login_huawei;
      LinearLayout loginHuawei = ViewBindings.findChildViewById(rootView, id);
      if (loginHuawei == null) {
        break missingId;
      }

      id = R.id.login_qq;
      LinearLayout loginQq = ViewBindings.findChildViewById(rootView, id);
      if (loginQq == null) {
        break missingId;
      }

      id = R.id.login_sina;
      LinearLayout loginSina = ViewBindings.findChildViewById(rootView, id);
      if (loginSina == null) {
        break missingId;
      }

      id = R.id.login_xiaomi;
      LinearLayout loginXiaomi = ViewBindings.findChildViewById(rootView, id);
      if (loginXiaomi == null) {
        break missingId;
      }

      id = R.id.offset_view;
      ImageView offsetView = ViewBindings.findChildViewById(rootView, id);
      if (offsetView == null) {
        break missingId;
      }

      id = R.id.privacy;
      TextView privacy = ViewBindings.findChildViewById(rootView, id);
      if (privacy == null) {
        break missingId;
      }

      id = R.id.usage;
      TextView usage = ViewBindings.findChildViewById(rootView, id);
      if (usage == null) {
        break missingId;
      }

      // The thirteen references and the root go to the constructor in declaration order. Arguments
      // of the same type, such as the two EditTexts, would still compile if swapped but would then
      // bind the wrong views.
      return new ActivityLoginBinding((KeepKeyboardLayout) rootView, actionLogin, actionNeedHelp,
          actionRegister, checkBox, inputPassword, inputUsername, loginHuawei, loginQq, loginSina,
          loginXiaomi, offsetView, privacy, usage);
    }
    // This point is reached only through a break, so id holds the last lookup attempted, which is
    // the missing one.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
