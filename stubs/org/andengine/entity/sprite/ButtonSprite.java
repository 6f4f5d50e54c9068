// Stand-in for AndEngine's ButtonSprite: tile 0 normal, 1 pressed, 2 (if any) disabled. A down
// presses it; a cancel or a point outside releases it; an up inside while pressed clicks.
package org.andengine.entity.sprite;

import org.andengine.input.touch.TouchEvent;
import org.andengine.opengl.texture.region.ITextureRegion;
import org.andengine.opengl.texture.region.ITiledTextureRegion;
import org.andengine.opengl.texture.region.TiledTextureRegion;
import org.andengine.opengl.vbo.VertexBufferObjectManager;

public class ButtonSprite extends TiledSprite {
    private OnClickListener mOnClickListener;
    private boolean mEnabled = true;
    private State mState = State.NORMAL;

    public ButtonSprite(final float pX, final float pY, final ITiledTextureRegion pTiledTextureRegion,
            final VertexBufferObjectManager pVertexBufferObjectManager) {
        this(pX, pY, pTiledTextureRegion, pVertexBufferObjectManager, null);
    }

    public ButtonSprite(final float pX, final float pY, final ITiledTextureRegion pTiledTextureRegion,
            final VertexBufferObjectManager pVertexBufferObjectManager, final OnClickListener pOnClickListener) {
        super(pX, pY, pTiledTextureRegion, pVertexBufferObjectManager);
        mOnClickListener = pOnClickListener;
    }

    /** Two tiles: the very region objects given (the same object twice if the same is passed). */
    public ButtonSprite(final float pX, final float pY, final ITextureRegion pNormalTextureRegion,
            final ITextureRegion pPressedTextureRegion, final VertexBufferObjectManager pVertexBufferObjectManager,
            final OnClickListener pOnClickListener) {
        this(pX, pY, new TiledTextureRegion(pNormalTextureRegion.getTexture(), false, pNormalTextureRegion,
                pPressedTextureRegion), pVertexBufferObjectManager, pOnClickListener);
    }

    public State getState() {
        return mState;
    }

    /** Changes the state only when the enabled flag changes. */
    public void setEnabled(final boolean pEnabled) {
        if (pEnabled != mEnabled) {
            mEnabled = pEnabled;
            changeState(pEnabled ? State.NORMAL : State.DISABLED);
        }
    }

    public void setOnClickListener(final OnClickListener pOnClickListener) {
        mOnClickListener = pOnClickListener;
    }

    private void changeState(final State pState) {
        mState = pState;
        final int tile = pState.ordinal();
        setCurrentTileIndex(tile < getTileCount() ? tile : 0);
    }

    @Override
    public boolean onAreaTouched(final TouchEvent pSceneTouchEvent, final float pTouchAreaLocalX,
            final float pTouchAreaLocalY) {
        if (!mEnabled) {
            return true;
        }
        if (pSceneTouchEvent.isActionDown()) {
            changeState(State.PRESSED);
        } else if (pSceneTouchEvent.isActionCancel() || !contains(pSceneTouchEvent.getX(), pSceneTouchEvent.getY())) {
            changeState(State.NORMAL);
        } else if (pSceneTouchEvent.isActionUp() && mState == State.PRESSED) {
            changeState(State.NORMAL);
            if (mOnClickListener != null) {
                mOnClickListener.onClick(this, pTouchAreaLocalX, pTouchAreaLocalY);
            }
        }
        return true;
    }

    /** Button states; the ordinal is the tile shown. */
    public enum State {
        NORMAL, PRESSED, DISABLED
    }

    /** Told of a click (an up inside after a down). */
    public interface OnClickListener {
        void onClick(ButtonSprite pButtonSprite, float pTouchAreaLocalX, float pTouchAreaLocalY);
    }
}
