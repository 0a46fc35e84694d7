package com.tellario.authorization.content;

import android.graphics.Bitmap;

import java.io.File;

/**
 * 分享对象 <br/>
 * 负责转换数据 <br/>
 * 
 */
public interface ShareObject {
	/**
	 * 转换为二进制数据
	 */
	byte[] toBinaryData();

	/**
	 * 转换为文件数据
	 */
	File toFile();

	/**
	 * 转换为可访问的URL链接
	 */
	String toUrl();

	/**
	 * 转换为位图数据
	 */
	Bitmap toBitmap();

	/** 转换为缩略图二进制数据 */
	byte[] toThumbBinary();

	/** 转换为缩略图Bitmap对象 */
	Bitmap toThumbBitmap();

}
