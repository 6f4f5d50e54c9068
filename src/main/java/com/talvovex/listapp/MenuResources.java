/*
 * Holds the single integer that MainActivity inflates as its options menu.
 */
package com.talvovex.listapp;

public final class MenuResources {
  public static final int mainMenu = 0x7f070001;
}
