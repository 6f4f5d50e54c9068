/*
 * Integer codes for three banner sizes: small 1, medium 2, large 3.
 */
package com.talvovex.i;

public class AdSize {

   public static final int SIZE_SMALL = 1;
   public static final int SIZE_MEDIUM = 2;
   public static final int SIZE_LARGE = 3;

}
