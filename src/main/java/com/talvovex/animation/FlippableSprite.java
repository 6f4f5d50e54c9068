/*
 * A sprite that mirrors itself by negating scale and rotation, and positions itself by its centre
 * plus an offset that also mirrors. The flip flags are read only when setScaleX, setScaleY,
 * setRotation or placeAt run. After a flag changes, those calls must be made again for the change
 * to show. Scale and rotation pivot on the sprite's middle, which is reset each time the region
 * changes.
 */
package com.talvovex.animation;

import org.andengine.opengl.texture.region.ITextureRegion;
import org.andengine.opengl.vbo.VertexBufferObjectManager;

public class FlippableSprite extends RegionSprite
{
    protected float offsetX;
    protected float offsetY;
    protected boolean flipHorizontal;
    protected boolean flipVertical;
    /**
     * Cached region size, which placeAt uses to centre the sprite on the given point.
     */
    private float regionWidth;
    private float regionHeight;
    private String frameName;

    public FlippableSprite(ITextureRegion region, VertexBufferObjectManager vbo)
    {
        super(0, 0, region, vbo);
        regionWidth = region.getWidth();
        regionHeight = region.getHeight();
        setScaleCenter(getWidth() * 0.5f, getHeight() * 0.5f);
        setRotationCenter(getWidth() * 0.5f, getHeight() * 0.5f);
    }

    public String getFrameName()
    {
        return frameName;
    }

    public void setOffset(float x, float y)
    {
        offsetX = x;
        offsetY = y;
    }

    /**
     * Example: with offset (2, 3), a 16x8 region, placeAt(10, 20, 4, 5) and only the horizontal
     * flip, x = -2 + (10 - 4) - 8 = -4 and y = 3 + 25 - 4 = 24.
     */
    public void placeAt(float x, float y, float ox, float oy)
    {
        float cox = offsetX;
        float coy = offsetY;
        if (flipHorizontal)
        {
            ox = -ox;
            cox = -cox;
        }
        if (flipVertical)
        {
            oy = -oy;
            coy = -coy;
        }
        setPosition(cox + (x + ox) - regionWidth * 0.5f, coy + (y + oy) - regionHeight * 0.5f);
    }

    public void setFrameName(String frameName)
    {
        this.frameName = frameName;
    }

    @Override
    public void setTextureRegion(ITextureRegion region)
    {
        super.setTextureRegion(region);
        regionWidth = region.getWidth();
        regionHeight = region.getHeight();
        setScaleCenter(getWidth() * 0.5f, getHeight() * 0.5f);
        setRotationCenter(getWidth() * 0.5f, getHeight() * 0.5f);
    }

    public boolean isFlippedHorizontal()
    {
        return flipHorizontal;
    }

    public boolean isFlippedVertical()
    {
        return flipVertical;
    }

    public void setFlippedHorizontal(boolean b)
    {
        flipHorizontal = b;
    }

    public void setFlippedVertical(boolean b)
    {
        flipVertical = b;
    }

    public void setRotation(float r)
    {
        // The angle is negated when one mirror flag is set; both together are a half turn, which
        // keeps the direction of rotation.
        super.setRotation((flipHorizontal != flipVertical) ? -r : r);
    }

    /**
     * Routes both axes through the overrides below, so each flip flag applies.
     */
    public void setScale(float sx, float sy)
    {
        this.setScaleX(sx);
        this.setScaleY(sy);
    }

    public void setScaleX(float sx)
    {
        super.setScaleX(flipHorizontal ? -sx : sx);
    }

    public void setScaleY(float sy)
    {
        super.setScaleY(flipVertical ? -sy : sy);
    }

    public void setVisible(boolean visible)
    {
        super.setVisible(visible);
        // A hidden sprite also skips its updates until it is shown again.
        this.setIgnoreUpdate(!visible);
    }
}
