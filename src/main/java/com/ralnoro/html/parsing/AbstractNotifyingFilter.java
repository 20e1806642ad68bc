package com.ralnoro.html.parsing;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.cyberneko.html.filters.DefaultFilter;

/**
 * A NekoHTML filter that tells its listeners when it has finished collecting its data.
 */
abstract class AbstractNotifyingFilter extends DefaultFilter implements NotifyingFilter {
	/**
	 * Guarded by this filter's lock.
	 */
	private final List listeners = new ArrayList();

	public synchronized void addFilterListener(FilterListener listener) {
		listeners.add(listener);
	}

	public synchronized void removeFilterListener(FilterListener listener) {
		listeners.remove(listener);
	}

	/**
	 * Calls each listener's <code>filterFinished</code>.  Synchronized, so a thread waiting on
	 * this filter sees the data collected before the call.
	 */
	protected synchronized void notifyFinished() {
		// Iterating over a copy lets a listener add or remove listeners from inside filterFinished
		// without a ConcurrentModificationException.
		Iterator i = new ArrayList(listeners).iterator();
		while (i.hasNext()) {
			((FilterListener) i.next()).filterFinished(this);
		}
	}
}
