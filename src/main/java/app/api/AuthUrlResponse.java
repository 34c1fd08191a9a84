/*
 * Wraps the XML reply that carries an authorization URL with its date, auth and content_md5
 * values, each read on demand from the root element's child text. When built from a bare code,
 * root stays null.
 */
package app.api;

import org.w3c.dom.Document;
import org.w3c.dom.Element;

import app.xml.XmlUtil;

public class AuthUrlResponse extends ApiResult
{
    private Document document;
    private Element root;


    public AuthUrlResponse(int code)
    {
        super(code);
    }

    public AuthUrlResponse(Document document)
    {
        super(0);

        this.document = document;
        this.root = document.getDocumentElement();
    }

    public String getUrl()
    {
        return XmlUtil.getElementText(this.root, "url");
    }

    public String getDate()
    {
        return XmlUtil.getElementText(this.root, "date");
    }

    public String getAuth()
    {
        return XmlUtil.getElementText(this.root, "auth");
    }

    public String getContentMd5()
    {
        return XmlUtil.getElementText(this.root, "content_md5");
    }
}
