/*
 * Tracks one three-valued state through touches and enable calls: NORMAL and PRESSED switch on a
 * down and on an up or cancel, and DISABLED overrides both until re-enabled.
 */
package com.talvovex.widget;

import org.andengine.input.touch.TouchEvent;
import org.andengine.opengl.texture.region.ITextureRegion;
import org.andengine.opengl.vbo.VertexBufferObjectManager;

/**
 * The buy button of a shop row. It only keeps its state: a down presses it, an up or a cancel
 * releases it, and a disabled button ignores touches. The row around it tints it and calls the
 * listener.
 */
public class BuyButton extends ClippedSprite {
    private ButtonState state = ButtonState.NORMAL;

    public BuyButton(float pX, float pY, ITextureRegion pTextureRegion, VertexBufferObjectManager pVertexBufferObjectManager) {
        super(pX, pY, pTextureRegion, pVertexBufferObjectManager);
    }

    public void setButtonEnabled(boolean enabled) {
        // Enabling only leaves DISABLED, so a button enabled again while pressed stays PRESSED,
        // and disabling it mid-press drops the press.
        if (!enabled) {
            state = ButtonState.DISABLED;
        } else if (state == ButtonState.DISABLED) {
            state = ButtonState.NORMAL;
        }
    }

    public boolean isButtonEnabled() {
        return state != ButtonState.DISABLED;
    }

    public boolean isPressed() {
        return state == ButtonState.PRESSED;
    }

    @Override
    public boolean onAreaTouched(TouchEvent pSceneTouchEvent, float pTouchAreaLocalX, float pTouchAreaLocalY) {
        // Returning false leaves the touch unhandled, so AndEngine can offer it to other touch
        // areas.
        if (!isButtonEnabled()) {
            return false;
        }
        if (pSceneTouchEvent.isActionDown()) {
            state = ButtonState.PRESSED;
        } else if (pSceneTouchEvent.isActionUp() || pSceneTouchEvent.isActionCancel()) {
            state = ButtonState.NORMAL;
        }
        // Every other event, moves included, counts as handled and leaves the state unchanged.
        return true;
    }
}
