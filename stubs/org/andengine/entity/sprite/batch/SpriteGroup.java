// Stand-in for AndEngine's SpriteGroup: an entity whose sprites are drawn as one batch (no GL
// here).
package org.andengine.entity.sprite.batch;

import org.andengine.entity.Entity;
import org.andengine.entity.sprite.Sprite;
import org.andengine.opengl.texture.ITexture;
import org.andengine.opengl.vbo.VertexBufferObjectManager;

public class SpriteGroup extends Entity {
    /**
     * All three arguments are ignored here; AndEngine's SpriteGroup builds its batch buffer from
     * them.
     */
    public SpriteGroup(final ITexture pTexture, final int pCapacity,
            final VertexBufferObjectManager pVertexBufferObjectManager) {
    }

    public void setChildrenVisible(final boolean pVisible) {
        for (int i = 0; i < getChildCount(); i++) {
            getChildByIndex(i).setVisible(pVisible);
        }
    }

    /** Batching is drawing only; nothing to record without GL. */
    protected void drawWithoutChecks(final Sprite pSprite) {
    }

    /** Sends the batch to GL; nothing to do here. */
    protected void submit() {
    }
}
