/*
 * Shows a horizontally scrolling row of entities built from an item source, with only the items
 * that overlap the visible span attached as children, where child i stands for data index
 * firstIndex + i. Touch events are first offered to the children, then tracked as a held tap, a
 * quick tap or a drag. Drags move every child by the finger's delta and add or recycle items at
 * both ends. A release either selects the item under the finger or starts an eased snap, which
 * onManagedUpdate plays out frame by frame through the same scroll path. The layout margins, the
 * data window (firstIndex, lastIndex) and the single recycled entity are shared by filling,
 * scrolling and rebuilding.
 */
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
import org.andengine.util.color.Color;
import org.andengine.util.modifier.ease.EaseQuartOut;

/**
 * Rectangle that can contains horizontal items
 * 
 */
public class HorizontalCarousel extends Rectangle {
    
    // ===========================================================
    // Constants
    // ===========================================================

    private static final float DRAG_SLOP = 20.0f;

    /**
     * A release within this many milliseconds of the press counts as a fling in handleRelease,
     * which gives a long, far snap instead of a short settle.
     */
    private static final long  TAP_TIMEOUT_MS = 200;

    /**
     * A finger held this long (ms) without passing the slop is treated as a press, so the item
     * under it gets a synthetic ACTION_DOWN.
     */
    private static final long  DRAG_DELAY_MS = 50;

    // ===========================================================
    // Fields
    // ===========================================================

    boolean rebuilding;

    /**
     * Data index of child 0; prepending and recycling at the left keep it in step with the first
     * attached child.
     */
    private int firstIndex;

    /**
     * Data index of the last attached child, or count - 1 after a fill that ran out of data; for
     * an empty source fillItems sets it to -1.
     */
    private int lastIndex;

    /**
     * Data index of the last selected item, -1 when none; every rebuild resets it.
     */
    private int selectedIndex;

    /**
     * The next four are set by setLayout: left margin, right margin, y of every item and bottom
     * margin. The visible span runs from leftEdge to mWidth - rightPadding, and each item's clip
     * size is (mWidth - leftEdge - rightPadding) by (mHeight - endPadding - rowY).
     */
    private float leftEdge;

    private float rightPadding;

    private float rowY;

    private float endPadding;

    /**
     * Horizontal gap between neighbouring items; it is also the threshold for adding an item at
     * either end.
     */
    private float itemGap;

    private ItemSource adapter;

    private ItemBinder bindListener;

    private ItemClickListener selectionListener;

    /**
     * Last entity detached by recycleItem. It is handed to the next createEntity call and then
     * cleared, so at most one entity waits for reuse.
     */
    private RectangularShape recycled;

    /**
     * Time of the last ACTION_DOWN. Its age decides both the press delay and whether a release is
     * a fling.
     */
    private long pressTime;

    /**
     * Signed sum of the horizontal deltas since the press; a positive value means the finger moved
     * right.
     */
    private float dragDistance;

    /**
     * Set once the press has lasted past DRAG_DELAY_MS inside the slop and the child under the
     * finger has had its synthetic ACTION_DOWN.
     */
    private boolean pendingTap;

    /**
     * Set when a pending tap later moves past the slop. From then on children get ACTION_CANCEL
     * and the release cannot select.
     */
    private boolean dragging;

    private float lastTouchX;

    /**
     * True between a handled ACTION_DOWN and the matching up or cancel; moves and releases outside
     * that window are ignored.
     */
    private boolean touchActive;

    /**
     * While true, onManagedUpdate feeds eased steps into scrollContent. A blocked scroll or a new
     * press clears it through stopSnap.
     */
    private boolean snapping;

    /**
     * Ease state: the seconds played so far and the displacement already applied, so each frame
     * moves only by the difference.
     */
    float easeElapsed;

    float easeApplied = 0;

    /**
     * Total pixels the snap should move (negative is left) and its length in seconds; with a zero
     * duration no animation runs.
     */
    float snapTarget;

    float snapDuration;

    protected final ITextureRegion textureRegion;

    // ===========================================================
    // Constructors
    // ===========================================================
    
