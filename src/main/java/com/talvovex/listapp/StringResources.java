/*
 * Two static integer constants with consecutive values.
 */
package com.talvovex.listapp;

public final class StringResources {
  public static final int stringFirst = 0x7f060000;
  public static final int stringSecond = 0x7f060001;
}
