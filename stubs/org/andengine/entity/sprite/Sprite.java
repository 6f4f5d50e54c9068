// Stand-in for AndEngine's Sprite: a texture region on a quad of 4 vertices x 5 floats (x, y,
// packed colour, u, v) in the order top-left, bottom-left, top-right, bottom-right.
package org.andengine.entity.sprite;

import org.andengine.entity.shape.RectangularShape;
import org.andengine.entity.sprite.vbo.HighPerformanceSpriteVertexBufferObject;
import org.andengine.entity.sprite.vbo.ISpriteVertexBufferObject;
import org.andengine.opengl.shader.ShaderProgram;
import org.andengine.opengl.texture.region.ITextureRegion;
import org.andengine.opengl.vbo.DrawType;
import org.andengine.opengl.vbo.HighPerformanceVertexBufferObject;
import org.andengine.opengl.vbo.VertexBufferObjectAttributes;
import org.andengine.opengl.vbo.VertexBufferObjectManager;

public class Sprite extends RectangularShape {
    public static final VertexBufferObjectAttributes VERTEXBUFFEROBJECTATTRIBUTES_DEFAULT =
            new VertexBufferObjectAttributes();
    protected static final int VERTEX_SIZE = 5;

    protected final ITextureRegion mTextureRegion;
    private boolean mFlippedHorizontal, mFlippedVertical;

    public Sprite(final float pX, final float pY, final ITextureRegion pTextureRegion,
            final VertexBufferObjectManager pVertexBufferObjectManager) {
        this(pX, pY, pTextureRegion.getWidth(), pTextureRegion.getHeight(), pTextureRegion,
                pVertexBufferObjectManager);
    }

    public Sprite(final float pX, final float pY, final float pWidth, final float pHeight,
            final ITextureRegion pTextureRegion, final VertexBufferObjectManager pVertexBufferObjectManager) {
        this(pX, pY, pWidth, pHeight, pTextureRegion, new HighPerformanceSpriteVertexBufferObject(
                pVertexBufferObjectManager, 4 * VERTEX_SIZE, DrawType.STATIC, true,
                VERTEXBUFFEROBJECTATTRIBUTES_DEFAULT), null);
    }

    public Sprite(final float pX, final float pY, final float pWidth, final float pHeight,
            final ITextureRegion pTextureRegion, final ISpriteVertexBufferObject pVertexBufferObject,
            final ShaderProgram pShaderProgram) {
        // Any other ISpriteVertexBufferObject fails these casts here, and pShaderProgram is
        // ignored; AndEngine's Sprite keeps whatever buffer it is given and draws with the shader
        // program.
        super(pX, pY, pWidth, pHeight,
                ((HighPerformanceVertexBufferObject) pVertexBufferObject).getVertexBufferObjectManager(),
                (HighPerformanceVertexBufferObject) pVertexBufferObject);
        mTextureRegion = pTextureRegion;
        initBlendFunction(pTextureRegion);
        onUpdateVertices();
        onUpdateColor();
        onUpdateTextureCoordinates();
    }

    public ITextureRegion getTextureRegion() {
        return mTextureRegion;
    }

    /** Blending follows the texture's alpha on a GPU; nothing to set here. */
    protected void initBlendFunction(final ITextureRegion pTextureRegion) {
    }

    public boolean isFlippedHorizontal() {
        return mFlippedHorizontal;
    }

    public void setFlippedHorizontal(final boolean pFlippedHorizontal) {
        mFlippedHorizontal = pFlippedHorizontal;
        onUpdateTextureCoordinates();
    }

    public boolean isFlippedVertical() {
        return mFlippedVertical;
    }

    /** Nothing is drawn here, so the positions are not written. */
    @Override
    protected void onUpdateVertices() {
    }

    @Override
    protected void onUpdateColor() {
        putColor(VERTEX_SIZE);
    }

    /** Nothing is drawn here, so the texture coordinates are not written. */
    protected void onUpdateTextureCoordinates() {
    }
}
