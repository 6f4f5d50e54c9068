/*
 * Lays out items from an ItemSource in columns that fill top to bottom and scroll horizontally,
 * adding entities on the side being uncovered and moving those pushed past the far edge onto a
 * stack for reuse. Touches reach onAreaTouched first. Moves shift children directly through
 * shiftItems. A release either forwards a tap to the child under the finger or starts an eased
 * glide, which onManagedUpdate plays out frame by frame through easedOffset. firstIndex and
 * lastIndex bracket the adapter positions currently attached, so child i shows item firstIndex +
 * i. Setting the adapter, padding or first index rebuilds the children from scratch, and the
 * resetting flag halts any glide meanwhile.
 */
package com.talvovex.widget;

import android.view.MotionEvent;

import java.util.Stack;

import org.andengine.entity.IEntity;
import org.andengine.entity.primitive.Rectangle;
import org.andengine.entity.scene.ITouchArea;
import org.andengine.entity.shape.RectangularShape;
import org.andengine.input.touch.TouchEvent;
import org.andengine.opengl.texture.region.ITextureRegion;
import org.andengine.opengl.vbo.VertexBufferObjectManager;
import org.andengine.util.color.Color;
import org.andengine.util.modifier.ease.EaseQuartOut;

import com.talvovex.ui.ItemBinder;
import com.talvovex.ui.ItemClickListener;
import com.talvovex.ui.ItemSource;
import com.talvovex.ui.ItemTouchListener;
import com.talvovex.ui.Positionable;

/**
 * A horizontally scrolling grid of items supplied by an {@link ItemSource},
 * recycling items that scroll out of view
 */
public class GridScroller extends Rectangle {

    /**
     * Padding at the left hand side of the widget
     */
    private float paddingLeft;
    /**
     * Padding at the right hand side of the widget
     */
    private float paddingRight;
    /**
     * Padding at the top of the widget
     */
    private float paddingTop;
    /**
     * Padding at the bottom of the widget
     */
    private float paddingBottom;
    /**
     * Spacing between widget children
     */
    private float itemSpacing;
    /**
     * The index of the selected child
     */
    private int selectedIndex;
    /**
     * A view to display when there are items available in the list (before the
     * visible ones)
     */
    private IEntity previousIndicator;
    /**
     * A view to display when there are items available in the list (after the
     * visible ones)
     */
    private IEntity nextIndicator;

    /**
     * Supplies the item count, the model objects and the entities drawn for them. createEntity is
     * handed a recycled shape when the stack has one, otherwise null.
     */
    private ItemSource adapter;
    /**
     * Detached children kept for reuse. appendItem, prependItem and fillItems pop from here before
     * asking the adapter for an entity, and rebuildItems and clearItems empty it.
     */
    private Stack<RectangularShape> recycledItems;

    // Current state
    private float touchX;
    /**
     * Set once a delayed press turns into a drag, so the release glides instead of tapping;
     * cleared at the end of handleRelease.
     */
    private boolean dragging;
    /**
     * True between a DOWN and the matching UP or CANCEL; MOVE, UP and CANCEL do nothing without
     * it.
     */
    private boolean touching;
    /**
     * Set once the finger has rested longer than DRAG_DELAY_MS within DRAG_THRESHOLD, by which
     * point a synthetic DOWN has already gone to the child under it.
     */
    private boolean pressDelayed;
    /**
     * Adapter position shown by child 0.
     */
    private int firstIndex;
    /**
     * Adapter position shown by the last child.
     */
    private int lastIndex;
    /**
     * Signed sum of horizontal movement since DOWN; positive means the finger moved right.
     */
    private float dragDistance;
    /**
     * Distance already applied in the current glide, so easedOffset can return only the per-frame
     * increment.
     */
    float animOffset;
    float animDistance;
    float animDuration;
    float animElapsed;

    private ItemTouchListener itemTouchListener;
    private ItemBinder itemBinder;
    private ItemClickListener itemClickListener;

    /**
     * While true, onManagedUpdate keeps feeding eased steps to shiftItems.
     */
    private boolean animating;
    /**
     * Holds a popped recycled shape just long enough to pass it to createEntity; set back to null
     * after each attach.
     */
    private RectangularShape spareItem;
    /**
     * Time of the last DOWN, used to tell a delayed press, a long press and a fling apart.
     */
    private long pressTime;
    /**
     * Y of the lowest slot in a column, recorded by fillItems when a column first overflows.
     * appendItem wraps to a new column below it, and prependItem starts new columns at it.
     */
    private float rowLimit;
    /**
     * While true, onManagedUpdate stops any glide instead of shifting children.
     */
    boolean resetting;

