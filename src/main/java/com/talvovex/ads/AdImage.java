/*
 * Describes one download for BannerLoader: the delivery type chooses which listener callback gets
 * the result and whether the bytes are also written to the disk cache.
 */
package com.talvovex.ads;

/**
 * One download for a BannerLoader: how it is delivered, a name for the log, and its address.
 */
public class AdImage {

    /** Delivered as its bytes to onStreamLoaded. */
    public static final int STREAM = 1;
    /** Delivered decoded to onBitmapLoaded, and kept in the disk cache under its address's hash. */
    public static final int BITMAP = 2;

    /**
     * Holds STREAM or BITMAP. BannerLoader treats any value other than BITMAP as STREAM.
     */
    public final int type;
    public final String name;
    public final String url;

    public AdImage(int type, String name, String url) {
        this.type = type;
        this.name = name;
        this.url = url;
    }
}
