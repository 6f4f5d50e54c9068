/*
 * Draws a filled circle as a triangle fan and hides its vertices batch by batch to show a
 * countdown. Each vertex is three floats: x, y and a packed colour. onUpdateColor writes colour 0
 * into the used vertices and the shape's colour into the rest. Call setStepTime before restart.
 * Each running second then advances currentStep by one, hiding verticesPerStep more vertices,
 * until the count passes segmentCount and finished is set.
 */
package com.talvovex.enemy;

import org.andengine.entity.primitive.DrawMode;
import org.andengine.opengl.vbo.DrawType;
import org.andengine.opengl.vbo.VertexBufferObjectManager;

public class PieTimerShape extends LineMesh {
	/**
	 * Vertex counts; the constructors without a count use largeSegments.
	 */
	static final int smallSegments = 15;
	static final int mediumSegments = 30;
	static final int largeSegments = 50;
	static final int hugeSegments = 50;

	/**
	 * Static: each construction replaces it. onUpdateColor writes into the instance's own buffer
	 * instead, so several timers keep apart.
	 */
	static float[] vertexData;

	/**
	 * With the default 0 nothing is hidden, and currentStep * 0 never exceeds segmentCount, so the
	 * timer never sets finished.
	 */
	private int verticesPerStep = 0;

	private int currentStep = 0;

	/**
	 * Seconds gathered since the last step.
	 */
	private float stepTimer = 0.0f;

	private boolean running = false;
	public boolean finished = false;

	protected final int segmentCount;

	public PieTimerShape(float pX, float pY, float pRadiusX, float pRadiusY,
			float pLineWidth, int pSegmentCount,
			VertexBufferObjectManager pVertexBufferObjectManager) {
		this(pX, pY, pRadiusX, pRadiusY, pLineWidth, pSegmentCount,
				pVertexBufferObjectManager, DrawMode.TRIANGLE_FAN);
	}

	public PieTimerShape(float pX, float pY, float pRadiusX, float pRadiusY,
			float pLineWidth, int pSegmentCount,
			VertexBufferObjectManager pVertexBufferObjectManager,
			DrawMode pDrawMode) {
		this(pX, pY, pRadiusX, pRadiusY, pLineWidth, pSegmentCount,
				pVertexBufferObjectManager, pDrawMode, DrawType.STATIC);
	}

	public PieTimerShape(float pX, float pY, float pRadiusX, float pRadiusY,
			float pLineWidth, int pSegmentCount,
			VertexBufferObjectManager pVertexBufferObjectManager,
			DrawMode pDrawMode, DrawType pDrawType) {
		// LineMesh keeps this array as the buffer that onUpdateColor edits.
		super(pX, pY, PieTimerShape.vertexData = PieTimerShape
				.buildVertices(pRadiusX, pRadiusY, pSegmentCount), pLineWidth,
				pVertexBufferObjectManager, pDrawMode, pDrawType);
		this.segmentCount = pSegmentCount;

		// Runs after segmentCount is set; with running and finished both false, onUpdateColor
		// gives every vertex the shape's colour.
		this.onUpdateVertices();
		this.onUpdateColor();

		// Needed so a packed colour of 0 draws transparent.
		this.setBlendingEnabled(true);
	}

	public PieTimerShape(float pX, float pY, float pRadiusX, float pRadiusY,
			float pLineWidth,
			VertexBufferObjectManager pVertexBufferObjectManager) {
		this(pX, pY, pRadiusX, pRadiusY, pLineWidth, largeSegments,
				pVertexBufferObjectManager);
	}

	public PieTimerShape(float pX, float pY, float pRadiusX, float pRadiusY,
			VertexBufferObjectManager pVertexBufferObjectManager) {
		this(pX, pY, pRadiusX, pRadiusY, 1, pVertexBufferObjectManager);
	}

	private static float[] buildVertices(float pRadiusX, float pRadiusY,
			int segments) {
		// Vertex 0 is the centre at the origin; every colour slot stays 0 until onUpdateColor
		// fills it.
		final float[] vertices = new float[3 * segments];
		vertices[0] = 0;
		vertices[1] = 0;

		for (int i = 1; i < segments; i++) {
			// Dividing by segments - 1 places the rim vertices at 2π·i/(segments-1); with 50
			// segments, vertex 1 is at 2π/49 and vertex 49 at 2π.
			final double angle = Math.PI * 2 * i / (segments - 1);

			// Separate radii give an ellipse.
			final float x = (float) (pRadiusX * Math.cos(angle));
			final float y = (float) (pRadiusY * Math.sin(angle));

			vertices[i * 3 + 0] = x;
			vertices[i * 3 + 1] = y;
		}
		return vertices;
	}

	/**
	 * Colours are not refreshed here, so the display changes at the first step, one second later.
	 */
	public void restart() {
		running = true;
		currentStep = 0;
		stepTimer = 0;
		finished = false;
	}

	public void setStepTime(float stepTime) {
		// Truncates toward zero: 50 segments with stepTime 10 gives 5 per step, and with stepTime
		// 3 gives 16.
		verticesPerStep = (int) (segmentCount / stepTime);
	}

	public void setFinished(boolean f) {
		finished = f;
	}

	@Override
	protected void onManagedUpdate(float pSecondsElapsed) {
		super.onManagedUpdate(pSecondsElapsed);

		if (running) {
			stepTimer += pSecondsElapsed;
			// Steps once per whole second whatever stepTime is; time beyond 1 s in that frame is
			// dropped.
			if (stepTimer >= 1.0f) {
				stepTimer = 0.0f;
				currentStep++;

				// With 50 segments at 5 per step, step 10 reaches 50, which is not over 50, so
				// step 11 ends the timer 11 seconds after restart.
				if (currentStep * verticesPerStep > segmentCount) {
					currentStep = 0;
					running = false;
					finished = true;
				}

				this.onUpdateColor();
			}
		}
	}

	@Override
	protected void onUpdateColor() {
		// This local array is the instance's own buffer and hides the static field of the same
		// name.
		final float[] vertexData = this.getBufferData();
		// One packed ABGR float holds each vertex's whole colour.
		final float magicColorFloat = this.getColor().getABGRPackedFloat();

		final int vertexCount = vertexData.length / 3;
		if (running) {
			// Vertices before currentStep * verticesPerStep get colour 0 and so disappear.
			for (int i = 0; i < currentStep * verticesPerStep; i++) {
				vertexData[i * 3 + 2] = 0.0f;
			}

			for (int i = currentStep * verticesPerStep + 1; i < vertexCount; i++) {
				vertexData[i * 3 + 2] = magicColorFloat;
			}

		} else {
			// While idle, all vertices take the colour before the timer finishes and none after.
			if (!finished) {
				for (int i = 0; i < vertexCount; i++) {
					vertexData[i * 3 + 2] = magicColorFloat;
				}
			} else {
				for (int i = 0; i < vertexCount; i++) {
					vertexData[i * 3 + 2] = 0.0f;
				}
			}
		}

		// Marks the buffer so the edited colours are uploaded at the next draw.
		this.getVertexBufferObject().setDirtyOnHardware();
	}
}
