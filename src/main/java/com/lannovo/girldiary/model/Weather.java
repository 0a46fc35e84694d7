/*
 * Holds one weather report as plain fields, each with a setter and a getter. Nothing is derived or
 * validated, so getters return exactly what was last set, null for unset strings and 0 for an
 * unset temp.
 */
package com.lannovo.girldiary.model;

import com.lannovo.girldiary.model.base.BaseData;

public class Weather extends BaseData {

	private String icon;
	private String wind;
	private String imageType;
	/**
	 * temp is a float while high and low stay strings; nothing here converts between them.
	 */
	private float temp;//气温
	private String weather;//天气情况
	private String high;//最高温
	private String low;//最低温
	private String dateStr;//时间描述
	private String imageSign;//图标
	private String brief;

	public void setIcon(String icon) {
		this.icon = icon;
	}

	public void setWind(String wind) {
		this.wind = wind;
	}

	/**
	 * Stored as given: unlike TenFigureModel, getImageType here does not lowercase it.
	 */
	public void setImageType(String imageType) {
		this.imageType = imageType;
	}

	public void setTemp(float temp) {
		this.temp = temp;
	}

	public void setWeather(String weather) {
		this.weather = weather;
	}

	public void setHigh(String high) {
		this.high = high;
	}

	public void setLow(String low) {
		this.low = low;
	}

	public void setDateStr(String dateStr) {
		this.dateStr = dateStr;
	}

	public void setImageSign(String imageSign) {
		this.imageSign = imageSign;
	}

	public void setBrief(String brief) {
		this.brief = brief;
	}

	public String getIcon() {
		return icon;
	}

	public String getWind() {
		return wind;
	}

	public String getImageType() {
		return imageType;
	}

	public float getTemp() {
		return temp;
	}

	public String getWeather() {
		return weather;
	}

	public String getHigh() {
		return high;
	}

	public String getLow() {
		return low;
	}

	public String getDateStr() {
		return dateStr;
	}

	public String getImageSign() {
		return imageSign;
	}

	public String getBrief() {
		return brief;
	}
}
