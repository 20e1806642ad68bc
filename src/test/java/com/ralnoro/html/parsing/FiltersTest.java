/*
 * Tests the NekoHTML document filters by running each one in front of NekoHTML's Writer over a
 * small page and comparing the written output. The cases cover body-only output, highlighting of
 * tokens (including case handling, an empty token list and the Turkish default locale), URL
 * rewriting with onclick handling, and script tags added to the head. The expected strings also
 * show NekoHTML's own changes to the markup: tag names in upper case, HTML, HEAD and BODY elements
 * added, and attribute values quoted.
 */
package com.ralnoro.html.parsing;

import static org.junit.Assert.assertEquals;

import java.io.IOException;
import java.io.StringReader;
import java.io.StringWriter;
import java.util.Locale;

import org.apache.xerces.xni.parser.XMLDocumentFilter;
import org.apache.xerces.xni.parser.XMLInputSource;
import org.apache.xerces.xni.parser.XMLParserConfiguration;
import org.cyberneko.html.HTMLConfiguration;
import org.cyberneko.html.filters.Writer;
import org.junit.Test;

public class FiltersTest {

    /**
     * Parses the HTML through the filter, then NekoHTML's writer.
     */
    private static String filter(String html, XMLDocumentFilter filter) throws IOException {
        StringWriter out = new StringWriter();
        XMLParserConfiguration parser = new HTMLConfiguration();
        // The filters run in array order, so the filter under test changes the events before the
        // Writer serializes them.
        parser.setProperty("http://cyberneko.org/html/properties/filters",
                new XMLDocumentFilter[] { filter, new Writer(out, "UTF-8") });
        parser.parse(new XMLInputSource(null, null, null, new StringReader(html), null));
        return out.toString();
    }

    @Test
    public void bodyOnly() throws IOException {
        // Only the body content is written: the html, head, title and body tags are all dropped.
        assertEquals("<P>Hi <B>there</B></P><IMG src=\"x.png\">",
                filter("<html><head><title>t</title></head><body><p>Hi <b>there</b></p><img src=x.png></body></html>",
                        new HTMLBodyOnlyFilter()));
    }

    @Test
    public void highlighterPrefersTheLongestTokenInAnyCase() throws IOException {
        // Both "in" and "INDEX" match the start of "Index", and the whole word is wrapped, so the
        // longer token wins; matching ignores case, while the output keeps the text's own case.
        HTMLHighlighterFilter highlighter = new HTMLHighlighterFilter(new String[] { "in", "INDEX" }, "span", "hl", "color:red", false);
        assertEquals("<HTML><HEAD></HEAD><BODY><P><span CLASS=\"hl\" STYLE=\"color:red\">Index</span> "
                + "<span CLASS=\"hl\" STYLE=\"color:red\">in</span> box</P></BODY></HTML>",
                filter("<p>Index in box</p>", highlighter));
        // with no tokens the text passes through
        assertEquals("<HTML><HEAD></HEAD><BODY><P>Index</P></BODY></HTML>",
                filter("<p>Index</p>", new HTMLHighlighterFilter(new String[0], "span", null, null, false)));
    }

    @Test
    public void highlighterUnderTurkishLocale() throws IOException {
        Locale defaultLocale = Locale.getDefault();
        // Under the Turkish locale, lower-casing "I" gives a dotless i, so case folding that
        // follows the default locale would stop "INDEX" from matching itself; the test expects it
        // to match.
        Locale.setDefault(new Locale("tr", "TR"));
        try {
            HTMLHighlighterFilter highlighter = new HTMLHighlighterFilter(new String[] { "INDEX" }, "span", null, null, false);
            assertEquals("<HTML><HEAD></HEAD><BODY><P>The <span>INDEX</span></P></BODY></HTML>",
                    filter("<p>The INDEX</p>", highlighter));
        } finally {
            // Restores the old default locale, so later tests do not run under the Turkish one.
            Locale.setDefault(defaultLocale);
        }
    }

    @Test
    public void urlFilter() throws IOException {
        HTMLUrlHandler handler = new HTMLUrlHandler() {
            public boolean applyOnclickAHref(String origHref, String convertedHref) {
                // Absolute http: links get no onclick, as the third link in the expected output
                // shows.
                return !origHref.startsWith("http:");
            }

            public String onclickAHref(String convertedHref) {
                return "track('" + convertedHref + "');";
            }

            public String convertAHref(String origHref) {
                return origHref.startsWith("http:") ? origHref : "/base/" + origHref;
            }

            public String convertImgSrc(String origSrc) {
                return "/img/" + origSrc;
            }

            public String convertScriptSrc(String origSrc) {
                return "/js/" + origSrc;
            }
        };
        // b.html already has an onclick, so the tracking call is placed in front of the existing
        // go() code.
        assertEquals("<HTML><HEAD></HEAD><BODY><P><A href=\"/base/a.html\" onclick=\"track('/base/a.html');\">a</A>"
                + "<A href=\"/base/b.html\" onclick=\"track('/base/b.html');go()\">b</A><A href=\"http://x/\">x</A>"
                + "<IMG src=\"/img/i.png\"><SCRIPT src=\"/js/s.js\"></SCRIPT></P></BODY></HTML>",
                filter("<p><a href=\"a.html\">a</a><a href=\"b.html\" onclick=\"go()\">b</a><a href=\"http://x/\">x</a>"
                        + "<img src=\"i.png\"><script src=\"s.js\"></script></p>", new HTMLUrlFilter(handler)));
    }

    @Test
    public void javascriptInclude() throws IOException {
        JavascriptIncludeHandler handler = new JavascriptIncludeHandler() {
            public String[] scriptUrls() {
                // The null entry is skipped: only two SCRIPT tags appear, added after the existing
                // TITLE at the end of the head.
                return new String[] { "a.js", null, "b.js" };
            }
        };
        assertEquals("<HTML><HEAD><TITLE>t</TITLE><SCRIPT type=\"text/javascript\" src=\"a.js\"></SCRIPT>"
                + "<SCRIPT type=\"text/javascript\" src=\"b.js\"></SCRIPT></HEAD><BODY>x</BODY></HTML>",
                filter("<html><head><title>t</title></head><body>x</body></html>", new JavascriptIncludeFilter(handler)));
    }
}
