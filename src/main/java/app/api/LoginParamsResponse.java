/*
 * Carries the login parameters returned by the server: salt, algorithm name, user id and private
 * id. Each is read as child text of the reply's root element when asked for. The code-only form
 * holds just a result code.
 */
package app.api;

import org.w3c.dom.Document;
import org.w3c.dom.Element;

import app.xml.XmlUtil;

public class LoginParamsResponse extends ApiResult
{
    private Document document;
    private Element root;


    public LoginParamsResponse(int code)
    {
        super(code);
    }

    public LoginParamsResponse(Document document)
    {
        super(0);

        this.document = document;
        this.root = document.getDocumentElement();
    }

    public String getSalt()
    {
        return XmlUtil.getElementText(this.root, "salt");
    }

    public String getAlgorithm()
    {
        return XmlUtil.getElementText(this.root, "algorithm");
    }

    public String getUserId()
    {
        return XmlUtil.getElementText(this.root, "userid");
    }

    public String getPrivateId()
    {
        return XmlUtil.getElementText(this.root, "privateid");
    }
}
