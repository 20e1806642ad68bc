package com.ralnoro.html.parsing;

/**
 * Interface used to provide information about what javascript files to
 * include in the head of an html document.
 */
public interface JavascriptIncludeHandler {

	/**
	 * If the returned non-<code>null</code> array is not empty, <code>JavascriptIncludeFilter</code> 
	 * will add each non-<code>null</code> string to the <code>src</code> attribute
	 * of a script element in the head (before an existing head closing
	 * tag). If the array contains more than one such string, the
	 * <code>script</code> elements are added in order.
	 * @return a an array of the javascript URLs to include
	 */
	public String[] scriptUrls();
}
