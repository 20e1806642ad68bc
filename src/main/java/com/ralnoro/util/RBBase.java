package com.ralnoro.util;

import java.util.Locale;
import java.util.ResourceBundle;

/**
 * Base of the resource classes: looks up strings in a resource bundle whose name is taken
 * relative to the package of the subclass.
 */
public abstract class RBBase
{
    private final String bundleName;

    /**
     * Creates a new <code>RBBase</code>.
     * @param name the bundle name, relative to the package of the subclass.
     */
    protected RBBase(String name)
    {
        String className = getClass().getName();
        // For subclass com.ralnoro.util.Res and name "Messages" this gives
        // "com.ralnoro.util.Messages". In the default package lastIndexOf is -1, so the name is
        // used unchanged.
        bundleName = className.substring(0, className.lastIndexOf('.') + 1) + name;
    }

    /**
     * Looks up a string in the bundle of the default locale.
     * @param key the key of the string.
     * @return the string stored under the key.
     */
    protected String _getStringResource(String key)
    {
        return _getResources().getString(key);
    }

    /**
     * Looks up a string in the bundle of the given locale.
     * @param key the key of the string.
     * @param locale the locale of the bundle.
     * @return the string stored under the key.
     */
    protected String _getStringResource(String key, Locale locale)
    {
        // The subclass's class loader is used so that bundles beside the subclass are found.
        // getString throws MissingResourceException for an absent key.
        return ResourceBundle.getBundle(bundleName, locale, getClass().getClassLoader()).getString(key);
    }

    /**
     * Gets the bundle of the default locale.
     * @return the resource bundle.
     */
    protected ResourceBundle _getResources()
    {
        // The default locale is read on each call, so a later Locale.setDefault takes effect.
        return ResourceBundle.getBundle(bundleName, Locale.getDefault(), getClass().getClassLoader());
    }
}
