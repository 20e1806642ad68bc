package com.ralnoro.html.parsing;

/**
 * Value object for an HTML META tag.
 */
public class HTMLMeta {
    /**
     * Every attribute may be null when it is absent from the tag.
     */
    private String lang;
    private String xmlLang;
    private String dir;
    private String id;
    private String httpEquiv;
    private String name;
    private String content;
    private String scheme;

    /**
     * Creates new <code>HTMLMeta</code> from given tag fields.
     * @param lang Value of lang attribute.
     * @param xmlLang Value of xml:lang attribute.
     * @param dir Value of dir attribute.
     * @param id Value of id attribute.
     * @param httpEquiv Value of http-equiv attribute.
     * @param name Value of name attribute.
     * @param content Value of content attribute.
     * @param scheme Value of scheme attribute.
     */
    public HTMLMeta(String lang, String xmlLang, String dir, String id, String httpEquiv, String name, String content, String scheme) {
        this.lang = lang;
        this.xmlLang = xmlLang;
        this.dir = dir;
        this.id = id;
        this.httpEquiv = httpEquiv;
        this.name = name;
        this.content = content;
        this.scheme = scheme;
    }

    /**
     * Accessor for content attribute.
     * @return The content attribute.
     */
    public String getContent() {
        // Null when the tag has no content attribute.
        return content;
    }

    /**
     * Accessor for dir attribute.
     * @return The dir attribute.
     */
    public String getDir() {
        return dir;
    }

    /**
     * Accessor for http-equiv attribute.
     * @return The http-equiv attribute.
     */
    public String getHttpEquiv() {
        return httpEquiv;
    }

    /**
     * Accessor for id attribute.
     * @return The id attribute.
     */
    public String getId() {
        return id;
    }

    /**
     * Accessor for lang attribute.
     * @return The lang attribute.
     */
    public String getLang() {
        return lang;
    }

    /**
     * Accessor for name attribute.
     * @return The name attribute.
     */
    public String getName() {
        return name;
    }

    /**
     * Accessor for scheme attribute.
     * @return The scheme attribute.
     */
    public String getScheme() {
        return scheme;
    }
    
    /**
     * Accessor for xml:lang attribute.
     * @return The prefixed version of the lang attribute.
     */
    public String getXmlLang() {
        // Read by namespace URI rather than by prefixed name, so it is independent of the prefix.
        return xmlLang;
    }
}
