/*
 * Extra list data holding, for the font, bg, temp, paster and lace categories, maps from string
 * keys to integer unlock values.
 */
package com.tellario.android.model.material;

import android.fast.http.api.DataExt;

import java.util.Map;

public class MaterialExt extends DataExt {
	
	public Map<String, Integer> fontIsUnlock;
	
	public Map<String, Integer> bgIsUnlock;
	
	public Map<String, Integer> tempIsUnlock;
	
	public Map<String, Integer> pasterIsUnlock;
	
	public Map<String, Integer> laceIsUnlock;
	
}
