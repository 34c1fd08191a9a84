/*
 * Result of adding a comment. On success it keeps the reply document and exposes the "commentid"
 * child of its root; on failure it carries only a code, with root left null.
 */
package app.api;

import org.w3c.dom.Document;
import org.w3c.dom.Element;

import app.xml.XmlUtil;

public class CommentResponse extends ApiResult
{
    private Document document;
    private Element root;


    public CommentResponse(int code)
    {
        super(code);
    }

    public CommentResponse(Document document)
    {
        super(0);

        this.document = document;
        this.root = document.getDocumentElement();
    }

    public String getCommentId()
    {
        return XmlUtil.getElementText(this.root, "commentid");
    }
}
