// Stand-in for AndEngine's Entity: a scene-tree node with position (top-left, y down), scale and
// rotation about their centres, colour, children, update handlers and entity modifiers.
package org.andengine.entity;

import org.andengine.engine.camera.Camera;
import org.andengine.engine.handler.IUpdateHandler;
import org.andengine.entity.modifier.IEntityModifier;
import org.andengine.opengl.util.GLState;
import org.andengine.util.adt.list.SmartList;
import org.andengine.util.color.Color;

import java.util.ArrayList;

public class Entity implements IEntity {
    protected float mX, mY;
    protected int mTag;
    protected SmartList<IEntity> mChildren = new SmartList<IEntity>();
    protected float mRotation, mRotationCenterX, mRotationCenterY;
    protected float mScaleX = 1, mScaleY = 1, mScaleCenterX, mScaleCenterY;
    private final Color mColor = new Color(1, 1, 1, 1);
    private IEntity mParent;
    private boolean mVisible = true, mIgnoreUpdate, mDisposed;
    private int mZIndex;
    private final ArrayList<IUpdateHandler> mUpdateHandlers = new ArrayList<IUpdateHandler>();
    private final ArrayList<IEntityModifier> mEntityModifiers = new ArrayList<IEntityModifier>();

    public Entity() {
    }

    public Entity(final float pX, final float pY) {
        mX = pX;
        mY = pY;
    }

    @Override
    public float getX() {
        return mX;
    }

    @Override
    public float getY() {
        return mY;
    }

    @Override
    public void setPosition(final float pX, final float pY) {
        mX = pX;
        mY = pY;
    }

    public float getRotation() {
        return mRotation;
    }

    /** Degrees, clockwise on screen, about the rotation centre. */
    public void setRotation(final float pRotation) {
        mRotation = pRotation;
    }

    public void setRotationCenter(final float pX, final float pY) {
        mRotationCenterX = pX;
        mRotationCenterY = pY;
    }

    public float getScaleX() {
        return mScaleX;
    }

    @Override
    public void setScale(final float pScale) {
        mScaleX = pScale;
        mScaleY = pScale;
    }

    public void setScaleX(final float pScaleX) {
        mScaleX = pScaleX;
    }

    public void setScaleY(final float pScaleY) {
        mScaleY = pScaleY;
    }

    public void setScaleCenter(final float pX, final float pY) {
        mScaleCenterX = pX;
        mScaleCenterY = pY;
    }

    /** The live colour (alpha included). */
    public Color getColor() {
        return mColor;
    }

    public void setColor(final Color pColor) {
        setColor(pColor.getRed(), pColor.getGreen(), pColor.getBlue(), pColor.getAlpha());
    }

    public void setColor(final float pRed, final float pGreen, final float pBlue) {
        setColor(pRed, pGreen, pBlue, mColor.getAlpha());
    }

    public void setColor(final float pRed, final float pGreen, final float pBlue, final float pAlpha) {
        mColor.set(pRed, pGreen, pBlue, pAlpha);
        onUpdateColor();
    }

    public float getAlpha() {
        return mColor.getAlpha();
    }

    @Override
    public void setAlpha(final float pAlpha) {
        setColor(mColor.getRed(), mColor.getGreen(), mColor.getBlue(), pAlpha);
    }

    /** Hook run after every colour or alpha change. */
    protected void onUpdateColor() {
    }

    @Override
    public boolean isVisible() {
        return mVisible;
    }

    @Override
    public void setVisible(final boolean pVisible) {
        mVisible = pVisible;
    }

    public void setIgnoreUpdate(final boolean pIgnoreUpdate) {
        mIgnoreUpdate = pIgnoreUpdate;
    }

    @Override
    public int getZIndex() {
        return mZIndex;
    }

    @Override
    public void setZIndex(final int pZIndex) {
        mZIndex = pZIndex;
    }

    public int getTag() {
        return mTag;
    }

