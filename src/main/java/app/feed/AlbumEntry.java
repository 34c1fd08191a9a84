/*
 * Holds one album's title, link and id, set once by the constructor and afterwards only read
 * through the getters.
 */
package app.feed;

public class AlbumEntry
{
  private String title;
  private String link;
  private String albumId;

  public AlbumEntry(String title, String link, String albumId)
  {
    this.title = title;
    this.link = link;
    this.albumId = albumId;
  }

  public String getTitle()
  {
    return title;
  }

  public String getAlbumId()
  {
    return albumId;
  }

  public String getLink()
  {
    return link;
  }
}
