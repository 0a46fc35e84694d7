/*
 * A picker entry carrying a label plus a separate text and int value. The text is kept apart from
 * the label, which PickerItem uses for display through toString.
 */
package com.tellario.android.model.picker;

public class PickerStringInt extends PickerItem {
  public String text;
  public int value;

  public PickerStringInt(String label, String itemText, int itemValue) {
    super(label);
    text = itemText;
    value = itemValue;
  }

  public PickerStringInt(int labelResId, String itemText, int itemValue) {
    super(labelResId);
    text = itemText;
    value = itemValue;
  }
}
