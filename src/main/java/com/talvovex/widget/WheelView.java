package com.talvovex.widget;

import android.view.MotionEvent;

import com.talvovex.ui.ItemBinder;
import com.talvovex.ui.ItemClickListener;
import com.talvovex.ui.ItemSource;
import com.talvovex.ui.Positionable;

import org.andengine.entity.IEntity;
import org.andengine.entity.primitive.Rectangle;
import org.andengine.entity.scene.ITouchArea;
import org.andengine.entity.shape.RectangularShape;
import org.andengine.input.touch.TouchEvent;
import org.andengine.opengl.texture.region.ITextureRegion;
import org.andengine.opengl.vbo.VertexBufferObjectManager;
import org.andengine.util.Constants;
import org.andengine.util.color.Color;
import org.andengine.util.modifier.ease.EaseQuartOut;

/**
 * A vertically scrolling list of entities with padding on the left, right,
 * top and bottom of the list.
 */
public class WheelView extends Rectangle {

    /**
     * A release whose total drag is under this many units counts as a tap or press. At or above
     * it, the release starts a fling.
     */
    private static final float FLING_DISTANCE_LIMIT = 20f;
    /**
     * A fling released within this many milliseconds of touch-down uses the fast formula in
     * handleTouchUp.
     */
    private static final long FLING_TIME_LIMIT = 200L;
    
    /**
     * The child under the finger is only pressed once this many milliseconds have passed since
     * touch-down and the drag is still under FLING_DISTANCE_LIMIT.
     */
    private static final long DRAG_DELAY = 50L;

    private boolean touchDown = false;
    private float lastTouchY;
    private boolean tapPending;
    private boolean dragging;

    private long touchStartTime;
    private float totalDrag;
    private boolean flinging;

    private int selectedIndex;

    private ItemBinder selectedListener;
    private ItemClickListener clickListener;
    private ScrollListener scrollListener;

    /**
     * While true, onManagedUpdate resets easing, so no fling step runs against children that are
     * being rebuilt.
     */
    boolean rebuilding;

    private float itemX;

    private float rightInset;

    private float topBound;

    private float bottomInset;

    private float itemGap;

    /** Index of the first item on display */
    private int firstIndex;

    /** Index of the last item on display */
    private int lastIndex;

    /**
     * easeProgress holds the distance already applied, not a fraction. easeOffset returns only the
     * change since the previous frame.
     */
    float easeProgress = 0;
    float easeDistance = 0;
    float easeDuration = 0;
    float easeElapsed;

    /**
     * This holds at most one detached view, which the next createEntity call may reuse. It is
     * cleared after every attach so the same view is never handed out twice.
     */
    private RectangularShape recycledView;

    private ItemSource itemAdapter;

    /**
     * The first two arguments are passed to Rectangle as the position. resetItems() fills the list only
     * when adapter is non-null.
     */
    public WheelView(float pX, float pY, float pWidth, float pHeight, float itemGap,
            ITextureRegion pTextureRegion, VertexBufferObjectManager pVertexBufferObjectManager, ItemSource adapter) {
        super(pX, pY, pWidth, pHeight, pVertexBufferObjectManager);
        this.setColor(Color.TRANSPARENT);
        textureRegion = pTextureRegion;
        itemAdapter = adapter;
        this.itemGap = itemGap;
        resetItems();
        touchStartTime = System.currentTimeMillis();
    }

