/*
 * A picker entry that pairs a display label with an int value, built from literal text or a string
 * resource.
 */
package com.tellario.android.model.picker;

public class PickerInt extends PickerItem {
  public int value;

  public PickerInt(String label, int value) {
    super(label);
    this.value = value;
  }

  public PickerInt(int labelResId, int value) {
    super(labelResId);

    this.value = value;
  }
}
