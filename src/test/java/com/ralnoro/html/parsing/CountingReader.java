package com.ralnoro.html.parsing;

import java.io.FilterReader;
import java.io.IOException;
import java.io.StringReader;

/**
 * A long page of about a million characters that counts the characters it hands out.
 */
public class CountingReader extends FilterReader {
    public int count = 0;

    public CountingReader(String start) {
        // 50000 NUL characters, each replaced by an 18-character paragraph, give 900,000
        // characters after the start.
        super(new StringReader(start + new String(new char[50000]).replace("\0", "<p>Body text.</p>\n")));
    }

    public int read(char[] cbuf, int off, int len) throws IOException {
        int n = super.read(cbuf, off, len);
        // Ignores the -1 at end of stream. Only bulk reads are counted; FilterReader's
        // single-character read bypasses this method.
        count += Math.max(n, 0);
        return n;
    }
}
