/*
 * Collects the attributes of each META tag into one HTMLMetadata while the document head is
 * parsed. Collection stops at the first of HEAD ending, BODY starting or the document ending, when
 * done is set and notifyFinished is called. The parser thread fills the metadata and sets done,
 * while a thread calling getMetadata waits on done before reading the metadata, so both fields are
 * shared across threads.
 */
package com.ralnoro.html.parsing;

import org.apache.xerces.xni.Augmentations;
import org.apache.xerces.xni.QName;
import org.apache.xerces.xni.XMLAttributes;
import org.apache.xerces.xni.XNIException;

/**
 * Filter that accepts META tags, adds them to its <code>HTMLMetadata</code>.
 */
final class HTMLMetaFilter extends AbstractNotifyingFilter {
    private HTMLMetadata metadata = new HTMLMetadata();
    /**
     * Volatile so the waiting thread sees the parser thread's write; once true, no further META
     * tags are added.
     */
    private volatile boolean done = false;

    public HTMLMetaFilter() {
    }
    
    /**
     * Blocks until HEAD has ended, BODY has started or the document has ended. An interrupt does
     * not stop the polling wait(10); it is re-asserted once the wait is over.
     */
    public HTMLMetadata getMetadata() {
        if (!done) {
            boolean interrupted = false;
            synchronized (this) {
                while (!done) {
                    try {
                        // The 10 millisecond timeout makes the loop recheck done even if no
                        // notification arrives.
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
        return metadata;
    }
    
    public void endDocument(Augmentations augs) throws XNIException {
        // Ends collection for a document with neither a HEAD end nor a BODY start, so a waiting
        // getMetadata returns.
        super.endDocument(augs);
        finishedParsing();
    }

    /* (non-Javadoc)
     * @see org.cyberneko.html.filters.DefaultFilter#endElement(org.apache.xerces.xni.QName, org.apache.xerces.xni.Augmentations)
     */
    public void endElement(QName element, Augmentations augs) throws XNIException {
        super.endElement(element, augs);
        // Checking done first keeps a later HEAD end or BODY start from finishing a second time.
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
        // Only META tags reported as empty elements are recorded, and none once done is set.
        if (!done && "META".equals(element.localpart)) {
            updateMetadata(attributes);
        }
    }
    
    private void updateMetadata(XMLAttributes attributes) {
        // xml:lang is looked up by the XML namespace URI
        final String lang = attributes.getValue("lang");
        final String xmlLang = attributes.getValue("http://www.w3.org/XML/1998/namespace", "lang");
        final String dir = attributes.getValue("dir");
        final String id = attributes.getValue("id");
        final String httpEquiv = attributes.getValue("http-equiv");
        final String name = attributes.getValue("name");
        final String content = attributes.getValue("content");
        final String scheme = attributes.getValue("scheme");
        
        // Attributes the tag lacks are passed as null, as XMLAttributes.getValue returns null for
        // them.
        HTMLMeta meta = new HTMLMeta(lang, xmlLang, dir, id, httpEquiv, name, content, scheme);
        metadata.addMetaTag(meta);
    }

    private void finishedParsing() {
        done = true;
        notifyFinished();
    }
    
}
