/*
 * Acts as a two-tile button tied to a loot entity. show places the button, makes it visible, and
 * picks tile 0 when there is an item or tile 1 when there is not, while hide clears the entity. A
 * press darkens the button, and a release or cancel restores it. A release inside the button on
 * tile 0 passes the stored entity and the local touch point to the listener.
 */
package com.talvovex.widget;

import com.talvovex.enemy.LootEntity;

import org.andengine.entity.sprite.TiledSprite;
import org.andengine.input.touch.TouchEvent;
import org.andengine.opengl.texture.region.TiledTextureRegion;
import org.andengine.opengl.vbo.VertexBufferObjectManager;

public class TiledButtonSprite extends TiledSprite {
    private LootEntity selectedItem;

    private final LootClickListener clickListener;

    public TiledButtonSprite(float pX, float pY, TiledTextureRegion pTiledTextureRegion,
            VertexBufferObjectManager pVertexBufferObjectManager, LootClickListener clickListener) {
        super(pX, pY, pTiledTextureRegion, pVertexBufferObjectManager);
        this.clickListener = clickListener;
    }

    public void hide() {
        setVisible(false);
        selectedItem = null;
    }

    public void show(boolean haveItem, float posX, float posY, LootEntity actor) {
        setPosition(posX, posY);
        setVisible(true);
        if (haveItem) {
            setCurrentTileIndex(0);
        } else {
            setCurrentTileIndex(1);
        }
        selectedItem = actor;
    }

    @Override
    public boolean onAreaTouched(TouchEvent event, float touchAreaLocalX, float touchAreaLocalY) {
        if (event.isActionDown()) {
            setColor(0.7f, 0.7f, 0.7f);
        } else {
            // contains gets the event's own coordinates, so a release off the button only restores
            // the colour.
            if (!event.isActionCancel() && contains(event.getX(), event.getY())) {
                if (event.isActionUp()) {
                    setColor(1.0f, 1.0f, 1.0f);
                    if (clickListener != null) {
                        if (getCurrentTileIndex() == 0) {
                            clickListener.onItemClicked(selectedItem, touchAreaLocalX, touchAreaLocalY);
                        }
                    }
                }
            } else {
                setColor(1.0f, 1.0f, 1.0f);
            }
        }
        // Every touch is consumed, moves included.
        return true;
    }

    @Override
    protected void onUpdateColor() {
        super.onUpdateColor();
    }

}
