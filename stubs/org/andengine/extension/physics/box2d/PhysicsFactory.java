// Stand-in for AndEngine's Box2D extension: builds gdx-box2d fixtures and bodies from pixel sizes
// (32 px per metre).
package org.andengine.extension.physics.box2d;

import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.physics.box2d.Body;
import com.badlogic.gdx.physics.box2d.BodyDef;
import com.badlogic.gdx.physics.box2d.BodyDef.BodyType;
import com.badlogic.gdx.physics.box2d.EdgeShape;
import com.badlogic.gdx.physics.box2d.FixtureDef;
import com.badlogic.gdx.physics.box2d.PolygonShape;
import com.badlogic.gdx.physics.box2d.Shape;

import org.andengine.entity.IEntity;
import org.andengine.entity.primitive.Line;
import org.andengine.entity.shape.IAreaShape;
import org.andengine.extension.physics.box2d.util.triangulation.EarClippingTriangulator;

import java.util.Arrays;
import java.util.List;

public class PhysicsFactory {
    private static final float RATIO = PhysicsWorld.PIXEL_TO_METER_RATIO;

    public static FixtureDef createFixtureDef(float pDensity, float pElasticity, float pFriction) {
        return createFixtureDef(pDensity, pElasticity, pFriction, false);
    }

    public static FixtureDef createFixtureDef(float pDensity, float pElasticity, float pFriction, boolean pSensor) {
        FixtureDef fixtureDef = new FixtureDef();
        fixtureDef.density = pDensity;
        fixtureDef.restitution = pElasticity;
        fixtureDef.friction = pFriction;
        fixtureDef.isSensor = pSensor;
        return fixtureDef;
    }

    /** A box of the shape's scaled size, centred on the shape's scene centre. */
    public static Body createBoxBody(PhysicsWorld pWorld, IAreaShape pShape, BodyType pType, FixtureDef pFixtureDef) {
        float[] centre = pShape.getSceneCenterCoordinates();
        return createBoxBody(pWorld, centre[0], centre[1], pShape.getWidthScaled(), pShape.getHeightScaled(),
                pType, pFixtureDef);
    }

    /** A box of w x h pixels centred on (cx, cy) pixels. */
    public static Body createBoxBody(PhysicsWorld pWorld, float pCenterX, float pCenterY, float pWidth, float pHeight,
            BodyType pType, FixtureDef pFixtureDef) {
        return createBoxBody(pWorld, pCenterX, pCenterY, pWidth, pHeight, 0, pType, pFixtureDef, RATIO);
    }

    /** A box of w x h pixels centred on (cx, cy) pixels, turned by the rotation in degrees. */
    public static Body createBoxBody(PhysicsWorld pWorld, float pCenterX, float pCenterY, float pWidth, float pHeight,
            float pRotation, BodyType pType, FixtureDef pFixtureDef, float pRatio) {
        BodyDef bodyDef = new BodyDef();
        bodyDef.type = pType;
        bodyDef.position.set(pCenterX / pRatio, pCenterY / pRatio);
        bodyDef.angle = MathUtils.degreesToRadians * pRotation;
        PolygonShape box = new PolygonShape();
        box.setAsBox(pWidth * 0.5f / pRatio, pHeight * 0.5f / pRatio);
        return createBody(pWorld, bodyDef, pFixtureDef, box);
    }

    /** A static body at the origin with one edge between the line's end points, in absolute metres. */
    public static Body createLineBody(PhysicsWorld pWorld, Line pLine, FixtureDef pFixtureDef) {
        BodyDef bodyDef = new BodyDef();
        bodyDef.type = BodyType.StaticBody;
        EdgeShape edge = new EdgeShape();
        edge.set(pLine.getX1() / RATIO, pLine.getY1() / RATIO, pLine.getX2() / RATIO, pLine.getY2() / RATIO);
        return createBody(pWorld, bodyDef, pFixtureDef, edge);
    }

    /**
     * A body at the origin whose vertices are absolute metres; the polygon is cut into triangles, one
     * fixture each, since Box2D polygons must be convex. The shape is not read.
     */
    public static Body createPolygonBody(PhysicsWorld pWorld, IEntity pShape, Vector2[] pVertices, BodyType pType,
            FixtureDef pFixtureDef) {
        // AndEngine's createPolygonBody instead puts the body at the shape's scene centre and sets
        // the vertices, relative to that centre, as one polygon.
        BodyDef bodyDef = new BodyDef();
        bodyDef.type = pType;
        Body body = pWorld.createBody(bodyDef);
        List<Vector2> triangles = new EarClippingTriangulator().computeTriangles(Arrays.asList(pVertices));
        for (int i = 0; i < triangles.size(); i += 3) {
            Vector2 a = triangles.get(i), b = triangles.get(i + 1), c = triangles.get(i + 2);
            // Points on one line make no area; Box2D rejects such a polygon.
            if (Math.abs((b.x - a.x) * (c.y - a.y) - (b.y - a.y) * (c.x - a.x)) < 1e-6f) {
                continue;
            }
            PolygonShape triangle = new PolygonShape();
            triangle.set(new Vector2[] {a, b, c});
            pFixtureDef.shape = triangle;
            body.createFixture(pFixtureDef);
            triangle.dispose();
        }
        return body;
    }

    private static Body createBody(PhysicsWorld pWorld, BodyDef pBodyDef, FixtureDef pFixtureDef,
            Shape pShape) {
        Body body = pWorld.createBody(pBodyDef);
        pFixtureDef.shape = pShape;
        body.createFixture(pFixtureDef);
        pShape.dispose();
        return body;
    }
}
