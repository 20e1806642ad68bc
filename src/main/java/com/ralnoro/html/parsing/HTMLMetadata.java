package com.ralnoro.html.parsing;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * Value object for HTML document metadata.
 */
public class HTMLMetadata {
    /**
     * Tags are kept in document order, duplicates included.
     */
    private List metaTags = new ArrayList();
    
    /**
     * Creates new <code>HTMLMetadata</code>.
     */
    public HTMLMetadata() {
    }

    /**
     * Adds &lt;META&gt; tag to list of meta tags in the HTML document.
     * @param tag Tag to add.
     */
    public void addMetaTag(HTMLMeta tag) {
        metaTags.add(tag);
    }
    
    /**
     * Looks up the meta tags in the document by name.
     * @param name {@link String} to look up.
     * @param ignoreCase Whether name is case-insensitive.
     * @return The list contains <code>{@link HTMLMeta}</code>s.
     */
    public List lookupByName(String name, boolean ignoreCase) {
        // Always returns a new list, empty when nothing matches.
        List matchingTags = new ArrayList();
        
        Iterator i = metaTags.iterator();
        while (i.hasNext()) {
            HTMLMeta tag = (HTMLMeta)i.next();
            if (name == null) {
                if (tag.getName() == null) {
                    matchingTags.add(tag);
                }
            }
            else {
                if (ignoreCase) {
                    if (name.equalsIgnoreCase(tag.getName())) {
                        matchingTags.add(tag);
                    }
                }
                else {
                    if (name.equals(tag.getName())) {
                        matchingTags.add(tag);
                    }
                }
            }
        }
        
        return matchingTags;
    }
    
    /**
     * Looks up the meta tags in the document by http-equiv.
     * @param name String to look up.
     * @param ignoreCase Whether http-equiv is case-insensitive.
     * @return The list contains <code>{@link HTMLMeta}</code>s.
     */
    public List lookupByHTTPEquiv(String name, boolean ignoreCase) {
        List matchingTags = new ArrayList();
        
        Iterator i = metaTags.iterator();
        while (i.hasNext()) {
            HTMLMeta tag = (HTMLMeta)i.next();
            if (name == null) {
                if (tag.getHttpEquiv() == null) {
                    matchingTags.add(tag);
                }
            }
            else {
                if (ignoreCase) {
                    if (name.equalsIgnoreCase(tag.getHttpEquiv())) {
                        matchingTags.add(tag);
                    }
                }
                else {
                    if (name.equals(tag.getHttpEquiv())) {
                        matchingTags.add(tag);
                    }
                }
            }
        }
        
        return matchingTags;
    }
}