    /**
     * Every child is moved by the clamped yDelta, which then decides which end gets new items and
     * which end is recycled.
     */
    private void layoutItems(float yDelta) {
        // Recycle and reclaim views if deltaY indicates we're able to add new
        // views
        if (getChildCount() > 0 && yDelta != 0 && this.canMoveBy(yDelta)
                && this.canScrollFurther(yDelta)) {
            yDelta = this.clampDelta(yDelta);
            final int count = getChildCount();
            RectangularShape curItem;
            for (int i = 0; i < count; i++) {
                curItem = (RectangularShape) getChildByIndex(i);
                ((Positionable) curItem).setClipOffset(itemX, curItem.getY() + yDelta);
                curItem.setPosition(itemX, curItem.getY() + yDelta);
            }

            if (yDelta > 0 && firstIndex >= 0) {
                // Moving down: add items above and recycle those below
                IEntity topItem = getChildByIndex(0);
                float itemY = topItem.getY();
                // The do-while decrements before prepending, so firstIndex always names the item
                // at child 0.
                if (itemY - itemGap > topBound && firstIndex > 0) {
                    // We need at least one new item above.
                    do {
                        firstIndex--;
                    } while (prependItem(firstIndex));
                }

                // Recycle bottom views that have moved out of view
                RectangularShape bottomItem = (RectangularShape) getChildByIndex(getChildCount() - 1);
                float bottomY = bottomItem.getY();
                // Trailing items whose top edge lies below mHeight - bottomInset are recycled.
                // lastIndex never drops below 0.
                while (bottomY > mHeight - bottomInset) {
                    if (lastIndex > 0) {
                        lastIndex--;
                        recycle(bottomItem);
                        if (getChildCount() > 0) {
                            bottomItem = (RectangularShape) getChildByIndex(getChildCount() - 1);
                            bottomY = bottomItem.getY();
                        } else {
                            break; // Out of list items
                        }
                    } else {
                        break;
                    }
                }
            } else if (yDelta < 0 && lastIndex < itemAdapter.getCount()) {
                // Moving up: add items below and recycle those above
                IEntity bottomItem = getChildByIndex(getChildCount() - 1);
                float bottomY = bottomItem.getY();
                float bottomH = ((RectangularShape) bottomItem).getHeight();
                if (bottomY + bottomH + itemGap < mHeight - bottomInset
                        && lastIndex < itemAdapter.getCount() - 1) {
                    do {
                        lastIndex++;
                    } while (appendItem(lastIndex));
                }

                RectangularShape topItem = (RectangularShape) getChildByIndex(0);
                float topY = topItem.getY();
                float topH = topItem.getHeight();
                // Leading items whose bottom edge lies above topBound are recycled.
                while (topY + topH < topBound) {
                    if (firstIndex < itemAdapter.getCount() - 1) {
                        firstIndex++;
                        recycle(topItem);
                        if (getChildCount() > 0) {
                            topItem = (RectangularShape) getChildByIndex(0);
                            topY = topItem.getY();
                            topH = topItem.getHeight();
                        } else {
                            break; // Run out of views
                        }
                    } else {
                        break;
                    }
                }
            }

            if (scrollListener != null) {
                // The top reports 0.01 rather than 0 and the end reports 1. Otherwise the value is
                // the midpoint of the first and last fractions; with count 20, first 4 and last 9
                // it is (0.2 + 0.45) / 2 = 0.325.
                if (firstIndex == 0 && getChildByIndex(0).getY() >= topBound) {
                    scrollListener.onScrollChanged(0.01f);
                } else if (lastIndex == itemAdapter.getCount() - 1
                        && getChildByIndex(
                                getChildCount() - 1).getY() <= this.getHeight()
                                - bottomInset
                                - ((RectangularShape) getChildByIndex(getChildCount() - 1))
                                        .getHeight()) {
                    scrollListener.onScrollChanged(1);
                } else {
                    float firstFrac = ((float) firstIndex)
                            / itemAdapter.getCount();
                    float lastFrac = ((float) lastIndex)
                            / itemAdapter.getCount();
                    scrollListener.onScrollChanged((firstFrac + lastFrac) * 0.5f);
                }
            }
        } else {
            // When the list cannot move any further, easing stops so that a fling ends at the
            // edge.
            resetEase();
        }
    }

    /**
     * attachChild adds at the end, so this inserts at the front directly. That keeps child i equal
     * to adapter item firstIndex + i.
     */
    private void attachFirst(IEntity child) {
        mChildren.addFirst(child);
        child.setParent(this);
        child.onAttached();
    }

    /**
     * Only the most recent recycled view is kept; an earlier one is replaced.
     */
    private void recycle(RectangularShape detachee) {
        this.detachChild(detachee);
        recycledView = detachee;
    }

