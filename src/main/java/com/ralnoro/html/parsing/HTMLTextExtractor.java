package com.ralnoro.html.parsing;

import java.io.IOException;
import java.io.Reader;
import java.io.Writer;
import java.util.ArrayList;
import java.util.List;

import org.apache.xerces.xni.XNIException;
import org.apache.xerces.xni.parser.XMLDocumentFilter;
import org.apache.xerces.xni.parser.XMLInputSource;
import org.apache.xerces.xni.parser.XMLParserConfiguration;
import org.cyberneko.html.HTMLConfiguration;

/**
 * A class to extract text from an HTML reader.  Uses a simple java HTML parser to extract the
 * following:<ul>
 * <li>Title
 * <li>Body
 * <li>Metadata
 * <li>Links
 */
public class HTMLTextExtractor {
	
	/**
	 * Flags are distinct single bits, so they can be OR-ed together; bit value 1 is not used by
	 * any flag.
	 */
	public final static int EXTRACT_TITLE = 2;
	public final static int EXTRACT_BODY = 4;
	public final static int EXTRACT_META = 8;
	public final static int EXTRACT_LINK = 16;
	
	private TruncatableReader htmlSource;
	private boolean extractTitle;
	private boolean extractBody;
	private boolean extractMeta;
	private boolean extractLink;
	
	private boolean extractionPerformed;
	
	private HTMLTitleFilter titleFilter;
	private HTMLBodyFilter bodyFilter;
	private HTMLMetaFilter metaFilter;
	private HTMLLinkFilter linkFilter;
	private ExtractionRunner runner;

	/** 
	 * Creates an HTMLTextExtractor that extracts the title, body, metadata and links from
	 * the given reader.
	 * @param htmlSource - the source of the HTML to be parsed.
	 */
	public HTMLTextExtractor(Reader htmlSource) {
		// All four flags set gives a mask of 2|4|8|16 = 30.
		this(htmlSource, EXTRACT_TITLE | EXTRACT_BODY | EXTRACT_META | EXTRACT_LINK);
	}
	
	/** 
	 * Creates an HTMLTextExtractor with the desired flags and reader from under which to parse
	 * the text.
	 * @param htmlSource - the source of the HTML to be parsed.
	 * @param extractedInfo - an integer indicating which elements are to be parsed.  A bitmask
	 * must be used to designate which elements are to be parsed.  The possible masks are
	 * EXTRACT_TITLE, EXTRACT_BODY, EXTRACT_META and EXTRACT_LINK
	 */
	public HTMLTextExtractor(Reader htmlSource, int extractedInfo) {
		// An existing TruncatableReader is used as is, so the caller's reader and this extractor
		// share one truncation state.
		if (htmlSource instanceof TruncatableReader) {
			this.htmlSource = (TruncatableReader) htmlSource;
		} else {
			this.htmlSource = new TruncatableReader(htmlSource);
		}
		// Each flag is tested on its own bit, so unknown bits in the mask are ignored and a mask
		// of 0 extracts nothing.
		this.extractTitle = (extractedInfo & EXTRACT_TITLE) == EXTRACT_TITLE;
		this.extractBody = (extractedInfo & EXTRACT_BODY) == EXTRACT_BODY;
		this.extractMeta = (extractedInfo & EXTRACT_META) == EXTRACT_META;
		this.extractLink = (extractedInfo & EXTRACT_LINK) == EXTRACT_LINK;
	}
	
	/**
	 * Runs the extraction code.  Once this has returned, the appropriate getter methods may be
	 * called to retrieve the textual content of this HTML file. You may call <code>extract</code>
	 * only once.
	 * @throws IOException
	 */
	public synchronized void extract() throws IOException {
		// The flag is set before any work, so a second call throws even if the first one failed
		// part way.
		if (extractionPerformed) {
			throw new IllegalStateException(RB.getStringResource("HTMLTextExtractor.extraction.already.performed.log")); //$NON-NLS-1$
		}
		extractionPerformed = true;
		List filterList = new ArrayList(3);
		if (extractTitle) {
			titleFilter = new HTMLTitleFilter();
			filterList.add(titleFilter);
		}
		if (extractBody) {
			// The runner must exist before the body filter, because the filter writes into the
			// runner's writer.
			runner = new ExtractionRunner(htmlSource);
			bodyFilter = new HTMLBodyFilter(runner.getWriter());
			filterList.add(bodyFilter);
		}
		if (extractMeta) {
			metaFilter = new HTMLMetaFilter();
			filterList.add(metaFilter);
		}
		if (extractLink) {
			linkFilter = new HTMLLinkFilter();
			filterList.add(linkFilter);
		}
		// With no flags set, nothing is parsed and every getter will throw.
		if (!filterList.isEmpty()) {
			final XMLDocumentFilter[] filters = new XMLDocumentFilter[filterList.size()];
			filterList.toArray(filters);
			// Check for truncation
			boolean truncate = htmlSource instanceof TruncatableReader;
			if (truncate) {
				// Truncation is only safe when every filter can report that it is finished; one
				// filter that cannot report keeps the whole source untruncated.
				for (int i = 0; truncate && i < filters.length; ++i) {
					truncate = truncate && filters[i] instanceof NotifyingFilter;
				}
			}
			if (truncate) {
				FilterListener listener = new FilterListener() {
					
					private int finishedCount = 0;
					
					// Synchronized because the parse may run on the runner thread while listeners
					// are shared; the count must reach exactly the number of filters, so each
					// filter must report once only.
					public synchronized void filterFinished(NotifyingFilter filter) {
						++finishedCount;
						if (finishedCount == filters.length) {
							// The last filter has finished.  Truncate the source.
							htmlSource.truncate();
						}
					}
									
				};
				for (int i = 0; i < filters.length; ++i) {
					((NotifyingFilter) filters[i]).addFilterListener(listener);
				}
			}
			// With a body filter the parse runs on its own thread, so extract returns at once and
			// the getters block until their data is ready.
			if (runner != null) {
				// All the filters that write to runner are loaded now.  Set them
				runner.setFilters(filters);
				Thread t = new Thread(runner, RB.getStringResource("HTMLTextExtractor.html.text.extraction.thread.title.log")); //$NON-NLS-1$
				t.start();
			} else {
				// there are no body filters, so we can just directly drive the extractors
				extract(htmlSource, filters);
			}
		}
	}
	
