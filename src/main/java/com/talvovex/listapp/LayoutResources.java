/*
 * Three integer constants; MainActivity passes mainLayout to setContentView as its screen.
 */
package com.talvovex.listapp;

public final class LayoutResources {
  public static final int mainLayout = 0x7f030001;
  public static final int listLayout = 0x7f030002;
  public static final int itemLayout = 0x7f030003;
}
