package com.ralnoro.html;

import com.ralnoro.html.parsing.HTMLMeta;
import com.ralnoro.html.parsing.HTMLMetadata;
import com.ralnoro.html.parsing.HTMLTextExtractor;

import java.io.IOException;
import java.io.Reader;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;

/**
 * Class for analyzing robot META tags.  Generates a {@link RobotRuleAnalysis}.
 */
public class RobotRuleAnalyzer {
    /**
     * Upper-cased, trimmed directive tokens from every robots META tag, in document order.
     */
    private final List directives;
    private RobotRuleAnalysis analysis;

    private boolean followSeen = false;
    private boolean followAmbiguous = false;
    /**
     * Both values default to true, so a page with no robots directives is treated as INDEX,
     * FOLLOW.
     */
    private boolean followSet = true;
    private boolean indexSeen = false;
    private boolean indexAmbiguous = false;
    private boolean indexSet = true;

    private RobotRuleAnalyzer(List directives) {
        this.directives = directives;
    }
    /**
     * Analysis runs once, on first request, and the result is cached.
     */
    private RobotRuleAnalysis getAnalysis() {
        if (analysis == null) {
            analyze();
        }
        return analysis;
    }
    /**
     * The first directive seen decides the value. A later conflicting one marks it ambiguous and
     * forces true. For example, NOFOLLOW followed by FOLLOW gives set=true and ambiguous=true.
     */
    private void setFollow(boolean follow) {
        if (followSeen) {
            // Repeating the same value is not a conflict and changes nothing.
            if (followSet != follow) {
                followAmbiguous = true;
                followSet = true; // use this. even if potentially undesirable
            }
        }
        else {
            followSeen = true;
            followSet = follow;
        }
    }
    private void setIndex(boolean index) {
        if (indexSeen) {
            if (indexSet != index) {
                indexAmbiguous = true;
                indexSet = true; // use this. even if potentially undesirable
            }
        }
        else {
            indexSeen = true;
            indexSet = index;
        }
    }
    private void analyze() {
        Iterator i = directives.iterator();
        // Once both are ambiguous, both are pinned to true, so scanning further cannot change the
        // result.
        while (i.hasNext() && !(indexAmbiguous && followAmbiguous)) {
            String directive = (String)i.next();

            // ALL and NONE count as two directives each, so "NONE, INDEX" makes INDEX ambiguous.
            // Unrecognized tokens, including empty ones, are ignored.
            if ("ALL".equals(directive)) {
                setFollow(true);
                setIndex(true);
            }
            else if ("NONE".equals(directive)) {
                setFollow(false);
                setIndex(false);
            }
            else if ("INDEX".equals(directive)) {
                setIndex(true);
            }
            else if ("NOINDEX".equals(directive)) {
                setIndex(false);
            }
            else if ("FOLLOW".equals(directive)) {
                setFollow(true);
            }
            else if ("NOFOLLOW".equals(directive)) {
                setFollow(false);
            }
        }

        analysis = new RobotRuleAnalysis(followSet, followAmbiguous, 
                indexSet, indexAmbiguous);
    }

    
    /**
     * Scans an HTML document and applies the directives from the robots META tags.
     * @param html The document to analyze.
     * @return the analysis of the robot rules for the specified HTML.
     * @throws IOException
     */
    public static RobotRuleAnalysis analyze(Reader html) throws IOException {
        // The robots META tags are found in the page metadata, with the name matched
        // case-insensitively.
        HTMLTextExtractor extractor = new HTMLTextExtractor(html, HTMLTextExtractor.EXTRACT_META);
        extractor.extract();
        HTMLMetadata metadata = extractor.getMetadata();
        List robotMetaTags = metadata.lookupByName("robots", true);
        List robotDirectives = new ArrayList();

        Iterator i = robotMetaTags.iterator();
        while (i.hasNext()) {
            HTMLMeta meta = (HTMLMeta)i.next();
            // A value such as " noindex , Follow " becomes ["NOINDEX", "FOLLOW"]. Locale.ENGLISH
            // keeps the upper-casing independent of the default locale. A META tag with no content
            // attribute carries no directive and is skipped.
            if (meta.getContent() != null) {
                robotDirectives.addAll(Arrays.asList(meta.getContent().toUpperCase(Locale.ENGLISH).trim().split("\\s*,\\s*")));
            }
        }
        
        return new RobotRuleAnalyzer(robotDirectives).getAnalysis();
    }
}