    public void setTag(final int pTag) {
        mTag = pTag;
    }

    // Tree

    @Override
    public IEntity getParent() {
        return mParent;
    }

    @Override
    public void setParent(final IEntity pParent) {
        mParent = pParent;
    }

    @Override
    public void onAttached() {
    }

    @Override
    public void onDetached() {
    }

    @Override
    public int getChildCount() {
        return mChildren.size();
    }

    @Override
    public IEntity getChildByIndex(final int pIndex) {
        return mChildren.get(pIndex);
    }

    public IEntity getFirstChild() {
        return mChildren.isEmpty() ? null : mChildren.get(0);
    }

    @Override
    public void attachChild(final IEntity pChild) {
        // No parent check here; AndEngine throws IllegalStateException when the child already has
        // a parent.
        mChildren.add(pChild);
        pChild.setParent(this);
        pChild.onAttached();
    }

    @Override
    public boolean detachChild(final IEntity pChild) {
        if (!mChildren.remove(pChild)) {
            return false;
        }
        pChild.setParent(null);
        pChild.onDetached();
        return true;
    }

    @Override
    public boolean detachSelf() {
        return mParent != null && mParent.detachChild(this);
    }

    /** Stable sort of the children by z-index; children are never sorted otherwise. */
    @Override
    public void sortChildren() {
        mChildren.sort((a, b) -> Integer.compare(a.getZIndex(), b.getZIndex()));
    }

    // Coordinates

    public float[] convertLocalToSceneCoordinates(final float pX, final float pY) {
        // A fresh array comes back on each call here; AndEngine fills and returns one shared array
        // that the next conversion overwrites.
        final float[] point = {pX, pY};
        for (IEntity entity = this; entity != null; entity = entity.getParent()) {
            ((Entity) entity).toParent(point);
        }
        return point;
    }

    @Override
    public float[] convertSceneToLocalCoordinates(final float pX, final float pY) {
        // A fresh array here too, where AndEngine reuses a shared one.
        final float[] point = mParent == null ? new float[] {pX, pY}
                : mParent.convertSceneToLocalCoordinates(pX, pY);
        fromParent(point);
        return point;
    }

    @Override
    public float[] getSceneCenterCoordinates() {
        return convertLocalToSceneCoordinates(0, 0);
    }

    /** Local to parent: scale about the scale centre, rotate about the rotation centre, move. */
    private void toParent(final float[] pPoint) {
        pPoint[0] = mScaleCenterX + (pPoint[0] - mScaleCenterX) * mScaleX;
        pPoint[1] = mScaleCenterY + (pPoint[1] - mScaleCenterY) * mScaleY;
        rotate(pPoint, mRotation);
        pPoint[0] += mX;
        pPoint[1] += mY;
    }

    private void fromParent(final float[] pPoint) {
        pPoint[0] -= mX;
        pPoint[1] -= mY;
        rotate(pPoint, -mRotation);
        pPoint[0] = mScaleCenterX + (pPoint[0] - mScaleCenterX) / mScaleX;
        pPoint[1] = mScaleCenterY + (pPoint[1] - mScaleCenterY) / mScaleY;
    }

    /** Turns the point by pDegrees about the rotation centre. */
    private void rotate(final float[] pPoint, final float pDegrees) {
        if (pDegrees != 0) {
            final double rad = Math.toRadians(pDegrees);
            final float cos = (float) Math.cos(rad), sin = (float) Math.sin(rad);
            final float dx = pPoint[0] - mRotationCenterX, dy = pPoint[1] - mRotationCenterY;
            pPoint[0] = mRotationCenterX + dx * cos - dy * sin;
            pPoint[1] = mRotationCenterY + dx * sin + dy * cos;
        }
    }

    // Update handlers and modifiers

    public void registerUpdateHandler(final IUpdateHandler pUpdateHandler) {
        mUpdateHandlers.add(pUpdateHandler);
    }

