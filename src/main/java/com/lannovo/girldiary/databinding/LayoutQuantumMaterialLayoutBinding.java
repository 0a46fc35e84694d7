/*
 * Binds the layout_quantum_material_layout views: an arrow, a name, a "new" marker, a preview, a
 * MaterialStatusView and five thumbnails. The layout's views are inflated straight into a
 * caller-supplied parent, and the parent itself becomes the binding's root. bind then looks up ten
 * children in field order and returns only when every one exists. Otherwise it throws with the
 * resource name of the first missing id.
 */
package com.lannovo.girldiary.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.tellario.android.ui.widget.materialmall.MaterialStatusView;
import com.lannovo.girldiary.R;

import net.evtatec.widget.ratiolayout.widget.RatioImageView;

public final class LayoutQuantumMaterialLayoutBinding implements ViewBinding {
  /**
   * Plain View, not a layout subclass, because the root is whatever parent inflate was given; it
   * is never a view created by this class.
   */
  @NonNull
  private final View rootView;

  @NonNull
  public final ImageView materialArrow;

  @NonNull
  public final TextView materialName;

  @NonNull
  public final ImageView materialNew;

  @NonNull
  public final RatioImageView materialPreview;

  @NonNull
  public final MaterialStatusView materialStatus;

  @NonNull
  public final RatioImageView materialThumb1;

  @NonNull
  public final RatioImageView materialThumb2;

  @NonNull
  public final RatioImageView materialThumb3;

  @NonNull
  public final RatioImageView materialThumb4;

  @NonNull
  public final RatioImageView materialThumb5;

  private LayoutQuantumMaterialLayoutBinding(@NonNull View rootView,
      @NonNull ImageView materialArrow, @NonNull TextView materialName,
      @NonNull ImageView materialNew, @NonNull RatioImageView materialPreview,
      @NonNull MaterialStatusView materialStatus, @NonNull RatioImageView materialThumb1,
      @NonNull RatioImageView materialThumb2, @NonNull RatioImageView materialThumb3,
      @NonNull RatioImageView materialThumb4, @NonNull RatioImageView materialThumb5) {
    this.rootView = rootView;
    this.materialArrow = materialArrow;
    this.materialName = materialName;
    this.materialNew = materialNew;
    this.materialPreview = materialPreview;
    this.materialStatus = materialStatus;
    this.materialThumb1 = materialThumb1;
    this.materialThumb2 = materialThumb2;
    this.materialThumb3 = materialThumb3;
    this.materialThumb4 = materialThumb4;
    this.materialThumb5 = materialThumb5;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  /**
   * Takes no attachToParent flag: the layout's views always end up inside the given parent, which
   * must be a real container.
   */
  @NonNull
  public static LayoutQuantumMaterialLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @NonNull ViewGroup parent) {
    // The @NonNull annotation is not enforced at runtime, so this explicit check makes a null
    // parent fail at once with the message "parent", before any inflation.
    if (parent == null) {
      throw new NullPointerException("parent");
    }
    // The two-argument inflate with a non-null parent attaches the new views to it. That is why
    // bind receives the parent, and why the id lookups search from there.
    inflater.inflate(R.layout.layout_quantum_material_layout, parent);
    return bind(parent);
  }

  @NonNull
  public static LayoutQuantumMaterialLayoutBinding bind(@NonNull View rootView) {
    int id;
    // Lookups run in the same order as the fields. The first null breaks out with id still naming
    // that view, and any later views are not searched.
    missingId: {
      id = R.id.material_arrow;
      ImageView materialArrow = ViewBindings.findChildViewById(rootView, id);
      if (materialArrow == null) {
        break missingId;
      }

      id = R.id.material_name;
      TextView materialName = ViewBindings.findChildViewById(rootView, id);
      if (materialName == null) {
        break missingId;
      }

      id = R.id.material_new;
      ImageView materialNew = ViewBindings.findChildViewById(rootView, id);
      if (materialNew == null) {
        break missingId;
      }

      id = R.id.material_preview;
      RatioImageView materialPreview = ViewBindings.findChildViewById(rootView, id);
      if (materialPreview == null) {
        break missingId;
      }

      id = R.id.material_status;
      MaterialStatusView materialStatus = ViewBindings.findChildViewById(rootView, id);
      if (materialStatus == null) {
        break missingId;
      }

      // All five thumbnail slots are required. A layout with fewer RatioImageViews, for example
      // only thumb1 to thumb4, fails at the thumb5 lookup rather than producing a partial binding.
      id = R.id.material_thumb1;
      RatioImageView materialThumb1 = ViewBindings.findChildViewById(rootView, id);
      if (materialThumb1 == null) {
        break missingId;
      }

      id = R.id.material_thumb2;
      RatioImageView materialThumb2 = ViewBindings.findChildViewById(rootView, id);
      if (materialThumb2 == null) {
        break missingId;
      }

      id = R.id.material_thumb3;
      RatioImageView materialThumb3 = ViewBindings.findChildViewById(rootView, id);
      if (materialThumb3 == null) {
        break missingId;
      }

      id = R.id.material_thumb4;
      RatioImageView materialThumb4 = ViewBindings.findChildViewById(rootView, id);
      if (materialThumb4 == null) {
        break missingId;
      }

      id = R.id.material_thumb5;
      RatioImageView materialThumb5 = ViewBindings.findChildViewById(rootView, id);
      if (materialThumb5 == null) {
        break missingId;
      }

      // No cast is applied to rootView here, so any View that contains all ten ids is accepted as
      // the root.
      return new LayoutQuantumMaterialLayoutBinding(rootView, materialArrow, materialName,
          materialNew, materialPreview, materialStatus, materialThumb1, materialThumb2,
          materialThumb3, materialThumb4, materialThumb5);
    }
    // For example, if thumb1 and thumb2 resolve but material_thumb3 does not, id equals
    // R.id.material_thumb3, and the exception message ends with its package:id/material_thumb3
    // resource name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
