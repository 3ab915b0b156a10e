package com.lormebex.dialogs;

import java.io.UnsupportedEncodingException;
import java.nio.charset.Charset;

/**
 * This utility class provides various helper methods related to Java string.
 * 
 */
public final class StringHelper {

	/**
	 * This constructor is made private so nobody could create objects of this
	 * class.
	 */
	private StringHelper() {

	}

	/**
	 * Determine if the <code>String</code> is empty .
	 * 
	 * @param value
	 *            String to be checked .
	 * 
	 * @return <code>boolean</code> whether this string is empty .
	 */
	public static boolean isEmpty(String value) {
		boolean isEmpty = false;
		if ((value != null) && (value.length() == 0)) {
			isEmpty = true;
		}
		return isEmpty;
	}
	
	/**
	 * Normalizes UTF8 string by i.e. converting it to builtin
	 * OS string representation.
	 * 
	 * @return Normalized string.
	 */
	public static String normalizeUtf8(String value) {
		if(value != null && value.length() > 0) {
			try {
				return new String(value.getBytes(Charset.forName("UTF-8").name()));
			} catch (UnsupportedEncodingException ignored) {
			}
		}
		return value;
	}


}
