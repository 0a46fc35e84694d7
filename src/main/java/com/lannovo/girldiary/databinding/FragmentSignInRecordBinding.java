/*
 * Binds the fragment_sign_in_record layout, a LinearLayout root holding a calendar, a title bar
 * and four text views. inflate builds the tree and passes its root to bind. bind fetches all six
 * children by id in a fixed order and either returns a binding holding them or throws naming the
 * first id not found, so callers never see a partly filled binding.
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

import com.tellario.calendarview.CalendarLayout;
import com.lannovo.girldiary.R;
import com.selritra.color.ui.widget.titlebar.TitleBar;

public final class FragmentSignInRecordBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final CalendarLayout calendarLayout;

  @NonNull
  public final TitleBar titleBar;

  @NonNull
  public final TextView tvContinuousDayCount;

  @NonNull
  public final TextView tvMonth;

  @NonNull
  public final TextView tvMyRedEnvelope;

  @NonNull
  public final TextView tvTotalDayCount;

  /**
   * Only bind calls this, once all six views are in hand.
   */
  private FragmentSignInRecordBinding(@NonNull LinearLayout rootView,
      @NonNull CalendarLayout calendarLayout, @NonNull TitleBar titleBar,
      @NonNull TextView tvContinuousDayCount, @NonNull TextView tvMonth,
      @NonNull TextView tvMyRedEnvelope, @NonNull TextView tvTotalDayCount) {
    this.rootView = rootView;
    this.calendarLayout = calendarLayout;
    this.titleBar = titleBar;
    this.tvContinuousDayCount = tvContinuousDayCount;
    this.tvMonth = tvMonth;
    this.tvMyRedEnvelope = tvMyRedEnvelope;
    this.tvTotalDayCount = tvTotalDayCount;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentSignInRecordBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentSignInRecordBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent, when given, shapes the root's layout params. The root is added to it only after
    // inflation, so bind always receives the layout's own root rather than the parent. Passing
    // attachToParent true with a null parent fails at addView.
    View root = inflater.inflate(R.layout.fragment_sign_in_record, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentSignInRecordBinding bind(@NonNull View rootView) {
    int id;
    // Lookups search the root's descendants. Reaching the return means all six succeeded; any null
    // jumps past it with id still holding the failed lookup. For example, a missing tv_month
    // leaves id equal to R.id.tv_month, and the last two views are never searched.
    missingId: {
      id = R.id.calendar_layout;
      CalendarLayout calendarLayout = ViewBindings.findChildViewById(rootView, id);
      if (calendarLayout == null) {
        break missingId;
      }

      id = R.id.title_bar;
      TitleBar titleBar = ViewBindings.findChildViewById(rootView, id);
      if (titleBar == null) {
        break missingId;
      }

      id = R.id.tv_continuous_day_count;
      TextView tvContinuousDayCount = ViewBindings.findChildViewById(rootView, id);
      if (tvContinuousDayCount == null) {
        break missingId;
      }

      id = R.id.tv_month;
      TextView tvMonth = ViewBindings.findChildViewById(rootView, id);
      if (tvMonth == null) {
        break missingId;
      }

      id = R.id.tv_my_red_envelope;
      TextView tvMyRedEnvelope = ViewBindings.findChildViewById(rootView, id);
      if (tvMyRedEnvelope == null) {
        break missingId;
      }

      id = R.id.tv_total_day_count;
      TextView tvTotalDayCount = ViewBindings.findChildViewById(rootView, id);
      if (tvTotalDayCount == null) {
        break missingId;
      }

      // The cast throws ClassCastException if the layout's root is not a LinearLayout.
      return new FragmentSignInRecordBinding((LinearLayout) rootView, calendarLayout, titleBar,
          tvContinuousDayCount, tvMonth, tvMyRedEnvelope, tvTotalDayCount);
    }
    // Reached only through a break; the message carries the resource name of the missing view.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