    /**
     * There are three outcomes. A tap that was already pressed selects the child. A short release
     * with no press yet first sends a synthetic ACTION_DOWN and then the real event. Anything else,
     * a cancel included, starts a fling.
     */
    private void handleTouchUp(TouchEvent sceneTouchEvent, float x, float y) {
        if (tapPending && !dragging && sceneTouchEvent.isActionUp()) {
            notifySelection(touchChild(sceneTouchEvent, x, y));
        } else if (!tapPending && Math.abs(totalDrag) < FLING_DISTANCE_LIMIT && sceneTouchEvent.isActionUp()) {
            TouchEvent evt = TouchEvent.obtain(x, y,
                    TouchEvent.ACTION_DOWN, sceneTouchEvent.getPointerID(),
                    MotionEvent.obtain(sceneTouchEvent.getMotionEvent()));
            touchChild(evt, x, y);
            evt.recycle();
            notifySelection(touchChild(sceneTouchEvent, x, y));
        } else {
            flinging = true;

            long diffTime = System.currentTimeMillis() - touchStartTime;
            if (diffTime <= FLING_TIME_LIMIT) {
                // A fast release gets 0.03 s of easing per millisecond held and five times the
                // drag; 100 ms and a drag of 40 give 3 s over 200 units. A slow release gets 0.5 s
                // and 10% of the drag.
                easeDuration = 0.03f * diffTime;
                easeDistance = totalDrag * 5;
            } else {
                easeDuration = 0.5f;
                easeDistance = totalDrag * 0.1f;
            }
            // If the list is past an edge, this may replace the fling values with a bounce back.
            prepareBounceBack();
        }

        tapPending = false;
        dragging = false;
    }

    /**
     * This is false only when the first item already sits at or below topBound and the movement is
     * downward.
     */
    private boolean canMoveBy(float yDelta) {
        boolean result = true;
        if (getChildCount() > 0) {
            IEntity topItem = getChildByIndex(0);
            float topY = topItem.getY();
            if (firstIndex == 0 && yDelta > 0 && topY >= topBound) {
                result = false;
            }
        }
        return result;
    }

    /**
     * Limits the delta so the first item stops at topBound, or the last item's bottom stops at
     * mHeight - bottomInset. With topBound 10, topY 4 and a delta of 15, the result is 6.
     */
    private float clampDelta(float yDelta) {
        // Check top item
        if (yDelta > 0) {
            IEntity topItem = getChildByIndex(0);
            float topY = topItem.getY();
            if (firstIndex == 0 && topY + yDelta > topBound) {
                yDelta = topBound - topY;
            }
        } else {
            RectangularShape bottomItem = (RectangularShape) getChildByIndex(getChildCount() - 1);
            float bottomY = bottomItem.getY();
            float bottomBound = this.mHeight - this.bottomInset;
            float bottomH = bottomItem.getHeight();
            if (lastIndex == itemAdapter.getCount() - 1
                    && bottomY + bottomH + yDelta < bottomBound) {
                yDelta = bottomBound - bottomY - bottomH;
            }
        }
        return yDelta;
    }

    /**
     * Every child receives ACTION_CANCEL, not just the one under the finger, so any pressed state
     * is cleared. The event is obtained once and recycled after the loop.
     */
    private void cancelChildTouches(TouchEvent motionEvent, final float x, final float y) {
        ITouchArea child;
        // dispatch ACTION_CANCEL to children
        final float[] sceneTouchEventLocalCoordinates = this.convertLocalToSceneCoordinates(
                x,
                y);
        final TouchEvent canceledMotionEvent = TouchEvent.obtain(x, y,
                TouchEvent.ACTION_CANCEL, motionEvent.getPointerID(),
                MotionEvent.obtain(motionEvent.getMotionEvent()));
        for (int i = 0; i < getChildCount(); i++) {
            child = (ITouchArea) getChildByIndex(i);
            final float[] childSceneCoords = child.convertSceneToLocalCoordinates(
                    sceneTouchEventLocalCoordinates[Constants.VERTEX_INDEX_X],
                    sceneTouchEventLocalCoordinates[Constants.VERTEX_INDEX_Y]);
            child.onAreaTouched(canceledMotionEvent,
                    childSceneCoords[Constants.VERTEX_INDEX_X],
                    childSceneCoords[Constants.VERTEX_INDEX_Y]);
        }
        canceledMotionEvent.recycle();
    }

