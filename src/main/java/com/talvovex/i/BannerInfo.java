/*
 * Plain record of one banner's title and image URL.
 */
package com.talvovex.i;

public class BannerInfo {

   public String title;
   public String imageUrl;

}
