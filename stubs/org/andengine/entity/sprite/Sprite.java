// Stand-in for AndEngine's Sprite: a texture region on a quad of 4 vertices x 5 floats (x, y,
// packed colour, u, v) in the order top-left, bottom-left, top-right, bottom-right. The buffer code
// reads the region through the overridable getTextureRegion().
package org.andengine.entity.sprite;

import org.andengine.entity.shape.RectangularShape;
import org.andengine.entity.sprite.vbo.HighPerformanceSpriteVertexBufferObject;
import org.andengine.entity.sprite.vbo.ISpriteVertexBufferObject;
import org.andengine.opengl.shader.ShaderProgram;
import org.andengine.opengl.texture.ITexture;
import org.andengine.opengl.texture.region.ITextureRegion;
import org.andengine.opengl.vbo.DrawType;
import org.andengine.opengl.vbo.HighPerformanceVertexBufferObject;
import org.andengine.opengl.vbo.VertexBufferObjectAttributes;
import org.andengine.opengl.vbo.VertexBufferObjectManager;

public class Sprite extends RectangularShape {
    public static final VertexBufferObjectAttributes VERTEXBUFFEROBJECTATTRIBUTES_DEFAULT =
            new VertexBufferObjectAttributes();
    protected static final int VERTEX_SIZE = 5;
    /** Corner fractions (x, y) of each vertex of a 4-vertex quad. */
    private static final float[] QUAD = {0, 0, 0, 1, 1, 0, 1, 1};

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

    public void setFlippedVertical(final boolean pFlippedVertical) {
        mFlippedVertical = pFlippedVertical;
        onUpdateTextureCoordinates();
    }

    /** Number of quads in the buffer (one per tile for tiled sprites). */
    int getQuadCount() {
        return 1;
    }

    /** Corner fractions of one quad's vertices. */
    float[] getQuadCorners() {
        return QUAD;
    }

    /** The region drawn by quad pQuad. */
    ITextureRegion getQuadRegion(final int pQuad) {
        return getTextureRegion();
    }

    @Override
    protected void onUpdateVertices() {
        final float[] buffer = getVertexBufferObject().getBufferData();
        final float[] corners = getQuadCorners();
        final float w = getWidth(), h = getHeight();
        int i = 0;
        for (int quad = getQuadCount(); quad > 0; quad--) {
            for (int c = 0; c < corners.length; c += 2, i += VERTEX_SIZE) {
                buffer[i] = corners[c] * w;
                buffer[i + 1] = corners[c + 1] * h;
            }
        }
        getVertexBufferObject().setDirtyOnHardware();
    }

    @Override
    protected void onUpdateColor() {
        putColor(VERTEX_SIZE);
    }

    /** Writes u, v of every vertex from the region's place on its texture, flips applied. */
    protected void onUpdateTextureCoordinates() {
        final float[] buffer = getVertexBufferObject().getBufferData();
        final float[] corners = getQuadCorners();
        int i = 0;
        for (int quad = 0; quad < getQuadCount(); quad++) {
            final ITextureRegion region = getQuadRegion(quad);
            final ITexture texture = region.getTexture();
            float u = region.getTextureX() / texture.getWidth();
            float v = region.getTextureY() / texture.getHeight();
            float u2 = (region.getTextureX() + region.getWidth() / region.getScale()) / texture.getWidth();
            float v2 = (region.getTextureY() + region.getHeight() / region.getScale()) / texture.getHeight();
            if (isFlippedHorizontal()) {
                final float t = u;
                u = u2;
                u2 = t;
            }
            if (isFlippedVertical()) {
                final float t = v;
                v = v2;
                v2 = t;
            }
            for (int c = 0; c < corners.length; c += 2, i += VERTEX_SIZE) {
                buffer[i + 3] = corners[c] == 0 ? u : u2;
                buffer[i + 4] = corners[c + 1] == 0 ? v : v2;
            }
        }
        getVertexBufferObject().setDirtyOnHardware();
    }
}