    protected final ITextureRegion textureRegion;

    /**
     * Times in milliseconds and distances in local pixels that separate a tap, a long press and a
     * drag; a release within FLING_MAX_MS of the DOWN counts as a fling.
     */
    private static final long LONG_PRESS_MS = 500;
    private static final float DRAG_THRESHOLD = 20;
    private static final long DRAG_DELAY_MS = 50;
    private static final long FLING_MAX_MS = 200;

    /**
     * @param width Width of the scrolling view
     * @param height Height of the scrolling view
     * @param itemSpacing Spacing between scrolling view children
     * @param texture The texture region kept by the view
     * @param pVertexBufferObjectManager The VertexBufferObjectManager to manage the object buffers
     */
    public GridScroller(float pX, float pY, float width, float height,
            float itemSpacing, ITextureRegion texture, VertexBufferObjectManager pVertexBufferObjectManager, ItemSource adapter) {
        super(pX, pY, width, height, pVertexBufferObjectManager);
        // The rectangle itself serves only as touch area and parent, so it is drawn fully
        // transparent.
        setColor(Color.TRANSPARENT);
        this.textureRegion = texture;
        this.adapter = adapter;
        this.itemSpacing = itemSpacing;
        touching = false;
        animOffset = 0;
        animDistance = 0;
        animDuration = 0;
        // The stack must exist before resetState, because fillItems pops from it.
        recycledItems = new Stack<RectangularShape>();
        pressTime = System.currentTimeMillis();
        // resetState zeroes the padding and fills from item 0, which needs the adapter assigned
        // above.
        resetState();
    }

    /**
     * @param width Width of the scrolling view
     * @param height Height of the scrolling view
     * @param texture The texture region kept by the view
     * @param pVertexBufferObjectManager The VertexBufferObjectManager to manage the object buffers
     */
    public GridScroller(float pX, float pY, float width, float height,
            ITextureRegion texture, VertexBufferObjectManager pVertexBufferObjectManager, ItemSource adapter) {
        // Same as the constructor above, with no spacing between items.
        this(pX, pY, width, height, 0, texture, pVertexBufferObjectManager, adapter);
    }

    /**
     * Detaches the shape before pushing it, so it can be handed back to createEntity later;
     * callers adjust firstIndex or lastIndex themselves.
     */
    private void recycleItem(RectangularShape item) {
        detachChild(item);
        recycledItems.push(item);
    }

    /**
     * Moves every child by diffX, then adds items on the side being uncovered and recycles those
     * that passed the far edge. Example: with child 0 at x=15, spacing 4 and paddingLeft 0, a
     * rightward step of 10 puts it at x=25, and since 25 - 4 > 0, earlier items are prepended
     * until prependItem reports no more room.
     */
    private void shiftItems(float diffX) {
        for (int i = 0; i < getChildCount(); i++) {
            RectangularShape item = (RectangularShape) getChildByIndex(i);
            ((Positionable) item).setClipOffset(item.getX() + diffX, item.getY());
            item.setPosition(item.getX() + diffX, item.getY());
        }

        // Refilling is skipped when nothing is attached, at the left end moving right, or at the
        // right end moving left past the last item. In those cases any running glide is stopped
        // instead.
        if (getChildCount() > 0 && diffX != 0 && canScrollBy(diffX) && needsMoreItems(diffX)) {
            // The children have already moved by this point; the clamped value only picks which
            // edge to refill.
            diffX = clampScroll(diffX);

            // Content moving right uncovers the left side.
            if (diffX > 0 && firstIndex >= 0) {

                // A gap wider than the spacing before child 0 leaves room for earlier items. The
                // do-while decrements firstIndex before each prepend, so firstIndex ends at the
                // last item added.
                if (((RectangularShape) getChildByIndex(0)).getX() - itemSpacing > paddingLeft) {
                    if (firstIndex > 0) {
                        do {
                            firstIndex--;
                        }
                        while (prependItem(firstIndex));
                    }
                }

                // Columns whose left edge now lies past the right padding are recycled from the
                // end, lowering lastIndex for each. The loop stops at lastIndex 0 or when no
                // children remain.
                RectangularShape lastChild = (RectangularShape) getChildByIndex(getChildCount() - 1);
                float lastPosX = lastChild.getX();
                while (lastPosX > mWidth - paddingRight) {
                    if (lastIndex > 0) {
                        lastIndex--;
                        recycleItem(lastChild);
                        if (getChildCount() > 0) {
                            lastChild = (RectangularShape) getChildByIndex(getChildCount() - 1);
                            lastPosX = lastChild.getX();
                        }
                        else {
                            break;
                        }
                    }
                    else {
                        break;
                    }
                }
            }
            else if (diffX < 0) {
                if (lastIndex < adapter.getCount()) {
                    RectangularShape lastChild = (RectangularShape) getChildByIndex(getChildCount() - 1);
                    float lastPosX = lastChild.getX();
                    // If the last item's right edge plus spacing falls short of the right padding,
                    // later items are appended until appendItem reports the area filled or the
                    // adapter ends.
                    if (lastPosX + lastChild.getWidth() + itemSpacing < mWidth - paddingRight) {
                        if (lastIndex < adapter.getCount() - 1) {
                            do {
                                lastIndex++;
                            }
                            while (appendItem(lastIndex));
                        }
                    }

                    // Children whose right edge lies left of paddingLeft are recycled from the
                    // front, raising firstIndex each time so child 0 keeps matching firstIndex.
                    RectangularShape firstChild = (RectangularShape) getChildByIndex(0);
                    float firstChildEnd = firstChild.getX() + firstChild.getWidth();
                    while (firstChildEnd < paddingLeft) {
                        if (firstIndex < adapter.getCount() - 1) {
                            firstIndex++;
                            recycleItem(firstChild);
                            if (getChildCount() > 0) {
                                firstChild = (RectangularShape) getChildByIndex(0);
                                firstChildEnd = firstChild.getX() + firstChild.getWidth();
                            }
                            else {
                                break;
                            }
                        }
                        else {
                            break;
                        }
                    }
                }
            }
            updateIndicators();
        }
        else {
            // Ending the glide here sets animating false, so onManagedUpdate stops calling in.
            stopAnimation();
        }
    }

