// Stand-in for the host runtime's event dispatcher: it hands each event to the listener that the host sets.
package com.e4a.runtime.events;

public final class EventDispatcher {

	public interface Listener {
		void onEvent(Object component, String eventName, Object[] args);
	}

	private static Listener listener;

	public static void setListener(Listener l) {
		listener = l;
	}

	public static void dispatchEvent(Object component, String eventName, Object... args) {
		Listener l = listener;
		if (l != null) {
			l.onEvent(component, eventName, args);
		}
	}
}
