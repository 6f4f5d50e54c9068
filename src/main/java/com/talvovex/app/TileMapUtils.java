/*
 * Helpers for reading tile maps and building physics from them. Objects are looked up by property,
 * and groups and layers by name; in each case the first match wins and a missing item gives null.
 * Simple 2D geometry covers distance, the crossing point of two lines, and a test for whether two
 * segments cross. Box2D fixtures and bodies are created with a scale of 32 pixels per meter.
 * Checkpoints, the start position and fall zones are read from named object groups.
 */
package com.talvovex.app;

import android.graphics.Rect;

import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.physics.box2d.Body;
import com.badlogic.gdx.physics.box2d.BodyDef;
import com.badlogic.gdx.physics.box2d.BodyDef.BodyType;
import com.badlogic.gdx.physics.box2d.FixtureDef;
import com.badlogic.gdx.physics.box2d.EdgeShape;

import java.util.ArrayList;
import java.util.Collections;

import org.andengine.entity.IEntity;
import org.andengine.entity.shape.IAreaShape;
import org.andengine.extension.physics.box2d.PhysicsFactory;
import org.andengine.extension.physics.box2d.PhysicsWorld;
import org.andengine.extension.tmx.TMXObject;
import org.andengine.extension.tmx.TMXObjectGroup;
import org.andengine.extension.tmx.TMXObjectProperty;
import org.andengine.extension.tmx.TileMap;
import org.andengine.extension.tmx.TileMapPlayer;

public class TileMapUtils {
    public static String getPropertyValue(TMXObjectProperty tmxObjectProperty) {
        // A missing property gives null instead of throwing.
        return tmxObjectProperty == null ? null : tmxObjectProperty.getValue();
    }

    /**
     * Arguments are ordered as both x values, then both y values.
     */
    public static float distance(float x1, float x2, float y1, float y2) {
        return (float) Math.sqrt(Math.pow(x1 - x2, 2) + Math.pow(y1 - y2, 2));
    }

    public static TMXObjectProperty findProperty(TMXObject obj, String name) {
        for (final TMXObjectProperty objectProperty : obj.getTMXObjectProperties()) {
            if (objectProperty.getName().equals(name)) {
                return objectProperty;
            }
        }
        return null;
    }

    // Arguments: x coordinates of the first line, its y coordinates, then the same for the second line.
    public static float[] lineIntersection(float x1, float x2, float y1, float y2, float x3, float x4, float y3, float y4) {
        // Uses the slope-intercept form. For example, the lines (0,0)-(2,2) and (0,2)-(2,0) give
        // m1=1, a1=0, m2=-1 and a2=2, so x=(2-0)/(1+1)=1 and y=1. Vertical or parallel lines
        // divide by zero and yield infinite or NaN coordinates.
        float m1 = (y1 - y2) / (x1 - x2);
        float m2 = (y3 - y4) / (x3 - x4);
        float a1 = y1 - m1 * x1;
        float a2 = y3 - m2 * x3;

        float x = (a2 - a1) / (m1 - m2);
        float y = m1 * x + a1;

        float[] res = new float[2];
        res[0] = x;
        res[1] = y;

        return res;
    }

    public static TMXObjectGroup findObjectGroup(String name, TileMap map) {
        for (final TMXObjectGroup objectGroup : map.getTMXObjectGroups()) {
            if (objectGroup.getName().equals(name)) {
                return objectGroup;
            }
        }
        return null;
    }

    public static TileMapPlayer findLayer(String name, TileMap map) {
        for (final TileMapPlayer layer : map.getTMXLayers()) {
            if (layer.getName().equals(name)) {
                return layer;
            }
        }
        return null;
    }

    /**
     * Pixel coordinates are divided by 32 to get meters. The edge becomes a fixture on the given
     * body, and the fixtureDef's shape is overwritten.
     */
    public static void createEdge(FixtureDef fixtureDef, Body body, float x1, float x2, float y1, float y2) {
        BodyDef bodyDef = new BodyDef();
        bodyDef.type = BodyType.StaticBody;
        EdgeShape poly = new EdgeShape();
        poly.set(new Vector2(x1 / 32, y1 / 32), new Vector2(x2 / 32, y2 / 32));
        fixtureDef.shape = poly;
        body.createFixture(fixtureDef);
        // Box2D copies the shape into the fixture, so the shape can be released once the fixture
        // exists.
        poly.dispose();
    }