    /**
     * Decides what a lift means from the state built during MOVE. A press already forwarded after
     * the delay gets just the UP. A quick short touch gets a synthetic DOWN and then the UP.
     * Anything else starts a glide. In the first two cases the child index returned by
     * dispatchTouch drives the selection.
     */
    private void handleRelease(TouchEvent event, float X, float Y) {

        if (pressDelayed && !dragging && event.isActionUp()) {
            int index = dispatchTouch(event, X, Y);
            notifySelection(index);
        }
        else if (!pressDelayed && Math.abs(dragDistance) < DRAG_THRESHOLD && event.isActionUp()) {
            // The child never saw a DOWN because the delay had not passed, so one is built from a
            // copy of the MotionEvent and recycled right after use.
            TouchEvent down = TouchEvent.obtain(X, Y, TouchEvent.ACTION_DOWN,
                    event.getPointerID(), MotionEvent.obtain(event.getMotionEvent()));
            dispatchTouch(down, X, Y);
            down.recycle();

            int index = dispatchTouch(event, X, Y);
            notifySelection(index);
        }
        else {
            // Example of the fling branch: a 20 pixel drag lifted 100 ms after DOWN gives a 3
            // second glide of 100 pixels; lifted after 300 ms, the same drag gives 0.5 seconds and
            // 2 pixels.
            animating = true;
            long dt = System.currentTimeMillis() - pressTime;
            if (dt <= FLING_MAX_MS) {
                animDuration = dt * 0.03f;
                animDistance = dragDistance * 5;
            }
            else {
                animDuration = 0.5f;
                animDistance = dragDistance * 0.1f;
            }
            // startSnap replaces these values when the content already sits past an edge, so the
            // glide pulls it back to the padding instead.
            startSnap();
        }

        // Both flags are cleared on every release path, so the next DOWN starts fresh.
        pressDelayed = false;
        dragging = false;
    }

    /**
     * Inserts at the front of the child list, because prepended items must sit at index 0 for
     * child i to match firstIndex + i. It sets the parent and calls onAttached itself because it
     * bypasses attachChild.
     */
    private void attachFirst(IEntity item) {
        mChildren.addFirst(item);
        item.setParent(this);
        item.onAttached();
    }

    // Send a cancel event to every child
    private void cancelChildTouches(TouchEvent event, float X, float Y) {
        // The point goes to scene space and then into each child's local space, so every child
        // receives it in its own frame.
        float[] parentCoords = convertLocalToSceneCoordinates(X, Y);
        TouchEvent cancel = TouchEvent.obtain(X, Y, TouchEvent.ACTION_CANCEL,
                event.getPointerID(), MotionEvent.obtain(event.getMotionEvent()));
        for (int i = 0; i < getChildCount(); i++) {
            ITouchArea item = (ITouchArea) getChildByIndex(i);
            float[] itemCoords = item.convertSceneToLocalCoordinates(parentCoords[0], parentCoords[1]);
            item.onAreaTouched(cancel, itemCoords[0], itemCoords[1]);
        }
        // The event is obtained from a pool, so it is recycled once every child has seen it.
        cancel.recycle();
    }

