/*
 * A single process-wide Observable that passes debug events to its registered observers, but only
 * while the DEBUG config setting is true. Callers hand over an event type and any payload object.
 * Observers receive both wrapped in a DebugEvent.
 */
package com.calnenix.mobile.analytics;

import java.util.Observable;

/**
 * This class is to provide hooks for adding debugging events outside of the typical uncaught or debug handling.
 */
public class WTDebugHook extends Observable {
	
	/**
	 * The holder class delays creating the instance until getInstance first runs. JVM class
	 * initialization makes that creation happen exactly once.
	 */
	private static class SingletonHolder {
		private static final WTDebugHook instance = new WTDebugHook();
	}
	
	public static WTDebugHook getInstance() {
		return SingletonHolder.instance;
	}
	
	public void dispatchEvent(WTDebugEventType eventId, Object data) {
		// The cast assumes DEBUG holds a Boolean. setChanged has to come before notifyObservers,
		// because Observable notifies no one unless the changed flag is set.
		if((Boolean)WTConfigSetting.DEBUG.getValue()) {
			this.setChanged();
			
			this.notifyObservers(new DebugEvent(eventId, data));
			
			this.clearChanged();
		}
	}
	
	public enum WTDebugEventType {
		APPEND_SESSION_INFO,
		INITIALIZE,
		INITIATE_EVENT_SEND,
		LOAD_CONFIG,
		PROCESS_EVENT,
		REFERRER_CHECK,
		SET_CONFIG_SETTING,
		SET_RCS_METADATA,
		SET_SESSION_INFO,
		GET_CONFIG_VALUE,
		HTTP_POST,
		TOGGLE_EVENT_SEND,
	};
	
	public static class DebugEvent {
		private final WTDebugEventType eventType;
		private final Object data;
		
		public DebugEvent(WTDebugEventType eventType, Object data) {
			this.eventType = eventType;
			this.data = data;
		}
		
		public WTDebugEventType getEventType() {
			return eventType;
		}
		
		public Object getData() {
			return data;
		}
	}
}
