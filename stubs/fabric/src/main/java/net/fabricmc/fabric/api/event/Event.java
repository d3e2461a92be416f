// Stand-in for Fabric API's Event: listeners kept in registration order for the host to call.
package net.fabricmc.fabric.api.event;

import java.util.ArrayList;
import java.util.List;

public final class Event<T> {
	private final List<T> listeners = new ArrayList<>();

	public void register(T listener) {
		listeners.add(listener);
	}

	/** The host's side: the listeners in the order they registered. */
	public List<T> listeners() {
		return List.copyOf(listeners);
	}
}
