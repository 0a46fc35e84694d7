/*
 * Binds the fragment_setting layout to typed public fields, twenty-five child views in all,
 * covering clickable rows, two toggle buttons, a scroll view, a count text view, divider views and
 * a title bar. Both inflate overloads inflate the layout and pass the root to bind. bind resolves
 * each ID in a fixed order and throws on the first one missing. Only after all lookups succeed
 * does it call the private constructor with the root cast to LinearLayout. Every field is
 * therefore assigned exactly once and is non-null for as long as the binding is held.
 */
package com.lannovo.girldiary.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.tellario.clickeffect.CELinearLayout;
import com.tellario.clickeffect.CETextView;
import com.lannovo.girldiary.R;
import com.selritra.color.ui.widget.titlebar.TitleBar;
import com.zcw.togglebutton.ToggleButton;

public final class FragmentSettingBinding implements ViewBinding {
  /**
   * Private and returned by getRoot. bind's cast requires the layout's top element to be a
   * LinearLayout.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final CETextView linArgressment;

  @NonNull
  public final CETextView linCache;

  @NonNull
  public final CETextView linChangePwd;

  @NonNull
  public final CETextView linComment;

  /**
   * Typed as plain View, like subscriptionLine, so the lookup succeeds whatever view class carries
   * this ID.
   */
  @NonNull
  public final View linCommentLine;

  @NonNull
  public final CETextView linOpinion;

  @NonNull
  public final CETextView linPrivacy;

  @NonNull
  public final CETextView linProblem;

  @NonNull
  public final CETextView linRevoke;

  @NonNull
  public final CETextView linShare;

  @NonNull
  public final CETextView miitNumber;

  /**
   * Here a ScrollView is bound as a child of the root, not as the root itself, because
   * findChildViewById searches below rootView.
   */
  @NonNull
  public final ScrollView offsetView;

  @NonNull
  public final TextView stDraftCount;

  @NonNull
  public final CELinearLayout stDraftLayout;

  @NonNull
  public final CELinearLayout stLocalDiaryLayout;

  @NonNull
  public final CETextView stMaterialManagerLayout;

  @NonNull
  public final CETextView stPurchaseLayout;

  @NonNull
  public final CETextView stRemindLayout;

  @NonNull
  public final CETextView stSubscriptionManage;

  @NonNull
  public final CETextView stWatermarkLayout;

  @NonNull
  public final View subscriptionLine;

  /**
   * tbUseSyncDiary and tbUsingPwd share the ToggleButton type, so only the constructor's argument
   * order keeps them apart.
   */
  @NonNull
  public final ToggleButton tbUseSyncDiary;

  @NonNull
  public final ToggleButton tbUsingPwd;

  @NonNull
  public final TitleBar titleBar;

  @NonNull
  public final CETextView tvLogout;

