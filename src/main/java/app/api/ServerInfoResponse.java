/*
 * Reply from the server-info call, giving the server's date and version from the root element.
 */
package app.api;

import org.w3c.dom.Document;
import org.w3c.dom.Element;

import app.xml.XmlUtil;

public class ServerInfoResponse extends ApiResult
{
    private Document document;
    private Element root;

    public ServerInfoResponse(int code)
    {
        super(code);
    }

    public ServerInfoResponse(Document document)
    {
        super(0);

        this.document = document;
        this.root = document.getDocumentElement();
    }

    public long getDate()
    {
        long date = 0L;

        // A missing "date" element leaves date at 0 without calling parseLong.
        String dateText = XmlUtil.getElementText(this.root, "date");
        if (dateText != null)
            date = this.parseLong(dateText);

        return date;
    }

    public int getVersion()
    {
        // 0 is passed as getInt's default for an absent version.
        return getInt(this.root, "version", 0);
    }
}
