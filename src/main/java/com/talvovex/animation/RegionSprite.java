/*
 * Extends the engine's Sprite so its texture region can be replaced after construction. It keeps
 * its own reference to the current region and reports it through getTextureRegion.
 * setTextureRegion rebuilds vertices, colour, texture coordinates and size for the new region. The
 * constructors chain toward the one taking an ISpriteVertexBufferObject and a shader. Those given
 * a VertexBufferObjectManager instead build a HighPerformanceSpriteVertexBufferObject with
 * DrawType.STATIC unless told otherwise. A missing shader becomes the shared
 * PositionColorTextureCoordinatesShaderProgram instance.
 */
package com.talvovex.animation;

import org.andengine.entity.sprite.Sprite;
import org.andengine.entity.sprite.vbo.HighPerformanceSpriteVertexBufferObject;
import org.andengine.entity.sprite.vbo.ISpriteVertexBufferObject;
import org.andengine.opengl.shader.PositionColorTextureCoordinatesShaderProgram;
import org.andengine.opengl.shader.ShaderProgram;
import org.andengine.opengl.texture.region.ITextureRegion;
import org.andengine.opengl.vbo.DrawType;
import org.andengine.opengl.vbo.VertexBufferObjectManager;

public class RegionSprite extends Sprite
{
    /**
     * Assigned right after the superclass constructor returns, and replaced by setTextureRegion.
     */
    protected ITextureRegion textureRegion;

    public RegionSprite(final float pX, final float pY, final float pWidth, final float pHeight, final ITextureRegion pTextureRegion, final ISpriteVertexBufferObject pVertexBufferObject)
    {
        this(pX, pY, pWidth, pHeight, pTextureRegion, pVertexBufferObject, PositionColorTextureCoordinatesShaderProgram.getInstance());
    }

    public RegionSprite(final float pX, final float pY, final float pWidth, final float pHeight, final ITextureRegion pTextureRegion, final ISpriteVertexBufferObject pVertexBufferObject, final ShaderProgram pShaderProgram)
    {
        super(pX, pY, pWidth, pHeight, pTextureRegion, pVertexBufferObject, pShaderProgram);
        // Kept alongside the superclass's region; setTextureRegion changes only this copy.
        textureRegion = pTextureRegion;
    }

    public RegionSprite(final float pX, final float pY, final float pWidth, final float pHeight, final ITextureRegion pTextureRegion, final VertexBufferObjectManager pVertexBufferObjectManager)
    {
        this(pX, pY, pWidth, pHeight, pTextureRegion, pVertexBufferObjectManager, DrawType.STATIC);
    }

    public RegionSprite(final float pX, final float pY, final float pWidth, final float pHeight, final ITextureRegion pTextureRegion, final VertexBufferObjectManager pVertexBufferObjectManager, final ShaderProgram pShaderProgram)
    {
        this(pX, pY, pWidth, pHeight, pTextureRegion, pVertexBufferObjectManager, DrawType.STATIC, pShaderProgram);
    }

    public RegionSprite(final float pX, final float pY, final float pWidth, final float pHeight, final ITextureRegion pTextureRegion, final VertexBufferObjectManager pVertexBufferObjectManager, final DrawType pDrawType)
    {
        this(pX, pY, pWidth, pHeight, pTextureRegion, pVertexBufferObjectManager, pDrawType, PositionColorTextureCoordinatesShaderProgram.getInstance());
    }

    /**
     * Every manager-based constructor ends here, so each sprite gets a new vertex buffer object of
     * its own.
     */
    public RegionSprite(final float pX, final float pY, final float pWidth, final float pHeight, final ITextureRegion pTextureRegion, final VertexBufferObjectManager pVertexBufferObjectManager, final DrawType pDrawType, final ShaderProgram pShaderProgram)
    {
        this(pX, pY, pWidth, pHeight, pTextureRegion, new HighPerformanceSpriteVertexBufferObject(pVertexBufferObjectManager, 20, pDrawType, true, Sprite.VERTEXBUFFEROBJECTATTRIBUTES_DEFAULT), pShaderProgram);
    }

    /**
     * Constructors without width and height size the sprite to the region's width and height at
     * construction. Later region changes resize it through setTextureRegion.
     */
    public RegionSprite(final float pX, final float pY, final ITextureRegion pTextureRegion, final ISpriteVertexBufferObject pVertexBufferObject)
    {
        this(pX, pY, pTextureRegion.getWidth(), pTextureRegion.getHeight(), pTextureRegion, pVertexBufferObject);
    }

    public RegionSprite(final float pX, final float pY, final ITextureRegion pTextureRegion, final ISpriteVertexBufferObject pVertexBufferObject, final ShaderProgram pShaderProgram)
    {
        this(pX, pY, pTextureRegion.getWidth(), pTextureRegion.getHeight(), pTextureRegion, pVertexBufferObject, pShaderProgram);
    }

    public RegionSprite(final float pX, final float pY, final ITextureRegion pTextureRegion, final VertexBufferObjectManager pVertexBufferObjectManager)
    {
        this(pX, pY, pTextureRegion.getWidth(), pTextureRegion.getHeight(), pTextureRegion, pVertexBufferObjectManager, DrawType.STATIC);
    }

    public RegionSprite(final float pX, final float pY, final ITextureRegion pTextureRegion, final VertexBufferObjectManager pVertexBufferObjectManager, final ShaderProgram pShaderProgram)
    {
        this(pX, pY, pTextureRegion.getWidth(), pTextureRegion.getHeight(), pTextureRegion, pVertexBufferObjectManager, DrawType.STATIC, pShaderProgram);
    }

    public RegionSprite(final float pX, final float pY, final ITextureRegion pTextureRegion, final VertexBufferObjectManager pVertexBufferObjectManager, final DrawType pDrawType)
    {
        this(pX, pY, pTextureRegion.getWidth(), pTextureRegion.getHeight(), pTextureRegion, pVertexBufferObjectManager, pDrawType);
    }

    public RegionSprite(final float pX, final float pY, final ITextureRegion pTextureRegion, final VertexBufferObjectManager pVertexBufferObjectManager, final DrawType pDrawType, final ShaderProgram pShaderProgram)
    {
        this(pX, pY, pTextureRegion.getWidth(), pTextureRegion.getHeight(), pTextureRegion, pVertexBufferObjectManager, pDrawType, pShaderProgram);
    }

    /**
     * Places the sprite at the origin, with the region's size, the static draw type and the
     * default shader.
     */
    public RegionSprite(final ITextureRegion pTextureRegion, final VertexBufferObjectManager pVertexBufferObjectManager)
    {
        this(0, 0, pTextureRegion, pVertexBufferObjectManager);
    }

    /**
     * The field is set first so that the getTextureRegion override already returns the new region
     * while the vertex, colour and texture coordinate updates below run.
     */
    public void setTextureRegion(ITextureRegion region)
    {
        textureRegion = region;
        // Blend settings are derived again from the new region, whose texture may differ from the
        // old one.
        initBlendFunction(region);
        this.onUpdateVertices();
        this.onUpdateColor();
        this.onUpdateTextureCoordinates();
        this.setSize(region.getWidth(), region.getHeight());
    }

    public ITextureRegion getTextureRegion()
    {
        // While the Sprite constructor is running this field is still unassigned, so a call made
        // then falls back to the region the superclass holds.
        return textureRegion == null ? super.getTextureRegion() : textureRegion;
    }
}