    public HorizontalCarousel(float pX, float pY, float pWidth, float pHeight, float pItemGap,
            final ITextureRegion pTextureRegion, final VertexBufferObjectManager pVertexBufferObjectManager,
            final ItemSource adapter) {
        super(pX, pY, pWidth, pHeight,  pVertexBufferObjectManager);
        // The rectangle itself is drawn fully transparent, so only the items show.
        this.setColor(Color.TRANSPARENT);
        textureRegion = pTextureRegion;
        this.adapter = adapter;
        this.itemGap = pItemGap;
        // Fills the first screen of items right away with zero margins; a later setLayout rebuilds
        // them with the real margins.
        resetState();
        pressTime = System.currentTimeMillis();
    }

    public HorizontalCarousel(float pX, float pY, float pWidth, float pHeight, final ITextureRegion pTextureRegion,
            final VertexBufferObjectManager pVertexBufferObjectManager, final ItemSource adapter) {
        // Same as the main constructor, with no gap between items.
        this(pX, pY, pWidth, pHeight, 0, pTextureRegion, pVertexBufferObjectManager, adapter);
    }

    // ===========================================================
    // Methods for/from SuperClass/Interfaces
    // ===========================================================


    
    @Override
    public boolean onAreaTouched(final TouchEvent pTouchEvent, final float pTouchAreaLocalX, final float pTouchAreaLocalY)
    {
        // Children get the event first, each in its own coordinates. If one consumes it, the
        // carousel neither scrolls nor tracks the gesture.
        final float[] scene = convertLocalToSceneCoordinates(pTouchAreaLocalX, pTouchAreaLocalY);
        for (int i = 0; i < getChildCount(); i++) {
            final float[] local = getChildByIndex(i).convertSceneToLocalCoordinates(scene[0], scene[1]);
            if (((RectangularShape) getChildByIndex(i)).onAreaTouched(pTouchEvent, local[0], local[1])) {
                return true;
            }
        }
        // A press starts a new gesture and halts any running snap, so the content stays under the
        // finger.
        if (pTouchEvent.getAction() == TouchEvent.ACTION_DOWN) {
            lastTouchX = pTouchAreaLocalX;
            pressTime = System.currentTimeMillis();
            dragDistance = 0;
            touchActive = true;
            stopSnap();
        } else if (pTouchEvent.getAction() == TouchEvent.ACTION_MOVE) {
            if (touchActive) {
                // delta is measured from the previous event, so dragDistance accumulates the net
                // movement since the press.
                final float delta = pTouchAreaLocalX - lastTouchX;
                lastTouchX = pTouchAreaLocalX;
                dragDistance += delta;
                // A press is recognized only after DRAG_DELAY_MS and while the net movement stays
                // under DRAG_SLOP. For example, a move 80 ms after the press with dragDistance 5
                // sends the synthetic press, while a move 30 ms after the press never does.
                if (System.currentTimeMillis() - pressTime > DRAG_DELAY_MS 
                        && Math.abs(dragDistance) < DRAG_SLOP) {
                    // The synthetic ACTION_DOWN goes out only on the first qualifying move. It
                    // copies the real MotionEvent, and its TouchEvent is recycled right after use.
                    if (!pendingTap) {
                        TouchEvent fakeEvent = TouchEvent.obtain(pTouchAreaLocalX, pTouchAreaLocalY, TouchEvent.ACTION_DOWN,
                                pTouchEvent.getPointerID(), MotionEvent.obtain(pTouchEvent.getMotionEvent()));
                        hitChild(fakeEvent, pTouchAreaLocalX, pTouchAreaLocalY);
                        fakeEvent.recycle();
                    }
                    pendingTap = true;
                } else {
                    // Moving past the slop after a press was sent turns the gesture into a drag
                    // and cancels the pressed state in every child. This branch also catches moves
                    // before DRAG_DELAY_MS, which do nothing here while pendingTap is false.
                    if (pendingTap) {
                        dragging = true;
                        cancelChildTouches(pTouchEvent, pTouchAreaLocalX, pTouchAreaLocalY);
                    }
                }
                // Content follows the finger on every move, whether or not the gesture is a tap,
                // up to the ends of the row.
                scrollContent(delta);
            }
        } else if (pTouchEvent.getAction() == TouchEvent.ACTION_UP) {
            if (touchActive) {
                // The release decides between selection and snap before the gesture is closed.
                handleRelease(pTouchEvent, pTouchAreaLocalX, pTouchAreaLocalY);
                touchActive = false;
            }
        } else if (pTouchEvent.getAction() == TouchEvent.ACTION_CANCEL) {
            if (touchActive) {
                handleRelease(pTouchEvent, pTouchAreaLocalX, pTouchAreaLocalY);
                // Cancel runs the release logic, which selects nothing, then sends ACTION_CANCEL
                // to every child.
                cancelChildTouches(pTouchEvent, pTouchAreaLocalX, pTouchAreaLocalY);
                touchActive = false;
            }
        }
        // Every event that reaches the carousel is consumed, whether or not it changed anything.
        return true;
    }
    
