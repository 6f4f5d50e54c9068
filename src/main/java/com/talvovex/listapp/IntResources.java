/*
 * Three static integer constants, declared in descending order of value.
 */
package com.talvovex.listapp;

public final class IntResources {
  public static final int layoutA = 0x7f040002;
  public static final int layoutB = 0x7f040001;
  public static final int layoutC = 0x7f040000;
}
