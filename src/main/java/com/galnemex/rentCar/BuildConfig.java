package com.galnemex.rentCar;

public final class BuildConfig {
	public final static boolean DEBUG = false;
}
