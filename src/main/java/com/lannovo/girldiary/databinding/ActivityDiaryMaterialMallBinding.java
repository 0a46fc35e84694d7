/*
 * Binds the activity_diary_material_mall layout to typed fields. inflate builds the view tree and
 * hands its root to bind. bind looks up six required children by id and passes them, with the
 * root, to the private constructor. Every field is final and set once, and bind is the only caller
 * of the constructor, so each instance comes from bind, either on an existing view or through
 * inflate. The root must be a ConstraintLayout and every id must be present, or bind throws
 * instead of returning a partly filled binding.
 */
package com.lannovo.girldiary.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.lannovo.girldiary.R;
import com.selritra.color.ui.widget.titlebar.MaterialBar;

import net.evtatec.widget.ratiolayout.widget.RatioImageView;

public final class ActivityDiaryMaterialMallBinding implements ViewBinding {
  /**
   * Kept private and exposed through getRoot, which returns it typed as ConstraintLayout rather
   * than plain View.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ConstraintLayout bannerLayout;

  @NonNull
  public final FrameLayout fragmentContainer;

  @NonNull
  public final MaterialBar materialBar;

  @NonNull
  public final RatioImageView sdCommercialBanner1;

  @NonNull
  public final RatioImageView sdCommercialBanner2;

  @NonNull
  public final RatioImageView sdCommercialBanner3;

  /**
   * Only bind calls this, after every lookup has returned non-null, so the NonNull annotations
   * hold for each field.
   */
  private ActivityDiaryMaterialMallBinding(@NonNull ConstraintLayout rootView,
      @NonNull ConstraintLayout bannerLayout, @NonNull FrameLayout fragmentContainer,
      @NonNull MaterialBar materialBar, @NonNull RatioImageView sdCommercialBanner1,
      @NonNull RatioImageView sdCommercialBanner2, @NonNull RatioImageView sdCommercialBanner3) {
    this.rootView = rootView;
    this.bannerLayout = bannerLayout;
    this.fragmentContainer = fragmentContainer;
    this.materialBar = materialBar;
    this.sdCommercialBanner1 = sdCommercialBanner1;
    this.sdCommercialBanner2 = sdCommercialBanner2;
    this.sdCommercialBanner3 = sdCommercialBanner3;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityDiaryMaterialMallBinding inflate(@NonNull LayoutInflater inflater) {
    // Passes a null parent, so the root takes no layout parameters from a parent and is not
    // attached anywhere.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityDiaryMaterialMallBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is always false here, so parent only supplies layout parameters. Attaching is
    // done separately by addView, which keeps the returned root the layout's own top view in both
    // cases.
    View root = inflater.inflate(R.layout.activity_diary_material_mall, parent, false);
    // With attachToParent true, parent must be non-null, because addView is called on it.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityDiaryMaterialMallBinding bind(@NonNull View rootView) {
    // A missing view breaks out with its id kept for the error message.
    int id;
    // Lookups run in a fixed order and the first null stops them, so only the first missing id is
    // reported. For example, if banner_layout is found but fragment_container is not, id still
    // holds R.id.fragment_container when control lands below the block.
    missingId: {
      id = R.id.banner_layout;
      ConstraintLayout bannerLayout = ViewBindings.findChildViewById(rootView, id);
      if (bannerLayout == null) {
        break missingId;
      }

      id = R.id.fragment_container;
      FrameLayout fragmentContainer = ViewBindings.findChildViewById(rootView, id);
      if (fragmentContainer == null) {
        break missingId;
      }

      id = R.id.material_bar;
      MaterialBar materialBar = ViewBindings.findChildViewById(rootView, id);
      if (materialBar == null) {
        break missingId;
      }

      id = R.id.sd_commercial_banner1;
      RatioImageView sdCommercialBanner1 = ViewBindings.findChildViewById(rootView, id);
      if (sdCommercialBanner1 == null) {
        break missingId;
      }

      id = R.id.sd_commercial_banner2;
      RatioImageView sdCommercialBanner2 = ViewBindings.findChildViewById(rootView, id);
      if (sdCommercialBanner2 == null) {
        break missingId;
      }

      id = R.id.sd_commercial_banner3;
      RatioImageView sdCommercialBanner3 = ViewBindings.findChildViewById(rootView, id);
      if (sdCommercialBanner3 == null) {
        break missingId;
      }

      // The cast runs only after all six lookups succeed. A root that is not a ConstraintLayout
      // fails here with ClassCastException, not with the missing-view error.
      return new ActivityDiaryMaterialMallBinding((ConstraintLayout) rootView, bannerLayout,
          fragmentContainer, materialBar, sdCommercialBanner1, sdCommercialBanner2,
          sdCommercialBanner3);
    }
    // Reached only through a break. getResourceName turns the numeric id into its
    // package:type/entry name, so the message names the absent view.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
