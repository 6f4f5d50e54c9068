/*
 * Shows a vertically scrolling grid of items from an ItemSource, keeping attached only the
 * children that cover the window from firstIndex to lastIndex, so child i always stands for item
 * firstIndex + i. Items flow left to right and wrap into rows. Scrolling shifts every child,
 * appends or prepends items at the edge that opened up, and recycles items that left the area,
 * reusing their shapes through a stack. Touches go to the children first; otherwise the carousel
 * tracks drags, taps and long presses. A release starts an eased fling that onManagedUpdate plays
 * frame by frame until it completes or an edge stops it.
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

public class Carousel extends Rectangle {
	
    /**
     * Hold time in milliseconds from the down event after which a touch that stayed within
     * DRAG_SLOP counts as a long press.
     */
    private static final long LONG_PRESS_MS = 500;
    /**
     * Largest accumulated vertical movement, in pixels, that still counts as a tap or press rather
     * than a drag.
     */
    private static final float DRAG_SLOP = 20;
    /**
     * After holding within the slop for this many milliseconds, the child under the finger is sent
     * a synthetic down event.
     */
    private static final long DRAG_DELAY_MS = 50;
    /**
     * Presses released within this many milliseconds fling five times the drag distance; longer
     * presses move a tenth of it.
     */
    private static final long FLING_MS = 200;

	private float paddingLeft, paddingRight, paddingTop, paddingBottom;
	
	protected final ITextureRegion itemRegion;

	/**
	 * rowEndX is the x of the last slot in a full row; layoutItems sets it when a row wraps, and
	 * appending and prepending use it to wrap items.
	 */
	private float spacing, rowEndX;
	private ItemClickListener changeListener;
	private ItemBinder focusListener;
	private ItemTouchListener touchListener;
	
	private ItemSource adapter;
	
	/**
	 * The window of adapter positions currently attached as children; selectedIndex is an adapter
	 * position or -1.
	 */
	private int firstIndex, lastIndex, selectedIndex;

	/**
	 * Detached item shapes kept for reuse; each new item pops one, if any, and hands it to the
	 * adapter's createEntity.
	 */
	private Stack<RectangularShape> recycledShapes;

	private ScrollListener progressListener;

	/**
	 * pressTime is reset on every down event and is the base for the long press, synthetic down
	 * and fling timings; lastTouchY and dragDelta track the per-move and total vertical movement
	 * since the down.
	 */
	private long pressTime;
	private float lastTouchY; 
	/**
	 * dragging becomes true once the child under the finger has received a synthetic down, not
	 * when the list scrolls; childTouchCancelled records that this child touch was later
	 * cancelled.
	 */
	private boolean pressed = false, dragging, childTouchCancelled;
	private float dragDelta;
	
	/**
	 * Fling state in seconds and pixels: easedOffset is how far the current fling has already
	 * moved out of its scrollDistance.
	 */
	float easedOffset = 0, scrollDistance = 0, animDuration = 0, animElapsed;
	private boolean flinging;

	public Carousel(float x, float y, float width, float height, ITextureRegion region,
	        VertexBufferObjectManager vbo, ItemSource adapter) {
		this(x, y, width, height, 0 /*spacing*/, region, vbo, adapter);
	}

	public Carousel(float x, float y, float width, float height, float spacing, ITextureRegion region,
	        VertexBufferObjectManager vbo, ItemSource adapter) {
		super(x, y, width, height, vbo);
		this.setColor(Color.TRANSPARENT);
		
		this.itemRegion = region;
		this.adapter = adapter;
		this.spacing = spacing;
		recycledShapes = new Stack<RectangularShape>();
		
		pressTime = System.currentTimeMillis();
		initState();
	}
	
	/**
     * Attaches the child in front of all other children.
     */
    private void attachChildFirst(IEntity child) {
    	// Writes mChildren directly instead of using attachChild, so the new child lands at index
    	// 0 to match firstIndex; it is only reached from prependItem, which has already read child
    	// 0.
    	mChildren.addFirst(child);
    	
        child.setParent(this);
        child.onAttached();
    }
    
	private void recycleShape(RectangularShape shape) {
		// The shape stays alive off the tree until the next append, prepend or layout hands it
		// back to the adapter.
		detachChild(shape);
		recycledShapes.push(shape);
	}

	private void scrollBy(float delta) {
		// Every child moves by the full delta and its clip offset follows the new position; the
		// filling and trimming below then work on the moved layout.
		for (int i = 0; i < this.getChildCount(); i++) {
			RectangularShape child = (RectangularShape) this.getChildByIndex(i);
			
			((Positionable)child).setClipOffset(child.getX(), child.getY() + delta);
			child.setPosition(child.getX(), child.getY() + delta);
		}
		
		// Filling runs only with children present, nonzero movement and neither edge blocking;
		// otherwise any fling is stopped, which is how a fling ends at the top or bottom.
		if (getChildCount() > 0 && delta != 0 && canScroll(delta) && needMoreItems(delta)) {
			// Only the sign of the clamped value picks a branch below, because the children have
			// already moved by delta.
			float actualDelta = clampScroll(delta);
			if (actualDelta > 0 && firstIndex >= 0) {
				{
					RectangularShape child = (RectangularShape) this.getChildByIndex(0);
					
					// A gap wider than spacing above the first child pulls in earlier items one by
					// one until prependItem reports the space covered or item 0 is placed.
					if (child.getY() - spacing > paddingTop && firstIndex > 0) {
						firstIndex--;
						while (prependItem(firstIndex)) {
							firstIndex--;
						}
					}
				}
				{
					RectangularShape child = (RectangularShape) this.getChildByIndex(getChildCount() - 1);
					float childY = child.getY();
					// Trailing children whose top has moved past the bottom are recycled from the
					// end, lowering lastIndex once for each.
					while (childY > mHeight - paddingTop && lastIndex > 0) {
						lastIndex--;
						recycleShape(child);
						if (getChildCount() > 0) {
							child = (RectangularShape) this.getChildByIndex(getChildCount() - 1);
							childY = child.getY();
						} else {
							break;
						}
					}
				}
			} else if (actualDelta < 0 && lastIndex < adapter.getCount()) {
				{
					RectangularShape child = (RectangularShape) this.getChildByIndex(getChildCount() - 1);
					float childY = child.getY();
					
					// Mirrors the downward case: a gap below the last child pulls in later items
					// until the space is covered or the last adapter item is placed.
					if (childY + child.getHeight() + spacing < mHeight - paddingBottom && lastIndex < adapter.getCount() - 1) {
						lastIndex++;
						while (appendItemAtEnd(lastIndex)) {
							lastIndex++;
						}
					}
				}
				{
					RectangularShape child = (RectangularShape) this.getChildByIndex(0);
					float childY = child.getY();
					// Leading children scrolled completely above the top padding are recycled,
					// raising firstIndex once for each.
					while (childY + child.getHeight() < paddingTop && firstIndex < adapter.getCount() - 1) {
						firstIndex++;
						recycleShape(child);
						if (getChildCount() > 0) {
							child = (RectangularShape) this.getChildByIndex(0);
							childY = child.getY();
						} else {
							break;
						}
					}
				}
			}
			if (progressListener != null) {
				// Progress is 0.01 with the first item at the top and 1 with the last item's
				// bottom on the bottom edge. Otherwise it is the midpoint of the window's
				// fractions: with 100 items, firstIndex 20 and lastIndex 30, it reports 0.5 * (0.2
				// + 0.3) = 0.25.
				if (firstIndex == 0 && getChildByIndex(0).getY() >= paddingTop) {
					progressListener.onScrollChanged(0.01f);
					
				} else if (lastIndex == adapter.getCount() - 1 && getChildByIndex(getChildCount() - 1).getY() <= getHeight() - paddingBottom - ((RectangularShape)getChildByIndex(getChildCount() - 1)).getHeight()) {
					progressListener.onScrollChanged(1);
					
				} else {
					float a = (float) firstIndex / adapter.getCount();
					float b = (float) lastIndex / adapter.getCount();
					
					progressListener.onScrollChanged(0.5f * (a+b));
				}
			}
		} else {
			resetScrollState();
		}
	}

	/**
	 * Takes a child index, not an adapter position. The binder is called before the click
	 * listener, both with firstIndex + i, and a negative index reports that nothing is selected.
	 */
	private void selectItem(int i) {
		if (i >= 0) {
			if (focusListener != null) {
				focusListener.bindItem(adapter, getChildByIndex(i), firstIndex + i);
			}
			if (changeListener != null) {
				changeListener.onItemClicked(adapter, getChildByIndex(i), firstIndex + i);
			}
			selectedIndex = (firstIndex + i);
		} else {
			if (changeListener != null) {
				changeListener.onNothingSelected(adapter);
			}
			selectedIndex = -1;
		}
	}
	
    public int dispatchTouchToChild(TouchEvent evt, float tx, float ty) {
        // The point is converted to scene coordinates once, and the event goes to the first child
        // in child order that contains it, in that child's local coordinates; the result is that
        // child's index or -1.
        float[] xy = this.convertLocalToSceneCoordinates(tx, ty);

        for (int i = 0; i < getChildCount(); i++) {
        	ITouchArea child = (ITouchArea) this.getChildByIndex(i);
            float[] cxy = child.convertSceneToLocalCoordinates(xy[0], xy[1]);
            if (child.contains(xy[0], xy[1])) {
                child.onAreaTouched(evt, cxy[0], cxy[1]);
                return i;
            }
        }

        return -1;
    }
    
    private void cancelChildTouches(TouchEvent evt, float tx, float ty) {
        float[] xy = this.convertLocalToSceneCoordinates(tx, ty);

        // The cancel event copies the pointer ID and a copy of the original MotionEvent and goes
        // to every child, hit or not, so whichever child got a synthetic down is released; the
        // event is recycled afterwards.
        TouchEvent cancelEvent = TouchEvent.obtain(tx, ty, TouchEvent.ACTION_CANCEL, evt.getPointerID(),MotionEvent.obtain(evt.getMotionEvent()));
        for (int i = 0; i < getChildCount(); i++) {
        	ITouchArea child = (ITouchArea) this.getChildByIndex(i);
            float[] cxy = child.convertSceneToLocalCoordinates(xy[0], xy[1]);
            child.onAreaTouched(cancelEvent, cxy[0], cxy[1]);
        }
        cancelEvent.recycle();
    }
    
	private boolean canScroll(float dy) {
		if (getChildCount() > 0) {
			float firstChildY = getChildByIndex(0).getY();
			// Blocks only a downward drag while item 0 already sits at or below the top padding;
			// with no children, scrolling is always allowed.
			if (firstIndex == 0 && dy > 0 && firstChildY >= paddingTop)
				return false;
		}
		
		return true;
	}
	
	private float clampScroll(float dy) {
		if (dy > 0) {
			float firstChildY = getChildByIndex(0).getY();
			
			// Downward movement is limited so that item 0's top stops exactly at paddingTop: with
			// paddingTop 10, the top at 4 and dy 20, dy becomes 6.
			if (firstIndex == 0) {
				if (firstChildY + dy > paddingTop) {
					dy = paddingTop - firstChildY;
				}
			}			
		} else {
			RectangularShape child = (RectangularShape) this.getChildByIndex(getChildCount() - 1);
			float childY = child.getY();
			float childHeight = child.getHeight();
			
			// Once the last item is attached, upward movement is limited so that its bottom stops
			// on the bottom edge: with height 500, no padding, the bottom at 520 and dy -40, dy
			// becomes -20.
			if (lastIndex == adapter.getCount() - 1) {
				if (childY + childHeight + dy < mHeight - paddingBottom) {
					dy = (mHeight - paddingBottom) - childY - childHeight;
				}
			}
		}
		
		return dy;
	}

	private boolean appendItemAtEnd(int i) {
		float w = mWidth - paddingLeft - paddingRight;
		float h = mHeight - paddingBottom - paddingTop;
		
		// The new item's slot comes from the previous child's size, so items are laid out as if
		// they all share one size.
		RectangularShape lastChild = (RectangularShape) this.getChildByIndex(getChildCount() - 1);
    	float childY = lastChild.getY();
    	float childX = lastChild.getX() + lastChild.getWidth() + spacing;
    	
    	// Past rowEndX, the item wraps to paddingLeft on the next row.
    	if (childX > rowEndX) {
        	childY += lastChild.getHeight() + spacing;
    		childX = paddingLeft;
    	}

		// A recycled shape, if there is one, reaches the adapter through pendingShape; the adapter
		// builds or rebinds the entity at the given position.
		if (recycledShapes.size() > 0) {
			pendingShape = recycledShapes.pop();
		}
		RectangularShape child = (RectangularShape) adapter.createEntity(
				pendingShape, adapter.getItem(i), i, childX, childY);
		Positionable layoutChild = ((Positionable)child);
    	
		layoutChild.setClipSize(w, h);
		layoutChild.setClipOffset(childX, childY);
		child.setPosition(childX, childY);
		this.attachChild(child);
		pendingShape = null;
	
		// Returns false at the last adapter item. Otherwise it returns true while the new row's
		// bottom is above the bottom limit or the current row still has room, so the caller keeps
		// appending.
		if (i >= adapter.getCount() - 1) {
			return false;
		} else {
			return (childY + lastChild.getHeight() < mHeight - paddingTop - spacing || childX + lastChild.getWidth() <= rowEndX);
		}
    }

    private boolean needMoreItems(float dy) {
    	boolean needMore = true;
    	if (getChildCount() > 0) {
    		RectangularShape lastChild = (RectangularShape) this.getChildByIndex(getChildCount() - 1);
        	float childY = lastChild.getY();
        	float childHeight = lastChild.getHeight();
        	
    		// No more items are needed only when the last adapter item is attached, the scroll is
    		// upward and that item's bottom is already at or above the bottom edge; an empty
    		// carousel always needs items.
    		if (lastIndex != adapter.getCount() - 1 || !(dy < 0 && childY + childHeight <= mHeight - paddingBottom)) {
    			needMore = true;
    		} else {
    			needMore = false;
    		}
    	}
		return needMore;
	}

	private boolean prependItem(int i) {
		float w = mWidth - paddingLeft - paddingRight;
		float h = mHeight - paddingBottom - paddingTop;
		
		RectangularShape firstChild = (RectangularShape) this.getChildByIndex(0);
    	float childY = firstChild.getY();
    	// Mirrors appendItemAtEnd: the slot to the left of the first child, wrapping to rowEndX on
    	// the row above when it would start before paddingLeft.
    	float childX = firstChild.getX() - spacing - firstChild.getWidth();
    	
    	if (childX < paddingLeft) {
    		childX = rowEndX;
    		childY += -spacing - firstChild.getHeight();
    	}

		if (recycledShapes.size() > 0) {
			pendingShape = recycledShapes.pop();
		}
		RectangularShape child = (RectangularShape) adapter.createEntity(
				pendingShape, adapter.getItem(i), i, childX, childY);
		Positionable layoutChild = ((Positionable)child);
    	
		layoutChild.setClipSize(w, h);
		layoutChild.setClipOffset(childX, childY);
		child.setPosition(childX, childY);
		// Attached at the front so that child order keeps matching adapter order.
		this.attachChildFirst(child);
		pendingShape = null;
	
		// Returns false once item 0 is placed; otherwise it returns true while the new item is
		// still below the top padding or not at the start of its row.
		if (i <= 0) {
			return false;
		} else {
			return (childY + spacing > paddingTop || childX > paddingLeft + spacing);
		}
    }
	
    /**
     * Advances the fling clock by dt, capped at animDuration, and returns only the growth of the
     * eased offset since the previous frame, so the returns add up to scrollDistance. For example,
     * 100 px over 0.5 s in two 0.25 s frames gives EaseQuartOut values 0.9375 and then 1,
     * returning 93.75 and then 6.25. animDuration must be above zero, which holds because
     * onManagedUpdate calls this only while animElapsed < animDuration.
     */
    private float easeOffset(float dt) {
    	float ddt;
    	if (animElapsed + dt < animDuration) {
    		ddt = dt;
    	} else {
    		ddt = animDuration - animElapsed;
    	}
    	
    	animElapsed += ddt;
    	float ease = EaseQuartOut.getValue(animElapsed / animDuration);
		float dEase = scrollDistance * ease - easedOffset;
		easedOffset = ease * scrollDistance;
		return dEase;
	}
    
	/**
	 * Runs from the constructor, so the adapter and the size must already be set; it zeroes the
	 * padding and lays out from item 0.
	 */
	private void initState() {
		firstIndex = 0;
    	paddingLeft = paddingRight = paddingTop = paddingBottom = 0;
    	selectedIndex = -1;
    	
		layoutItems();
	}
	
	/**
	 * Carries a popped recycled shape into createEntity and is cleared as soon as each item is
	 * built.
	 */
	private RectangularShape pendingShape;
	
	/**
	 * Fills the area from firstIndex at the top left, advancing x by each child's width plus
	 * spacing and wrapping when the next item would cross the right padding. For example, width
	 * 300 with no padding or spacing and items 100 wide gives three per row and sets rowEndX to
	 * 200. It stops at the first wrap that reaches the bottom, recording that item as lastIndex;
	 * otherwise it places every item and sets lastIndex to count - 1, which is -1 for an empty
	 * adapter.
	 */
	private void layoutItems() {
    	float x = paddingLeft;
    	float y = paddingTop;
		
		float w = mWidth - paddingLeft - paddingRight;
		float h = mHeight - paddingBottom - paddingTop;

    	for (int i = firstIndex; i < adapter.getCount(); i++) {
    		Object item = adapter.getItem(i);
    		
    		if (recycledShapes.size() > 0) {
    			pendingShape = recycledShapes.pop();
    		}
    		RectangularShape child = (RectangularShape) adapter.createEntity(
    				pendingShape, item, i, x, y);
    		Positionable layoutChild = ((Positionable)child);
	    	
    		layoutChild.setClipSize(w, h);
    		layoutChild.setClipOffset(x, y);
    		child.setPosition(x, y);
    		this.attachChild(child);
    		pendingShape = null;
    		x += child.getWidth() + spacing;
    		
    		if (x + child.getWidth() > mWidth - paddingRight) {
    			y += child.getHeight() + spacing;
    			rowEndX = x - child.getWidth() - spacing;
    			x = paddingLeft;
    		}

    		if (y >= mHeight - paddingBottom) {
    			lastIndex = i;
    			return;
    		}
    	}
    	
		lastIndex = adapter.getCount() - 1;
    }
    
	/**
	 * Discards children through Positionable.layout() instead of recycling them, then lays out
	 * again from firstIndex.
	 */
	private void rebuildItems() {
		// The pool is emptied as well, so the rebuild passes no pooled shape to the adapter.
		pendingShape = null;
		recycledShapes.clear();
    	selectedIndex = -1;
		while (this.getChildCount() > 0) {
			IEntity child = this.getFirstChild();
			detachChild(child);
			((Positionable)child).layout();
		}
		layoutItems();
	}

	/**
	 * Runs after a fling's values are set. If an edge is already overscrolled, it replaces them
	 * with a 0.3 s move back to that edge, and the top check runs last so it wins when the content
	 * is shorter than the area. With no children, it sets a 2 s move of the full height.
	 */
	private void setBounceTarget() {
		if (getChildCount() <= 0) {
			animDuration = 2;
			scrollDistance = mHeight;
			
		} else {
			if (lastIndex == adapter.getCount() - 1) {
				RectangularShape child = (RectangularShape) this.getChildByIndex(getChildCount() - 1);
				float childY = child.getY();
				float childHeight = child.getHeight();
				if (childY + childHeight < mHeight - paddingBottom) {
					animDuration = 0.3f;
					scrollDistance = (mHeight - paddingBottom - (childY + childHeight));
				}
			}
			
			if (firstIndex == 0) {
				float firstChildY = getChildByIndex(0).getY();
				if (firstChildY > paddingTop) {
					animDuration = 0.3f;
					scrollDistance = paddingTop - firstChildY;
				}
			}
		}
	}

	private void resetScrollState() {
		scrollDistance = animDuration = animElapsed = easedOffset = 0;
		flinging = false;
	}

	/***********************  Public methods ****************************/
	
	public int getSelectedIndex() {
		return selectedIndex;
	}
	
	/**
     * Returns child index at local coordinate, -1 for no child found
     */
	public int indexAt(float tx, float ty) {
        // Same hit test as dispatchTouchToChild, but without forwarding the event.
        float[] xy = this.convertLocalToSceneCoordinates(tx, ty);

        for (int i = 0; i < getChildCount(); i++) {
        	ITouchArea child = (ITouchArea) this.getChildByIndex(i);
            if (child.contains(xy[0], xy[1])) {
                return i;
            }
        }

        return -1;
	}
	
	public void scroll(float dy) {
		scrollBy(dy);
	}
	
	/**
	 * The padding takes effect through a full rebuild from item 0, which recomputes positions,
	 * clip sizes and rowEndX.
	 */
	public void setPadding(float left, float right, float top, float bottom) {
		paddingLeft = left;
		paddingRight = right;
		paddingTop = top;
		paddingBottom = bottom;
		setFirstIndex(0);
	}
	
	public void scrollToIndex(int selectedIndex) {
		// This assignment must follow the rebuild, which resets selectedIndex to -1; it runs even
		// when setFirstIndex ignores an out-of-range index.
		setFirstIndex(selectedIndex);
		this.selectedIndex = selectedIndex;
	}

	/**
	 * While true, onManagedUpdate clears the scroll state instead of advancing a fling, so no
	 * earlier animation moves the rebuilt children.
	 */
	boolean relayouting;
	
	public void setProgressListener(ScrollListener progressListener) {
		this.progressListener = progressListener;
	}
	
	public void setAdapter(ItemSource adapter) {
		relayouting = true;
		this.adapter = adapter;
		// Unlike setFirstIndex, this rebuilds even for an empty adapter, which leaves lastIndex at
		// -1.
		firstIndex = 0;
		lastIndex = 0;
		rebuildItems();
		relayouting = false;
	}

	public void setFocusListener(ItemBinder focusListener) {
		this.focusListener = focusListener;
	}
	
	public void setTouchListener(ItemTouchListener listener) {
		this.touchListener = listener;
	}

	public void setChangeListener(ItemClickListener changeListener) {
		this.changeListener = changeListener;
	}
	
	public void refreshItems() {
		// Rebinds each attached child in place to the item it already stands for by passing it to
		// createEntity as the shape to reuse; positions do not change, and the adapter must still
		// hold firstIndex + getChildCount() items.
		for (int i = 0; i < getChildCount(); i++) {
    		Object item = adapter.getItem(firstIndex + i);
    		RectangularShape child = (RectangularShape) getChildByIndex(i);

    		adapter.createEntity(
    				child, item, firstIndex + i, child.getX(), child.getY());
    		((Positionable)child).setClipOffset(child.getX(), child.getY());
    		child.setPosition(child.getX(), child.getY());
		}
	}
	
	public void setFirstIndex(int index) {
		// Indices outside 0 to count - 1 are ignored, which includes every index when the adapter
		// is empty.
		if (index >= 0 && index < adapter.getCount()) {
			relayouting = true;
			this.firstIndex = index;
			lastIndex = 0;
			rebuildItems();
			relayouting = false;
		}
	}
	
	public int getFirstIndex() {
		return firstIndex;
	}
	
	public int getLastIndex() {
		return lastIndex;
	}

	public void updateVisibleItems() {
		// If the adapter shrank below lastIndex, everything is rebuilt from item 0. Otherwise
		// children are rebound and a tiny upward scroll runs the fill logic to append items that
		// now fit.
		if (adapter.getCount() <= lastIndex) {
			firstIndex = 0;
			rebuildItems();
			
		} else {
			if (getChildCount() > 0) {
				for (int i = 0; i < getChildCount(); i++) {
		    		Object item = adapter.getItem(firstIndex + i);
		    		IEntity child = getChildByIndex(i);
		    		
		    		adapter.createEntity((RectangularShape)child, item, firstIndex + i, child.getX(), child.getY());
				}
				scrollBy(-0.001f);

			} else {
				layoutItems();
			}
		}
	}
	
	/**
	 * Disposes the children instead of recycling them and leaves firstIndex and lastIndex
	 * unchanged.
	 */
	public void clearItems() {
		while (this.getChildCount() > 0) {
			IEntity child = this.getFirstChild();
			detachChild(child);
			child.dispose();
		}
	}

	/***********************  Touch handlers ****************************/
	
	private void handleTouchRelease(TouchEvent touch, float tx, float ty) {
		// A release that was already handed to a child goes to that child. A tap within the slop
		// gets a synthetic down and then the release. Anything else, a cancel included, becomes a
		// fling: 80 px released within 150 ms moves 400 px over 4.5 s, while slower releases move
		// 0.1 times the drag in 0.5 s.
		if (dragging && !childTouchCancelled && touch.isActionUp()) {
			// Here the child already got a synthetic down during the press, so only the release is
			// sent to it.
			int childIndex = dispatchTouchToChild(touch, tx, ty);
			selectItem(childIndex);
			
		} else if (!dragging && Math.abs(dragDelta) < DRAG_SLOP && touch.isActionUp()) {
			TouchEvent down = TouchEvent.obtain(tx, ty, TouchEvent.ACTION_DOWN,
					touch.getPointerID(),
					MotionEvent.obtain(touch.getMotionEvent()));
			dispatchTouchToChild(down, tx, ty);
			down.recycle();
			int childIndex = dispatchTouchToChild(touch, tx, ty);
			selectItem(childIndex);
			
		} else {
			// pressTime dates from the down event, so duration covers the whole press, not only
			// the final movement.
			flinging = true;
			long duration = System.currentTimeMillis() - pressTime;
	    	if (duration <= FLING_MS) {
	    		animDuration = 0.03f * duration;
	    		scrollDistance = 5f * dragDelta;
	    	} else {
	    		animDuration = 0.5f;
	    		scrollDistance = 0.1f * dragDelta;
	    	}
			setBounceTarget();
		}

		// Reset for the next press, whichever branch ran.
		dragging = false;
		childTouchCancelled = false;
	}
	
	@Override
	public boolean onAreaTouched(TouchEvent touch, float tx, float ty) {
		// Children see the event first, in the carousel's coordinates; if one consumes it, the
		// carousel does none of its own tracking.
		for (int i = 0; i < getChildCount(); i++) {
			RectangularShape child = (RectangularShape) getChildByIndex(i);
			if (child.onAreaTouched(touch, tx, ty)) {
				return true;
			}
		}
		
		switch (touch.getAction()) {
		case TouchEvent.ACTION_DOWN:
			lastTouchY = ty;
			// A new press stops any fling that is still running.
			pressTime = System.currentTimeMillis();
			dragDelta = 0;
			pressed = true;
			resetScrollState();
			break;
			
		case TouchEvent.ACTION_MOVE:
			if (pressed) {
				float distY = ty - lastTouchY;
				lastTouchY = ty;
				dragDelta += distY;
				
				/* A short hold without much movement hands the touch to the
				 * child under the finger; moving on after that cancels the
				 * child's touch and scrolls the list instead.
				 */

				boolean quickDrag = System.currentTimeMillis() - pressTime > DRAG_DELAY_MS;
				if (quickDrag && Math.abs(dragDelta) < DRAG_SLOP) {
					if (!dragging) {
						TouchEvent down = TouchEvent.obtain(tx, ty, TouchEvent.ACTION_DOWN,
								touch.getPointerID(),
								MotionEvent.obtain(touch.getMotionEvent()));
						dispatchTouchToChild(down, tx, ty);
						down.recycle();
					}
					dragging = true;
					
				} else if (dragging) {
					childTouchCancelled = true;
					cancelChildTouches(touch, tx, ty);
				}

				// After 500 ms within the slop, a long press on a child notifies the touch
				// listener with its adapter position, cancels the child touches and returns false.
				// Past that time within the slop, nothing scrolls even if there is no child or
				// listener. Otherwise the list follows the finger by this move's distance.
				if (System.currentTimeMillis() - pressTime > LONG_PRESS_MS && Math.abs(dragDelta) < DRAG_SLOP) {
					int childIndex = indexAt(tx, ty);
					if (childIndex >= 0 && touchListener != null) {
						touchListener.onItemTouched(touch, adapter,
								getChildByIndex(childIndex),
								childIndex + firstIndex);
						cancelChildTouches(touch, tx, ty);
						return false;
					}
				} else {
					scrollBy(distY);
				}
			}
			break;
			
		case TouchEvent.ACTION_CANCEL:
			if (pressed) {
				handleTouchRelease(touch, tx, ty);
				// A cancel is also passed on to every child, after the release logic has run.
				cancelChildTouches(touch, tx, ty);
				pressed = false;
			}
			break;
			
		case TouchEvent.ACTION_UP:
			if (pressed) {
				handleTouchRelease(touch, tx, ty);
				pressed = false;
			}
			break;
		}
		
		// The carousel consumes every event it did not hand off, including those that arrive
		// outside a press.
		return true;
	}
	
	@Override
	protected void onManagedUpdate(float pSecondsElapsed) {
		super.onManagedUpdate(pSecondsElapsed);
		if (!relayouting) {
			// Plays the fling one frame at a time; scrollBy can stop it early by resetting the
			// state when an edge blocks further movement.
			if (flinging && animElapsed < animDuration) {
				float dy = easeOffset(pSecondsElapsed);
				scrollBy(dy);
			}
		} else {
			resetScrollState();
		}
	}
}
