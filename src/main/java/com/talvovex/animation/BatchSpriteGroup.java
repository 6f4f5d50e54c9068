/*
 * Draws all of its child sprites through one sprite batch, which it refills on every managed
 * update.
 */
package com.talvovex.animation;

import org.andengine.entity.IEntity;
import org.andengine.entity.sprite.Sprite;
import org.andengine.entity.sprite.batch.SpriteGroup;
import org.andengine.opengl.texture.ITexture;
import org.andengine.opengl.vbo.VertexBufferObjectManager;
import org.andengine.util.adt.list.SmartList;

public class BatchSpriteGroup extends SpriteGroup
{
    public BatchSpriteGroup(ITexture pTexture, int pCapacity, VertexBufferObjectManager pVertexBufferObjectManager)
    {
        super(pTexture, pCapacity, pVertexBufferObjectManager);
    }

    /**
     * Adds nothing to the batch here, because onManagedUpdate fills it.
     */
    protected boolean onUpdateSpriteBatch()
    {
        return false;
    }

    @Override
    public void onManagedUpdate(float pSecondsElapsed)
    {
        super.onManagedUpdate(pSecondsElapsed);
        // Hiding the children keeps the scene graph from drawing them one by one, while
        // drawWithoutChecks still writes each of them into the batch. Every child must be a
        // Sprite, or the cast below throws.
        this.setChildrenVisible(false);
        final SmartList<IEntity> children = this.mChildren;
        if (children != null)
        {
            final int childCount = children.size();
            for (int i = 0; i < childCount; i++)
            {
                this.drawWithoutChecks((Sprite) children.get(i));
            }
            this.submit();
        }
    }
}
