/*
 * Wraps the app's default SharedPreferences as a lazily created singleton, reached only through
 * the static getValue and putValue. Reads supply a default for each key; writes are applied one
 * key at a time.
 */
package com.quavoto.countdown.FloatWindow.utils;

import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import com.quavoto.countdown.App;

public class PrefsStore {
	private SharedPreferences prefs;
	private SharedPreferences.Editor editor;
	private static PrefsStore instance;

	private PrefsStore() {
		// Needs App.getInstance() to be set, so the first use must come after App.onCreate.
		prefs = PreferenceManager.getDefaultSharedPreferences(App.getInstance());
		editor = prefs.edit();
	}

	private static PrefsStore getInstance() {
		// Built on first use; the inner check under the lock keeps two concurrent first callers
		// from building two instances.
		if (instance == null) {
			synchronized (PrefsStore.class) {
				if (instance == null) {
					instance = new PrefsStore();
				}
			}
		}
		return instance;
	}

	private String readPref(String key) {
		// If the key is missing, "textColor" returns "#000000", "bgColor" returns "#ffffff", and
		// every other key returns "".
		switch (key) {
			case "textColor":
				return prefs.getString(key, "#000000");
			case "bgColor":
				return prefs.getString(key, "#ffffff");
			case "bgLocal":
				return prefs.getString(key, "");
			default:
				return prefs.getString(key, "");
		}
	}

	public static String getValue(String key) {
		return getInstance().readPref(key);
	}

	private void writePref(String key, String value) {
		editor.putString(key, value);
		// apply() updates memory at once and writes to disk in the background, so the next
		// getValue already sees the new value.
		editor.apply();
	}

	public static void putValue(String key, String value) {
		getInstance().writePref(key, value);
	}
}
