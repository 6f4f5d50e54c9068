/*
 * Static wrapper around one private SharedPreferences file holding sound, music, vibrate and popup
 * settings. init must run before any other method, and again after release, because every getter
 * and setter dereferences prefs and throws NullPointerException while it is null. Setters use
 * commit, which writes synchronously; its result is not checked.
 */
package com.talvovex.app;

import android.content.Context;
import android.content.SharedPreferences;

public class PreferenceStore {
	public static final String PREF_NAME       = "cache_pref";
	public static final String KEY_SOUND       = "sound";
	public static final String KEY_MUSIC       = "music";
	public static final String KEY_VIBRATE     = "vibrate";
	public static final String KEY_DISABLE_POPUP = "disable_popup";
	
	public static SharedPreferences prefs;
	public static Context appContext;
	
	/**
	 * After clearing, getters fall back to their defaults: sound, music and vibrate true, popups
	 * not disabled.
	 */
	public static void clearAll() {
		SharedPreferences.Editor editor = prefs.edit();
		editor.clear();
		editor.commit();
	}
	
	public static void init(Context context) {
		// The application context avoids holding an activity.
		prefs = context.getApplicationContext().getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE);
	}
	
	public static void setVibrateEnabled(boolean value) {
		SharedPreferences.Editor editor = prefs.edit();
		editor.putBoolean(KEY_VIBRATE, value);
		editor.commit();
	}

	public static void setSoundEnabled(boolean value) {
		SharedPreferences.Editor editor = prefs.edit();
		editor.putBoolean(KEY_SOUND, value);
		editor.commit();
	}

	public static void setMusicEnabled(boolean value) {
		SharedPreferences.Editor editor = prefs.edit();
		editor.putBoolean(KEY_MUSIC, value);
		editor.commit();
	}
	
	public static void setPopupDisabled(boolean value) {
		SharedPreferences.Editor editor = prefs.edit();
		editor.putBoolean(KEY_DISABLE_POPUP, value);
		editor.commit();
	}
	
	/**
	 * A missing key reads as true, so a fresh install starts with vibration on.
	 */
	public static boolean isVibrateEnabled() {
		return prefs.getBoolean(KEY_VIBRATE, true);
	}

	public static boolean isSoundEnabled() {
		return prefs.getBoolean(KEY_SOUND, true);
	}

	public static boolean isMusicEnabled() {
		return prefs.getBoolean(KEY_MUSIC, true);
	}
	
	/**
	 * Defaults to false, so popup ads stay enabled until disablePopupAds stores true.
	 */
	public static boolean isPopupDisabled() {
		return prefs.getBoolean(KEY_DISABLE_POPUP, false);
	}
	
	public static void release() {
		appContext = null;
		prefs = null;
	}
}