    /**
     * clickedChildIndex is a child index; the adapter position is firstIndex plus that index. A
     * negative value means no child was hit, and selectedIndex becomes -1.
     */
    private void notifySelection(int clickedChildIndex) {
        if (clickedChildIndex >= 0) {
            if (selectedListener != null) {
                selectedListener.bindItem(itemAdapter,
                        getChildByIndex(clickedChildIndex), firstIndex
                                + clickedChildIndex);
            }
            if (clickListener != null) {
                clickListener.onItemClicked(itemAdapter,
                        getChildByIndex(clickedChildIndex), firstIndex
                                + clickedChildIndex);
            }
            selectedIndex = firstIndex + clickedChildIndex;
        } else {
            if (clickListener != null) {
                clickListener.onNothingSelected(itemAdapter);
            }
            selectedIndex = -1;
        }
    }

    /**
     * This is false only when the last adapter item is shown, the movement is upward and that
     * item's bottom is already at or above the bottom bound.
     */
    private boolean canScrollFurther(float yDelta) {
        boolean result = true;
        if (getChildCount() > 0) {
            IEntity bottomItem = getChildByIndex(getChildCount() - 1);
            float bottomY = bottomItem.getY();
            float bottomBound = this.mHeight - this.bottomInset;
            float bottomH = ((RectangularShape) bottomItem).getHeight();

            if (lastIndex == itemAdapter.getCount() - 1 && yDelta < 0
                    && bottomY + bottomH <= bottomBound) {
                result = false;
            }
        }
        return result;
    }

    public int getSelectedIndex() {
        return selectedIndex;
    }

    /**
     * Elapsed time is capped at easeDuration, so the final frame lands exactly on easeDistance.
     * The only caller checks easeElapsed < easeDuration, so the divisor is positive. With distance
     * 100 and progress moving from 0.6 to 0.8, the result is 20.
     */
    private float easeOffset(float secondsElapsed) {
        if (easeElapsed + secondsElapsed < easeDuration) {
            easeElapsed += secondsElapsed;
        } else {
            secondsElapsed = easeDuration - easeElapsed;
            easeElapsed += secondsElapsed;
        }
        float newProgress = EaseQuartOut.getValue(easeElapsed / easeDuration);
        float delta = easeDistance * newProgress - easeProgress;

        easeProgress = newProgress * easeDistance;

        return delta;
    }

    /**
     * Add view onto the bottom of the list
     * 
     * @param index
     * @return whether another item should be appended
     */
    private boolean appendItem(int index) {
        // The available size passed to items is the width minus both horizontal paddings and the
        // height minus both vertical paddings.
        final float listRight = mWidth - itemX - rightInset;
        final float listBottom = mHeight - bottomInset - topBound;
        // Find bottom of last view
        IEntity bottomItem = getChildByIndex(getChildCount() - 1);
        float lastY = bottomItem.getY();
        float lastH = ((RectangularShape) bottomItem).getHeight();
        float y = lastY + lastH + itemGap;
        RectangularShape v;
        v = (RectangularShape) itemAdapter.createEntity(recycledView,
                itemAdapter.getItem(index), index, itemX, y);
        v.setPosition(itemX, y);
        ((Positionable) v).setClipSize(listRight, listBottom);
        ((Positionable) v).setClipOffset(itemX, y);

        // AndEngine will not attach an entity that still has a parent, and a reused view may still
        // have one.
        v.detachSelf();
        attachChild(v);
        recycledView = null;
        // Stops at the last adapter item, or once y + lastH is no longer within itemGap of the
        // bottom bound.
        if (index >= itemAdapter.getCount() - 1 || !(lastH + y < mHeight - bottomInset - itemGap)) {
            // Break out to run down-iteration within screen only
            return false;
        }
        return true;
    }

    /**
     * Add view onto the top of the list
     * 
     * @param index
     * @return whether another item should be prepended
     */
    private boolean prependItem(int index) {
        final float listRight = mWidth - itemX - rightInset;
        final float listBottom = mHeight - bottomInset - topBound;
        // Find top of first view
        IEntity topItem = getChildByIndex(0);
        float firstY = topItem.getY();
        float firstH = ((RectangularShape) topItem).getHeight();
        // The new y is offset by the current top item's height, so items of equal height end up
        // one itemGap apart.
        float y = firstY - itemGap - firstH;
        RectangularShape v;
        v = (RectangularShape) itemAdapter.createEntity(recycledView,
                itemAdapter.getItem(index), index, itemX, y);
        v.setPosition(itemX, y);
        ((Positionable) v).setClipSize(listRight, listBottom);
        ((Positionable) v).setClipOffset(itemX, y);
        v.detachSelf();
        attachFirst(v); // Place at top
        recycledView = null;
        // Stops at index 0, or once the new item's top is within itemGap of topBound.
        if (index <= 0 || y + itemGap <= topBound) {
            // Break out to run down-iteration within screen only
            return false;
        }

        return true;
    }