    /**
     * Finds where the two infinite lines cross, then accepts the point only if it lies inside the
     * bounding boxes of both segments.
     */
    public static boolean segmentsIntersect(float x1, float x2, float y1, float y2, float x3, float x4, float y3, float y4) {
        float[] res = lineIntersection(x1, x2, y1, y2, x3, x4, y3, y4);
        float x = res[0];
        float y = res[1];

        return !(x < Math.min(x1, x2) || x > Math.max(x1, x2) || y < Math.min(y1, y2) || y > Math.max(y1, y2) || x < Math.min(x3, x4) || x > Math.max(x3, x4) || y < Math.min(y3, y4) || y > Math.max(y3, y4));
    }

    public static int getIntProperty(TMXObject obj, String name) {
        TMXObjectProperty property = findProperty(obj, name);
        // A missing property gives 0. A value that isn't an integer throws NumberFormatException.
        return property != null ? Integer.parseInt(property.getValue()) : 0;
    }

    public static float getFloatProperty(TMXObject obj, String name, float defaultVal) {
        TMXObjectProperty property = findProperty(obj, name);
        // A missing property gives defaultVal. A value that isn't a number throws
        // NumberFormatException.
        return property != null ? Float.parseFloat(property.getValue()) : defaultVal;
    }

    public static void detachAndDispose(IEntity entity) {
        // Does nothing for null or already-disposed entities, so repeated calls are harmless. The
        // entity is detached before it is disposed.
        if (entity != null && !entity.isDisposed()) {
            entity.detachSelf();
            entity.dispose();
        }
    }

    public static Body createPlatformBody(PhysicsWorld physicsWorld, IAreaShape icon, BodyType bodyType,
                                          FixtureDef fixtureDef, float oneWayPlatformHeight) {
        // Moves the center by half of oneWayPlatformHeight and shrinks the height by the same
        // amount. For an icon spanning y 180..220 with a value of 10, the new center is 195 and
        // the height is 30, giving 180..210. The smaller-y edge stays in place and a 10-pixel
        // strip is removed from the other edge.
        float[] coords = icon.getSceneCenterCoordinates();
        return PhysicsFactory.createBoxBody(physicsWorld,
                coords[0], coords[1] - 0.5f * oneWayPlatformHeight,
                icon.getWidthScaled(),
                icon.getHeightScaled() - oneWayPlatformHeight,
                icon.getRotation(), bodyType, fixtureDef,
                32.0f);
    }

    public static String getKey() {
        return "PLACEHOLDER_KEY_0123456789ABCDEF";
    }

    public static ArrayList<Vector2> getCheckpoints(TileMap tiledMap) {
        final ArrayList<Vector2> checkpoints = new ArrayList<Vector2>();
        // This doesn't check for a missing group, so a map without a "checkpoint" group throws
        // NullPointerException on the next line.
        TMXObjectGroup checkpointGroup = TileMapUtils.findObjectGroup("checkpoint", tiledMap);
        for (TMXObject obj : checkpointGroup.getTMXObjects()) {
            final Vector2 checkpoint = new Vector2();
            checkpoint.x = obj.getX() + obj.getWidth() * 0.5f;
            checkpoint.y = obj.getY() + obj.getHeight() * 0.5f;
            // Each checkpoint is the center of its object. Inserting at index 0 reverses map
            // order, and the stable sort below keeps that reversed order only among equal x
            // values.
            checkpoints.add(0, checkpoint);
        }
        // The comparator sorts by descending x, so the rightmost checkpoint comes first.
        Collections.sort(checkpoints, new Vector2XComparator());
        return checkpoints;
    }

    public static Vector2 getStartPosition(TileMap tiledMap) {
        TMXObjectGroup startEndGroup = TileMapUtils.findObjectGroup("StartEnd", tiledMap);
        if (startEndGroup != null) {
            for (TMXObject obj : startEndGroup.getTMXObjects()) {
                // Uses the first object named "start". For an object at (100,400) with height 200,
                // the result is (260,430). If the group or the object is missing, the result is
                // (0,0).
                if (obj.getName().equals("start")) {
                    Vector2 position = new Vector2();
                    position.x = obj.getX() + 160;
                    position.y = obj.getY() + obj.getHeight() - 170;
                    return position;
                }
            }
        }
        return new Vector2(0, 0);
    }

    public static ArrayList<Rect> getFallZones(TileMap tiledMap) {
        final ArrayList<Rect> zones = new ArrayList<Rect>();
        TMXObjectGroup objGrp = findObjectGroup("fallzone", tiledMap);
        if (objGrp != null) {
            for (final TMXObject obj : objGrp.getTMXObjects()) {
                Rect rect = new Rect();
                rect.left = obj.getX();
                rect.top = obj.getY();
                rect.right = obj.getX() + obj.getWidth();
                // Each zone keeps its object's left, top and right edges, but its bottom extends
                // to the map's getHeight(), whatever the object's own height. A missing group
                // gives an empty list.
                rect.bottom = tiledMap.getHeight();
                zones.add(rect);
            }
        }
        return zones;
    }
}
