/*
 * Looks up display strings by enum constant or by string key.
 */
package com.samsung.dpd.sirius.utils;

public interface Localizator {
	
	String getString(Enum key);
	
	String getString(String key);

}
