package com.ralnoro.html.parsing;

/**
 * A filter that sends notifications to registered listeners.
 */
public interface NotifyingFilter {
	
	/**
	 * Add a new filter listener
	 * @param listener the listener to add
	 */
	public void addFilterListener(FilterListener listener);
	
	/**
	 * Remove the given listener
	 * @param listener the listener to remove
	 */
	public void removeFilterListener(FilterListener listener);
}
