package com.selronix.driving.us;

public final class BuildConfig {
	public final static boolean DEBUG = false;
}
