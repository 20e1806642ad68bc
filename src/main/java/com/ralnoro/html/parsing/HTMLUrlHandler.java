package com.ralnoro.html.parsing;

/**
 * Callback that rewrites link, image and script URLs for HTMLUrlFilter; each method is only called
 * for an element that has the attribute in question.
 */
public interface HTMLUrlHandler {

    /**
     * Returns <code>true</code> if <code>onclickAHref()</code> should be
     * applied to the given href. Typically, no <code>onclickAHref()</code>
     * should be applied to external URLs.
     * 
     * @param origHref
     *            the original (unconverted) href of the given <code>a</code>
     *            element
     * @param convertedHref
     *            the converted href of the given <code>a</code> element
     * @return <code>true</code> if <code>onclickAHref()</code> should be
     *         applied to the given href; <code>false</code> otherwise.
     */
    public boolean applyOnclickAHref(String origHref, String convertedHref);

    /**
     * Returns the a string to put in the onclick attribute in front of the
     * possibly existing onclick attribute in the same a-element. Only used if
     * <code>applyOnclickAHref()</code> returns <code>true</code>. Note that
     * this method will not be invoked if there was no "href"-attribute on a
     * given "a"-element
     * 
     * @param convertedHref
     *            the converted "base" link which the onclick attribute applies
     *            to
     * 
     * @return a string to put in the onclick attribute. Must not return
     *         <code>null</code>
     */
    public String onclickAHref(String convertedHref);

    /**
     * Converts the given a@href attribute string to its new location. Note
     * that this method will not be invoked if there was no "href"-attribute on
     * a given "a"-element
     * 
     * @param origHref
     *            the original A href value
     * @return the converted href. Must not return <code>null</code>
     */
    public String convertAHref(String origHref);

    /**
     * Converts the given img@src attribute string to its new location. Note
     * that this method will not be invoked if there was no "src"-attribute on
     * a given "img"-element
     * 
     * @param origSrc
     *            the original IMG src value
     * @return the converted src. Must not return <code>null</code>
     */
    public String convertImgSrc(String origSrc);

    /**
     * Converts the given script@src attribute string to its new location.
     * Note that this method will not be invoked if there was no
     * "src"-attribute on a given "script"-element
     * 
     * @param origSrc
     *            the original SCRIPT src value
     * @return the converted src. Must not return <code>null</code>
     */
    public String convertScriptSrc(String origSrc);
}
