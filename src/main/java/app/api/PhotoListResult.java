/*
 * Parses a photo-list XML reply into PhotoInfo wrappers kept in two collections: a Hashtable for
 * lookup by photo id and a Vector that keeps document order. The Document constructor sets code 0
 * and fills both at once; the int constructor leaves both null. PhotoInfo holds only its element
 * and reads each field from it on every call through ApiResult's defaulting helpers.
 */
package app.api;

import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

public class PhotoListResult extends ApiResult {
    private Document document;
    private Element rootElement;
    private Hashtable photosById;
    private Vector photoList;

    public PhotoListResult(int resultCode)
    {
        super(resultCode);
    }

    public PhotoListResult(Document document)
    {
        super(0);

        this.document = document;
        rootElement = document.getDocumentElement();
        photosById = new Hashtable();
        photoList = new Vector();
        parsePhotos();
    }

    private void parsePhotos()
    {
        // Photo elements at any depth below the root are matched, in document order.
        NodeList nodes = rootElement.getElementsByTagName("photo");

        for (int i = 0; i < nodes.getLength(); ++i)
        {
            if (nodes.item(i) instanceof Element)
            {
                Element e = (Element)nodes.item(i);
                PhotoInfo photoInfo = new PhotoInfo(e);

                // A photo without a photoid is keyed by the empty string. A repeated id replaces
                // the earlier map entry while both copies stay in the list, so getPhotos can
                // return items that getPhoto cannot reach.
                photosById.put(photoInfo.getPhotoId(), photoInfo);
                photoList.addElement(photoInfo);
            }
        }
    }

    public PhotoInfo getPhoto(String photoId)
    {
        // Returns null when no photo has this id.
        return (PhotoInfo)photosById.get(photoId);
    }

    public Enumeration getPhotos()
    {
        return photoList.elements();
    }

    public class PhotoInfo {
        private Element element;

        public PhotoInfo(Element e)
        {
            element = e;
        }

        public String getPhotoId()
        {
            return getString(element, "photoid", "");
        }

        public String getTitle()
        {
            return getString(element, "title", "");
        }

        public String getDescription()
        {
            return getString(element, "description", "");
        }

        public boolean isDeleted()
        {
            return getBoolean(element, "deleted", false);
        }

        public long getDate()
        {
            // date and expiration go through getString with an empty default and then parseLong,
            // so a missing or non-numeric value gives 0.
            return parseLong(getString(element, "date", ""));
        }

        public int getSortIndex()
        {
            return getInt(element, "sortindex", 0);
        }

        public int getWidth()
        {
            return getInt(element, "width", 0);
        }

        public int getHeight()
        {
            return getInt(element, "height", 0);
        }

        public int getBytesSize()
        {
            return getInt(element, "bytes_size", 0);
        }

        public int getInfoRevision()
        {
            return getInt(element, "info_revision", 0);
        }

        public int getDataRevision()
        {
            return getInt(element, "data_revision", 0);
        }

        public long getInfoChecksum()
        {
            return getLong(element, "info_checksum", 0L);
        }

        public long getCommentsChecksum()
        {
            return getLong(element, "comments_checksum", 0L);
        }

        public long getExpiration()
        {
            return parseLong(getString(element, "expiration", ""));
        }

        public long getDataChecksum()
        {
            return getLong(element, "data_checksum", 0L);
        }

        public String getDataMd5()
        {
            return getString(element, "data_md5", "");
        }

        public long getOriginalChecksum()
        {
            return getLong(element, "original_checksum", 0L);
        }
    }
}
