package com.ralnoro.html.parsing;

import java.io.FilterReader;
import java.io.IOException;
import java.io.Reader;

/**
 * A reader that can be cut short: once {@link #truncate()} has been called, from any thread,
 * every read returns end of stream.
 */
public class TruncatableReader extends FilterReader {
    /**
     * Set by another thread than the one reading.
     */
    private volatile boolean truncated = false;

    /**
     * Creates a new <code>TruncatableReader</code>.
     * @param in the reader to wrap.
     */
    public TruncatableReader(Reader in) {
        super(in);
    }

    /**
     * Ends the stream: every later read returns end of stream.
     */
    public void truncate() {
        // The volatile write is seen by the reading thread without locking.
        truncated = true;
    }

    public int read() throws IOException {
        return truncated ? -1 : super.read();
    }

    public int read(char[] cbuf, int off, int len) throws IOException {
        // Once truncated, the wrapped reader is no longer touched. A read already running inside
        // the wrapped reader is not stopped; truncation takes effect at the next call.
        return truncated ? -1 : super.read(cbuf, off, len);
    }
}
