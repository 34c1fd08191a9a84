/*
 * Reads the user's friends RSS feed on a background thread and turns each item into an AlbumEntry.
 * The constructor starts that thread running loadAlbums, which fills the shared albums Vector;
 * callers poll isLoaded, then read that same Vector through getAlbums.
 */
package app.feed;

import java.util.Vector;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

import app.core.Session;
import app.support.DocumentFetcher;
import app.xml.XmlUtil;

public class FriendsAlbumsReader
{
  private Session         context;
  private Vector          albums;
  private boolean         loaded = false;

  public FriendsAlbumsReader(Session context)
  {
    this.context = context;
    this.albums = new Vector();
    // Construction returns at once, and the albums list fills while the caller goes on.
    Thread t = new Thread("FriendsAlbumsRSSReader")
    {
      public void run()
      {
        loadAlbums();
      }
    };

    t.start();
  }

  public void loadAlbums()
  {
    try
    {
      String url = new StringBuffer().append(context.getUserInfo().getWebRootUrl())
                                     .append("rss/friends/")
                                     .append(context.getUserInfo().getLogin())
                                     .append("/")
                                     .toString();

      Document root = DocumentFetcher.fetch(url);

      // A null document becomes an exception so that it reaches the catch and loaded stays false.
      if (root == null)
      {
        throw new Exception("Unable to read URL");
      }

      Element channel = XmlUtil.getFirstElement(root.getDocumentElement(), "channel");
      NodeList cartNodes = channel.getElementsByTagName("item");

      for (int i = 0; i < cartNodes.getLength(); ++i)
      {
        Element itemNode = (Element) cartNodes.item(i);
        String title = XmlUtil.getElementText(itemNode, "title");
        String description = XmlUtil.getElementText(itemNode, "description");
        String link = XmlUtil.getElementText(itemNode, "link");
        String albumId = "";
        // The id is the text after "/album/" up to the next slash: "x/album/42/y" gives "42",
        // "x/album/42" gives "42", and a description without the marker leaves the id empty.
        int index = description.indexOf("/album/");

        if (index >= 0)
        {
          albumId = description.substring(index + "/album/".length());
          index = albumId.indexOf("/");

          if (index >= 0)
          {
            albumId = albumId.substring(0, index);
          }
        }

        AlbumEntry entry = new AlbumEntry(title, link, albumId);
        this.albums.addElement(entry);
      }

      // This is reached only when every item has been parsed; a failure midway keeps the entries
      // already added but leaves loaded false.
      this.loaded = true;
    }
    catch (Exception e)
    {
      // errors are ignored; the reader then stays not loaded
    }
  }

  public boolean isLoaded()
  {
    return loaded;
  }

  public Vector getAlbums()
  {
    return this.albums;
  }
}
