package com.ralnoro.html.parsing;

import java.io.IOException;
import java.io.PipedWriter;
import java.io.Reader;
import java.io.Writer;

import org.apache.xerces.xni.parser.XMLDocumentFilter;

/**
 * Runner that extracts body contents using the given filters. Wires together a
 * <code>Writer</code> and a <code>BodyExtractionReader</code> that can
 * catch an internal exception.
 */
class ExtractionRunner implements Runnable {
    /**
     * Shared with the BodyExtractionReader, so closing the body can truncate this input.
     */
    private final TruncatableReader in;
    private final PipedWriter out;
    private final BodyExtractionReader body;
    private XMLDocumentFilter[] filters;
    
    public ExtractionRunner(TruncatableReader in) {
        this.in = in;
        out = new PipedWriter();
        body = new BodyExtractionReader(in);
        // A connect failure is recorded rather than thrown, so it surfaces on the first read from
        // the body.
        try {
            out.connect(body);
        } catch (Throwable t) {
            body.setInternalException(new ExtractionException(RB.getStringResource("ExtractionRunner.internal.error.log"), t));
        }
    }
    
    /**
     * Returns writer to which result will be written.
     * 
     * @return Writer to which result will be written.
     */
    public Writer getWriter() {
        return out;
    }

    /**
     * Returns the internal reader from which the body content can be read.
     * 
     * @return {@link Reader} from which the body content can be read.
     */
    public Reader getBody() {
        return body;
    }
    
    /**
     * Runs the extraction with the configured filters. Exceptions are handled
     * by recording them in the {@link BodyExtractionReader}, which rethrows
     * the exception when read.
     */
    public void run() {
        // Closing the writer is what gives the reader its end of stream. On failure the exception
        // is recorded first and the writer closed too, so a waiting read returns and the next
        // read or close throws the recorded exception.
        try {
            HTMLTextExtractor.extract(in, filters);
            out.close();
        } catch (Throwable t) {
            body.setInternalException(new ExtractionException(RB.getStringResource("ExtractionRunner.internal.error.log"), t));
            try {
                out.close();
            } catch (IOException e) {
                // the exception recorded above is the one the reader reports
            }
        }
    }

    public void setFilters(XMLDocumentFilter[] filters) {
        this.filters = filters;
    }
}
