/*
 * Keeps an ordered list of subscriber sources tied to a host physics entity; fire() calls dispatch
 * with no arguments on each subscriber in the order added, and subclasses decide what dispatch
 * does.
 */
package com.talvovex.event;

import com.talvovex.enemy.PhysicsEntity;

import java.util.LinkedList;

public abstract class EventSource implements Cloneable {
	
	private final LinkedList<EventSource> subscribers = 
			new LinkedList<EventSource>();
	
	protected final PhysicsEntity host;
	
	public EventSource(PhysicsEntity host) {
		this.host = host;
	}
	
	protected final void fire() {
		for (EventSource subscriber : subscribers) {
			subscriber.dispatch();
		}
	}
	
	public abstract void dispatch(Object... args);
	
	public final void addSubscriber(EventSource subscriber) {
		subscribers.addLast(subscriber);
	}
	
	/**
	 * Only the first matching entry is removed, so a subscriber added twice stays subscribed once.
	 */
	public final void removeSubscriber(EventSource subscriber) {
		subscribers.remove(subscriber);
	}
}