    private void resetItems() {
        firstIndex = 0;
        itemX = 0;
        rightInset = 0;
        topBound = 0;
        bottomInset = 0;
        selectedIndex = -1;
        if (itemAdapter != null) { // Don't fill an empty list
            fillFromIndex();
        }
    }

    /**
     * Fill the list from a given starting index
     */
    private void fillFromIndex() {
        // itemLeft holds the left padding and is used as the x coordinate.
        float itemLeft = itemX;
        float itemY = topBound;
        final float itemRight = mWidth - itemX - rightInset;
        final float itemBottom = mHeight - bottomInset - topBound;
        for (int i = firstIndex; i < itemAdapter.getCount(); i++) {
            final Object nextLoad = itemAdapter.getItem(i);
            RectangularShape itemView = (RectangularShape) itemAdapter.createEntity(
                    recycledView, nextLoad, i, itemLeft, itemY);
            itemView.setPosition(itemLeft, itemY);
            ((Positionable) itemView).setClipSize(itemRight, itemBottom);
            ((Positionable) itemView).setClipOffset(itemLeft, itemY);
            itemView.setPosition(itemLeft, itemY);
            itemView.detachSelf();
            attachChild(itemView);
            recycledView = null;
            itemY += itemView.getHeight() + itemGap;
            // Filling stops once the next y reaches the bottom bound. With an empty adapter the
            // loop never runs and lastIndex becomes -1.
            if (itemY >= mHeight - bottomInset) {
                lastIndex = i;
                return;
            }
        }

        // All remaining items fit on screen
        lastIndex = itemAdapter.getCount() - 1;
    }

    /**
     * Children are detached without being disposed, unlike in clearItems. The list is refilled
     * starting at the current firstIndex.
     */
    private void rebuildChildren() {
        selectedIndex = -1;
        recycledView = null;
        IEntity entity;
        while (getChildCount() > 0) {
            entity = getFirstChild();
            detachChild(entity);
        }
        fillFromIndex();
    }

    /*
     * Make sure the drum stays within bounds and calculate how the bounce back
     * should work.
     */
    private void prepareBounceBack() {
        // With no children, the list eases over the full height for 2 s.
        if (getChildCount() <= 0) {
            // Have no views so just reset
            easeDuration = 2f;
            easeDistance = mHeight;
        } else {
            if (lastIndex == itemAdapter.getCount() - 1) {
                RectangularShape bottomItem = (RectangularShape) getChildByIndex(getChildCount() - 1);
                float bottomY = bottomItem.getY();
                float bottomH = bottomItem.getHeight();
                if (bottomY + bottomH < mHeight - bottomInset) {
                    easeDuration = 0.3f;
                    easeDistance = mHeight - bottomInset - (bottomH + bottomY);
                }
            }
            // When both ends are inside their bounds, this check runs second and its values win.
            if (firstIndex == 0) {
                float topY = getChildByIndex(0).getY();
                if (topY > topBound) {
                    easeDuration = 0.3f;
                    easeDistance = topBound - topY;
                }
            }
        }
    }

    /** Reset ease values and stop flinging. */
    private void resetEase() {
        easeDistance = 0;
        easeDuration = 0;
        easeElapsed = 0;
        easeProgress = 0;
        flinging = false;
    }

    /**
     * Passes the event to the first child that contains the given local
     * point, using that child's local coordinates.
     * @param localX 
     * 			Local x point.
     * @param localY
     * 			Local y point.
     * @return index of the touched child, or -1 if none contains the point
     */
    public int touchChild(TouchEvent event, float localX, float localY) {

        // Only the first child containing the point gets the event. contains is tested with scene
        // coordinates, while onAreaTouched receives child-local ones.
        final float[] sceneTouchEventLocalCoordinates = this.convertLocalToSceneCoordinates(
                localX,
                localY);
        ITouchArea child;

        // Loops thru drums entities to see which entity
        // has a touchable view on at the current location.
        for (int i = 0; i < getChildCount(); i++) {
            child = (ITouchArea) this.getChildByIndex(i);
            final float[] childSceneCoords = child.convertSceneToLocalCoordinates(
                    sceneTouchEventLocalCoordinates[Constants.VERTEX_INDEX_X],
                    sceneTouchEventLocalCoordinates[Constants.VERTEX_INDEX_Y]);

            if (child.contains(
                    sceneTouchEventLocalCoordinates[Constants.VERTEX_INDEX_X],
                    sceneTouchEventLocalCoordinates[Constants.VERTEX_INDEX_Y])) {
                child.onAreaTouched(event,
                        childSceneCoords[Constants.VERTEX_INDEX_X],
                        childSceneCoords[Constants.VERTEX_INDEX_Y]);

                return i;
            }

        }
        return -1;
    }

