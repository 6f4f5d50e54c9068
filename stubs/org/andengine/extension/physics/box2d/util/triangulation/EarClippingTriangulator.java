// Stand-in for AndEngine's Box2D extension: a List<Vector2> front for gdx's EarClippingTriangulator.
package org.andengine.extension.physics.box2d.util.triangulation;

import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.utils.ShortArray;

import java.util.ArrayList;
import java.util.List;

public class EarClippingTriangulator {
    private final com.badlogic.gdx.math.EarClippingTriangulator mTriangulator =
            new com.badlogic.gdx.math.EarClippingTriangulator();

    /** The polygon's triangles, three vertices each; empty when it cannot be triangulated. */
    public List<Vector2> computeTriangles(List<Vector2> pVertices) {
        float[] xy = new float[pVertices.size() * 2];
        for (int i = 0; i < pVertices.size(); i++) {
            xy[2 * i] = pVertices.get(i).x;
            xy[2 * i + 1] = pVertices.get(i).y;
        }
        ShortArray indices = mTriangulator.computeTriangles(xy);
        List<Vector2> triangles = new ArrayList<Vector2>(indices.size);
        for (int i = 0; i < indices.size; i++) {
            triangles.add(new Vector2(pVertices.get(indices.get(i))));
        }
        return triangles;
    }
}
