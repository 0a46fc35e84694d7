/*
 * Wraps the fragment_personal_weight layout, giving typed access to its RecyclerView, TitleBar,
 * info text view and weight view. Both inflate overloads go through bind. bind finds each child by
 * id in declaration order and throws on the first miss with a message naming that id. Otherwise it
 * constructs the binding from all four views plus the LinearLayout root.
 */
package com.lannovo.girldiary.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.tellario.android.ui.widget.personal.PersonalWeightView;
import com.lannovo.girldiary.R;
import com.selritra.color.ui.widget.titlebar.TitleBar;

public final class FragmentPersonalWeightBinding implements ViewBinding {
  /**
   * Kept private and exposed through getRoot, which narrows the ViewBinding return type to
   * LinearLayout.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final RecyclerView recyclerView;

  @NonNull
  public final TitleBar titleBar;

  @NonNull
  public final TextView viewInfo1;

  @NonNull
  public final PersonalWeightView weightView;

  private FragmentPersonalWeightBinding(@NonNull LinearLayout rootView,
      @NonNull RecyclerView recyclerView, @NonNull TitleBar titleBar, @NonNull TextView viewInfo1,
      @NonNull PersonalWeightView weightView) {
    this.rootView = rootView;
    this.recyclerView = recyclerView;
    this.titleBar = titleBar;
    this.viewInfo1 = viewInfo1;
    this.weightView = weightView;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentPersonalWeightBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentPersonalWeightBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating without attaching lets the parent supply layout params while the explicit addView
    // decides attachment; attachToParent true needs a non-null parent.
    View root = inflater.inflate(R.layout.fragment_personal_weight, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentPersonalWeightBinding bind(@NonNull View rootView) {
    // Stops at the first missing view; id then holds the id to report.
    int id;
    missingId: {
      id = R.id.recycler_view;
      RecyclerView recyclerView = ViewBindings.findChildViewById(rootView, id);
      if (recyclerView == null) {
        break missingId;
      }

      id = R.id.title_bar;
      TitleBar titleBar = ViewBindings.findChildViewById(rootView, id);
      if (titleBar == null) {
        break missingId;
      }

      id = R.id.view_info1;
      TextView viewInfo1 = ViewBindings.findChildViewById(rootView, id);
      if (viewInfo1 == null) {
        break missingId;
      }

      id = R.id.weight_view;
      // The generic result is cast to the variable's type on assignment, so a weight_view element
      // of another class fails with a ClassCastException rather than the missing-id error.
      PersonalWeightView weightView = ViewBindings.findChildViewById(rootView, id);
      if (weightView == null) {
        break missingId;
      }

      return new FragmentPersonalWeightBinding((LinearLayout) rootView, recyclerView, titleBar,
          viewInfo1, weightView);
    }
    // For example, with weight_view absent after the other three were found, id still holds
    // R.id.weight_view and the message ends in its full name, package:id/weight_view.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
