/*
 * Keeps one instance for the whole process; initInstance makes it on the first call and does
 * nothing on later calls.
 */
package com.garsavia.android.ukhotdeals;

/**
 * The app-wide singleton, made once when the application starts.
 */
public class MySingleton {

	private static MySingleton instance;

	public static void initInstance() {
		if (instance == null) {
			instance = new MySingleton();
		}
	}

	private MySingleton() {
	}
}
