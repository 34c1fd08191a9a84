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
      String token = ManagerRegistry.getInstance().getManager(context).getToken();
      String finalUrl = new StringBuffer().append(context.getServer().getBaseUrl())
                                          .append("autologin/?token=")
                                          .append(token)
                                          .append("&persistent=")
                                          .append(context.getServer().isPersistent())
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
    String url = LocalizedProperties.getInstance().getProperty("web.premium", "");
    openUrl(context, url);
  }

  public static void openPhotoPage(Product product)
  {
    String url = product.getInfo().getRedirectUrl();

    openUrl(product.getSession(), url);
  }

  public static void openEntryPage(PhotoItem item)
  {
    Product product = item.getProduct();
    String url = item.getLink();

    openUrl(product.getSession(), url);
  }

  public static void openSitePage(Session context)
  {
    String url = context.getServer().getBaseUrl();

    openUrl(context, url);
  }

  public static void openUserPage(Session context)
  {
    String url = new StringBuffer().append(context.getServer().getBaseUrl())
                                   .append("user/")
                                   .append(context.getServer().getUserId())
                                   .append("/")
                                   .toString();

    openUrl(context, url);
  }

  public static void openCommunitiesPage(Session context)
  {
    String url = new StringBuffer().append(context.getServer().getBaseUrl())
                                   .append("communities/")
                                   .toString();

    openUrl(context, url);
  }

  public static String getHomeUrl(Session context)
  {
    if (context != null)
    {
      if (context.getServer().getBaseUrl().indexOf("www.vendorsite.example") > 0)
      {
        String url = LocalizedProperties.getInstance().getLocalized("web.home", "");

        return url;
      }
      else
      {
        return context.getServer().getBaseUrl();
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
      if (context.getServer().getBaseUrl().indexOf("www.vendorsite.example") > 0)
      {
        String url = LocalizedProperties.getInstance().getLocalized("web.support", "");

        UrlOpener.open(url);
      }
      else
      {
        String url = new StringBuffer().append(context.getServer().getBaseUrl())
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
