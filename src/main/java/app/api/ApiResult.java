/*
 * Base result type that holds an integer code; the request classes here mostly use 0 for success
 * and 100 for failure. Its static helpers read a child tag's text from an XML element and convert
 * it, with a fallback value.
 */
package app.api;

import org.w3c.dom.Element;

import app.xml.XmlUtil;

public class ApiResult {
    private int code;

    public ApiResult(int code)
    {
        this.code = code;
    }

    public int getCode()
    {
        return code;
    }

    public static String getString(Element element, String tag, String defaultValue)
    {
        String value = XmlUtil.getElementText(element, tag);
        return value == null ? defaultValue : value;
    }

    public static long getLong(Element element, String tag, long defaultValue)
    {
        try
        {
            String value = XmlUtil.getElementText(element, tag);
            // A missing tag reaches Long.parseLong as null, which throws NumberFormatException
            // just as non-numeric text does, so both cases return defaultValue.
            return Long.parseLong(value);
        }
        catch (Throwable e)
        {
            return defaultValue;
        }
    }

    public static int getInt(Element element, String tag, int defaultValue)
    {
        try
        {
            String value = XmlUtil.getElementText(element, tag);
            return Integer.parseInt(value);
        }
        catch (Throwable e)
        {
            return defaultValue;
        }
    }

    public static boolean getBoolean(Element element, String tag, boolean defaultValue)
    {
        String value = XmlUtil.getElementText(element, tag);
        // Only the exact text "1" is true, so "true", "yes" or "0" all give false. The default
        // applies only when the lookup yields null.
        return value == null ? defaultValue : ("1".equals(value) ? true : false);
    }

    public static long parseLong(String value)
    {
        try
        {
            return Long.parseLong(value);
        }
        catch (Throwable e)
        {
            return 0L;
        }
    }
}
