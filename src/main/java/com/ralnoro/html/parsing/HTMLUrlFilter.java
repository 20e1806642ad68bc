/*
 * Rewrites the URL attributes of IMG, A and SCRIPT elements as parse events pass through the
 * filter, asking the HTMLUrlHandler for each new value and then forwarding the element downstream
 * with the changed attributes. Start tags and empty (self-closing) tags get the same treatment,
 * and element names are matched in uppercase.
 */
package com.ralnoro.html.parsing;

import org.apache.xerces.xni.Augmentations;
import org.apache.xerces.xni.QName;
import org.apache.xerces.xni.XMLAttributes;
import org.apache.xerces.xni.XNIException;
import org.cyberneko.html.filters.DefaultFilter;

/**
 * A filter that allows fiddling with HTML URLs as the document is parsed.
 */
public final class HTMLUrlFilter extends DefaultFilter {

    private final HTMLUrlHandler urlHandler;

    /**
     * Shared name for the onclick attribute that is added to any A element that has an href but no
     * onclick of its own.
     */
    private final QName onclickQName = new QName("", "onclick", "onclick", null);

    public HTMLUrlFilter(HTMLUrlHandler urlHandler) {
        super();
        this.urlHandler = urlHandler;
    }

    public void emptyElement(QName element, XMLAttributes attributes, Augmentations augs)
        throws XNIException {
        if (element.localpart.equals("IMG")) {
            adjustImgAttributes(attributes);
        } else if (element.localpart.equals("A")) {
            adjustAAttributes(attributes);
        } else if (element.localpart.equals("SCRIPT")) {
            adjustScriptAttributes(attributes);
        }
        // The attributes are changed before the event is passed on, so later filters and the
        // serializer see only the converted values.
        super.emptyElement(element, attributes, augs);
    }

    public void startElement(QName element, XMLAttributes attributes, Augmentations augs)
        throws XNIException {
        if (element.localpart.equals("IMG")) {
            adjustImgAttributes(attributes);
        } else if (element.localpart.equals("A")) {
            adjustAAttributes(attributes);
        } else if (element.localpart.equals("SCRIPT")) {
            adjustScriptAttributes(attributes);
        }
        super.startElement(element, attributes, augs);
    }

    /**
     * The href is replaced in place by the handler's conversion; applyOnclickAHref gets both the
     * original and converted href. The handler's onclick text goes in front of any existing
     * onclick, so "track();" plus an existing "go()" gives "track();go()".
     */
    private void adjustAAttributes(XMLAttributes attributes) {
        int hrefIndex = attributes.getIndex(null, "href");
        // getIndex returns -1 when there is no href, so the handler is never called for such
        // links.
        if (hrefIndex != -1) {
            String href = attributes.getValue(hrefIndex);
            String convertedHref = urlHandler.convertAHref(href);
            attributes.setValue(hrefIndex, convertedHref);
            if (urlHandler.applyOnclickAHref(href, convertedHref)) {
                int onclickIndex = attributes.getIndex(null, "onclick");
                if (onclickIndex != -1) {
                    String onclick =
                        urlHandler.onclickAHref(convertedHref) + attributes.getValue(onclickIndex);
                    attributes.setValue(onclickIndex, onclick);
                } else {
                    String onclick = urlHandler.onclickAHref(convertedHref);
                    attributes.addAttribute(onclickQName, "CDATA", onclick);
                }
            }
        }
    }

    private void adjustImgAttributes(XMLAttributes attributes) {
        int srcIndex = attributes.getIndex(null, "src");
        // Without a src attribute, the element is forwarded unchanged.
        if (srcIndex != -1) {
            attributes.setValue(srcIndex, urlHandler.convertImgSrc(attributes.getValue(srcIndex)));
        }
    }

    private void adjustScriptAttributes(XMLAttributes attributes) {
        int srcIndex = attributes.getIndex(null, "src");
        if (srcIndex != -1) {
            attributes
                .setValue(srcIndex, urlHandler.convertScriptSrc(attributes.getValue(srcIndex)));
        }
    }
}
