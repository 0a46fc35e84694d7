/*
 * Postal address with contact details, offering concatenated display text, a completeness check
 * and a JSON form.
 */
package com.tellario.android.model.order;

import android.text.TextUtils;

import com.tellario.android.model.BaseData;
import com.tellario.android.ui.editor.format.JsonFormat;

import java.util.HashMap;
import java.util.Map;

public class AddressInfo extends BaseData {
	private static final long serialVersionUID = 7308282565154784828L;

	public String name;
	public String phone;
	public String city;
	public String area;
	public String address;
	public String province;

	/**
	 * Concatenates with no separators; a null part appears as the text "null".
	 */
	public String getAddressInfo() {
		return province + city + area + address;
	}

	/**
	 * Every one of the six fields must be non-null and non-empty for the address to count as
	 * complete.
	 */
	public boolean valid() {
		return !TextUtils.isEmpty(name)
				&& !TextUtils.isEmpty(phone)
				&& !TextUtils.isEmpty(city)
				&& !TextUtils.isEmpty(area)
				&& !TextUtils.isEmpty(province)
				&& !TextUtils.isEmpty(address);
	}

	/**
	 * Only the four location fields go into the JSON; name and phone are left out.
	 */
	public String toAddressJson() {
		Map<String, String> maps = new HashMap<String, String>();
		maps.put("address", this.address);
		maps.put("area", this.area);
		maps.put("city", this.city);
		maps.put("province", this.province);
		return JsonFormat.toJson(maps);
	}

}
