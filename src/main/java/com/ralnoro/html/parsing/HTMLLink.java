package com.ralnoro.html.parsing;

/**
 * Value object for an HTML LINK tag.
 */
public class HTMLLink {
    /**
     * Every attribute may be null when it is absent from the tag.
     */
    private String charset;
    /**
     * No field is reassigned after construction, so an instance never changes once built.
     */
    private String href;
    private String hreflang;
    private String media;
    private String rel;
    private String rev;
    private String target;
    private String title;
    private String type;

    /**
     * Creates new <code>HTMLLink</code> from given tag fields.
     * @param charset Value of charset attribute.
     * @param href Value of href attribute.
     * @param hreflang Value of hreflang attribute.
     * @param media Value of media attribute.
     * @param rel Value of rel attribute.
     * @param rev Value of rev attribute.
     * @param target Value of target attribute.
     * @param title Value of title attribute.
     * @param type Value of type attribute.
     */
    public HTMLLink(String charset, String href, String hreflang, String media, String rel, String rev, String target, String title, String type) {
        // Values are stored as given: no trimming, case folding or defaults, so an absent
        // attribute stays null.
        this.charset = charset;
        this.href = href;
        this.hreflang = hreflang;
        this.media = media;
        this.rel = rel;
        this.rev = rev;
        this.target = target;
        this.title = title;
        this.type = type;
    }

    /**
     * Accessor for charset attribute.
     * @return The charset attribute.
     */
    public String getCharset() {
        // Like every accessor here, this may return null.
        return charset;
    }

    /**
     * Accessor for href attribute.
     * @return The href attribute.
     */
    public String getHref() {
        return href;
    }

    /**
     * Accessor for hreflang attribute.
     * @return The hreflang attribute.
     */
    public String getHreflang() {
        return hreflang;
    }

    /**
     * Accessor for media attribute.
     * @return The media attribute.
     */
    public String getMedia() {
        return media;
    }

    /**
     * Accessor for rel attribute.
     * @return The rel attribute.
     */
    public String getRel() {
        // Returned in the tag's own case, such as "Icon"; matching that ignores case is left to
        // the lookups.
        return rel;
    }

    /**
     * Accessor for rev attribute.
     * @return The rev attribute.
     */
    public String getRev() {
        return rev;
    }

    /**
     * Accessor for target attribute.
     * @return The target attribute.
     */
    public String getTarget() {
        return target;
    }

    /**
     * Accessor for title attribute.
     * @return The title attribute.
     */
    public String getTitle() {
        return title;
    }

    /**
     * Accessor for type attribute.
     * @return The type attribute.
     */
    public String getType() {
        return type;
    }
}
