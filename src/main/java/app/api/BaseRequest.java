/*
 * Shared helpers for the XML API request classes: an empty DOM document for a request body, child
 * text elements, "1"/"0" booleans, decimal longs and URL encoding with %20 spaces. It also holds
 * three no-op hooks that subclasses call around each exchange.
 */
package app.api;

import java.net.URLEncoder;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Document;
import org.w3c.dom.Element;

public class BaseRequest
{
    protected String label = "Sync";


    /**
     * Returns null if no document builder can be made. Callers then fail on their first
     * createElement and fall into their own catch, which returns code 100.
     */
    protected Document createDocument()
    {
        try {
            DocumentBuilderFactory documentBuilderFactory = DocumentBuilderFactory.newInstance();
            DocumentBuilder documentBuilder = documentBuilderFactory.newDocumentBuilder();
            return documentBuilder.newDocument();
        }
        catch (Exception ex) {
            return null;
        }
    }

    protected void appendTextElement(Document document, Element parent, String tagName, String value)
    {
        Element childElement = document.createElement(tagName);
        childElement.appendChild(document.createTextNode(value));
        parent.appendChild(childElement);
    }

    protected static String longToString(long value)
    {
        return Long.toString(value);
    }

    protected String booleanToString(boolean value)
    {
        return value ? "1" : "0";
    }

    // No-op hook.
    protected void log(String message)
    {
    }

    // No-op hook.
    protected void sendRequest(String verb, String url, Document document)
    {
    }

    // No-op hook.
    protected void sendBytes(String statusCode, byte[] bytes)
    {
    }

    /**
     * URLEncoder turns spaces into "+", which is then rewritten to "%20"; a literal plus was
     * already escaped to %2B, so it is untouched. Example: "a b+c" becomes "a+b%2Bc", then
     * "a%20b%2Bc". If encode throws, s still holds the input, which is returned as is.
     */
    protected static String urlEncode(String s)
    {
        try {
            s = URLEncoder.encode(s, "UTF-8");
            return s.replaceAll("\\+", "%20");
        }
        catch (Throwable t) {
        }
        return s;
    }
}
