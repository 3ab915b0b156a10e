package com.lormebex.errors;

/**
 * Basic string utilities.
 */
public final class StringUtils {

	/**
	 * Constructor.
	 */
	private StringUtils() {
	}

	/**
	 * Convenience method - is a string empty.
	 * 
	 * @param t
	 *            a string
	 * @return true if the string is non-null and has length zero; false for null.
	 */
	public static boolean isEmpty(final String t) {

		boolean result = false;

		if (t != null && t.length() == 0) {
			result = true;
		}

		return result;
	}

}
