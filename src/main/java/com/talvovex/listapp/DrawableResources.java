/*
 * Groups four fixed integer constants as static fields of one final class.
 */
package com.talvovex.listapp;

public final class DrawableResources {
  public static final int iconLarge = 0x7f020001;
  public static final int iconMedium = 0x7f020002;
  public static final int iconSmall = 0x7f020003;
  public static final int iconTiny = 0x7f020005;
}
