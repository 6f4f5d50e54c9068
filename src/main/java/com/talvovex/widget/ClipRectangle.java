package com.talvovex.widget;

import org.andengine.entity.primitive.Rectangle;
import org.andengine.opengl.vbo.HighPerformanceVertexBufferObject;
import org.andengine.opengl.vbo.VertexBufferObjectManager;

import com.talvovex.ui.Positionable;

/**
 * Rectangle whose quad is cut to its clip area. The offset is set by setClipOffset and returned by
 * getClipOffsetX and getClipOffsetY.
 */
public class ClipRectangle extends Rectangle implements Positionable {
	private float clipWidth;
	private float clipHeight;
	private float offsetX = 0;
	private float offsetY = 0;

	public ClipRectangle(float pX, float pY, float pWidth, float pHeight, VertexBufferObjectManager pVertexBufferObjectManager) {
		super(pX, pY, pWidth, pHeight, pVertexBufferObjectManager);
		clipWidth = pWidth;
		clipHeight = pHeight;
		// The superclass built the quad before the clip size was set, so it is cut again here.
		onUpdateVertices();
	}

	// Shrinks the quad so that only the part inside the clip area, shifted by the current offset, is drawn.
	private void clipVertices(ClipRectangle shape) {

		// The cast requires a HighPerformanceVertexBufferObject. Any other buffer type throws
		// ClassCastException.
		final HighPerformanceVertexBufferObject highPerformanceVertexBufferObject = (HighPerformanceVertexBufferObject) shape.getVertexBufferObject();
		final float[] bufferData = highPerformanceVertexBufferObject.getBufferData();
		float vertexLeft = 0;
		float vertexRight = shape.getWidth();
		float vertexBottom = 0;
		float vertexTop = shape.getHeight();

		float tmpX = vertexLeft;
		float tmpY = vertexBottom;

		// For example, offsetX -30 with width 100 gives a left edge of 30. Clip width 200 with
		// offsetX 150 gives a right edge of 50. The clamps keep each edge from crossing the other,
		// so the quad shrinks to zero width at most.
		if (offsetX < 0) {
			tmpX = -offsetX;
			if (tmpX > vertexRight)
				tmpX = vertexRight;
			vertexLeft = tmpX;
		} else if (offsetX + vertexRight > clipWidth) {
			tmpX = clipWidth - offsetX;
			if (vertexLeft > tmpX) {
				tmpX = vertexLeft;
			}
			vertexRight = tmpX;
		}
		if (offsetY < 0) {
			tmpY = -offsetY;
			if (tmpY > vertexTop)
				tmpY = vertexTop;
			vertexBottom = tmpY;
		} else if (offsetY + vertexTop > clipHeight) {
			tmpY = clipHeight - offsetY;
			if (vertexBottom > tmpY) {
				tmpY = vertexBottom;
			}
			vertexTop = tmpY;
		}
		// Each vertex takes three floats (x, y, packed color); only x and y are written.
		bufferData[0] = vertexLeft;
		bufferData[1] = vertexBottom;

		bufferData[3] = vertexLeft;
		bufferData[4] = vertexTop;

		bufferData[6] = vertexRight;
		bufferData[7] = vertexBottom;

		bufferData[9] = vertexRight;
		bufferData[10] = vertexTop;

		// Marks the buffer so the changed positions are sent to the GPU before the next draw.
		this.getVertexBufferObject().setDirtyOnHardware();

	}

	@Override
	public void layout() {

	}

	@Override
	public float getClipOffsetX() {
		return offsetX;
	}

	@Override
	public float getClipOffsetY() {
		return offsetY;
	}

	@Override
	public void setClipSize(float clipWidth, float clipHeight) {
		this.clipWidth = clipWidth;
		this.clipHeight = clipHeight;
	}

	@Override
	public void setClipOffset(float offsetX, float offsetY) {
		this.offsetX = offsetX;
		this.offsetY = offsetY;
		// Every child must be Positionable, or the cast throws. Each child gets this clip size and
		// an offset equal to this offset plus its own position.
		for (int i = 0; i < this.getChildCount(); i++) {
			Positionable child = (Positionable) this.getChildByIndex(i);
			child.setClipSize(clipWidth, clipHeight);
			child.setClipOffset(this.offsetX + this.getChildByIndex(i).getX(), this.offsetY + this.getChildByIndex(i).getY());
		}
		this.onUpdateVertices();
	}

	@Override
	protected void onUpdateVertices() {
		clipVertices(this);
	}
}
