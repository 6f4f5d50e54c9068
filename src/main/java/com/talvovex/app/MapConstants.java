/*
 * Holds public string names and one two-element int array for the package; nothing here reads or
 * changes them.
 */
package com.talvovex.app;

public class MapConstants {
	/**
	 * Values keep their exact capitalization, e.g. Rock and Enemy1 but limitzone, so any
	 * case-sensitive comparison must match them as written.
	 */
	public static final String ROCK          = "Rock";
	public static final String DECORATE_1    = "decorate_1";
	public static final String DECORATE      = "decorate";
	public static final String STREET        = "street";
	public static final String STREET1       = "street1";
	public static final String STREET2       = "street2";
	public static final String DECORATE_2    = "decorate_2";
	public static final String STREET3       = "street3";
	public static final String ENEMY1        = "Enemy1";
	public static final String ENEMY2        = "Enemy2";
	public static final String FEATURE       = "Feature";
	public static final String ITEMS         = "Items";
	public static final String OBJECT        = "Object";
	public static final String LIMIT_ZONE    = "limitzone";
	public static final String POLYLINE      = "polyline";
	public static final String CHECKPOINT    = "checkpoint";
	public static final String FALL_ZONE     = "fallzone";
	public static final String START_END     = "StartEnd";

	/**
	 * final fixes only the reference; the elements 0 and 1 can still be reassigned by any caller.
	 */
	public static final int flags[] = new int[] { 0, 1 };
}
