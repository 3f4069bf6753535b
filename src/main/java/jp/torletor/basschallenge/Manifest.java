/*
 * Holds the package's C2D_MESSAGE permission name as a string constant.
 */
package jp.torletor.basschallenge;

public final class Manifest {
	public static final class permission {
		public static final String C2D_MESSAGE = "jp.torletor.basschallenge.permission.C2D_MESSAGE";
	}
}
