/*
 * Defines five static integer constants with distinct values, whose declaration order differs from
 * their ascending value order.
 */
package com.talvovex.listapp;

public final class IdResources {
  public static final int idFirst = 0x7f050000;
  public static final int idSecond = 0x7f050004;
  public static final int idThird = 0x7f050001;
  public static final int idFourth = 0x7f050002;
  public static final int idFifth = 0x7f050003;
}
