/*
 * Linear search that returns true as soon as any element equals value, otherwise false.
 */
package com.rensarix.sdk.utils;

public class Arrays {

	public static boolean contain(String[] arrays, String value) {
		for (String item : arrays) {
			if (item.equals(value)) {
				return true;
			}
		}
		return false;
	}
}
