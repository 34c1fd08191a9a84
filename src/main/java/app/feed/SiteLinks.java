/*
 * Opens pages of the user's website in the browser, mostly through the site's autologin path with
 * a session token. openUrl wraps any target address in that path; the open* helpers only build the
 * target from the session's web root, its user info or localized properties. getHomeUrl,
 * openHomePage and openSupportPage skip the token and open plain addresses.
 */
package app.feed;

import java.net.URLEncoder;

import app.browser.UrlOpener;
import app.config.LocalizedProperties;
import app.core.PhotoItem;
import app.core.Product;
import app.core.Session;
import app.service.ManagerRegistry;

public class SiteLinks
{
  
  public static void openUrl(Session context, String url)
  {
    try
    {
      // A new token is fetched on every call; any failure here, in encoding or in opening is
      // swallowed, so nothing opens and the caller is not told.
      String token = ManagerRegistry.getInstance().getManager(context).fetchSessionToken();
      // The target is URL-encoded as UTF-8 so that its own ? and & stay inside the redir value,
      // and persistent is the saved-password flag written as true or false.
      String finalUrl = new StringBuffer().append(context.getUserInfo().getWebRootUrl())
                                          .append("autologin/?token=")
                                          .append(token)
                                          .append("&persistent=")
                                          .append(context.getUserInfo().isPasswordSaved())
                                          .append("&redir=")
                                          .append(URLEncoder.encode(url, "UTF-8"))
                                          .toString();
      UrlOpener.open(finalUrl);
    }
    catch (Exception e)
    {
      // errors are ignored
    }
  }

  public static void openPremiumPage(Session context)
  {
    // With no web.premium property, the empty default is still passed, so autologin gets an empty
    // redir.
    String url = LocalizedProperties.getInstance().getProperty("web.premium", "");
    openUrl(context, url);
  }

  public static void openPhotoPage(Product product)
  {
    String url = product.getInfo().getAlbumUrl();

    openUrl(product.getOwner(), url);
  }

  public static void openEntryPage(PhotoItem item)
  {
    Product product = item.getWebspace();
    String url = item.getUrl();

    openUrl(product.getOwner(), url);
  }

  public static void openSitePage(Session context)
  {
    String url = context.getUserInfo().getWebRootUrl();

    openUrl(context, url);
  }

  public static void openUserPage(Session context)
  {
    String url = new StringBuffer().append(context.getUserInfo().getWebRootUrl())
                                   .append("user/")
                                   .append(context.getUserInfo().getWebspaceId())
                                   .append("/")
                                   .toString();

    openUrl(context, url);
  }

  public static void openCommunitiesPage(Session context)
  {
    String url = new StringBuffer().append(context.getUserInfo().getWebRootUrl())
                                   .append("communities/")
                                   .toString();

    openUrl(context, url);
  }

  public static String getHomeUrl(Session context)
  {
    if (context != null)
    {
      // Only a match of the fixed host name after the first character counts; then the localized
      // web.home is used, and otherwise the session's own web root.
      if (context.getUserInfo().getWebRootUrl().indexOf("www.vendorsite.example") > 0)
      {
        String url = LocalizedProperties.getInstance().getLocalized("web.home", "");

        return url;
      }
      else
      {
        return context.getUserInfo().getWebRootUrl();
      }
    }
    else
    {
      String url = LocalizedProperties.getInstance().getLocalized("web.home", "");

      return url;
    }
  }

  public static void openHomePage(Session context)
  {
    UrlOpener.open(getHomeUrl(context));
  }

  public static void openSupportPage(Session context)
  {
    if (context != null)
    {
      if (context.getUserInfo().getWebRootUrl().indexOf("www.vendorsite.example") > 0)
      {
        String url = LocalizedProperties.getInstance().getLocalized("web.support", "");

        UrlOpener.open(url);
      }
      else
      {
        // Other hosts get the support path appended to their web root; the fixed host and a null
        // session use the localized web.support address.
        String url = new StringBuffer().append(context.getUserInfo().getWebRootUrl())
                                       .append("fr/support/")
                                       .toString();

        UrlOpener.open(url);
      }
    }
    else
    {
      String url = LocalizedProperties.getInstance().getLocalized("web.support", "");

      UrlOpener.open(url);
    }
  }
}
