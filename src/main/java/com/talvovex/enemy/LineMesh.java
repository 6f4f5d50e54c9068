/*
 * A mesh drawn as lines from separate x and y arrays, which are interleaved into the vertex
 * layout, and stroked at a width set per instance. The constructors chain down to the one taking
 * an interleaved array; unspecified arguments default to LINE_LOOP, DrawType.STATIC and width 1.
 * setVertices rewrites positions inside the existing buffer, so it cannot take more points than
 * the mesh was built with.
 */
package com.talvovex.enemy;

import org.andengine.engine.camera.Camera;
import org.andengine.entity.primitive.DrawMode;
import org.andengine.entity.primitive.Mesh;
import org.andengine.opengl.util.GLState;
import org.andengine.opengl.vbo.DrawType;
import org.andengine.opengl.vbo.VertexBufferObjectManager;

public class LineMesh extends Mesh {

	private float lineWidth;
	
	public LineMesh(float pX, float pY, float[] pTriangleVertices, float lineWidth,
			VertexBufferObjectManager pVertexBufferObjectManager,
			DrawMode pDrawMode, DrawType pDrawType) {
		// Vertex count is the array length divided by VERTEX_SIZE.
		super(pX, pY, pTriangleVertices, pTriangleVertices.length / Mesh.VERTEX_SIZE, pDrawMode, pVertexBufferObjectManager, pDrawType);
		this.lineWidth = lineWidth;
	}
	
	public LineMesh(float pX, float pY, float[] xs, float[] ys, float lineWidth,
			VertexBufferObjectManager pVertexBufferObjectManager) {
		this(pX, pY, xs, ys, lineWidth, pVertexBufferObjectManager, DrawMode.LINE_LOOP);
	}
	
	public LineMesh(float pX, float pY, float[] xs, float[] ys, float lineWidth,
			VertexBufferObjectManager pVertexBufferObjectManager, DrawMode pDrawMode) {
		this(pX, pY, xs, ys, lineWidth, pVertexBufferObjectManager, pDrawMode, DrawType.STATIC);
	}
	
	public LineMesh(float pX, float pY, float[] xs, float[] ys, float lineWidth,
			VertexBufferObjectManager pVertexBufferObjectManager, DrawMode pDrawMode, DrawType pDrawType) {
		this(pX, pY, interleave(xs, ys), lineWidth, pVertexBufferObjectManager, pDrawMode, pDrawType);
	}

	public LineMesh(float pX, float pY, float[] xs, float[] ys,
			VertexBufferObjectManager pVertexBufferObjectManager) {
		this(pX, pY, xs, ys, 1f, pVertexBufferObjectManager);
	}

	protected static void copyInterleaved(float[] xs, float[] ys, float[] interleaved) {
		for (int i = 0; i < xs.length; i++) {
			// Each point takes VERTEX_SIZE floats. Only the first two, x and y, are written, and
			// the remaining slots keep their values.
			int pos = i * Mesh.VERTEX_SIZE;
			interleaved[pos + 0] = xs[i];
			interleaved[pos + 1] = ys[i];
		}
	}
	
	protected static float[] interleave(float[] xs, float[] ys) {
		// This check only runs with assertions enabled. Otherwise a longer xs overruns the result
		// array, and a longer ys has its extra entries ignored.
		assert xs.length == ys.length;
		float[] result = new float[xs.length * Mesh.VERTEX_SIZE];
		copyInterleaved(xs, ys, result);
		return result;
	}

	public void setVertices(float[] xs, float[] ys) {
		assert xs.length == ys.length;
		float[] mBufferData = this.getBufferData();
		copyInterleaved(xs, ys, mBufferData);
		// Marks the rewritten buffer so the new positions are drawn.
		this.onUpdateVertices();
	}

	public float getLineWidth() {
		return lineWidth;
	}

	public void setLineWidth(float lineWidth) {
		this.lineWidth = lineWidth;
	}

	@Override
	protected void preDraw(GLState pGLState, Camera pCamera) {
		super.preDraw(pGLState, pCamera);
		// Line width is global GL state, so it is set again before every draw of this mesh.
		pGLState.lineWidth(lineWidth);
	}
	
}
