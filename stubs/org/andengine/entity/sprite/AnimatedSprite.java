// Stand-in for AndEngine's AnimatedSprite: steps through tiles in its update pass (so only while
// attached and updated), by frame durations in milliseconds, through setCurrentTileIndex.
package org.andengine.entity.sprite;

import org.andengine.opengl.texture.region.ITiledTextureRegion;
import org.andengine.opengl.vbo.VertexBufferObjectManager;

public class AnimatedSprite extends TiledSprite {
    private static final int LOOP_FOREVER = -1;
    private AnimationData mAnimation;
    private IAnimationListener mListener;
    private boolean mAnimationRunning;
    private int mFrame;
    private float mFrameElapsedMs;

    public AnimatedSprite(final float pX, final float pY, final ITiledTextureRegion pTiledTextureRegion,
            final VertexBufferObjectManager pVertexBufferObjectManager) {
        super(pX, pY, pTiledTextureRegion, pVertexBufferObjectManager);
    }

    public AnimatedSprite(final float pX, final float pY, final float pWidth, final float pHeight,
            final ITiledTextureRegion pTiledTextureRegion, final VertexBufferObjectManager pVertexBufferObjectManager) {
        super(pX, pY, pWidth, pHeight, pTiledTextureRegion, pVertexBufferObjectManager);
    }

    /** All tiles, looping forever. */
    public void animate(final long pFrameDurationMs) {
        animate(pFrameDurationMs, true);
    }

    public void animate(final long pFrameDurationMs, final boolean pLoop) {
        animate(new AnimationData(pFrameDurationMs, getTileCount(), pLoop), null);
    }

    /** All tiles once, then onAnimationFinished. */
    public void animate(final long pFrameDurationMs, final IAnimationListener pListener) {
        animate(new AnimationData(pFrameDurationMs, getTileCount(), false), pListener);
    }

    public void animate(final AnimationData pAnimationData) {
        animate(pAnimationData, null);
    }

    public void animate(final AnimationData pAnimationData, final IAnimationListener pListener) {
        mAnimation = pAnimationData;
        mListener = pListener;
        mFrame = 0;
        mFrameElapsedMs = 0;
        mAnimationRunning = true;
        setCurrentTileIndex(pAnimationData.getFirstTileIndex());
        if (pListener != null) {
            pListener.onAnimationStarted(this, pAnimationData.isLoop() ? LOOP_FOREVER : 1);
        }
    }

    /** Stops on the current tile. */
    public void stopAnimation() {
        mAnimationRunning = false;
    }

    @Override
    protected void onManagedUpdate(final float pSecondsElapsed) {
        super.onManagedUpdate(pSecondsElapsed);
        if (mAnimationRunning) {
            mFrameElapsedMs += pSecondsElapsed * 1000;
            advance();
        }
    }

    /** Moves on by as many frames as the elapsed time covers; stops if a callback starts or stops an animation. */
    private void advance() {
        final AnimationData animation = mAnimation;
        final IAnimationListener listener = mListener;
        while (mAnimationRunning && animation == mAnimation && mFrameElapsedMs >= animation.getFrameDuration(mFrame)) {
            mFrameElapsedMs -= animation.getFrameDuration(mFrame);
            final int oldFrame = mFrame;
            if (mFrame + 1 < animation.getFrameCount()) {
                mFrame++;
            } else if (animation.isLoop()) {
                mFrame = 0;
                if (listener != null) {
                    listener.onAnimationLoopFinished(this, LOOP_FOREVER, LOOP_FOREVER);
                }
            } else {
                mAnimationRunning = false;
                if (listener != null) {
                    listener.onAnimationFinished(this);
                }
                return;
            }
            setCurrentTileIndex(animation.getFirstTileIndex() + mFrame);
            if (listener != null) {
                listener.onAnimationFrameChanged(this, oldFrame, mFrame);
            }
        }
    }

    /** Told of an animation's start, frame changes, loop ends and its end. */
    public interface IAnimationListener {
        void onAnimationStarted(AnimatedSprite pAnimatedSprite, int pInitialLoopCount);

        void onAnimationFrameChanged(AnimatedSprite pAnimatedSprite, int pOldFrameIndex, int pNewFrameIndex);

        void onAnimationLoopFinished(AnimatedSprite pAnimatedSprite, int pRemainingLoopCount, int pInitialLoopCount);

        void onAnimationFinished(AnimatedSprite pAnimatedSprite);
    }
}
