// Stand-in for AndEngine's AnimationData: per-frame durations (ms) over tiles first..last, looping
// or not.
package org.andengine.entity.sprite;

import java.util.Arrays;

public class AnimationData {
    private final long[] mFrameDurations;
    private final int mFirstTileIndex, mFrameCount;
    private final boolean mLoop;

    public AnimationData(final long[] pFrameDurations, final int pFirstTileIndex, final int pLastTileIndex,
            final boolean pLoop) {
        mFrameDurations = pFrameDurations;
        mFirstTileIndex = pFirstTileIndex;
        mFrameCount = pLastTileIndex - pFirstTileIndex + 1;
        mLoop = pLoop;
    }

    /** Every tile from 0 to pTileCount - 1 for the same duration. */
    AnimationData(final long pFrameDuration, final int pTileCount, final boolean pLoop) {
        this(filled(pFrameDuration, pTileCount), 0, pTileCount - 1, pLoop);
    }

    private static long[] filled(final long pValue, final int pCount) {
        final long[] values = new long[pCount];
        Arrays.fill(values, pValue);
        return values;
    }

    int getFirstTileIndex() {
        return mFirstTileIndex;
    }

    int getFrameCount() {
        return mFrameCount;
    }

    long getFrameDuration(final int pFrame) {
        // A short array repeats its last duration here, where AndEngine's AnimationData throws
        // when the array length differs from the frame count.
        return mFrameDurations[Math.min(pFrame, mFrameDurations.length - 1)];
    }

    boolean isLoop() {
        return mLoop;
    }
}