    @Override  
    protected void onManagedUpdate(final float pSecondsElapsed) {
        super.onManagedUpdate(pSecondsElapsed);
        // While a scroll-to-index rebuild is running, any snap is dropped so it cannot move the
        // new children.
        if (rebuilding) {
            stopSnap();
            return;
        }
        if (snapping) {
            // This guard keeps snapDuration above zero before easeStep divides by it. Once the
            // full duration has played, no more steps are taken.
            if (easeElapsed < snapDuration) {
                float moveDelta = easeStep(pSecondsElapsed);
                // The step goes through scrollContent, so the row ends still clamp it and a
                // blocked step ends the snap.
                scrollContent(moveDelta);
            }
        }
    }
    
    // ===========================================================
    // Methods
    // ===========================================================
    
    /**
     * Return the selected child or -1 if no child is selected
     */
    public int getSelectedIndex() {
        return selectedIndex;
    }

    /**
     * Return the index of child which is hitted by touch
     */
    public int hitChild(final TouchEvent pTouchEvent, final float pTouchAreaLocalX, final float pTouchAreaLocalY) {
        // contains is tested with scene coordinates, but the child receives the event in its own
        // local coordinates.
        float[] sceneCoordinates = convertLocalToSceneCoordinates(pTouchAreaLocalX, pTouchAreaLocalY);
        for (int i = 0; i < getChildCount(); i++) {
            final ITouchArea touchArea = (ITouchArea) getChildByIndex(i);
            float[] childCoordinates = touchArea.convertSceneToLocalCoordinates(sceneCoordinates[0], sceneCoordinates[1]);
            // The first child in list order that contains the point gets the event. The return
            // value is the child index, not the data index; add firstIndex to get the item.
            if (touchArea.contains(sceneCoordinates[0], sceneCoordinates[1])) {
                touchArea.onAreaTouched(pTouchEvent, childCoordinates[0], childCoordinates[1]);
                return i;
            }
        }
        return -1;
    }
    
    /**
     * Change the layout of the carousel
     */
    public void setLayout(float pLeftEdge, float pRightEdge,
            float pTopEdge, float pBottomEdge) {
        leftEdge = pLeftEdge;
        rightPadding = pRightEdge;
        rowY = pTopEdge;
        endPadding = pBottomEdge;
        // Rebuilds from data index 0 so the new margins take effect. With a null or empty source
        // the margins are stored but nothing is rebuilt.
        scrollToIndex(0);
    }
    
    public void setSelectedIndex(int pIndex) {
        // The scroll must come first, because the rebuild inside scrollToIndex resets
        // selectedIndex to -1.
        this.scrollToIndex(pIndex);
        this.selectedIndex = pIndex;
    }
    
    public void setBindListener(ItemBinder pBindListener) {
        this.bindListener = pBindListener;
    }
    
    public void setSelectionListener(ItemClickListener pItemClickListener) {
        this.selectionListener = pItemClickListener;
    }
    
