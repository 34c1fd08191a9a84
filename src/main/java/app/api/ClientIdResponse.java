/*
 * Holds the XML reply that assigns a client id, read from the root's "clientid" child. The
 * code-only constructor carries just a result code and leaves root null.
 */
package app.api;

import org.w3c.dom.Document;
import org.w3c.dom.Element;

import app.xml.XmlUtil;

public class ClientIdResponse extends ApiResult
{
    private Document document;
    private Element root;


    public ClientIdResponse(int code)
    {
        super(code);
    }

    public ClientIdResponse(Document document)
    {
        super(0);

        this.document = document;
        this.root = document.getDocumentElement();
    }

    public String getClientId()
    {
        return XmlUtil.getElementText(this.root, "clientid");
    }
}
