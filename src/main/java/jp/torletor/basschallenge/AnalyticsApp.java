/*
 * Declares an Application subclass with a tracker-kind enum, a static int field and a constant
 * property id.
 */
package jp.torletor.basschallenge;

import android.app.Application;

public class AnalyticsApp extends Application {
	
	public enum TrackerName {
		APP_TRACKER, 
		GLOBAL_TRACKER, 
		ECOMMERCE_TRACKER, 
	}

	public static int GENERAL_TRACKER;

	private static final String PROPERTY_ID = "UA-00000000-0";
}