    /**
     * Rebinds every attached child in place to its current data item, keeping its position. The
     * child stays attached whatever createEntity returns, and setting the clip offset again
     * refreshes the child's clipping after the rebind.
     */
    public void refreshItems() {
        for (int i = 0; i < getChildCount(); i++) {
            int dataIndex = firstIndex + i;
            Object item = adapter.getItem(dataIndex);
            RectangularShape v = (RectangularShape) getChildByIndex(i);
            adapter.createEntity(v, item, dataIndex, v.getX(), v.getY());
            ((Positionable) v).setClipOffset(v.getX(), v.getY());
            v.setPosition(v.getX(), v.getY());
        }
    }

    public void scrollToIndex(int newIndex) {
        // Out-of-range indices are ignored, and so is every index on an empty or missing adapter.
        if (adapter == null || newIndex < 0 || newIndex >= adapter.getCount())
            return;
        // rebuilding is true only while rebuild runs; if onManagedUpdate sees the flag, it drops
        // any snap.
        rebuilding = true;
        firstIndex = newIndex;
        // lastIndex is reset here and set again by fillItems inside rebuild.
        lastIndex = 0;
        rebuild();
        rebuilding = false;
    }

    public int getFirstIndex() {
        return firstIndex;
    }
    
    public int getLastIndex() {
        return lastIndex;
    }

    /**
     * Remove all children and dispose them
     */
    public void removeAllItems() {
        // Unlike rebuild, which only detaches, this also disposes each child. firstIndex,
        // lastIndex and the recycled entity keep their values.
        while (this.getChildCount() > 0) {
            IEntity child = getFirstChild();
            detachChild(child);
            child.dispose();
        }
    }

    public void updateItems() {
        
        //  adapter.getCount() <= lastIndex means data set is changed
        if (adapter.getCount() <= lastIndex) {
            // The rebuild keeps firstIndex. If firstIndex is now past the end, no child is created
            // and lastIndex becomes count - 1.
            rebuild();
        } else if (this.getChildCount() > 0) {
            // The number of children stays the same; each child is rebound to its data item at its
            // current position.
            for (int i = 0; i < this.getChildCount(); i++) {
                int dataIndex = firstIndex + i;
                Object item = adapter.getItem(dataIndex);
                IEntity v = getChildByIndex(i);
                adapter.createEntity((RectangularShape) v, item, dataIndex, v.getX(), v.getY());
            }
            // A tiny scroll to the left runs scrollContent's fill and recycle checks and sets
            // every clip offset again after the rebind. At the right end, clampScroll or
            // canExtendRight may shrink or block it.
            scrollContent(-0.001f);
        } else {
            // There are no children yet, for example because an empty source has gained items, so
            // the row is filled from firstIndex.
            fillItems();
        }
    }

    // ===========================================================
    // Private Methods
    // ===========================================================
    
    /**
     * Handling tap, swipe
     *
     */
    private void handleRelease(final TouchEvent pTouchEvent, final float pTouchAreaLocalX, final float pTouchAreaLocalY) {
        // Held tap without a drag: select the item under the finger. Its pressed state was already
        // sent while it was held. A cancel selects nothing.
        if (pendingTap && !dragging && pTouchEvent.isActionUp()) {
            notifySelection(hitChild(pTouchEvent, pTouchAreaLocalX, pTouchAreaLocalY));            
        } else if (!pendingTap && Math.abs(dragDistance) < DRAG_SLOP && pTouchEvent.isActionUp()) {
            // Tap with no press sent yet (no move came after DRAG_DELAY_MS) and net movement under
            // the slop. The child under the finger gets a synthetic ACTION_DOWN, then the real
            // ACTION_UP, and the index from that second hit is reported.
            TouchEvent fakeEvent = TouchEvent.obtain(pTouchAreaLocalX, pTouchAreaLocalY, TouchEvent.ACTION_DOWN,
                    pTouchEvent.getPointerID(), MotionEvent.obtain(pTouchEvent.getMotionEvent()));
            hitChild(fakeEvent, pTouchAreaLocalX, pTouchAreaLocalY);
            fakeEvent.recycle();
            notifySelection(hitChild(pTouchEvent, pTouchAreaLocalX, pTouchAreaLocalY));
        } else {
            // Every other release ends in a snap, including drags, cancels, and holds that moved
            // past the slop.
            snapping = true;
            long touchDuration = System.currentTimeMillis() - pressTime;
            // Fling: the duration is 0.03 s per ms of touch and the distance is five times the
            // drag. For example, a 100 ms swipe of -60 px gives a 3 s snap of -300 px. A 0 ms
            // release gives zero duration unless computeSnapTarget replaces it.
            if (touchDuration <= TAP_TIMEOUT_MS) {
                snapDuration = touchDuration * 0.03f;
                snapTarget = dragDistance * 5.0f;
            } else {
                // Slow drag: the row settles by a tenth of the drag over half a second, so a drag
                // of -200 px gives -20 px.
                snapDuration = 0.5f;
                snapTarget = dragDistance * 0.1f;
            }
            // This runs last so that, when an end item already sits inside its margin, the bounce
            // back to that edge replaces the fling values.
            computeSnapTarget();
        }
        // Both flags are cleared on every path, ready for the next gesture.
        pendingTap = false;
        dragging = false;
    }

