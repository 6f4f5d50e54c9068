// Stand-in for AndEngine's PositionColorTextureCoordinatesShaderProgram: the sprite shader
// singleton.
package org.andengine.opengl.shader;

public class PositionColorTextureCoordinatesShaderProgram extends ShaderProgram {
    private static final PositionColorTextureCoordinatesShaderProgram INSTANCE =
            new PositionColorTextureCoordinatesShaderProgram();

    public static PositionColorTextureCoordinatesShaderProgram getInstance() {
        return INSTANCE;
    }
}
