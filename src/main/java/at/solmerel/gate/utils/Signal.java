package at.solmerel.gate.utils;

import java.util.ArrayList;

/**
 * Each listener is held once, compared with equals. With prepend, later listeners are inserted at
 * the front and run first.
 */
public class Signal<T> {
	
	public final ArrayList<Listener> listeners = new ArrayList<>();
	
	public final boolean prepend;
	
	public Signal() {
		this(false);
	}
	
	public Signal(boolean prepend) {
		this.prepend = prepend;
	}
	
	public final void add( Listener<T> listener) {
		if (!listeners.contains(listener)) {
			listeners.add( prepend ? 0 : listeners.size(), listener);
		}
	}
	
	public final void dispatch( T data ){
		// Iterates over a copy so handlers can add or remove listeners mid-dispatch. Listeners
		// added during a dispatch are not called until the next one.
		final ArrayList<Listener> listenersCopy = new ArrayList<>( listeners );
		for (Listener<T> listener : listenersCopy){
			/*
				listeners that were removed while dispatching
				are skipped
			 */
			if (listeners.contains(listener)){
				if (listener.handle( data )){
					break;
				}
			}
		}
	}
	
	public interface Listener<T>{
		// returns a bool that is true if subsequent listeners should _not_ get this data
		boolean handle(T data);
	}
}
