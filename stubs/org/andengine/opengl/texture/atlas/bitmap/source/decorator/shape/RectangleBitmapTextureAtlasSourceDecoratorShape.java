// Stand-in for AndEngine's RectangleBitmapTextureAtlasSourceDecoratorShape: the whole-rectangle
// shape.
package org.andengine.opengl.texture.atlas.bitmap.source.decorator.shape;

public class RectangleBitmapTextureAtlasSourceDecoratorShape {
    private static final RectangleBitmapTextureAtlasSourceDecoratorShape INSTANCE =
            new RectangleBitmapTextureAtlasSourceDecoratorShape();

    public static RectangleBitmapTextureAtlasSourceDecoratorShape getDefaultInstance() {
        return INSTANCE;
    }
}