    /**
     * Only a rightward move at the first item, with child 0 already at or right of paddingLeft, is
     * refused.
     */
    private boolean canScrollBy(float diffX) {
        boolean canScroll = true;
        if (getChildCount() > 0) {
            float x1 = getChildByIndex(0).getX();
            if ((firstIndex == 0 && diffX > 0 && x1 >= paddingLeft)) {
                canScroll = false;
            }
        }
        return canScroll;
    }

    /**
     * Trims diffX so the ends stop at the padding. Example: at firstIndex 0 with child 0 at x=-5,
     * paddingLeft 0 and diffX 12, x1 + diffX is 7, which is past the padding, so the result is 5.
     */
    private float clampScroll(float diffX) {
        if (diffX > 0) {
            float x1 = getChildByIndex(0).getX();
            if (firstIndex == 0 && x1 + diffX > paddingLeft) {
                diffX = paddingLeft - x1;
            }
        }
        else {
            RectangularShape child = (RectangularShape) getChildByIndex(getChildCount() - 1);
            float x2 = child.getX();
            float width = child.getWidth();
            if (lastIndex == adapter.getCount() - 1 && x2 + width + diffX < mWidth - paddingRight) {
                diffX = mWidth - paddingRight - x2 - width;
            }
        }
        return diffX;
    }

    private void notifySelection(int index) {
        // index is a child index, and listeners receive firstIndex + index. A miss clears the
        // selection and reports onNothingSelected.
        if (index >= 0) {
            if (itemBinder != null) {
                // The binder runs before the click listener, and both get the same adapter
                // position.
                itemBinder.bindItem(adapter, getChildByIndex(index),
                        firstIndex + index);
            }
            if (itemClickListener != null) {
                itemClickListener.onItemClicked(adapter,
                        getChildByIndex(index),
                        firstIndex + index);
            }
            selectedIndex = firstIndex + index;
        }
        else {
            if (itemClickListener != null) {
                itemClickListener.onNothingSelected(adapter);
            }
            selectedIndex = -1;
        }
    }

    /**
     * Answers false only when the last adapter item is shown, the movement is leftward and that
     * item's right edge is already inside the right padding; with no children it answers true.
     */
    private boolean needsMoreItems(float diffX) {
        boolean fillItems;
        if (getChildCount() <= 0) {
            fillItems = true;
        }
        else {
            RectangularShape child = (RectangularShape) getChildByIndex(getChildCount() - 1);
            float x2 = child.getX();
            float width = child.getWidth();

            fillItems = !(lastIndex == adapter.getCount() - 1 && diffX < 0
                    && x2 + width <= mWidth - paddingRight);
        }
        return fillItems;
    }

    /**
     * Places item index below the last child, or at the top of the next column when that would
     * pass rowLimit, then reports whether more room remains. It returns false at the last adapter
     * item, otherwise true while the column, measured with the previous child's width, ends before
     * the right padding minus spacing, or another slot of the previous child's height fits within
     * rowLimit.
     */
    private boolean appendItem(int index) {
        boolean moreNeeded;
        // The clip size is the padded inner area, the same for every item.
        float itemW = mWidth - paddingLeft - paddingRight;
        float itemH = mHeight - paddingBottom - paddingTop;

        final RectangularShape lastChild = (RectangularShape) getChildByIndex(getChildCount() - 1);
        float itemX = lastChild.getX();
        float itemY = lastChild.getY() + lastChild.getHeight() + itemSpacing;

        // Example: with rowLimit 200, the last child at y=150, height 60 and spacing 10, y would
        // be 220, so the item moves right by width plus spacing and starts at paddingTop.
        if (itemY > rowLimit) {
            itemX += lastChild.getWidth() + itemSpacing;
            itemY = paddingTop;
        }
        if (recycledItems.size() > 0) {
            spareItem = recycledItems.pop();
        }
        RectangularShape item = (RectangularShape) adapter.createEntity(spareItem, adapter.getItem(index), index, itemX,
                itemY);
        ((Positionable) item).setClipSize(itemW, itemH);
        ((Positionable) item).setClipOffset(itemX, itemY);
        item.setPosition(itemX, itemY);
        attachChild(item);
        // Clearing spareItem keeps the same shape from being passed to createEntity twice.
        spareItem = null;

        if (index >= adapter.getCount() - 1) {
            moreNeeded = false;
        }
        else if (lastChild.getWidth() + itemX < mWidth - paddingRight - itemSpacing
                || lastChild.getHeight() + itemY <= rowLimit) {
            moreNeeded = true;
        }
        else {
            moreNeeded = false;
        }
        return moreNeeded;
    }

