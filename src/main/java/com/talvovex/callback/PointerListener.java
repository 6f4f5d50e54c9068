package com.talvovex.callback;

import com.badlogic.gdx.math.Vector2;

/**
 * onResult takes an untyped Object, so implementers must cast it themselves.
 */
public interface PointerListener {

	public void onTap ();

	public void onScale (float deltaScale);

	void onDragStart (Vector2 p);

	void onDragMove (Vector2 p);

	void onDragEnd (Vector2 p);

	void onResult (Object result);

	void onHover(Vector2 p);

}