    /**
     * Check if can scroll by dx
     */
    private boolean canScrollBy(float dx) {
        // Blocks only rightward motion, and only when data item 0 is attached and already at or
        // right of leftEdge; an empty carousel is not blocked here.
        if (this.getChildCount() <= 0) {
            return true;
        }
        float firstDeckX = this.getChildByIndex(0).getX();        
        if (firstIndex == 0 && dx > 0 && firstDeckX >= leftEdge) {
            return false;
        }
        return true;
    }
    
    /**
     * Return the moveble value
     */
    private float clampScroll(float dx) {
        // Trims dx so the first item stops exactly at leftEdge. For example, leftEdge 10, first x
        // 4 and dx 15 give dx 6. At least one child must exist, which scrollContent checks.
        if (dx > 0) {
            float firstChildX = this.getChildByIndex(0).getX();
            if (firstIndex == 0 && firstChildX + dx > leftEdge) {
                dx = leftEdge - firstChildX;
            }
        } else {
            // Moving left, the last item's right edge may not pass mWidth - rightPadding. For
            // example, width 300, padding 0, last x 250, width 100 and dx -80 give dx -50.
            RectangularShape lastChild = (RectangularShape) this.getChildByIndex(this.getChildCount() - 1);
            float lastChildX = lastChild.getX();
            float lastChildW = lastChild.getWidth();
            if (lastIndex == adapter.getCount() - 1 && lastChildX + lastChildW + dx < mWidth - rightPadding) {
                // Stop moving if last card reach right edge
                dx = mWidth - rightPadding - lastChildX - lastChildW;
            }
        }
        return dx;
    }

