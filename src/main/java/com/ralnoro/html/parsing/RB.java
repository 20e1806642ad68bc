/*
 * Looks up localized strings in the "Resources" bundle through one shared instance created when
 * the class loads. Each static method delegates to the RBBase lookup methods.
 */
package com.ralnoro.html.parsing;

import com.ralnoro.util.RBBase;

import java.util.Locale;
import java.util.ResourceBundle;

/**
 * Log constants specific to the com.ralnoro.html.parsing package
 */
public final class RB extends RBBase
{
	private static RB rb = new RB();

    public RB()
    {
        super("Resources"); //$NON-NLS-1$
    }

    /**
     * The two key parts are joined with no separator, so ("A.", "b") looks up "A.b".
     */
    public static String getStringResource(String classKey, String subKey)
    {
        return rb._getStringResource(classKey + subKey);
    }

    public static String getStringResource(String classKey, String subKey, Locale locale)
    {
        return rb._getStringResource(classKey + subKey, locale);
    }

    public static String getStringResource(String key)
    {
        return rb._getStringResource(key);
    }

    public static String getStringResource(String key, Locale locale)
    {
        return rb._getStringResource(key, locale);
    }
    
    public static ResourceBundle getResources()
    {
        return rb._getResources();
    }
}
