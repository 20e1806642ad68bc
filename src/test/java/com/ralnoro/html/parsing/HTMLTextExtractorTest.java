/*
 * Tests HTMLTextExtractor. Flags pick the parts to collect (title, META data, LINK data, body
 * text), extract() runs once, and the results are read through getters and a body Reader. The
 * tests check that the title is trimmed and that the first title is chosen, lookups with and
 * without case, the spaces put in at block tags, and that script text is skipped. They also check
 * that closing the body early stops reading the source, and how a failing source reaches the
 * reader that waits for the body.
 */
package com.ralnoro.html.parsing;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.io.IOException;
import java.io.Reader;
import java.io.StringReader;
import java.io.StringWriter;
import java.util.List;

import org.junit.Test;

public class HTMLTextExtractorTest {

    /**
     * The page has two titles, META and LINK names in a different case from the lookups, and
     * scripts in both the head and the body whose text must not appear in the body.
     */
    private static final String PAGE = "<html><head><title>  First title </title><title>Second</title>"
            + "<meta name=\"Description\" content=\"About\"><meta http-equiv=\"Content-Type\" content=\"text/html\">"
            + "<link rel=\"stylesheet\" href=\"a.css\" type=\"text/css\"><link rel=\"Icon\" href=\"i.png\" type=\"image/png\">"
            + "<script>var inHead;</script></head>"
            + "<body><h1>Heading</h1>plain<p>para <b>bold</b></p><script>hidden();</script>end</body></html>";

    private static HTMLTextExtractor extract(String html, int flags) throws IOException {
        HTMLTextExtractor extractor = new HTMLTextExtractor(new StringReader(html), flags);
        extractor.extract();
        return extractor;
    }

    private static String readAll(Reader reader) throws IOException {
        StringBuffer text = new StringBuffer();
        for (int c; (c = reader.read()) != -1; ) {
            text.append((char) c);
        }
        return text.toString();
    }

    @Test
    public void title() throws IOException {
        // Only the first title is kept, with the spaces around it trimmed; a page with no TITLE
        // gives an empty string, not null.
        assertEquals("First title", extract(PAGE, HTMLTextExtractor.EXTRACT_TITLE).getTitle());
        assertEquals("", extract("<p>No title</p>", HTMLTextExtractor.EXTRACT_TITLE).getTitle());
    }

    @Test
    public void metadata() throws IOException {
        HTMLMetadata metadata = extract(PAGE, HTMLTextExtractor.EXTRACT_META).getMetadata();
        assertEquals("About", ((HTMLMeta) metadata.lookupByName("description", true).get(0)).getContent());
        // With false the lookup is case-sensitive, so "description" misses the tag named
        // "Description", and the exact name finds it.
        assertEquals(0, metadata.lookupByName("description", false).size());
        assertEquals(1, metadata.lookupByName("Description", false).size());
        assertEquals("text/html", ((HTMLMeta) metadata.lookupByHTTPEquiv("content-type", true).get(0)).getContent());
        assertEquals(0, metadata.lookupByHTTPEquiv("content-type", false).size());
    }

    @Test
    public void linkdata() throws IOException {
        HTMLLinkdata linkdata = extract(PAGE, HTMLTextExtractor.EXTRACT_LINK).getLinkdata();
        List icons = linkdata.lookupByRel("icon", true);
        assertEquals(1, icons.size());
        assertEquals("i.png", ((HTMLLink) icons.get(0)).getHref());
        assertEquals(0, linkdata.lookupByRel("icon", false).size());
        assertEquals("a.css", ((HTMLLink) linkdata.lookupByType("text/css", false).get(0)).getHref());
    }

    @Test
    public void bodyTextWithAllParts() throws IOException {
        // The constructor without flags collects every part: the title, the LINK data and the body
        // are all available below.
        HTMLTextExtractor extractor = new HTMLTextExtractor(new StringReader(PAGE));
        extractor.extract();
        assertEquals("First title", extractor.getTitle());
        assertEquals(1, extractor.getLinkdata().lookupByRel("stylesheet", false).size());
        Reader body = extractor.getBody();
        // Block boundaries become single spaces, the inline b adds none, and the text of both
        // scripts is left out.
        assertEquals(" Heading plain para bold end", readAll(body));
        body.close();
    }

    @Test(timeout = 10000)
    public void closingTheBodyEarlyStopsReadingTheSource() throws IOException {
        CountingReader counting = new CountingReader("<html><body>");
        HTMLTextExtractor extractor = new HTMLTextExtractor(counting, HTMLTextExtractor.EXTRACT_BODY);
        extractor.extract();
        Reader body = extractor.getBody();
        // The first char is the leading space; the reader is closed after this one char, long
        // before the end of the page.
        assertEquals(' ', (char) body.read());
        body.close();
        // Reading fewer than 100000 of the roughly 900000 source chars shows that close() cut the
        // source short instead of reading it to the end.
        assertTrue("read " + counting.count + " characters", counting.count < 100000);
    }

    @Test
    public void extractBodyToWriter() throws IOException {
        StringWriter out = new StringWriter();
        // The static form writes the body text straight to a Writer; the title text from the head
        // is not part of it.
        HTMLTextExtractor.extractBody(new StringReader("<html><head><title>t</title></head><p>a</p><p>b</p>"), out);
        assertEquals(" a b", out.toString());
        // text that begins with whitespace after a block tag needs no padding later on
        out = new StringWriter();
        HTMLTextExtractor.extractBody(new StringReader("<p> Hel<b>lo</b></p>"), out);
        assertEquals(" Hello", out.toString());
    }

    @Test
    public void extractOnceAndOnlyWhatWasRequested() throws IOException {
        HTMLTextExtractor extractor = extract(PAGE, HTMLTextExtractor.EXTRACT_TITLE);
        try {
            extractor.extract();
            fail("second extract");
        } catch (IllegalStateException e) {
            assertFalse(e.getMessage(), e.getMessage().endsWith(".log"));
        }
        try {
            // A getter for a part not named in the flags throws IllegalStateException instead of
            // returning empty data.
            extractor.getMetadata();
            fail("metadata was not requested");
        } catch (IllegalStateException e) {
            // expected
        }
    }

    @Test(timeout = 10000)
    public void failingSourceReachesTheWaitingReader() throws IOException {
        // Each read waits half a second and then fails, so the failure comes after getBody has
        // returned and the reader is already waiting.
        Reader failing = new Reader() {
            public int read(char[] cbuf, int off, int len) throws IOException {
                try {
                    Thread.sleep(500);
                } catch (InterruptedException e) {
                    Thread.currentThread().interrupt();
                }
                throw new IOException("source failed");
            }

            public void close() {
            }
        };
        HTMLTextExtractor extractor = new HTMLTextExtractor(failing, HTMLTextExtractor.EXTRACT_BODY);
        extractor.extract();
        Reader body = extractor.getBody();
        // The first read only ends the stream with -1; the later read and close() report the
        // failure as an ExtractionException whose cause is the source's IOException.
        assertEquals(-1, body.read());
        try {
            body.read();
            fail("read after the failure");
        } catch (ExtractionException e) {
            assertEquals("source failed", e.getCause().getMessage());
        }
        try {
            body.close();
            fail("close after the failure");
        } catch (ExtractionException e) {
            // expected
        }
    }
}
