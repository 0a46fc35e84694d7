/*
 * A picker entry that pairs a display label with a long value, built from literal text or a string
 * resource.
 */
package com.tellario.android.model.picker;

public class PickerLong extends PickerItem {
  public long value;

  public PickerLong(String label, long value) {
    super(label);
    this.value = value;
  }

  public PickerLong(int labelResId, long value) {
    super(labelResId);
    this.value = value;
  }
}
