/*
 * Plain tab descriptor with label text, an int flag, and whether the tab starts selected.
 */
package com.tellario.android.model.material;

public class MaterialTab {
	
	public String text;
	public int flag;
	public boolean defaultSelected;
	
	public MaterialTab(String text, int flag, boolean defaultSelected) {
		this.text = text;
		this.flag = flag;
		this.defaultSelected = defaultSelected;
	}
}
