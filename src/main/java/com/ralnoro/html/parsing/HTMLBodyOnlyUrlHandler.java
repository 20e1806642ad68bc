package com.ralnoro.html.parsing;

/**
 * Conversion handler for anchor (&lt;A&gt;) and image (&lt;IMG&gt;)
 * tags in a body-only HTML document.  This handler allows HREF
 * and SRC attribute values to be converted appropriately when
 * generating a body-only HTML document, avoiding the need for
 * a relative URL to be resolved against the base URL.
 */
public interface HTMLBodyOnlyUrlHandler {
    /**
     * Filters an HREF attribute of an HTML anchor tag.
     * @param href HREF value to convert.
     * @return The filtered HREF value.
     */
	public String convertAHref(String href);
    
    /**
     * Filters a SRC attribute of an HTML img tag.
     * @param src SRC value to convert.
     * @return The filtered SRC value.
     */
	public String convertImgSrc(String src);
}