    /**
     * Advances the glide clock, capping the last step at animDuration, and returns the change in
     * eased distance since the previous frame. Example: for a distance of 100 over 1 second, where
     * quart-out easing at 0.5 gives 0.9375, a first 0.5 second frame returns 93.75 and the frame
     * that completes the glide returns 6.25. It is only called while animElapsed is below
     * animDuration, so the divisor is positive.
     */
    private float easedOffset(float secondsElapsed) {
        float dt;
        if (animElapsed + secondsElapsed < animDuration) {
            dt = secondsElapsed;
        }
        else {
            dt = animDuration - animElapsed;
        }
        animElapsed += dt;
        float alpha = animDistance * EaseQuartOut.getValue(animElapsed / animDuration);
        float offset = alpha - animOffset;
        animOffset = alpha;
        return offset;
    }

    /**
     * Mirror of appendItem: places item index above child 0, or at rowLimit in the column to its
     * left when it would rise past paddingTop, and attaches it at the front. It returns false at
     * index 0, otherwise true while there is room above the new item or a column to its left.
     */
    private boolean prependItem(int index) {
        boolean moreNeeded;
        float maxW = mWidth - paddingLeft - paddingRight;
        float maxH = mHeight - paddingBottom - paddingTop;

        final RectangularShape firstChild = (RectangularShape) getChildByIndex(0);
        float childX = firstChild.getX();
        float childY = firstChild.getY() - itemSpacing - firstChild.getHeight();

        // Example: with child 0 at y=0, paddingTop 0, height 60 and spacing 10, the new y is -70,
        // so the item goes one column left at y = rowLimit.
        if (childY < paddingTop) {
            childX -= itemSpacing + firstChild.getWidth();
            childY = rowLimit;
        }

        if (recycledItems.size() > 0) {
            spareItem = recycledItems.pop();
        }

        RectangularShape item = (RectangularShape) adapter.createEntity(spareItem, adapter.getItem(index), index,
                childX, childY);
        ((Positionable) item).setClipSize(maxW, maxH);
        ((Positionable) item).setClipOffset(childX, childY);
        item.setPosition(childX, childY);
        attachFirst(item);
        spareItem = null;

        if (index <= 0) {
            moreNeeded = false;
        }
        else if (childX + itemSpacing > paddingLeft
                || childY > paddingTop + itemSpacing) {
            moreNeeded = true;
        }
        else {
            moreNeeded = false;
        }
        return moreNeeded;
    }

    /**
     * Padding is zeroed here, so setPadding must run after construction, and it rebuilds through
     * setFirstIndex.
     */
    private void resetState() {
        firstIndex = 0;
        paddingLeft = 0;
        paddingRight = 0;
        paddingTop = 0;
        paddingBottom = 0;
        selectedIndex = -1;
        fillItems();
    }

    /**
     * Builds the visible set from firstIndex, starting at the top-left padded corner and using
     * recycled shapes first, until a column would start at or past the right padding or the
     * adapter runs out. It sets lastIndex in both cases.
     */
    private void fillItems() {
        float startX = paddingLeft;
        float startY = paddingTop;
        float maxW = mWidth - paddingLeft - paddingRight;
        float maxH = mHeight - paddingBottom - paddingTop;
        for (int index = firstIndex; index < adapter.getCount(); index++) {
            Object modelData = adapter.getItem(index);

            if (recycledItems.size() > 0) {
                spareItem = recycledItems.pop();
            }

            RectangularShape item = (RectangularShape) adapter.createEntity(spareItem, modelData, index, startX, startY);
            ((Positionable) item).setClipSize(maxW, maxH);
            ((Positionable) item).setClipOffset(startX, startY);
            item.setPosition(startX, startY);
            attachChild(item);
            spareItem = null;

            // Items fill a column top to bottom, then continue in the next column
            startY += item.getHeight() + itemSpacing;
            // The next slot overflows the bottom padding, so the column ends and rowLimit records
            // the y of the item just placed. Example: with height 400, no padding, items 100 tall
            // and spacing 10, items sit at 0, 110 and 220; after the item at 220, startY is 330
            // and 430 exceeds 400, so the next item starts a new column and rowLimit becomes 220.
            if (startY + item.getHeight() > mHeight - paddingBottom) {
                startX += item.getWidth() + itemSpacing;
                rowLimit = startY - item.getHeight() - itemSpacing;
                startY = paddingTop;
            }

            // lastIndex is the item that filled the final column; nothing beyond the right padding
            // is created.
            if (startX >= mWidth - paddingRight) {
                lastIndex = index;
                updateIndicators();
                return;
            }
        }

        // Every remaining item fit, so the last adapter position is shown.
        lastIndex = adapter.getCount() - 1;
        updateIndicators();
    }

