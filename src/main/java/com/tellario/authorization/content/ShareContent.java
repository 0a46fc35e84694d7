/*
 * Holds one share request: a share type fixed at construction, one payload slot each for web page,
 * image and text-image, and a map of platform-specific extras. The is* checks compare only the
 * stored type, so nothing ties the filled slot to that type. A caller must set the payload that
 * matches the type it chose.
 */
package com.tellario.authorization.content;

import java.util.HashMap;
import java.util.Map;

public class ShareContent {
	private static final String LOG_TAG = "ShareContent:";
	private ShareType mShareType;
	private ShareWebPage mShareWebPage;
	private ShareImage mShareImage;
	private ShareTextImage mShareTextImage;
	/** 扩展参数：平台差异，某些平台需要的参数不同 */
	private Map<String, Object> mExtraParams;

	public ShareContent(String shareType) {
		this(ShareType.convert(shareType));
	}

	public ShareContent(ShareType shareType) {
		this.mShareType = shareType;
		// The map is created here so that addExtraParams never meets null; putting a key twice
		// replaces the earlier value.
		mExtraParams = new HashMap<>();
	}

	/**
	 * 添加扩展参数（不同平台差异参数，额外参数由调用者负责根据不同的平台来设置）
	 *
	 * @return this
	 */
	public ShareContent addExtraParams(String key, Object value) {
		mExtraParams.put(key, value);
		return this;
	}

	/**
	 * Returns the live map rather than a copy, so later changes by either side show in both.
	 */
	public Map<String, Object> toExtraParams() {
		return mExtraParams;
	}

	public ShareImage getShareImage() {
		return mShareImage;
	}

	public void setShareImage(ShareImage mShareImage) {
		this.mShareImage = mShareImage;
	}

	public ShareWebPage getShareWebPage() {
		return mShareWebPage;
	}

	public void setShareWebPage(ShareWebPage mShareWebPage) {
		this.mShareWebPage = mShareWebPage;
	}

	public ShareTextImage getShareTextImage() {
		return mShareTextImage;
	}

	public void setShareTextImage(ShareTextImage mShareTextImage) {
		this.mShareTextImage = mShareTextImage;
	}

	public boolean isImage() {
		return mShareType == ShareType.IMAGE;
	}

	public boolean isText() {
		return mShareType == ShareType.TEXT;
	}

	public boolean isTextImage() {
		return mShareType == ShareType.TEXT_IMAGE;
	}

	public boolean isWebPage() {
		return mShareType == ShareType.WEB_PAGE;
	}

	public ShareType getShareType() {
		return mShareType;
	}
}
