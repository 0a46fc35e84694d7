/*
 * Server flags for the published version, a censorship review, ad display and a home-screen
 * shortcut.
 */
package com.tellario.android.model.config;

import com.tellario.android.model.BaseData;

public class Review extends BaseData{
	private static final long serialVersionUID = 4834595819781139003L;
	
	public String androidPublishVer;//发布版本
	public boolean androidCensor;//是否审核
	
	public String showAd;//1显示广告
	public boolean createShortcut;//是否创建快捷方式
	public String shortcutName;//快捷方式名字
	public String shortcutIconSign;//快捷方式icon
	public String shortcutUrl;//快捷方式url
	
	/**
	 * Only the exact string "1" enables ads; null or any other value disables them.
	 */
	public boolean isShowAd(){
		return "1".equals(showAd);
	}
	
}
