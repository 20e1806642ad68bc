package com.ralnoro.html.parsing;

import org.apache.xerces.xni.Augmentations;
import org.apache.xerces.xni.QName;
import org.apache.xerces.xni.XMLAttributes;
import org.apache.xerces.xni.XNIException;

/**
 * Filter that accepts LINK tags, adds them to its <code>HTMLLinkdata</code>.
 */
final class HTMLLinkFilter extends AbstractNotifyingFilter {
    /**
     * Filled by the parser thread and read by other threads through getLinkdata().
     */
    private HTMLLinkdata linkdata = new HTMLLinkdata();
    private volatile boolean done = false;

    public HTMLLinkFilter() {
    }
    
    /**
     * Blocks until HEAD has ended, BODY has started or the document has ended. An interrupt does
     * not end the wait; it is re-asserted once the wait is over. The done field is volatile, so
     * the polling wait(10) sees its update and the link data filled before it.
     */
    public HTMLLinkdata getLinkdata() {
        if (!done) {
            boolean interrupted = false;
            synchronized (this) {
                while (!done) {
                    try {
                        wait(10);
                    } catch (InterruptedException e) {
                        interrupted = true;
                    }
                }
            }
            if (interrupted) {
                Thread.currentThread().interrupt();
            }
        }
        return linkdata;
    }

    public void endDocument(Augmentations augs) throws XNIException {
        super.endDocument(augs);
        finishedParsing();
    }

    /* (non-Javadoc)
     * @see org.cyberneko.html.filters.DefaultFilter#endElement(org.apache.xerces.xni.QName, org.apache.xerces.xni.Augmentations)
     */
    public void endElement(QName element, Augmentations augs) throws XNIException {
        super.endElement(element, augs);
        // The end of HEAD, the start of BODY or the end of the document marks completion, so only
        // LINK tags in the head are collected.
        if (!done && "HEAD".equals(element.localpart)) {
            finishedParsing();
        }
    }

    /* (non-Javadoc)
     * @see org.cyberneko.html.filters.DefaultFilter#startElement(org.apache.xerces.xni.QName, org.apache.xerces.xni.XMLAttributes, org.apache.xerces.xni.Augmentations)
     */
    public void startElement(QName element, XMLAttributes attributes, Augmentations augs) throws XNIException {
        super.startElement(element, attributes, augs);
        if (!done && "BODY".equals(element.localpart)) {
            finishedParsing();
        }
    }
    
    public void emptyElement(QName element, XMLAttributes attributes, Augmentations augs) throws XNIException {
        super.emptyElement(element, attributes, augs);
        // Only empty LINK elements are handled; a LINK reported as a start tag is not recorded.
        if (!done && "LINK".equals(element.localpart)) {
            updateLinkdata(attributes);
        }
    }
    
    private void updateLinkdata(XMLAttributes attributes) {
        final String charset = attributes.getValue("charset");
        final String href = attributes.getValue("href");
        final String hreflang = attributes.getValue("hreflang");
        final String media = attributes.getValue("media");
        final String rel = attributes.getValue("rel");
        final String rev = attributes.getValue("rev");
        final String target = attributes.getValue("target");
        final String title = attributes.getValue("title");
        final String type = attributes.getValue("type");
        
        HTMLLink link = new HTMLLink(charset, href, hreflang, media, rel, rev, target, title, type);
        linkdata.addLinkTag(link);
    }

    /**
     * Callers check done before calling, except endDocument, which can therefore notify a second
     * time.
     */
    private void finishedParsing() {
        done = true;
        notifyFinished();
    }
    
}
