/*
 * Wraps a photo's metadata reply and reads each field from the root element on demand. Strings
 * come through XmlUtil, while numbers and the deleted flag come through ApiResult's typed getters
 * with a default of 0 or false. The code-only constructor carries a status such as 404 or 100 and
 * no document.
 */
package app.api;

import org.w3c.dom.Document;
import org.w3c.dom.Element;

import app.xml.XmlUtil;

public class PhotoInfoResponse2 extends ApiResult
{
    private Document document;
    private Element root;

    public PhotoInfoResponse2(int code)
    {
        super(code);
    }

    public PhotoInfoResponse2(Document document)
    {
        super(0);

        this.document = document;
        this.root = document.getDocumentElement();
    }

    public String getTitle()
    {
        return XmlUtil.getElementText(this.root, "title");
    }

    public String getDescription()
    {
        return XmlUtil.getElementText(this.root, "description");
    }

    /**
     * Unlike the typed getters, date and expiration pass the raw text to parseLong with no default
     * given, so their value for an absent element is whatever parseLong returns.
     */
    public long getDate()
    {
        String date = XmlUtil.getElementText(this.root, "date");
        return this.parseLong(date);
    }

    public int getSortIndex()
    {
        return this.getInt(this.root, "sortindex", 0);
    }

    public int getWidth()
    {
        return this.getInt(this.root, "width", 0);
    }

    public int getHeight()
    {
        return this.getInt(this.root, "height", 0);
    }

    public int getBytesSize()
    {
        return this.getInt(this.root, "bytes_size", 0);
    }

    public boolean isDeleted()
    {
        return this.getBoolean(this.root, "deleted", false);
    }

    public int getInfoRevision()
    {
        return this.getInt(this.root, "info_revision", 0);
    }

    /**
     * Info and data each have a revision and a checksum: revisions are read as int, checksums as
     * long, all defaulting to 0.
     */
    public long getInfoChecksum()
    {
        return this.getLong(this.root, "info_checksum", 0L);
    }

    public int getDataRevision()
    {
        return this.getInt(this.root, "data_revision", 0);
    }

    public long getDataChecksum()
    {
        return this.getLong(this.root, "data_checksum", 0L);
    }

    public String getDataMd5()
    {
        return XmlUtil.getElementText(this.root, "data_md5");
    }

    public long getExpiration()
    {
        String expiration = XmlUtil.getElementText(this.root, "expiration");
        return this.parseLong(expiration);
    }

    public long getOriginalChecksum()
    {
        return this.getLong(this.root, "original_checksum", 0L);
    }
}