    /**
     * Update the indicators for there being more data available in the list
     * other than whats currently being shown
     */
    private void updateIndicators() {
        // Each indicator is optional and is shown only while items exist beyond its side.
        if (previousIndicator != null) {
            if (firstIndex > 0) {
                previousIndicator.setVisible(true);
            }
            else {
                previousIndicator.setVisible(false);
            }
        }
        if (nextIndicator != null) {
            if (lastIndex < (adapter.getCount() - 1)) {
                nextIndicator.setVisible(true);
            }
            else {
                nextIndicator.setVisible(false);
            }
        }
    }

    /**
     * Calls layout on every shape it drops, whether spare, recycled or attached, then empties the
     * pool and fills again from firstIndex, so no earlier shape is reused.
     */
    private void rebuildItems() {
        if (spareItem != null) {
            ((Positionable) spareItem).layout();
        }
        spareItem = null;
        for (RectangularShape item : recycledItems) {
            ((Positionable) item).layout();
        }
        recycledItems.clear();
        selectedIndex = -1;
        while (getChildCount() > 0) {
            IEntity item = getFirstChild();
            detachChild(item);
            ((Positionable) item).layout();
        }
        fillItems();
    }

    /**
     * With no children it sets a 2 second glide of a full width. Otherwise, if child 0 starts
     * right of the left padding, or the last item ends short of the right padding, the glide
     * distance becomes the gap that brings that edge back, over 0.3 seconds. When both hold, the
     * right-edge correction wins because it runs last.
     */
    private void startSnap() {
        if (getChildCount() <= 0) {
            animDuration = 2;
            animDistance = mWidth;
            return;
        }
        float startX = getChildByIndex(0).getX();
        if (startX > paddingLeft) {
            animDuration = 0.3f;
            animDistance = paddingLeft - startX;
        }

        RectangularShape lastChild = (RectangularShape) getChildByIndex(getChildCount() - 1);
        float startX1 = lastChild.getX();
        float scrollRight = startX1 + lastChild.getWidth();
        if (scrollRight < mWidth - paddingRight) {
            animDuration = 0.3f;
            animDistance = mWidth - paddingRight - scrollRight;
        }
    }

    /**
     * Zeroing elapsed and offset matters because easedOffset measures each step against
     * animOffset, so leftover values would skew the next glide's first frame.
     */
    private void stopAnimation() {
        animDistance = 0;
        animDuration = 0;
        animElapsed = 0;
        animOffset = 0;
        animating = false;
    }

    /**
     * @return The index of the child that was selected
     */
    public int getSelectedIndex() {
        return selectedIndex;
    }

    /**
     * Get the index of the (visible) item at the given coordinates
     */
    public int indexAt(float X, float Y) {
        // Returns the child index, not the adapter position, of the first child containing the
        // point, or -1. The point is converted to scene space because contains works in scene
        // coordinates.
        int index = -1;
        float[] parentCoords = convertLocalToSceneCoordinates(X, Y);
        for (int i = 0; i < getChildCount(); i++) {
            ITouchArea item = (ITouchArea) getChildByIndex(i);
            if (item.contains(parentCoords[0], parentCoords[1])) {
                index = i;
                break;
            }
        }
        return index;
    }

    /**
     * Dispatch the given touch event to the item (if there is one) at the given
     * coordinates
     */
    public int dispatchTouch(TouchEvent event, float X, float Y) {
        // Only the first child containing the point gets the event. A child that reports the event
        // handled yields -1, so no selection follows; a child that declines yields its index,
        // which handleRelease passes to notifySelection.
        int selected = -1;
        float[] parentCoords = convertLocalToSceneCoordinates(X, Y);
        for (int i = 0; i < getChildCount(); i++) {
            ITouchArea item = (ITouchArea) getChildByIndex(i);
            float[] itemCoords = item.convertSceneToLocalCoordinates(parentCoords[0], parentCoords[1]);
            if (item.contains(parentCoords[0], parentCoords[1])) {
                boolean handled = item.onAreaTouched(event, itemCoords[0], itemCoords[1]);
                if (handled) {
                    selected = -1;
                }
                else {
                    selected = i;
                }
                break;
            }
        }
        return selected;
    }