  /**
   * Private, so bind is the only caller. Most parameters share the CETextView type, so the order
   * here must match the call in bind exactly, or views would land in the wrong fields and the code
   * would still compile.
   */
  private FragmentSettingBinding(@NonNull LinearLayout rootView,
      @NonNull CETextView linArgressment, @NonNull CETextView linCache,
      @NonNull CETextView linChangePwd, @NonNull CETextView linComment,
      @NonNull View linCommentLine, @NonNull CETextView linOpinion, @NonNull CETextView linPrivacy,
      @NonNull CETextView linProblem, @NonNull CETextView linRevoke, @NonNull CETextView linShare,
      @NonNull CETextView miitNumber, @NonNull ScrollView offsetView,
      @NonNull TextView stDraftCount, @NonNull CELinearLayout stDraftLayout,
      @NonNull CELinearLayout stLocalDiaryLayout, @NonNull CETextView stMaterialManagerLayout,
      @NonNull CETextView stPurchaseLayout, @NonNull CETextView stRemindLayout,
      @NonNull CETextView stSubscriptionManage, @NonNull CETextView stWatermarkLayout,
      @NonNull View subscriptionLine, @NonNull ToggleButton tbUseSyncDiary,
      @NonNull ToggleButton tbUsingPwd, @NonNull TitleBar titleBar, @NonNull CETextView tvLogout) {
    this.rootView = rootView;
    this.linArgressment = linArgressment;
    this.linCache = linCache;
    this.linChangePwd = linChangePwd;
    this.linComment = linComment;
    this.linCommentLine = linCommentLine;
    this.linOpinion = linOpinion;
    this.linPrivacy = linPrivacy;
    this.linProblem = linProblem;
    this.linRevoke = linRevoke;
    this.linShare = linShare;
    this.miitNumber = miitNumber;
    this.offsetView = offsetView;
    this.stDraftCount = stDraftCount;
    this.stDraftLayout = stDraftLayout;
    this.stLocalDiaryLayout = stLocalDiaryLayout;
    this.stMaterialManagerLayout = stMaterialManagerLayout;
    this.stPurchaseLayout = stPurchaseLayout;
    this.stRemindLayout = stRemindLayout;
    this.stSubscriptionManage = stSubscriptionManage;
    this.stWatermarkLayout = stWatermarkLayout;
    this.subscriptionLine = subscriptionLine;
    this.tbUseSyncDiary = tbUseSyncDiary;
    this.tbUsingPwd = tbUsingPwd;
    this.titleBar = titleBar;
    this.tvLogout = tvLogout;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentSettingBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates without a parent, so the root gets no parent layout params and stays unattached
    // until the caller adds it.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentSettingBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates with false in every case and then adds the view if asked, so bind always receives
    // the layout root rather than the parent. attachToParent true with a null parent throws from
    // addView.
    View root = inflater.inflate(R.layout.fragment_setting, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentSettingBinding bind(@NonNull View rootView) {
    // Looks up each required child in turn; the first missing one is reported by its ID.
    int id;
    // Lookups run in the order below, so when several IDs are missing the error names the
    // earliest, starting with lin_argressment. Each break leaves id holding the ID that failed.
    missingId: {
      id = R.id.lin_argressment;
      CETextView linArgressment = ViewBindings.findChildViewById(rootView, id);
      if (linArgressment == null) {
        break missingId;
      }

      id = R.id.lin_cache;
      CETextView linCache = ViewBindings.findChildViewById(rootView, id);
      if (linCache == null) {
        break missingId;
      }

      id = R.id.lin_change_pwd;
      CETextView linChangePwd = ViewBindings.findChildViewById(rootView, id);
      if (linChangePwd == null) {
        break missingId;
      }

      id = R.id.lin_comment;
      CETextView linComment = ViewBindings.findChildViewById(rootView, id);
      if (linComment == null) {
        break missingId;
      }

      id = R.id.lin_comment_line;
      View linCommentLine = ViewBindings.findChildViewById(rootView, id);
      if (linCommentLine == null) {
        break missingId;
      }

      id = R.id.lin_opinion;
      CETextView linOpinion = ViewBindings.findChildViewById(rootView, id);
      if (linOpinion == null) {
        break missingId;
      }

      id = R.id.lin_privacy;
      CETextView linPrivacy = ViewBindings.findChildViewById(rootView, id);
      if (linPrivacy == null) {
        break missingId;
      }

      id = R.id.lin_problem;
      CETextView linProblem = ViewBindings.findChildViewById(rootView, id);
      if (linProblem == null) {
        break missingId;
      }

      id = R.id.lin_revoke;
      CETextView linRevoke = ViewBindings.findChildViewById(rootView, id);
      if (linRevoke == null) {
        break missingId;
      }

      id = R.id.lin_share;
      CETextView linShare = ViewBindings.findChildViewById(rootView, id);
      if (linShare == null) {
        break missingId;
      }

      id = R.id.miit_number;
      CETextView miitNumber = ViewBindings.findChildViewById(rootView, id);
      if (miitNumber == null) {
        break missingId;
      }

      id = R.id.offset_view;
      // findChildViewById is generic, so if a view with this ID exists but is not a ScrollView,
      // the assignment throws ClassCastException rather than the missing-ID exception.
      ScrollView offsetView = ViewBindings.findChildViewById(rootView, id);
      if (offsetView == null) {
        break missingId;
      }

      id = R.id.st_draft_count;
      // A plain TextView, unlike the CETextView and CELinearLayout rows around it, so a view of
      // either subclass would still satisfy this lookup.
      TextView stDraftCount = ViewBindings.findChildViewById(rootView, id);
      if (stDraftCount == null) {
        break missingId;
      }

      id = R.id.st_draft_layout;
      CELinearLayout stDraftLayout = ViewBindings.findChildViewById(rootView, id);
      if (stDraftLayout == null) {
        break missingId;
      }

      id = R.id.st_local_diary_layout;
      CELinearLayout stLocalDiaryLayout = ViewBindings.findChildViewById(rootView, id);
      if (stLocalDiaryLayout == null) {
        break missingId;
      }

      id = R.id.st_material_manager_layout;
      CETextView stMaterialManagerLayout = ViewBindings.findChildViewById(rootView, id);
      if (stMaterialManagerLayout == null) {
        break missingId;
      }

      id = R.id.st_purchase_layout;
      CETextView stPurchaseLayout = ViewBindings.findChildViewById(rootView, id);
      if (stPurchaseLayout == null) {
        break missingId;
      }

      id = R.id.st_remind_layout;
      CETextView stRemindLayout = ViewBindings.findChildViewById(rootView, id);
      if (stRemindLayout == null) {
        break missingId;
      }

      id = R.id.st_subscription_manage;
      CETextView stSubscriptionManage = ViewBindings.findChildViewById(rootView, id);
      if (stSubscriptionManage == null) {
        break missingId;
      }

      id = R.id.st_watermark_layout;
      CETextView stWatermarkLayout = ViewBindings.findChildViewById(rootView, id);
      if (stWatermarkLayout == null) {
        break missingId;
      }

      id = R.id.subscription_line;
      View subscriptionLine = ViewBindings.findChildViewById(rootView, id);
      if (subscriptionLine == null) {
        break missingId;
      }

      id = R.id.tb_use_sync_diary;
      ToggleButton tbUseSyncDiary = ViewBindings.findChildViewById(rootView, id);
      if (tbUseSyncDiary == null) {
        break missingId;
      }

      id = R.id.tb_using_pwd;
      ToggleButton tbUsingPwd = ViewBindings.findChildViewById(rootView, id);
      if (tbUsingPwd == null) {
        break missingId;
      }

      // title_bar is looked up late in this order, so a layout missing both it and an earlier ID
      // reports the earlier one.
      id = R.id.title_bar;
      TitleBar titleBar = ViewBindings.findChildViewById(rootView, id);
      if (titleBar == null) {
        break missingId;
      }

      id = R.id.tv_logout;
      CETextView tvLogout = ViewBindings.findChildViewById(rootView, id);
      if (tvLogout == null) {
        break missingId;
      }

      // Reached only after all twenty-five lookups returned non-null. The LinearLayout cast throws
      // ClassCastException for a root of any other class.
      return new FragmentSettingBinding((LinearLayout) rootView, linArgressment, linCache,
          linChangePwd, linComment, linCommentLine, linOpinion, linPrivacy, linProblem, linRevoke,
          linShare, miitNumber, offsetView, stDraftCount, stDraftLayout, stLocalDiaryLayout,
          stMaterialManagerLayout, stPurchaseLayout, stRemindLayout, stSubscriptionManage,
          stWatermarkLayout, subscriptionLine, tbUseSyncDiary, tbUsingPwd, titleBar, tvLogout);
    }
    // getResourceName turns the integer into its resource name. For example, a missing tv_logout,
    // with every earlier lookup found, gives "Missing required view with ID:
    // <package>:id/tv_logout".
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
