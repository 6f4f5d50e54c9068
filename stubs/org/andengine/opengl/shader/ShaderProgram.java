// Stand-in for AndEngine's ShaderProgram: a GL program handle (no GL here).
package org.andengine.opengl.shader;

public class ShaderProgram {
}