    /**
     * Move all items by dx, held at the ends, then add or recycle items at both edges
     */
    private void scrollContent(float dx) {
        // A blocked, empty or zero move also ends any running snap.
        if (this.getChildCount() <= 0 || dx == 0 || !canScrollBy(dx) || !canExtendRight(dx)) {
            stopSnap();
            return;
        }
        dx = clampScroll(dx);
        // move
        for (int i = 0; i < this.getChildCount(); i++) {
            RectangularShape d = (RectangularShape)this.getChildByIndex(i);
            ((Positionable) d).setClipOffset(d.getX() + dx, rowY);
            d.setPosition(d.getX() + dx, rowY);
        }
        if (dx > 0 && firstIndex >= 0) {
            RectangularShape firstChild = (RectangularShape) getChildByIndex(0);
            float firstChildX = firstChild.getX();
            // the first data item is not in left of carousel edge
            if ((firstChildX - itemGap > leftEdge) && firstIndex > 0) {
                // firstIndex is decremented before each prepend, so the new child takes the next
                // lower data index. prependItem returns false once index 0 is reached or the
                // newest item has reached leftEdge.
                do {
                    firstIndex--;
                // do it again to fill all overflow area
                } while (prependItem(firstIndex));
            }
            RectangularShape lastChild = (RectangularShape) this.getChildByIndex(this.getChildCount() - 1);
            float lastChildX = lastChild.getX();
            // Children whose left edge has passed mWidth - rightPadding are recycled from the
            // right end, with lastIndex stepping back for each one.
            while (lastChildX > mWidth - rightPadding && lastIndex > 0) {
                lastIndex--;
                recycleItem(lastChild);
                // Stops if the last child has been removed, because the next lines read a child.
                if (this.getChildCount() <= 0)
                    return;
                lastChild = (RectangularShape) this.getChildByIndex(this.getChildCount() - 1);
                lastChildX = lastChild.getX();
            }
        } else if (dx < 0 && lastIndex < adapter.getCount()) {
            // Moving left mirrors the case above: items are appended on the right, and children
            // whose right edge has passed leftEdge are recycled.
            RectangularShape lastChild = (RectangularShape) this.getChildByIndex(this.getChildCount() - 1);
            float lastChildX = lastChild.getX();
            // the last data item is not in right of carousel edge
            if ((lastChildX + lastChild.getWidth() + itemGap < mWidth - rightPadding) && lastIndex < adapter.getCount() - 1) {
                // lastIndex is incremented before each append. appendItem returns false once the
                // last data item is attached or the row reaches the right margin.
                do {
                    lastIndex++;
                } while (appendItem(lastIndex));
            }
            RectangularShape firstChild = (RectangularShape) this.getChildByIndex(0);
            float firstChildXRight = firstChild.getX() + firstChild.getWidth();
            while (firstChildXRight < leftEdge && firstIndex < adapter.getCount() - 1) {
                firstIndex++;
                recycleItem(firstChild);
                if (this.getChildCount() <= 0)
                    return;
                firstChild = (RectangularShape) this.getChildByIndex(0);
                firstChildXRight = firstChild.getX() + firstChild.getWidth();
            }
        }
    }
    
    /**
     * Puts the entity at the head of the children list, because attachChild appends; this keeps
     * child 0 matched to firstIndex.
     */
    private void attachAtFront(IEntity pEntity) {
        this.mChildren.addFirst(pEntity);
        pEntity.setParent(this);
        pEntity.onAttached();
    }

    private boolean prependItem(int index) {
        // Builds data item index just left of child 0, reusing the recycled entity if there is
        // one; the new item's position is worked out from child 0's width.
        float carouselWidth = mWidth - leftEdge - rightPadding;
        float carouselHeight = mHeight - endPadding - rowY;
        
        RectangularShape firstChild = (RectangularShape) getChildByIndex(0);
        float prev = firstChild.getX();
        float x = prev - itemGap - firstChild.getWidth();
        final Object item = adapter.getItem(index);
        RectangularShape cardView = (RectangularShape) adapter.createEntity(recycled, item, index, x, rowY);
        Positionable p = (Positionable) cardView;
        p.setClipSize(carouselWidth, carouselHeight);
        p.setClipOffset(x, rowY);
        cardView.setPosition(x, rowY);
        attachAtFront(cardView);
        recycled = null;
        // A true result asks for another prepend. For example, with leftEdge 0, gap 10, and child
        // 0 at x 30 with width 100, the new item goes to -80; -80 + 10 is not past 0, so filling
        // stops.
        return (index > 0) && x + itemGap > leftEdge;
    }

    private float easeStep(float pSecondsElapsed) {
        float delta = pSecondsElapsed;
        // The last step is shortened so easeElapsed lands exactly on snapDuration and the eased
        // fraction reaches 1.
        if (easeElapsed + delta >= snapDuration) {
            delta = snapDuration - easeElapsed;
        }
        easeElapsed += delta;
        float pct = easeElapsed / snapDuration;
        float target = snapTarget;
        // EaseQuartOut gives 1 - (1 - pct)^4. With a target of 100 over 0.5 s and 0.25 s frames,
        // the first step is 93.75 px and the second 6.25 px.
        float eased = EaseQuartOut.getValue(pct);
        // Returning the change in eased displacement makes all the steps add up to snapTarget.
        float dx = target * eased - easeApplied;
        easeApplied = target * eased;
        return dx;
    }
    
