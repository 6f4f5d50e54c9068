/*
 * A filled mesh for a polygon outline. The x/y points are ear-clipped into a flat list of triangle
 * corners, written into the vertex buffer and drawn as TRIANGLES. updatePolygon re-triangulates a
 * new outline in the existing buffer. It returns false with a log line when the triangulator
 * yields no triangles. The outline arrays back getXs and getYs and are set only by the xs/ys
 * constructors and by updatePolygon.
 */
package com.talvovex.enemy;

import android.util.Log;

import com.badlogic.gdx.math.Vector2;

import java.util.ArrayList;
import java.util.List;

import org.andengine.entity.primitive.DrawMode;
import org.andengine.entity.primitive.Mesh;
import org.andengine.entity.primitive.vbo.HighPerformanceMeshVertexBufferObject;
import org.andengine.extension.physics.box2d.util.triangulation.EarClippingTriangulator;
import org.andengine.opengl.vbo.DrawType;
import org.andengine.opengl.vbo.VertexBufferObjectManager;

public class PolygonMesh extends Mesh {

	/**
	 * One triangulator is shared by every PolygonMesh.
	 */
	protected static EarClippingTriangulator triangulator = new EarClippingTriangulator();
	private static final float UNIT_SCALE = 1.0f;
	
	// For polygon shape compability
	protected float[] xs, ys;
	
	public PolygonMesh(float pX, float pY, float[] pTriangleVertices, float scale,
			VertexBufferObjectManager pVertexBufferObjectManager,
			DrawType pDrawType) {
		// Vertex count is the number of vertices times scale, cast to int. With UNIT_SCALE, 6
		// vertices (6 * VERTEX_SIZE floats) give a count of 6; a scale of 0.5 would draw only 3.
		super(pX, pY, (int)((pTriangleVertices.length/Mesh.VERTEX_SIZE) * scale), DrawMode.TRIANGLES, 
				new HighPerformanceMeshVertexBufferObject(pVertexBufferObjectManager, pTriangleVertices, 
						(int)(pTriangleVertices.length / Mesh.VERTEX_SIZE * scale), pDrawType, true, Mesh.VERTEXBUFFEROBJECTATTRIBUTES_DEFAULT));
        // Pushes the initial buffer contents to the drawn vertices.
        this.onUpdateVertices();
	}
	
	public PolygonMesh(float pX, float pY, float[] pTriangleVertices,
			VertexBufferObjectManager pVertexBufferObjectManager) {
		this(pX, pY, pTriangleVertices, UNIT_SCALE, pVertexBufferObjectManager, DrawType.STATIC);
	}
	
	public PolygonMesh(float pX, float pY, float[] xs, float[] ys,
			VertexBufferObjectManager pVertexBufferObjectManager) {
		this(pX, pY, xs, ys, pVertexBufferObjectManager, DrawType.STATIC);
	}

	public PolygonMesh(float pX, float pY, float[] xs, float[] ys,
			VertexBufferObjectManager pVertexBufferObjectManager, DrawType pDrawType) {
		// Triangulation happens inside the this(...) call because it must come first; the outline
		// arrays are stored only afterwards.
		this(pX, pY, toFloatArray(triangulator.computeTriangles(toVectors(xs, ys))), UNIT_SCALE, pVertexBufferObjectManager, pDrawType);
		assert xs.length == ys.length;
		this.xs = xs;
		this.ys = ys;
	}
	
	/**
	 * Writes the vectors' x and y into the vertex buffer, one vertex per vector.
	 * @param vectors
	 * @param buffer
	 */
	protected static void copyToBuffer(List<Vector2> vectors, float[] buffer) {
		int i = 0;
		final int vectorSize = Mesh.VERTEX_SIZE;
		for (Vector2 vector : vectors) {
			int pos = i * vectorSize;
			buffer[pos + 0] = vector.x;
			buffer[pos + 1] = vector.y;
			i++;
		}
	}
	
	protected static float[] toFloatArray(List<Vector2> vectors) {
		// One VERTEX_SIZE-wide slot per triangle corner.
		float[] result = new float[vectors.size() * Mesh.VERTEX_SIZE];
		copyToBuffer(vectors, result);
		return result;
	}
	
	protected static List<Vector2> toVectors(float[] xs, float[] ys) {
		assert xs.length == ys.length;
		List<Vector2> vectors = new ArrayList<Vector2>(xs.length);
		for (int i = 0; i < xs.length; i++) {
			vectors.add(new Vector2(xs[i], ys[i]));
		}
		return vectors;
	}
	
	public boolean updatePolygon(float[] xs, float[] ys) {
		// Stored before triangulation, so getXs and getYs report the new outline even when false
		// is returned.
		this.xs = xs;
		this.ys = ys;
		assert this.xs.length == this.ys.length;
		final List<Vector2> vectors = triangulator.computeTriangles(toVectors(xs, ys));
		if(vectors.size() == 0) {
			Log.e("AndEngine", "Error: Polygon - Polygon can't be triangulated. Will not update vertices");
			return false;
		}
		float[] mBufferData = this.getBufferData();
		// Writes into the existing buffer. A result with fewer corners than before leaves the
		// older ones past it in place.
		copyToBuffer(vectors, mBufferData);
		this.onUpdateVertices();
		return true;
    }

	/**
	 * Null when the mesh was built from raw triangle vertices.
	 */
	public float[] getXs() {
		return xs;
	}

	public float[] getYs() {
		return ys;
	}

}
