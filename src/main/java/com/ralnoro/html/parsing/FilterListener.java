/*
 * Callback interface whose one method receives a NotifyingFilter.
 */
package com.ralnoro.html.parsing;

public interface FilterListener {
    public void filterFinished(NotifyingFilter filter);
}
