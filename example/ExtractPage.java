/*
 * Reads the HTML file named by the first argument twice: first through the robots analyzer, then
 * through a text extractor whose title, META descriptions, stylesheet links and body text are
 * printed in that order. Each pass opens its own FileReader, since a FileReader cannot be rewound
 * after the first pass has read it.
 */
import com.ralnoro.html.RobotRuleAnalysis;
import com.ralnoro.html.RobotRuleAnalyzer;
import com.ralnoro.html.parsing.HTMLLink;
import com.ralnoro.html.parsing.HTMLMeta;
import com.ralnoro.html.parsing.HTMLTextExtractor;

import java.io.FileReader;
import java.io.Reader;
import java.util.Iterator;

/**
 * Prints the title, robots analysis, META description, stylesheet links and body text of an
 * HTML file.
 */
public class ExtractPage {
    public static void main(String[] args) throws Exception {
        RobotRuleAnalysis robots = RobotRuleAnalyzer.analyze(new FileReader(args[0]));
        // Each ambiguity flag is printed only when it is set, as a suffix after its value.
        System.out.println("Robots: INDEX=" + robots.isIndexSet() + (robots.isIndexAmbiguous() ? " (ambiguous)" : "")
                + ", FOLLOW=" + robots.isFollowSet() + (robots.isFollowAmbiguous() ? " (ambiguous)" : ""));

        HTMLTextExtractor extractor = new HTMLTextExtractor(new FileReader(args[0]));
        // extract() is called once, before any getter; the tests show that a second call throws
        // IllegalStateException.
        extractor.extract();
        System.out.println("Title: " + extractor.getTitle());
        // The true argument makes the match ignore case, as the tests show: a lookup with false
        // does not find "Description" for "description".
        Iterator i = extractor.getMetadata().lookupByName("description", true).iterator();
        while (i.hasNext()) {
            System.out.println("Description: " + ((HTMLMeta) i.next()).getContent());
        }
        i = extractor.getLinkdata().lookupByRel("stylesheet", true).iterator();
        while (i.hasNext()) {
            System.out.println("Stylesheet: " + ((HTMLLink) i.next()).getHref());
        }
        System.out.println("Body:");
        Reader body = extractor.getBody();
        char[] buffer = new char[1024];
        // Only the n chars filled by this read are printed, since the rest of the buffer may hold
        // chars from an earlier read.
        for (int n; (n = body.read(buffer)) != -1; ) {
            System.out.print(new String(buffer, 0, n));
        }
        // The tests show that closing the body reader before the end stops the extraction from
        // reading the rest of the source.
        body.close();
        System.out.println();
    }
}