    /**
     * Mirrors prependItem: builds the item right after the last child, with one gap between them.
     */
    private boolean appendItem(int index) {
        float carouselWidth = mWidth - leftEdge - rightPadding;
        float carouselHeight = mHeight - endPadding - rowY;
        
        RectangularShape lastChild = (RectangularShape) getChildByIndex(this.getChildCount() - 1);
        float prev = lastChild.getX();
        float x = prev + lastChild.getWidth() + itemGap;
        final Object item = adapter.getItem(index);
        RectangularShape cardView = (RectangularShape) adapter.createEntity(recycled, item, index, x, rowY);
        Positionable p = (Positionable) cardView;
        p.setClipSize(carouselWidth, carouselHeight);
        p.setClipOffset(x, rowY);
        cardView.setPosition(x, rowY);
        this.attachChild(cardView);
        recycled = null;
        // A true result asks for another append while data remains and x plus the previous last
        // child's width ends before mWidth - rightPadding - itemGap. For example, width 300, gap
        // 10, item width 100 and new x 110 give 210 < 290, so appending continues.
        return index < adapter.getCount() - 1 && x + lastChild.getWidth() < mWidth - rightPadding - itemGap;
    }
    
    /**
     * Reset layout and selection, then fill items to carousel
     */
    private void resetState() { 
        // Used by the constructor: starts with zero margins and no selection before the first
        // fill.
        firstIndex = 0;
        leftEdge = 0;
        rightPadding = 0;
        endPadding = 0;
        rowY = 0;
        
        selectedIndex = -1;
        
        fillItems();
    }

    private void fillItems() {
        // With no source, no items are created and lastIndex keeps its previous value.
        if (adapter == null)
            return;
        float x = leftEdge;
        float y = rowY;
        
        float carouselWidth = mWidth - leftEdge - rightPadding;
        float carouselHeight = mHeight - endPadding - rowY;
        
        // Lays items out left to right from leftEdge, starting at firstIndex, until one crosses
        // mWidth - rightPadding; that item is kept and clipped. For example, width 300, item width
        // 100 and gap 10 give ends at 110, 220 and 330, so three children and lastIndex =
        // firstIndex + 2.
        for (int i = firstIndex; i < adapter.getCount(); i++) {
            final Object item = adapter.getItem(i);
            RectangularShape v = (RectangularShape) adapter.createEntity(recycled, item, i, x, y);
            Positionable p = (Positionable) v;
            p.setClipSize(carouselWidth, carouselHeight);
            p.setClipOffset(x, y);
            v.setPosition(x, y);
            this.attachChild(v);
            recycled = null;
            x += v.getWidth() + itemGap;
            // x already includes the trailing gap when it is tested.
            if (x >= mWidth - rightPadding) {
                lastIndex = i;
                return;
            }
        }
        // full all cards in the carousel
        lastIndex = adapter.getCount() - 1;
    }
    
    /** Remove all child items and regenerate child items by current data 
     * 
     */
    private void rebuild() {
        // Clears the selection and the recycled entity, detaches every child without disposing it,
        // then refills from the current firstIndex.
        recycled = null;
        selectedIndex = -1;
        while (this.getChildCount() > 0) {
            IEntity entity = getFirstChild();
            detachChild(entity);
        }
        fillItems();
    }
    
    private void notifySelection(int pSelectedIndex) {
        // A negative index means the tap hit no item. Listeners then get onNothingSelected and the
        // selection is cleared.
        if (pSelectedIndex >= 0) {
            // The child index from hitChild becomes a data index by adding firstIndex. The binder
            // runs before the click listener, and selectedIndex is set after both.
            if (bindListener != null)
                bindListener.bindItem(adapter, this.getChildByIndex(pSelectedIndex), firstIndex + pSelectedIndex);
            if (selectionListener != null)
                selectionListener.onItemClicked(adapter,
                    this.getChildByIndex(pSelectedIndex), firstIndex + pSelectedIndex);
            selectedIndex = firstIndex + pSelectedIndex;
        } else {
            if (selectionListener != null)
                selectionListener.onNothingSelected(adapter);
            selectedIndex = -1;
        }
    }
    
