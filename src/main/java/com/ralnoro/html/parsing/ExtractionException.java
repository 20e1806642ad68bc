package com.ralnoro.html.parsing;

import java.io.IOException;

/**
 * Thrown when the text of an HTML document could not be extracted.
 */
public class ExtractionException extends IOException {

    /**
     * Creates a new <code>ExtractionException</code>.
     * @param message the message.
     * @param cause the failure that stopped the extraction.
     */
    public ExtractionException(String message, Throwable cause) {
        // The cause keeps the original failure, such as the source reader's IOException, reachable
        // through getCause.
        super(message, cause);
    }
}
