/*
 * Holds an album-name reply: the Document constructor sets code 0, and getName reads the root's
 * name tag, giving an empty string when the lookup yields null.
 */
package app.api;

import org.w3c.dom.Document;
import org.w3c.dom.Element;

public class AlbumNameResult extends ApiResult {
    private Document document;
    private Element rootElement;

    public AlbumNameResult(int resultCode)
    {
        super(resultCode);
    }

    public AlbumNameResult(Document document)
    {
        super(0);

        this.document = document;
        rootElement = document.getDocumentElement();
    }

    public String getName()
    {
        return getString(rootElement, "name", "");
    }
}