    public boolean unregisterUpdateHandler(final IUpdateHandler pUpdateHandler) {
        return mUpdateHandlers.remove(pUpdateHandler);
    }

    public void clearUpdateHandlers() {
        mUpdateHandlers.clear();
    }

    /** Registers the modifier and applies its current value (the start value after a reset) at once. */
    public void registerEntityModifier(final IEntityModifier pEntityModifier) {
        mEntityModifiers.add(pEntityModifier);
        // AndEngine only adds the modifier and leaves its first value to the next update; applying
        // it with zero seconds here means a modifier that already finishes on this call is dropped
        // at once.
        if (pEntityModifier.onUpdate(0, this) && pEntityModifier.isAutoUnregisterWhenFinished()) {
            mEntityModifiers.remove(pEntityModifier);
        }
    }

    public boolean unregisterEntityModifier(final IEntityModifier pEntityModifier) {
        return mEntityModifiers.remove(pEntityModifier);
    }

    public void clearEntityModifiers() {
        mEntityModifiers.clear();
    }

    // Frame

    /** Runs this entity's update pass unless updates are ignored. */
    @Override
    public void onUpdate(final float pSecondsElapsed) {
        if (!mIgnoreUpdate) {
            onManagedUpdate(pSecondsElapsed);
        }
    }

    /**
     * Update handlers in registration order, then entity modifiers, then children; each over a
     * snapshot, skipping what was removed meanwhile.
     */
    protected void onManagedUpdate(final float pSecondsElapsed) {
        // Handlers run before modifiers here; AndEngine runs entity modifiers first, then update
        // handlers, then children.
        if (!mUpdateHandlers.isEmpty()) {
            for (final IUpdateHandler handler : new ArrayList<IUpdateHandler>(mUpdateHandlers)) {
                if (mUpdateHandlers.contains(handler)) {
                    handler.onUpdate(pSecondsElapsed);
                }
            }
        }
        if (!mEntityModifiers.isEmpty()) {
            for (final IEntityModifier modifier : new ArrayList<IEntityModifier>(mEntityModifiers)) {
                if (mEntityModifiers.contains(modifier) && modifier.onUpdate(pSecondsElapsed, this)
                        && modifier.isAutoUnregisterWhenFinished()) {
                    mEntityModifiers.remove(modifier);
                }
            }
        }
        if (!mChildren.isEmpty()) {
            for (final IEntity child : new ArrayList<IEntity>(mChildren)) {
                if (child.getParent() == this) {
                    child.onUpdate(pSecondsElapsed);
                }
            }
        }
    }

    /** Draws this entity and its children if visible. */
    @Override
    public void onDraw(final GLState pGLState, final Camera pCamera) {
        if (mVisible) {
            onManagedDraw(pGLState, pCamera);
        }
    }

    /** preDraw, then the children in list order. */
    protected void onManagedDraw(final GLState pGLState, final Camera pCamera) {
        preDraw(pGLState, pCamera);
        for (int i = 0; i < mChildren.size(); i++) {
            mChildren.get(i).onDraw(pGLState, pCamera);
        }
    }

    /** Hook run before this entity is drawn. */
    protected void preDraw(final GLState pGLState, final Camera pCamera) {
    }

    /** Restores visibility, updating, colour, scale and rotation. */
    public void reset() {
        // Only this entity's own fields are restored here; AndEngine's reset also resets its
        // entity modifiers and its children.
        mVisible = true;
        mIgnoreUpdate = false;
        mRotation = 0;
        mScaleX = 1;
        mScaleY = 1;
        setColor(1, 1, 1, 1);
    }

    @Override
    public void dispose() {
        // A second call is accepted here; AndEngine's Entity throws AlreadyDisposedException when
        // disposed twice.
        mDisposed = true;
    }

    @Override
    public boolean isDisposed() {
        return mDisposed;
    }
}