    /**
     * Sends one synthetic ACTION_CANCEL to every child, hit or not, each in its own local
     * coordinates, then recycles the event.
     */
    private void cancelChildTouches(final TouchEvent pTouchEvent, final float pTouchAreaLocalX, final float pTouchAreaLocalY) {
        float[] sceneCoordinates = convertLocalToSceneCoordinates(pTouchAreaLocalX, pTouchAreaLocalY);
        TouchEvent cancelEvent = TouchEvent.obtain(pTouchAreaLocalX, pTouchAreaLocalY, TouchEvent.ACTION_CANCEL,
                pTouchEvent.getPointerID(), MotionEvent.obtain(pTouchEvent.getMotionEvent()));
        for (int i = 0; i < getChildCount(); i++) {
            final ITouchArea touchArea = (ITouchArea) getChildByIndex(i);
            float[] childCoordinates = touchArea.convertSceneToLocalCoordinates(sceneCoordinates[0], sceneCoordinates[1]);
            touchArea.onAreaTouched(cancelEvent, childCoordinates[0], childCoordinates[1]);
        }
        cancelEvent.recycle();
    }

    private boolean canExtendRight(float dx) {
        if (this.getChildCount() <= 0) {
            return true;
        }
        RectangularShape lastChild = (RectangularShape) getChildByIndex(this.getChildCount() - 1);
        float lastChildX = lastChild.getX();
        float lastChildW = lastChild.getWidth();
        
        // False only when the last data item is attached, the move is to the left, and that item's
        // right edge is already at or inside mWidth - rightPadding; scrollContent then stops
        // instead of moving.
        return !((lastIndex == adapter.getCount() - 1) && (dx < 0)
                    && (lastChildW + lastChildX <= mWidth - rightPadding));
    }

    private void recycleItem(RectangularShape v) {
        detachChild(v);
        // Only one entity is kept for reuse; a second recycle before the next build replaces the
        // first.
        recycled = v;
    }

    /**
     * Compute the target distance of snapper to its bound
     */
    private void computeSnapTarget() {
        // With no children a 2 s snap of mWidth is set, and scrollContent ends it on the first
        // step because there is nothing to move.
        if (this.getChildCount() <= 0) {
            snapDuration = 2;
            snapTarget = mWidth;
            return;
        }
        // If the last item is shown and its right edge falls short of the right margin, the row
        // snaps right by the gap over 0.3 s. For example, a boundary at 300 and a right edge at
        // 260 give +40.
        if (lastIndex == adapter.getCount() - 1) {
            RectangularShape lastChild = (RectangularShape) getChildByIndex(this.getChildCount() - 1);
            float lastChildX = lastChild.getX();
            float lastChildW = lastChild.getWidth();
            float lastChildRightX = lastChildW + lastChildX;
            if (lastChildRightX < mWidth - rightPadding) {
                snapDuration = 0.3f;
                snapTarget = mWidth - rightPadding - lastChildRightX;
            }
        }
        // If the first item sits right of leftEdge, the row snaps left onto the edge; x 40 with
        // leftEdge 0 gives -40. This check runs second, so it wins when both ends apply.
        if (firstIndex == 0) {
            float firstChildX = getChildByIndex(0).getX();
            if (firstChildX > leftEdge) {
                snapDuration = 0.3F;
                snapTarget = leftEdge - firstChildX;
            }
        }
    }

    /**
     * Clears all ease state, so the next snap starts from zero elapsed time and zero applied
     * distance.
     */
    private void stopSnap() {
        snapTarget = 0;
        snapDuration = 0;
        easeElapsed = 0;
        easeApplied = 0;
        snapping = false;
    }
    
    // ===========================================================
    // Inner and Anonymous Classes
    // ===========================================================

}