    /**
     * Start an animated scroll of the children by the given horizontal
     * distance
     */
    public void startAnimation(float distX) {
        // Resets the clock and offset so easedOffset starts from zero, then glides distX over one
        // second.
        animElapsed = 0;
        animOffset = 0;
        animating = true;
        animDuration = 1;
        animDistance = distX;
    }

    /**
     * Set scroller padding
     *
     * @param pLeft Left padding
     * @param pRight Right padding
     * @param pTop Top padding
     * @param pBottom Bottom padding
     */
    public void setPadding(float pLeft, float pRight, float pTop, float pBottom) {
        // setFirstIndex(0) rebuilds the items with the new insets. With an empty adapter it does
        // nothing, so the padding only takes effect at the next rebuild.
        paddingLeft = pLeft;
        paddingRight = pRight;
        paddingTop = pTop;
        paddingBottom = pBottom;
        setFirstIndex(0);
    }

    /**
     * Set the scroller's data adapter
     */
    public void setAdapter(ItemSource adapter) {
        // While resetting is true, onManagedUpdate stops any glide rather than shifting children.
        resetting = true;
        this.adapter = adapter;
        firstIndex = 0;
        lastIndex = 0;
        rebuildItems();
        resetting = false;
    }

    public void setItemBinder(ItemBinder l) {
        itemBinder = l;
    }

    public void setItemTouchListener(ItemTouchListener l) {
        itemTouchListener = l;
    }

    public void setItemClickListener(ItemClickListener l) {
        itemClickListener = l;
    }

    /**
     * Set the selected item
     */
    public void setSelectedIndex(int index) {
        // The selected item becomes child 0 through a rebuild. selectedIndex is set afterwards
        // because rebuildItems clears it to -1.
        this.setFirstIndex(index);
        selectedIndex = index;
    }

    /**
     * Set the scroller's previous page indicator
     */
    public void setPreviousIndicator(IEntity indicator) {
        // Visibility is applied at once from the current range.
        previousIndicator = indicator;
        updateIndicators();
    }

    /**
     * Asks the adapter to refresh each attached shape in place for its current position, then
     * reapplies position and clip offset, leaving the layout and index range untouched.
     */
    public void rebindItems() {

        for (int i = 0; i < getChildCount(); i++) {
            Object modelData = adapter.getItem(firstIndex + i);

            RectangularShape item = (RectangularShape) getChildByIndex(i);
            adapter.createEntity(item, modelData, firstIndex + i, item.getX(), item.getY());

            ((Positionable) item).setClipOffset(item.getX(), item.getY());
            item.setPosition(item.getX(), item.getY());
        }

    }

    public void setFirstIndex(int firstIndex) {
        // Out-of-range values are ignored. lastIndex is zeroed here and then recalculated by
        // fillItems inside rebuildItems.
        if (firstIndex >= 0 && firstIndex < adapter.getCount()) {
            resetting = true;
            this.firstIndex = firstIndex;
            lastIndex = 0;
            rebuildItems();
            resetting = false;
        }
    }

    /**
     * Set the scroller's next page indicator
     */
    public void setNextIndicator(IEntity indicator) {
        nextIndicator = indicator;
        // Visibility is applied at once from the current range.
        updateIndicators();
    }

    public int getFirstIndex() {
        return firstIndex;
    }

    public void rebindItem(int index) {
        // Only an item inside the attached range is refreshed; its child index is index -
        // firstIndex.
        if (index >= firstIndex && index <= lastIndex && index - firstIndex < getChildCount()
                && index - firstIndex >= 0) {
            Object modelData = adapter.getItem(index);

            IEntity item = getChildByIndex(index - firstIndex);
            adapter.createEntity((RectangularShape) item, modelData, index, item.getX(), item.getY());
        }
    }

    public int getLastIndex() {
        return lastIndex;
    }

    public void refreshAfterChange() {
        // When the data shrank to or below lastIndex, the visible range may no longer exist, so
        // everything is rebuilt from item 0.
        if (adapter.getCount() <= lastIndex) {
            firstIndex = 0;
            rebuildItems();
        }
        else {
            // Otherwise the visible items are refreshed in place, and a tiny leftward shift runs
            // shiftItems so any gap on the right is refilled and the indicators are updated.
            if (getChildCount() > 0) {
                for (int i = 0; i < getChildCount(); i++) {
                    Object modelData = adapter.getItem(firstIndex + i);

                    IEntity item = getChildByIndex(i);
                    adapter.createEntity((RectangularShape) item, modelData, firstIndex + i, item.getX(), item.getY());
                }
                shiftItems(-0.001f);
            }
            else {
                fillItems();
            }
        }
    }

