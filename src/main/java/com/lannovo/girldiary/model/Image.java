package com.lannovo.girldiary.model;

import com.lannovo.girldiary.model.base.BaseData;

public class Image extends BaseData {
	public String sign;
	/**
	 * Stays -1 until a position is assigned.
	 */
	public int iindex = -1; // index position in the total selected pictures
}
