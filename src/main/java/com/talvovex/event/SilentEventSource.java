/*
 * An event source whose dispatch ignores its arguments and does nothing.
 */
package com.talvovex.event;

import com.talvovex.enemy.PhysicsEntity;

public class SilentEventSource extends EventSource {

	public SilentEventSource(PhysicsEntity host) {
		super(host);
	}

	@Override
	public void dispatch(Object... args) {
	}

}
