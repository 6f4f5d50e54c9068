// Stand-in for AndEngine's PathModifier: moves along a polyline at constant speed.
package org.andengine.entity.modifier;

import org.andengine.entity.IEntity;

public class PathModifier extends EntityModifier {
    private final Path mPath;

    public PathModifier(final float pDuration, final Path pPath) {
        super(pDuration, null);
        // No check here; AndEngine's PathModifier throws IllegalArgumentException for a path of
        // fewer than two points.
        mPath = pPath;
    }

    @Override
    protected void onSetValue(final IEntity pEntity, final float pFraction) {
        final Path path = mPath;
        float distance = path.getLength() * pFraction;
        int i = 0;
        while (i < path.mCount - 2 && distance > path.segmentLength(i)) {
            distance -= path.segmentLength(i);
            i++;
        }
        final float length = path.segmentLength(i);
        final float f = pFraction >= 1 ? 1 : length == 0 ? 0 : Math.min(distance / length, 1);
        pEntity.setPosition(lerp(path.mXs[i], path.mXs[i + 1], f), lerp(path.mYs[i], path.mYs[i + 1], f));
    }

    /** The points of a path, added with to(x, y). */
    public static class Path {
        private final float[] mXs, mYs;
        private int mCount;

        public Path(final int pCapacity) {
            mXs = new float[pCapacity];
            mYs = new float[pCapacity];
        }

        public Path to(final float pX, final float pY) {
            mXs[mCount] = pX;
            mYs[mCount] = pY;
            mCount++;
            return this;
        }

        float segmentLength(final int pIndex) {
            return (float) Math.hypot(mXs[pIndex + 1] - mXs[pIndex], mYs[pIndex + 1] - mYs[pIndex]);
        }

        float getLength() {
            float length = 0;
            for (int i = 0; i < mCount - 1; i++) {
                length += segmentLength(i);
            }
            return length;
        }
    }
}
