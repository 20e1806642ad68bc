package com.ralnoro.html.parsing;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * Value object for setting information about links in an HTML document.
 */
public class HTMLLinkdata {
    /**
     * Tags are kept in document order, duplicates included.
     */
    private List linkTags = new ArrayList();
    
    public HTMLLinkdata() {
    }

    /**
     * Adds &lt;LINK&gt; tag to list of links in the HTML document.
     * @param tag Tag to add.
     */
    public void addLinkTag(HTMLLink tag) {
    	linkTags.add(tag);
    }
    
    /**
     * Looks up the links in the document by type.
     * @param type Type to look up.
     * @param ignoreCase Whether type is case-insensitive.
     * @return The list contains <code>{@link HTMLLink}</code>s.
     */
    public List lookupByType(String type, boolean ignoreCase) {
        // Returns a fresh list; an empty list means no match.
        List matchingTags = new ArrayList();
        
        Iterator i = linkTags.iterator();
        while (i.hasNext()) {
            HTMLLink tag = (HTMLLink)i.next();
            if (type == null) {
                if (tag.getType() == null) {
                    matchingTags.add(tag);
                }
            }
            else {
                if (ignoreCase) {
                    if (type.equalsIgnoreCase(tag.getType())) {
                        matchingTags.add(tag);
                    }
                }
                else {
                    if (type.equals(tag.getType())) {
                        matchingTags.add(tag);
                    }
                }
            }
        }
        
        return matchingTags;
    }
    
    /**
     * Looks up the links in the document by relation.
     * @param rel Relation to look up.
     * @param ignoreCase Whether relation is case-insensitive.
     * @return The list contains <code>{@link HTMLLink}</code>s.
     */
    public List lookupByRel(String rel, boolean ignoreCase) {
        List matchingTags = new ArrayList();
        
        Iterator i = linkTags.iterator();
        while (i.hasNext()) {
            HTMLLink tag = (HTMLLink)i.next();
            if (rel == null) {
                if (tag.getRel() == null) {
                    matchingTags.add(tag);
                }
            }
            else {
                if (ignoreCase) {
                    if (rel.equalsIgnoreCase(tag.getRel())) {
                        matchingTags.add(tag);
                    }
                }
                else {
                    if (rel.equals(tag.getRel())) {
                        matchingTags.add(tag);
                    }
                }
            }
        }
        
        return matchingTags;
    }
}
