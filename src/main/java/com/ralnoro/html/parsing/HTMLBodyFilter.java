package com.ralnoro.html.parsing;

import java.io.IOException;
import java.io.Writer;
import java.util.HashSet;
import java.util.Set;

import org.apache.xerces.xni.Augmentations;
import org.apache.xerces.xni.QName;
import org.apache.xerces.xni.XMLAttributes;
import org.apache.xerces.xni.XMLString;
import org.apache.xerces.xni.XNIException;
import org.cyberneko.html.filters.DefaultFilter;

/**
 * Filter that copies the original content of the HTML body into the specified Writer.
 * Does not include tags, but does include whitespace that appears between tags.
 */
final class HTMLBodyFilter extends DefaultFilter {
    // tags which affect whitespace
    private static final Set WS_ELEMS = new HashSet();
    static {
        WS_ELEMS.add("HR");
        WS_ELEMS.add("BR");
        WS_ELEMS.add("P");
        WS_ELEMS.add("DIV");
        WS_ELEMS.add("TD");
        WS_ELEMS.add("LI");
        WS_ELEMS.add("Q");
        WS_ELEMS.add("BLOCKQUOTE");
        WS_ELEMS.add("DT");
        WS_ELEMS.add("H1");
        WS_ELEMS.add("H2");
        WS_ELEMS.add("H3");
        WS_ELEMS.add("H4");
        WS_ELEMS.add("H5");
        WS_ELEMS.add("H6");
    }
    
    // tags to ignore content within
    private static final Set IGNORE_ELEMS = new HashSet();
    static {
        IGNORE_ELEMS.add("SCRIPT");
    }
    
    private Writer out;
    private boolean inBody = false;
    /**
     * Holds the name of the element whose text is being dropped, or null. Only one level is
     * tracked, so nested ignored elements are not counted.
     */
    private String ignoreContent = null;
    private boolean needsPadding = false;
    
    /**
     * Creates new <code>HTMLBodyFilter</code>.
     * @param out Writer to which body content will be written.
     */
    public HTMLBodyFilter(Writer out) {
        this.out = out;
    }
    
    /* (non-Javadoc)
     * @see org.cyberneko.html.filters.DefaultFilter#characters(org.apache.xerces.xni.XMLString, org.apache.xerces.xni.Augmentations)
     */
    public void characters(XMLString text, Augmentations augs) throws XNIException {
        // Events are always forwarded downstream, whatever gets written to the Writer.
        super.characters(text, augs);
        if (inBody && ignoreContent == null) {
            try {
                // The padding space is added only when the text does not already start with a
                // space, tab or newline. A carriage return does not count as whitespace here.
                // Either way, the first text written settles the padding.
                if (needsPadding && text.length > 0 && (text.ch[text.offset] != ' ' && text.ch[text.offset] != '\t' && text.ch[text.offset] != '\n')) {
                    out.write(' ');
                }
                if (text.length > 0) {
                    needsPadding = false;
                }
                out.write(text.ch, text.offset, text.length);
            } catch (IOException e) {
                throw new XNIException(RB.getStringResource("HTMLBodyFilter.error.writing.body.to.writer.log"), e);
            }
        }
    }
    
    public void emptyElement(QName element, XMLAttributes attributes, Augmentations augs) throws XNIException {
        super.emptyElement(element, attributes, augs);
        if (inBody && WS_ELEMS.contains(element.localpart)) {
            needsPadding = true;
        }
    }

    /* (non-Javadoc)
     * @see org.cyberneko.html.filters.DefaultFilter#endElement(org.apache.xerces.xni.QName, org.apache.xerces.xni.Augmentations)
     */
    public void endElement(QName element, Augmentations augs) throws XNIException {
        super.endElement(element, augs);
        // The BODY flag is cleared before the whitespace check, so the closing BODY tag itself
        // never requests padding.
        if ("BODY".equals(element.localpart)) {
            inBody = false;
        }
        if (inBody && WS_ELEMS.contains(element.localpart)) {
            needsPadding = true;
        }
        if (ignoreContent != null && ignoreContent.equals(element.localpart)) {
            ignoreContent = null;
        }
    }
    /* (non-Javadoc)
     * @see org.cyberneko.html.filters.DefaultFilter#startElement(org.apache.xerces.xni.QName, org.apache.xerces.xni.XMLAttributes, org.apache.xerces.xni.Augmentations)
     */
    public void startElement(QName element, XMLAttributes attributes, Augmentations augs) throws XNIException {
        super.startElement(element, attributes, augs);
        // The BODY flag is set before the whitespace check, so only tags inside the body request
        // padding.
        if ("BODY".equals(element.localpart)) {
            inBody = true;
        }
        if (inBody && WS_ELEMS.contains(element.localpart)) {
            needsPadding = true;
        }
        if (IGNORE_ELEMS.contains(element.localpart)) {
            ignoreContent = element.localpart;
        }
    }
}
