/*
 * Wraps an upload-ticket XML reply, exposing the root's url, date, auth and content_md5 texts
 * exactly as XmlUtil returns them, with no defaults. Only the Document constructor sets the root,
 * with code 0; the int constructor carries just a code.
 */
package app.api;

import org.w3c.dom.Document;
import org.w3c.dom.Element;

import app.xml.XmlUtil;

public class UploadTicketResult extends ApiResult {
    private Document document;
    private Element rootElement;

    public UploadTicketResult(int resultCode)
    {
        super(resultCode);
    }

    public UploadTicketResult(Document document)
    {
        super(0);

        this.document = document;
        rootElement = document.getDocumentElement();
    }

    public String getUrl()
    {
        return XmlUtil.getElementText(rootElement, "url");
    }

    public String getDate()
    {
        return XmlUtil.getElementText(rootElement, "date");
    }

    public String getAuth()
    {
        return XmlUtil.getElementText(rootElement, "auth");
    }

    public String getContentMd5()
    {
        return XmlUtil.getElementText(rootElement, "content_md5");
    }
}
