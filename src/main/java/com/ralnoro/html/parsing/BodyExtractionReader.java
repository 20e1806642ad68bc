package com.ralnoro.html.parsing;

import java.io.IOException;
import java.io.PipedReader;

/**
 * Wraps a reader which returns body-only HTML, returning the content
 * verbatim.  If an exception is encountered, reading from or closing the
 * Reader will throw the exception as an <code>ExtractionException</code>.
 */
final class BodyExtractionReader extends PipedReader {
    /**
     * Truncated on close so the extractor stops reading the source document early.
     */
    private final TruncatableReader in;
    /**
     * Set by the writing thread; each read, ready and close call rethrows it.
     */
    private volatile ExtractionException internalException;

    public BodyExtractionReader(TruncatableReader in) {
        this.in = in;
    }

    /**
     * Closes the reader.  Truncates the passed-in reader and drains
     * the remaining content.
     *
     * @throws IOException if an exception was thrown while fetching the
     * text from the writer, or an error occurred closing the reader.
     */
    public void close() throws IOException {
        // A recorded filtering failure is reported in preference to any close-time work.
        try {
            if (internalException != null) {
                throw internalException;
            }
            
            // truncate the input stream if possible, preventing any
            // more of the document contents from being read
            in.truncate();

            // don't leave the input reader in an unknown state, as it is
            // possible that the body filter may be left writing to a pipe,
            // and may then block forever.
            boolean eofReached = read() == -1;
            while (!eofReached) {
                final char[] bitBucket = new char[1024];
                eofReached = read(bitBucket) == -1;
            }
        }
        finally{
            // Always closes the pipe, even if draining fails.
            super.close();
        }
    }

    public void setInternalException(ExtractionException internalException) {
        this.internalException = internalException;
    }

    /**
     * Reads a character from the stream, and throws an exception if anything
     * went wrong during filtering.
     */
    public synchronized int read() throws IOException {
        if (internalException != null) {
            throw internalException;
        }
        return super.read();
    }

    /**
     * Reads characters from the stream, and throws an exception if anything
     * went wrong during filtering.
     */
    public synchronized int read(char[] cbuf, int off, int len) throws IOException {
        if (internalException != null) {
            throw internalException;
        }
        return super.read(cbuf, off, len);
    }

    /**
     * Checks whether or not the filter is ready to be consumed, and
     * throws an exception if anything went wrong during filtering.
     */
    public synchronized boolean ready() throws IOException {
        if (internalException != null) {
            throw internalException;
        }
        return super.ready();
    }
}
