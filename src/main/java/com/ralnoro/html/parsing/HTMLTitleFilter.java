package com.ralnoro.html.parsing;

import org.apache.xerces.xni.Augmentations;
import org.apache.xerces.xni.QName;
import org.apache.xerces.xni.XMLAttributes;
import org.apache.xerces.xni.XMLString;
import org.apache.xerces.xni.XNIException;

/**
 * Collects the text of the first TITLE element and tells listeners it is finished as soon as no
 * later title can count.
 */
final class HTMLTitleFilter extends AbstractNotifyingFilter {
	private StringBuffer title = new StringBuffer();
	private boolean inTitle = false;
	private volatile boolean done = false;

	public HTMLTitleFilter() {
		super();
	}
	
	/**
	 * @return the parsed title for the current file, or the empty string if no title was specified
	 */
	public String getTitle() {
		// Polls every 10 ms instead of waiting for a notify, since finishedParsing does not call
		// notify.
		if (!done) {
			// We don't have the title yet, so block
			boolean interrupted = false;
			synchronized (this) {
				while (!done) {
					try {
						wait(10);
					} catch (InterruptedException e) {
						// we were interrupted, we should be interrupted again once the wait is over
						interrupted = true;
					}
				}
			}
			if (interrupted) {
				Thread.currentThread().interrupt();
			}
		}
		return title.toString().trim();
	}

	public void characters(XMLString text, Augmentations augs) throws XNIException {
		super.characters(text, augs);
		// Text is only kept between a TITLE start and the first closing of TITLE or HEAD.
		if (!done && inTitle) { // if done -- no need to add data to the internal state
			title.append(text.ch, text.offset, text.length);
		}
	}
	
	/**
	 * Ends the wait for documents that have no TITLE, HEAD or BODY tag.
	 */
	public void endDocument(Augmentations augs) throws XNIException {
		super.endDocument(augs);
		finishedParsing();
	}

	public void endElement(QName element, Augmentations augs) throws XNIException {
		super.endElement(element, augs);
		if (!done) {
			if ("TITLE".equals(element.localpart)) { //$NON-NLS-1$
				// We are now done building the title, notify any synchronized request
				finishedParsing();
			} else if ("HEAD".equals(element.localpart)) { //$NON-NLS-1$
				// We are now done with the head, so any title we would get after this would be
				// too late.
				finishedParsing();
			}
		}
	}
	
	public void startElement(QName element, XMLAttributes attributes, Augmentations augs) throws XNIException {
		super.startElement(element, attributes, augs);
		if (!done) {
			if ("TITLE".equals(element.localpart)) { //$NON-NLS-1$
				inTitle = true;
			} else if ("BODY".equals(element.localpart)) { //$NON-NLS-1$
				// We won't find any more title elements after the body element.  Quit looking!
				finishedParsing();
			}
		}
	}

	/**
	 * May run more than once when the document ends after an earlier finish, so listeners can be
	 * notified more than once.
	 */
	private void finishedParsing() {
		inTitle = false;
		done = true;
		notifyFinished();
	}
}
