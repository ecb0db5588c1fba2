/*
 * Holds the permission name string for the Getui service.
 */
package com.galnemex.rentCar;

public final class Manifest {
	public static final class permission {
		public static final String GetuiService="getui.permission.GetuiService";
	}
}
