package com.ralnoro.html.parsing;

import java.util.Arrays;
import java.util.Comparator;
import java.util.Locale;

import org.apache.xerces.util.XMLAttributesImpl;
import org.apache.xerces.xni.Augmentations;
import org.apache.xerces.xni.QName;
import org.apache.xerces.xni.XMLAttributes;
import org.apache.xerces.xni.XMLString;
import org.apache.xerces.xni.XNIException;
import org.cyberneko.html.filters.DefaultFilter;

/**
 * <code>HTMLHighlighterFilter</code> is a filter which essentially
 * "underlines" specified text snippets in documents. This is done by
 * introducing an element named <code>highlightElement</code> with class
 * <code>highlightCSSClass</code> and a style of <code>highlightCSSStyle</code>
 * around text snippets.
 */
public class HTMLHighlighterFilter extends DefaultFilter {
    private final QName highlightQName;
    private final XMLAttributes highlightAttributes;
    /**
     * Sorted longest first, and lower-cased when matching is case-insensitive.
     */
    private final String[] highlightTokens;
    /**
     * Holds the first character of each token at the same index, so indexOf returns candidate
     * token indexes in longest-first order.
     */
    private final String firstCharacters;
    private final int[] tokenLengths;
    private final int shortestToken;
    private final XMLString processedText;
    private final boolean caseSensitive;

    /**
     * Creates new {@link HTMLHighlighterFilter}.
     * @param highlightTokensArg String tokens to be highlighted.
     * @param highlightElement HTML element used to highlight text.
     * @param highlightCSSClass Class to associate with the HTML element.
     * @param highlightCSSStyle Style to associate with the HTML element.
     * @param caseSensitive Whether highlighted text is case-sensitive.
     */
    public HTMLHighlighterFilter(String[] highlightTokensArg, 
                                 String highlightElement, 
                                 String highlightCSSClass, 
                                 String highlightCSSStyle, 
                                 boolean caseSensitive) {
        highlightQName = new QName(null, highlightElement, highlightElement, null);
        highlightAttributes = new XMLAttributesImpl();
        if (highlightCSSClass != null) {
            highlightAttributes.addAttribute(new QName("", "CLASS", "CLASS", null), "CDATA", highlightCSSClass);
        }
        if (highlightCSSStyle != null) {
            highlightAttributes.addAttribute(new QName("", "STYLE", "STYLE", null), "CDATA", highlightCSSStyle);
        }
        
        highlightTokens = new String[highlightTokensArg.length];
        if (caseSensitive) {
            System.arraycopy(highlightTokensArg, 0, highlightTokens, 0, highlightTokensArg.length);
        }
        else {
            for (int i = 0; i < highlightTokensArg.length; i++) {
                // Locale.ENGLISH keeps the tokens in step with the text side, which compares per
                // character with Character.toLowerCase, whatever the default locale.
                highlightTokens[i] = highlightTokensArg[i].toLowerCase(Locale.ENGLISH);
            }        
        }
        
        // longest tokens first
        Arrays.sort(highlightTokens, new Comparator() {
            public int compare(Object o1, Object o2) {
                return ((String)o2).length() - ((String)o1).length();
            }
        });

        char[] firstCharactersArray = new char[highlightTokens.length];
        tokenLengths = new int[highlightTokens.length];
        for (int i = 0; i < highlightTokens.length; i++) {
            firstCharactersArray[i] = highlightTokens[i].charAt(0);
            tokenLengths[i] = highlightTokens[i].length();
        }
        firstCharacters = new String(firstCharactersArray);
        
        // After the sort, the last element is the shortest token. With no tokens, no text is
        // long enough, so all of it passes through.
        shortestToken = tokenLengths.length == 0 ? Integer.MAX_VALUE : tokenLengths[tokenLengths.length - 1];
        
        processedText = new XMLString();

        this.caseSensitive = caseSensitive;
    }

    /* (non-Javadoc)
     * @see org.cyberneko.html.filters.DefaultFilter#characters(org.apache.xerces.xni.XMLString, org.apache.xerces.xni.Augmentations)
     */
    public void characters(XMLString text, Augmentations augs) throws XNIException {
        // The input buffer is reused through processedText rather than copied; offset marks the
        // start of text not yet emitted.
        processedText.ch = text.ch;
        processedText.offset = text.offset;
        processedText.length = text.length;
        int endOffset = text.offset + text.length;
        // processedText.length is only updated after a match, so this guard mostly skips text
        // shorter than the shortest token.
        for (int i = text.offset; i < endOffset && processedText.length >= shortestToken; i++) {
            int tokenIndex = -1;
            char firstCharacter = caseSensitive ? text.ch[i] : Character.toLowerCase(text.ch[i]);
            while ((tokenIndex = firstCharacters.indexOf(firstCharacter, tokenIndex+1)) != -1) {
                // skip tokens longer than the remaining text
                if (endOffset - i < tokenLengths[tokenIndex]) {
                    continue;
                }
                
                boolean matches = true;
                for (int j = 1; j < tokenLengths[tokenIndex]; j++) {
                    char textChar = caseSensitive ? text.ch[i+j] : Character.toLowerCase(text.ch[i+j]);
                    if (textChar != highlightTokens[tokenIndex].charAt(j)) {
                        matches = false;
                        break;
                    }
                }
                if (!matches) {
                    continue;
                }

                // output prior text if we have filtered out some already
                if (i != processedText.offset) {
                    processedText.length = i-processedText.offset;
                    super.characters(processedText, augs);
                    processedText.offset = i;
                }
                
                // now process matching text
                super.startElement(highlightQName, highlightAttributes, augs);
                processedText.length = tokenLengths[tokenIndex];
                super.characters(processedText, augs);
                super.endElement(highlightQName, augs);

                // update offsets and break
                i += tokenLengths[tokenIndex];
                processedText.offset = i;
                // After a 4-character match at i = 10, i becomes 13 and the loop makes it 14, the
                // first character after the match. Matches never overlap.
                i--; // minus one to undo increment (will be re-incremented next outer loop)
                break;
            }
        }

        // if there is no modification, just send the current text singly
        if (processedText.offset == text.offset) {
            super.characters(text, augs);
        }
        else {
            // send any remaining text after the last match
            if (processedText.offset < endOffset) {
                processedText.length = endOffset-processedText.offset;
                super.characters(processedText, augs);
            }
        }
    }
}