	/**
	 * Gets the html title of the input reader.  Note that this method will block until the
	 * title has been discovered or it is determined that the attribute is unavailable.
	 * The flag for title extraction must have been set in the constructor for this method
	 * to be usable.
	 * @return the html title, or the empty string if it doesn't exist
	 * @throws IllegalStateException if title extraction was not requested or performed
	 */
	public String getTitle() {
		// Null both when title extraction was not requested and when extract has not been called
		// yet.
		if (titleFilter == null) {
			throw new IllegalStateException(RB.getStringResource("HTMLTextExtractor.title.not.available.log")); //$NON-NLS-1$
		}
		return titleFilter.getTitle();
	}
	
	/**
	 * Gets the text of the body of the html.  Note that this method will block until the
	 * body content has been parsed.  The flag for body extraction must have been set in the
	 * constructor for this method to be usable, otherwise an exception is thrown.
	 * @return a Reader representing the unmarked up text of the html body
	 */
	public Reader getBody() {
		if (runner == null) {
			throw new IllegalStateException(RB.getStringResource("HTMLTextExtractor.body.not.available.log")); //$NON-NLS-1$
		}
		return runner.getBody();
	}
	
	/**
	 * Gets all the metadata found in the html.  The constructor for the extractor must have
	 * specified the extraction of metadata or this method will not be usable.
	 * @return an HTMLMetadata object populated with the meta info from the html
	 */
	public HTMLMetadata getMetadata() {
		if (metaFilter == null) {
			throw new IllegalStateException(RB.getStringResource("HTMLTextExtractor.meta.not.available.log")); //$NON-NLS-1$
		}
		return metaFilter.getMetadata();
	}
	
	/**
	 * Gets the link data found in the html.  The constructor for the extractor must have
	 * specified the extraction of links or this method will not be usable.
	 * @return an HTMLLinkdata object populated with the link info from the html
	 */
	public HTMLLinkdata getLinkdata() {
		if (linkFilter == null) {
			throw new IllegalStateException(RB.getStringResource("HTMLTextExtractor.link.not.available.log")); //$NON-NLS-1$
		}
		return linkFilter.getLinkdata();
	}

	/** 
	 * Convenience method -- Extracts the body from the given reader
	 * @param inputStream
	 * @param outputStream
	 * @throws IOException 
	 */
	public static void extractBody(Reader inputStream, Writer outputStream) throws IOException {
		HTMLBodyFilter filter = new HTMLBodyFilter(outputStream);
		final XMLDocumentFilter[] filters = new XMLDocumentFilter[] { filter };
		extract(inputStream, filters);
	}

	/**
	 * Does the extraction from the underlying stream, with the given filters.
	 * @param inputStream
	 * @param filters
	 * @throws IOException 
	 */
	static void extract(Reader inputStream, XMLDocumentFilter[] filters) throws IOException {
		// Parser errors surface as XNIException and are wrapped so callers only need to handle
		// IOException.
		try {
			XMLParserConfiguration parser = new HTMLConfiguration();
			// The filters run inside the NekoHTML pipeline in array order.
			parser.setProperty("http://cyberneko.org/html/properties/filters", filters);  // $NON-NLS-1$ //$NON-NLS-2$
			XMLInputSource source = new XMLInputSource(null, null, null, inputStream, null);
			parser.parse(source);
		} catch (XNIException e) {
			throw new ExtractionException(RB.getStringResource("HTMLTextExtractor.internal.error.log"), e); //$NON-NLS-1$
		}
	}
}
