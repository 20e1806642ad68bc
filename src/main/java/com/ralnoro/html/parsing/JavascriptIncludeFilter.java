package com.ralnoro.html.parsing;

import java.util.ArrayList;
import java.util.List;

import org.apache.xerces.util.XMLAttributesImpl;
import org.apache.xerces.xni.Augmentations;
import org.apache.xerces.xni.QName;
import org.apache.xerces.xni.XNIException;
import org.cyberneko.html.filters.DefaultFilter;

/**
 * A filter that includes the given javascript scripts in the head of each html
 * document.
 */
public final class JavascriptIncludeFilter extends DefaultFilter {

	/**
	 * Upper case to match the element names NekoHTML reports.
	 */
	private final QName scriptQName = new QName(null, "SCRIPT", "SCRIPT", null);

	/**
	 * Built once in the constructor, so every HEAD in every parsed document gets the same scripts.
	 */
	private final XMLAttributesImpl[] scripts;

	/**
	 * Create a filter that will add the javascript scripts specified by the
	 * given handler at the end of the head
	 * 
	 * @param javascriptIncludeHandler
	 *            the handler object; if <code>null</code>, no scripts are added
	 */
	public JavascriptIncludeFilter(
			JavascriptIncludeHandler javascriptIncludeHandler) {
		super();
		if (javascriptIncludeHandler == null) {
			scripts = new XMLAttributesImpl[0];
		} else {
			String javascriptUrls[] = javascriptIncludeHandler.scriptUrls();
			if (javascriptUrls == null) {
				scripts = new XMLAttributesImpl[0];
			} else {
				// Null entries are skipped, so the array can be shorter than the handler's list.
				List scriptList = new ArrayList(javascriptUrls.length);
				for (int i = 0; i < javascriptUrls.length; i++) {
					if (javascriptUrls[i] != null) {
						scriptList.add(createScript(javascriptUrls[i]));
					}
				}
				scripts = new XMLAttributesImpl[scriptList.size()];
				scriptList.toArray(scripts);
			}
		}
	}

	private XMLAttributesImpl createScript(String scriptPathname) {
		XMLAttributesImpl script = new XMLAttributesImpl();
		script.addAttribute(new QName("", "type", "type", null), "CDATA",
				"text/javascript");
		script.addAttribute(new QName("", "src", "src", null), "CDATA",
				scriptPathname);
		return script;
	}

	public void endElement(QName element, Augmentations augs)
			throws XNIException {
		// Scripts go in just before the HEAD close tag is passed on, so they end up as the last
		// children of the head.
		if ((scripts.length > 0) && element.localpart.equals("HEAD")) {
			for (int i = 0; i < scripts.length; i++) {
				addScript(scripts[i], augs);
			}
		}
		super.endElement(element, augs);
	}

	private void addScript(XMLAttributesImpl script, Augmentations augs) {
		// The parent's methods are called directly so these new elements do not pass back through
		// this filter's own endElement.
		super.startElement(scriptQName, script, augs);
		super.endElement(scriptQName, augs);
	}
}