    /**
     * Retrieve view specified by the index of the item
     * 
     * @param index
     * @return the view, or null if the item is not on display
     */
    public IEntity getItemView(int index) {
        // A selectedIndex of -1 gives a negative localIndex, so the result is null.
        int localIndex = index - firstIndex;
        if (localIndex < 0 || localIndex >= getChildCount()) {
            return null;
        }
        return getChildByIndex(localIndex);
    }

    /**
     * Set the padding around list items and scroll back to the first item
     * 
     * @param left
     * @param right
     * @param top
     * @param bottom
     */
    public void setPadding(float left, float right, float top, float bottom) {
        itemX = left;
        rightInset = right;
        topBound = top;
        bottomInset = bottom;
        // With an empty or no adapter scrollToIndex does nothing, so the new padding only takes
        // effect at the next rebuild.
        scrollToIndex(0);
    }

    public void setScrollListener(ScrollListener scrollListener) {
        this.scrollListener = scrollListener;
    }

    /**
     * fillFromIndex calls getCount on the adapter, so itemAdapter must be non-null here.
     */
    public void setAdapter(ItemSource itemAdapter) {
        rebuilding = true;

        this.itemAdapter = itemAdapter;
        firstIndex = 0;
        lastIndex = 0;
        rebuildChildren();

        rebuilding = false;
    }

    public void setOnItemSelectedListener(ItemBinder selectedListener) {
        this.selectedListener = selectedListener;
    }

    public void setOnItemClickListener(
            ItemClickListener clickListener) {
        this.clickListener = clickListener;
    }

    public IEntity getSelectedView() {
        return this.getItemView(selectedIndex);
    }

    public void setSelectedIndex(int index) {
        scrollToIndex(index);
        selectedIndex = index;
    }

    /**
     * The return value of createEntity is ignored, so the adapter has to update the view it is
     * given in place.
     */
    public void refreshItems() {
        IEntity oldView;
        for (int i = 0; i < getChildCount(); i++) {
            Object nextLoad = itemAdapter.getItem(firstIndex + i);
            oldView = getChildByIndex(i);
            itemAdapter.createEntity((RectangularShape) oldView, nextLoad, firstIndex + i,
                    oldView.getX(), oldView.getY());
            ((Positionable) oldView).setClipOffset(oldView.getX(), oldView.getY());
            oldView.setPosition(oldView.getX(), oldView.getY());
        }
    }

    /**
     * Out-of-range indices, and any index before an adapter is set, are ignored. A valid index
     * ends up as the item at topBound.
     */
    public void scrollToIndex(int index) {
        if (itemAdapter != null && index >= 0 && index < itemAdapter.getCount()) {
            rebuilding = true;
            // Reset firstIndex and rebuild
            firstIndex = index;
            lastIndex = 0;
            rebuildChildren();

            rebuilding = false;
        }
    }

    public int getFirstIndex() {
        return firstIndex;
    }

    public int getLastIndex() {
        return lastIndex;
    }

    /** Redraw, keeping the current views where possible */
    public void relayout() {
        // If the item count shrank to lastIndex or below, the list is fully rebuilt from
        // firstIndex.
        if (itemAdapter.getCount() <= lastIndex) {
            rebuildChildren();
        } else {
            if (getChildCount() > 0) {
                // Update views
                for (int i = 0; i < getChildCount(); i++) {
                    Object nextLoad = itemAdapter.getItem(firstIndex + i);
                    IEntity view = getChildByIndex(i);
                    itemAdapter.createEntity((RectangularShape) view, nextLoad, firstIndex + i,
                            view.getX(), view.getY());
                }
                // layoutItems only fills and recycles for a nonzero delta, so this tiny nudge
                // triggers it.
                layoutItems(-0.001f);
            } else {
                // No views yet, fill the list
                fillFromIndex();
            }
        }
    }

