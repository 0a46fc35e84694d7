/*
 * Thin wrappers over android.util.Base64 that all use NO_WRAP, so encoded output has no line
 * breaks and decoding uses the same flag.
 */
package com.lannovo.girldiary.utils;

import android.util.Base64;

public class Base64Utils {
	
	private static final int DEFAULT_FLAGS = Base64.NO_WRAP;

	public static byte[] encode(byte[] b) {
		return Base64.encode(b, DEFAULT_FLAGS);
	}
	
	public static String encodeToString(byte[] b) {
		return Base64.encodeToString(b, DEFAULT_FLAGS);
	}
	
	public static byte[] decode(byte[] b) {
		return Base64.decode(b, DEFAULT_FLAGS);
	}
	 
	public static byte[] decode(String s) {
		return Base64.decode(s, DEFAULT_FLAGS);
	}
}