    /**
     * Same in-place refresh as refreshAfterChange, with no layout change. It calls getItem for
     * every position from firstIndex to firstIndex plus child count minus one, so each of them
     * must still be in the adapter.
     */
    public void rebindVisible() {
        if (getChildCount() > 0) {
            for (int i = 0; i < getChildCount(); i++) {
                Object modelData = adapter.getItem(firstIndex + i);

                IEntity item = getChildByIndex(i);
                adapter.createEntity((RectangularShape) item, modelData, firstIndex + i, item.getX(), item.getY());
            }
        }
    }

    /**
     * Same teardown as rebuildItems without refilling; firstIndex, lastIndex and selectedIndex
     * keep their values.
     */
    public void clearItems() {
        if (spareItem != null) {
            ((Positionable) spareItem).layout();
        }
        spareItem = null;
        for (RectangularShape item : recycledItems) {
            ((Positionable) item).layout();
        }
        recycledItems.clear();
        while (getChildCount() > 0) {
            IEntity item = getFirstChild();
            detachChild(item);
            ((Positionable) item).layout();
        }
    }

    /**
     * Children get first refusal: if any reports the event handled, the scroller does nothing with
     * it. Otherwise DOWN records the start and halts any glide, MOVE scrolls or becomes a delayed
     * press or long press, and UP or CANCEL hands off to handleRelease.
     */
    @Override
    public boolean onAreaTouched(final TouchEvent event, final float X, final float Y) {
        for (int i = 0; i < getChildCount(); i++) {
            final RectangularShape item = (RectangularShape) getChildByIndex(i);
            if (item.onAreaTouched(event, X, Y)) {
                return true;
            }
        }
        switch (event.getAction()) {
            case TouchEvent.ACTION_DOWN:
                touchX = X;
                pressTime = System.currentTimeMillis();
                touching = true;
                dragDistance = 0;
                stopAnimation();
                break;
            case TouchEvent.ACTION_MOVE:
                if (touching) {
                    float diffX = X - touchX;
                    touchX = X;
                    dragDistance += diffX;

                    // After DRAG_DELAY_MS with the finger still within DRAG_THRESHOLD, the child
                    // under it gets one synthetic DOWN; pressDelayed keeps it from being sent
                    // twice.
                    if (System.currentTimeMillis() - pressTime > DRAG_DELAY_MS &&
                            Math.abs(dragDistance) < DRAG_THRESHOLD) {
                        if (!pressDelayed) {
                            TouchEvent down = TouchEvent.obtain(X, Y, TouchEvent.ACTION_DOWN,
                                    event.getPointerID(), MotionEvent.obtain(event.getMotionEvent()));
                            dispatchTouch(down, X, Y);
                            down.recycle();
                        }
                        pressDelayed = true;
                    }
                    else {
                        // Moving past the threshold after a delayed press turns it into a drag,
                        // and every child is sent CANCEL after the DOWN it received.
                        if (pressDelayed) {
                            dragging = true;
                            cancelChildTouches(event, X, Y);
                        }
                    }

                    // Example: held 600 ms with 5 pixels of drift, the touch counts as a long
                    // press; the listener gets the adapter position and the children get CANCEL.
                    // Otherwise the move scrolls the content by the step since the last MOVE.
                    if (System.currentTimeMillis() - pressTime > LONG_PRESS_MS &&
                            Math.abs(dragDistance) < DRAG_THRESHOLD) {
                        int index = indexAt(X, Y);
                        if (itemTouchListener != null && index >= 0) {
                            itemTouchListener.onItemTouched(event, adapter, getChildByIndex(index),
                                    index + firstIndex);
                            cancelChildTouches(event, X, Y);
                            return false;
                        }
                    }
                    else {
                        shiftItems(diffX);
                    }
                }
                break;
            case TouchEvent.ACTION_UP:
                if (touching) {
                    handleRelease(event, X, Y);
                    touching = false;
                }
                break;
            case TouchEvent.ACTION_CANCEL:
                if (touching) {
                    // A cancel is ended like a release that selects nothing and also passed on to
                    // the children.
                    handleRelease(event, X, Y);
                    cancelChildTouches(event, X, Y);
                    touching = false;
                }
                break;
        }

        // The event counts as handled on every path except the long press above.
        return true;
    }

    @Override
    protected void onManagedUpdate(float secondsElapsed) {
        super.onManagedUpdate(secondsElapsed);

        if (!resetting) {
            // Each frame while a glide runs, the eased increment moves the children; during a
            // reset the glide is stopped instead.
            if (animating && animElapsed < animDuration) {
                shiftItems(easedOffset(secondsElapsed));
            }
        }
        else {
            stopAnimation();
        }
    }
}
