/*
 * Two-tile sprite whose tile index shows selection; taps go to a single listener, and the button
 * never changes its own tile when tapped.
 */
package com.talvovex.widget;

import org.andengine.entity.sprite.TiledSprite;
import org.andengine.input.touch.TouchEvent;
import org.andengine.opengl.texture.region.TiledTextureRegion;
import org.andengine.opengl.vbo.VertexBufferObjectManager;

/**
 * A tab over a two-tile region: tile 0 unselected, tile 1 selected. A tap (a touch released on
 * it) tells the listener; setSelected only changes the look, so the listener may call it.
 */
public class TabButton extends TiledSprite {
    private TabListener tabListener;

    public TabButton(float pX, float pY, TiledTextureRegion pTiledTextureRegion,
            VertexBufferObjectManager pVertexBufferObjectManager) {
        super(pX, pY, pTiledTextureRegion, pVertexBufferObjectManager);
    }

    public void setTabListener(TabListener tabListener) {
        this.tabListener = tabListener;
    }

    public void setSelected(boolean selected) {
        setCurrentTileIndex(selected ? 1 : 0);
    }

    @Override
    public boolean onAreaTouched(TouchEvent pSceneTouchEvent, float pTouchAreaLocalX, float pTouchAreaLocalY) {
        // Only the up event fires, and the listener always gets true; with no listener set, the
        // tap is ignored.
        if (pSceneTouchEvent.isActionUp() && tabListener != null) {
            tabListener.onTabChanged(this, true);
        }
        // Every touch counts as handled, down and move included, even when no listener is set.
        return true;
    }
}
