/*
 * Pairs a two-tile sprite with a listener. onAreaTouched flips the state on release through
 * setToggled, which keeps the flag and the shown tile in step, and then reports the new value.
 */
package com.talvovex.gfx.widget;

import org.andengine.entity.sprite.TiledSprite;
import org.andengine.input.touch.TouchEvent;
import org.andengine.opengl.texture.region.TiledTextureRegion;
import org.andengine.opengl.vbo.VertexBufferObjectManager;

/**
 * An on/off switch over a two-tile region: tile 0 shows on, tile 1 off. A touch released on it
 * flips the state and tells the listener; setToggled changes it without telling anyone.
 */
public class ToggleSprite extends TiledSprite {
    private final ToggleListener listener;
    /**
     * Starts on, but the constructor does not set a tile, so the shown tile is TiledSprite's
     * initial one until setToggled first runs.
     */
    private boolean toggled = true;

    public ToggleSprite(float pX, float pY, TiledTextureRegion pTiledTextureRegion,
            VertexBufferObjectManager pVertexBufferObjectManager, ToggleListener listener) {
        super(pX, pY, pTiledTextureRegion, pVertexBufferObjectManager);
        this.listener = listener;
    }

    public void setToggled(boolean on) {
        toggled = on;
        setCurrentTileIndex(on ? 0 : 1);
    }

    @Override
    public boolean onAreaTouched(TouchEvent pSceneTouchEvent, float pTouchAreaLocalX, float pTouchAreaLocalY) {
        if (pSceneTouchEvent.isActionUp()) {
            setToggled(!toggled);
            // The listener receives the value after the flip; it must not be null, or a release
            // throws.
            listener.onToggled(this, toggled);
        }
        // Returns true for down and move events too, so every touch counts as handled even though
        // only the up event flips.
        return true;
    }
}
