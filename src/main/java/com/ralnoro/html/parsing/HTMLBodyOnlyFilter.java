package com.ralnoro.html.parsing;

import org.apache.xerces.xni.Augmentations;
import org.apache.xerces.xni.QName;
import org.apache.xerces.xni.XMLAttributes;
import org.apache.xerces.xni.XMLString;
import org.apache.xerces.xni.XNIException;
import org.cyberneko.html.filters.DefaultFilter;

/**
 * Filter that passes on only the content between the HTML body tags.
 */
public final class HTMLBodyOnlyFilter extends DefaultFilter {
    /**
     * Drops all events outside BODY, including the BODY start and end tags themselves.
     */
    private boolean inBody = false;

    /**
     * Receives character content events from the XML pipeline. The content
     * is passed on only between the body tags.
     *
     * @param text      The characters.
     * @param augs      Additional information that may include infoset augmentations.
     *
     * @throws XNIException Thrown by handler to signal an error.
     */
    public void characters(XMLString text, Augmentations augs) throws XNIException {
        if (inBody) {
            super.characters(text, augs);
        }
    }
    
    public void endElement(QName element, Augmentations augs) throws XNIException {
        // Clearing the flag before forwarding keeps the BODY end tag out of the output.
        if ("BODY".equals(element.localpart)) {
            inBody = false;
        }
        if (inBody) {
            super.endElement(element, augs);
        }
    }

    public void startElement(QName element, XMLAttributes attributes, Augmentations augs) throws XNIException {
        // Forwarding before the flag is set keeps the BODY start tag out of the output.
        if (inBody) {
            super.startElement(element, attributes, augs);
        }
        if ("BODY".equals(element.localpart)) {
            inBody = true;
        }
    }

    /**
     * Empty elements have no effect on the in-body state.
     */
    public void emptyElement(QName element, XMLAttributes attributes, Augmentations augs) throws XNIException {
        if (inBody) {
            super.emptyElement(element, attributes, augs);
        }
    }
    
}
