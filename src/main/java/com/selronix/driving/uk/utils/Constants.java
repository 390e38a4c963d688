package com.selronix.driving.uk.utils;

/**
 * App-wide values: the interface language, set by the splash screen from R.string.language, and
 * the vehicle name that Utils.getProvinceName gave last.
 */
public class Constants {
	public static String LANGUAGE = "";
	public static String VEHICLENAME = "";
}
