/*
 * Extends a TMX map object with a gid attribute, read with a default of 0, and a list of points.
 * PolylineParser must run before the point-based getters: it reads the points attribute, stores
 * each x,y pair as parsed and derives the bounding box, top-left corner and centre from them.
 * getVertices then builds a new array with each point shifted by the object position and divided
 * by 32.
 */
package org.andengine.extension.tmx;

import com.badlogic.gdx.math.Vector2;

import org.andengine.util.SAXUtils;
import org.xml.sax.Attributes;

public class TMObject extends TMXObject {
  public static final int TYPE_POLYLINE = 1;
  public static final int TYPE_POLYGON = 2;

  private Vector2[] mPoints;
  public float mCenterX;
  public float mCenterY;
  public float mLeft;
  public float mTop;
  private int mHeight;
  private int mWidth;
  public int mType = 0;
  public int gid;

  public TMObject(Attributes pAttrs) {
    super(pAttrs);
    gid = SAXUtils.getIntAttribute(pAttrs, "gid", 0);

  }

  /**
   * Expects space-separated "x,y" integer pairs; e.g. "0,0 40,10 20,30" gives width 40 and height
   * 30, and with the object at (100,200) a left/top of (100,200) and centre (120,215).
   */
  public void PolylineParser(Attributes pAttrs) {
    String ppoints = pAttrs.getValue("", "points");
    String[] pointstr = ppoints.split(" ");
    mPoints = new Vector2[pointstr.length];
    // Min starts at Integer.MAX_VALUE and max at Integer.MIN_VALUE, so the first point replaces
    // both.
    float x = Integer.MAX_VALUE;
    float x2 = Integer.MIN_VALUE;
    float y = Integer.MAX_VALUE;
    float y2 = Integer.MIN_VALUE;
    for (int i = 0; i < mPoints.length; i++) {
      String point[] = pointstr[i].split(",");
      mPoints[i] = new Vector2();
      mPoints[i].x = Integer.parseInt(point[0]);
      mPoints[i].y = Integer.parseInt(point[1]);
      if (x > mPoints[i].x)
        x = mPoints[i].x;
      if (y > mPoints[i].y)
        y = mPoints[i].y;
      if (x2 < mPoints[i].x)
        x2 = mPoints[i].x;
      if (y2 < mPoints[i].y)
        y2 = mPoints[i].y;
    }
    mWidth = (int) (x2 - x);
    mHeight = (int) (y2 - y);
    mLeft = getX() + x;
    mTop = getY() + y;
    mCenterX = mLeft + mWidth * 0.5f;
    mCenterY = mTop + mHeight * 0.5f;
  }

  public int getLeft() {
    return (int) mLeft;
  }

  public Vector2[] getPoints() {
    return mPoints;
  }

  public int getPolyHeight() {
    return mHeight;
  }

  public int getPolyWidth() {
    return mWidth;
  }

  public int getTop() {
    return (int) mTop;
  }

  /**
   * Returns null when no points were parsed; otherwise it fills a new array and leaves mPoints
   * unchanged.
   */
  public Vector2[] getVertices() {

    if (mPoints == null || mPoints.length == 0) {
      return null;
    }
    Vector2[] v = new Vector2[mPoints.length];
    for (int i = 0; i < mPoints.length; i++) {
      v[i] = new Vector2();
      // E.g. point (40,10) on an object at (100,200) becomes (140,210), then (4.375, 6.5625).
      float ty = mPoints[i].y + getY();
      float tx = mPoints[i].x + getX();
      // scale pixel coordinates down by 32
      v[i].x = (tx == 0) ? 0 : tx / 32;
      v[i].y = (ty == 0) ? 0 : ty / 32;
    }
    return v;
  }
}
