/*
 * Base picker entry holding a display label, given directly or looked up once from a string
 * resource. toString returns the label, so adapters that display toString() show it.
 */
package com.tellario.android.model.picker;

import com.tellario.android.component.Res;

public class PickerItem {
  public String label;

  public PickerItem(String label) {
    this.label = label;
  }

  public PickerItem(int labelResId) {
    // The resource is resolved here, at construction, so the label keeps this text even if the
    // resources change later.
    this.label = Res.INSTANCE.getString(labelResId);
  }

  @Override
  public String toString() {
    return label;
  }
}
