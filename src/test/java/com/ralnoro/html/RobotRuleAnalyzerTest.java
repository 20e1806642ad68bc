/*
 * Tests the robots META analysis by turning each result into "index/indexAmbiguous
 * follow/followAmbiguous" and comparing the strings. The cases cover case and spacing in
 * directives, several tags with conflicting values, the all and none shorthands, and the defaults
 * when no robots tag gives a directive. One case checks that the analyzer stops reading a long
 * page soon after its head.
 */
package com.ralnoro.html;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.IOException;
import java.io.Reader;
import java.io.StringReader;

import org.junit.Test;

import com.ralnoro.html.parsing.CountingReader;

public class RobotRuleAnalyzerTest {

    /**
     * Analyzes a page with the given head and gives "index/indexAmbiguous follow/followAmbiguous".
     */
    private static String analyze(String head) throws IOException {
        // Wraps the head in a minimal page, so each case only has to write its META tags.
        return analyze(new StringReader("<html><head>" + head + "</head><body>text</body></html>"));
    }

    private static String analyze(Reader html) throws IOException {
        RobotRuleAnalysis analysis = RobotRuleAnalyzer.analyze(html);
        return analysis.isIndexSet() + "/" + analysis.isIndexAmbiguous() + " "
                + analysis.isFollowSet() + "/" + analysis.isFollowAmbiguous();
    }

    @Test
    public void directivesOfSeveralTagsInAnyCase() throws IOException {
        assertEquals("false/false true/false", analyze("<meta name=\"ROBOTS\" content=\" noindex , Follow \">"));
        // The second tag sets index after the first said noindex, so index comes out true and
        // ambiguous; follow is set only once and is not ambiguous.
        assertEquals("true/true true/false", analyze("<meta name=\"ROBOTS\" content=\"noindex, follow\"><META NAME=\"robots\" CONTENT=\"Index\">"));
    }

    @Test
    public void allAndNoneCountForBoth() throws IOException {
        // none counts against both directives, so the later follow tag makes follow true but
        // ambiguous, while index stays false.
        assertEquals("false/false true/true", analyze("<meta name=\"robots\" content=\"none\"><meta name=\"Robots\" content=\"follow\">"));
        assertEquals("true/true true/false", analyze("<meta name=\"robots\" content=\"all, noindex\">"));
    }

    @Test
    public void noDirectivesGiveIndexFollow() throws IOException {
        assertEquals("true/false true/false", analyze("<meta name=\"description\" content=\"noindex\">"));
        // A robots tag without content adds no directive, so the later noindex alone decides the
        // result.
        assertEquals("false/false true/false", analyze("<meta name=\"robots\"><meta name=\"robots\" content=\"noindex\">"));
    }

    @Test
    public void readsNoFurtherThanTheHead() throws IOException {
        CountingReader counting = new CountingReader("<html><head><meta name=\"robots\" content=\"nofollow\"></head><body>");
        assertEquals("true/false false/false", analyze(counting));
        // The page holds about 900000 chars of body, so reading fewer than 20000 shows the
        // analysis stopped near the end of the head.
        assertTrue("read " + counting.count + " characters", counting.count < 20000);
    }
}