    /**
     * Scroll to the last item in the list
     */
    public void scrollToEnd() {
        // Each pass moves all children 10 units up, until the last item is shown with its bottom
        // at or above the bottom bound.
        while (lastIndex != itemAdapter.getCount() - 1
                || getChildByIndex(getChildCount() - 1).getY() > this.getHeight()
                        - bottomInset
                        - ((RectangularShape) getChildByIndex(getChildCount() - 1)).getHeight()) {
            layoutItems(-10);
        }
        if (scrollListener != null) {
            scrollListener.onScrollChanged(1);
        }
    }

    /**
     * Children are disposed here, but firstIndex and lastIndex are left unchanged.
     */
    public void clearItems() {
        while (getChildCount() > 0) {
            IEntity entity = getFirstChild();
            this.detachChild(entity);
            entity.dispose();
        }
    }

    @Override
    public boolean onAreaTouched(final TouchEvent pSceneTouchEvent,
            final float x, final float y) {

        RectangularShape curEntity;
        final float[] scene = convertLocalToSceneCoordinates(x, y);
        for (int i = 0; i < getChildCount(); i++) {
            curEntity = (RectangularShape) getChildByIndex(i);

            // Children see the event first, each in its own coordinates. If any child returns
            // true, the scroll state is left untouched.
            final float[] local = curEntity.convertSceneToLocalCoordinates(scene[0], scene[1]);
            if (curEntity.onAreaTouched(pSceneTouchEvent, local[0], local[1])) {
                // A child handled the event
                return true;
            }
        }

        switch (pSceneTouchEvent.getAction()) {
        case TouchEvent.ACTION_DOWN:
            lastTouchY = y;
            touchStartTime = System.currentTimeMillis();
            totalDrag = 0;
            touchDown = true;
            // A new touch stops any running fling.
            resetEase();

            break;
        case TouchEvent.ACTION_MOVE:
            if (touchDown) {
                float deltaY = y - lastTouchY;
                lastTouchY = y;
                totalDrag += deltaY;
                if (System.currentTimeMillis() - touchStartTime > DRAG_DELAY
                        && Math.abs(totalDrag) < FLING_DISTANCE_LIMIT) {
                    // Drag delay elapsed, we're not flinging yet, so consider
                    // pending a tap occurs until the drag limit is broken.
                    if (!tapPending) {
                        // tapPending is set on every qualifying move, but the child is pressed
                        // only once.
                        TouchEvent evt = TouchEvent.obtain(x, y,
                                TouchEvent.ACTION_DOWN,
                                pSceneTouchEvent.getPointerID(),
                                MotionEvent.obtain(pSceneTouchEvent.getMotionEvent()));
                        touchChild(evt, x, y); // Press the child under the touch
                        evt.recycle();
                    }
                    tapPending = true;
                } else {
                    // Cancel a pending tap
                    if (tapPending) {
                        // dragging makes the release skip the tap path.
                        dragging = true;
                        cancelChildTouches(pSceneTouchEvent, x, y);
                    }
                }
                layoutItems(deltaY);
            }
            break;
        case TouchEvent.ACTION_CANCEL:
            if (touchDown) {
                // A cancel is handled as a release that selects nothing and may fling, and then
                // the children are cancelled.
                this.handleTouchUp(pSceneTouchEvent, x, y);
                this.cancelChildTouches(pSceneTouchEvent, x, y);
                touchDown = false;
            }
            break;
        case TouchEvent.ACTION_UP:
            if (touchDown) {
                this.handleTouchUp(pSceneTouchEvent, x, y);
                touchDown = false;
            }
            break;
        }
        // Always claiming the event keeps the rest of the gesture coming to the wheel.
        return true;
    }

    @Override
    protected void onManagedUpdate(final float pSecondsElapsed) {
        super.onManagedUpdate(pSecondsElapsed);

        if (rebuilding) {
            resetEase();
        } else {
            if (flinging && easeElapsed < easeDuration) {
                layoutItems(easeOffset(pSecondsElapsed));
            }
        }
    }

    protected final ITextureRegion textureRegion;
}
