/*
 * Pairs a title and content text with an optional image, and answers every ShareObject conversion
 * by forwarding to that image. Each to* method therefore returns null whenever no image is set.
 * The title and content take no part in the conversions and are reached only through their
 * getters.
 */
package com.tellario.authorization.content;

import android.graphics.Bitmap;

import java.io.File;

/**
 * 分享文本图文对象
 */
public class ShareTextImage extends BaseShareObject {

	private static final String LOG_TAG = "ShareTextImage:";
	
	/** 标题 */
	private String mTitle;
	/** 图片 */
	private ShareImage mShareImage;
	/** 描述 */
	private String mContent;

	/**
	 * Leaves the image, title and content all null until the setters fill them.
	 */
	public ShareTextImage() {
	}
	
	/**
	 * The arguments are image first, then title, then content.
	 */
	public ShareTextImage(ShareImage image,String title,String content) {
		this.mShareImage = image;
		this.mTitle=title;
		this.mContent=content;
	}


	/**
	 * There is no getter for the image; only the to* methods reach it.
	 */
	public void setShareImage(ShareImage mShareImage) {
		this.mShareImage = mShareImage;
	}
	
	public String getTitle() {
		return mTitle;
	}

	public void setTitle(String mTitle) {
		this.mTitle = mTitle;
	}

	public String getContent() {
		return mContent;
	}

	public void setContent(String mContent) {
		this.mContent = mContent;
	}

	/**
	 * Returns the image's full bytes, not a thumbnail, despite the local name.
	 */
	@Override
	public byte[] toBinaryData() {
		byte[] thumb = null;
		ShareImage data = mShareImage;
		if (data != null) {
			thumb = data.toBinaryData();
		}
		return thumb;
	}

	@Override
	public File toFile() {
		File thumb = null;
		ShareImage data = mShareImage;
		if (data != null) {
			thumb = data.toFile();
		}
		return thumb;
	}

	@Override
	public String toUrl() {
		String url = null;
		ShareImage data = mShareImage;
		if (data != null) {
			url = data.toUrl();
		}
		return url;
	}

	@Override
	public Bitmap toBitmap() {
		Bitmap thumb = null;
		ShareImage data = mShareImage;
		if (data != null) {
			thumb = data.toBitmap();
		}
		return thumb;
	}

	@Override
	public byte[] toThumbBinary() {
		byte[] thumb = null;
		ShareImage data = mShareImage;
		if (data != null) {
			thumb = data.toThumbBinary();
		}
		return thumb;
	}

	@Override
	public Bitmap toThumbBitmap() {
		Bitmap thumb = null;
		ShareImage data = mShareImage;
		if (data != null) {
			thumb = data.toThumbBitmap();
		}
		return thumb;
	}
}
