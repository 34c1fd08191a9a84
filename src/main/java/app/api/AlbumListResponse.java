/*
 * Parses an XML album list into a table of album entries keyed by album id, where each entry
 * carries one of three type codes taken from the album element's type attribute. The Document
 * constructor keeps the root element and parses right away. The int constructor only passes a
 * result code to the base class, so the table stays null. Each entry keeps its XML element and
 * reads its id, checksums and deleted flag from it on every call, through the outer object's
 * getLong and getBoolean helpers.
 */
package app.api;

import java.util.Hashtable;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

import app.xml.XmlUtil;

public class AlbumListResponse extends ApiResult
{
    public static final int ALBUM_TYPE_USER = 1;
    public static final int ALBUM_TYPE_SUBSCRIBED = 2;
    public static final int ALBUM_TYPE_UNSUBSCRIBED = 3;


    private Document document;
    private Element root;

    /**
     * Maps albumid text to AlbumEntry. A later album with the same id replaces an earlier one, and
     * an album whose type matches none of the three codes gets no entry.
     */
    private Hashtable albums;

    public AlbumListResponse(int code)
    {
        super(code);
    }

    public AlbumListResponse(Document document)
    {
        super(0);

        this.document = document;
        this.root = document.getDocumentElement();

        this.albums = new Hashtable();
        parseAlbums();
    }

    private void parseAlbums()
    {
        // Finds album elements at any depth below the root, in document order, not just the root's
        // direct children.
        NodeList albumsElementList = this.root.getElementsByTagName("album");
        for (int i = 0; i < albumsElementList.getLength(); i++) {
            if (!(albumsElementList.item(i) instanceof Element))
                continue;

            Element albumElement = (Element) albumsElementList.item(i);

            String type = albumElement.getAttribute("type");
            String albumId = XmlUtil.getElementText(albumElement, "albumid");

            // Matching is exact and case-sensitive, so a type of "User" or a missing type
            // attribute adds nothing to the table.
            if ("user".equals(type))
                albums.put(albumId, new AlbumEntry(ALBUM_TYPE_USER, albumElement));
            else if ("subscribed".equals(type))
                albums.put(albumId, new AlbumEntry(ALBUM_TYPE_SUBSCRIBED, albumElement));
            else if ("unsubscribed".equals(type))
                albums.put(albumId, new AlbumEntry(ALBUM_TYPE_UNSUBSCRIBED, albumElement));
        }
    }

    public Hashtable getAlbums()
    {
        return this.albums;
    }


    public class AlbumEntry
    {
        private int type;
        private Element element;


        public AlbumEntry(int type, Element element)
        {
            this.type = type;
            this.element = element;
        }

        public int getType()
        {
            return this.type;
        }

        /**
         * Reads the id from the element again instead of using the key under which the entry was
         * stored.
         */
        public String getAlbumId()
        {
            return XmlUtil.getElementText(this.element, "albumid");
        }

        public long getInfoChecksum()
        {
            return AlbumListResponse.this.getLong(this.element, "info_checksum", 0L);
        }

        public long getPhotosChecksum()
        {
            return AlbumListResponse.this.getLong(this.element, "photos_checksum", 0L);
        }

        public boolean isDeleted()
        {
            return AlbumListResponse.this.getBoolean(this.element, "deleted", false);
        }
    }
}
