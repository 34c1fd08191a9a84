/*
 * Turns an image-search query into a folder node whose children are RemotePhoto entries read from
 * a JSON search service. The first call to getChildren or load creates the result list and starts
 * a background thread. That thread requests pages, each one starting at the current result count,
 * and keeps going while a page adds entries. Each page turns responseData.results into photos
 * cached in a per-query folder, then notifies listeners on the Swing event thread. getChildren
 * therefore returns only what has arrived so far, which may be nothing at first.
 */
package w.a.r.imagesearch;

import org.json.JSONObject;

import java.io.File;
import java.net.URLEncoder;
import java.util.Enumeration;
import java.util.Locale;
import java.util.Vector;

import javax.swing.SwingUtilities;

import app.support.AppDirectories;
import app.log.Logger;
import app.support.FileNames;
import app.browser2.ViewHost;
import app.gallery.photo.FolderNode;
import app.gallery.photo.RemotePhoto;
import app.http.HttpRequest;

/**
 * Performs a google image search.
 * Returns a list of google search entries. 
 */ 
public class ImageSearch extends FolderNode
{
	private Vector results;
	private ViewHost context;
	private String query;	
	
	public ImageSearch(ViewHost context, String query)
	{
		super(query);
		this.context = context;
		this.query = query;
	}
	
	public Enumeration getChildren() 
	{
		if (results == null)
		{
			load();
		}
		return results.elements();
	}
	
	private void fetchPage(int currentSize)
	{
		//fetch the json from the server
		try {
			// The base URL comes from localized properties, with the built-in address as the
			// fallback.
			String JSONURL = app.config.LocalizedProperties.getInstance().getProperty("imagesearch.url", "http://ajax.googleapis.com/ajax/services/search/images?v=1.0");
			JSONURL += "&q=" + URLEncoder.encode(query, "UTF-8");
			JSONURL += "&rsz=large";
			JSONURL += "&hl=" + Locale.getDefault().getLanguage();
			// The offset is the number of results already collected, so each request asks for the
			// next page.
			JSONURL += "&start=" + currentSize;
			JSONURL += "&imgsz=xxlarge";
			// A configured URL may hold a %REQUEST% placeholder; it is replaced with the encoded
			// query.
			JSONURL = JSONURL.replaceAll("%REQUEST%", URLEncoder.encode(query, "UTF-8"));

			HttpRequest get = new HttpRequest(JSONURL, 0);
			byte[] json_data = get.execute().getData();

			String jsonString = new String(json_data);

			//create a JSON Object from the file contents
			JSONObject jo = new JSONObject(jsonString);

			//create a jsonArray for the responseData
			org.json.JSONArray ja = jo.getJSONObject("responseData").getJSONArray("results");

			// enumerate through the results
			for (int index = 0; index < ja.length(); ++index) {
				// A malformed entry is skipped on its own, so the rest of the page is still kept.
				try
				{
					//create an object from the json array
					JSONObject result = (JSONObject) ja.get(index);

					File cacheRoot = new File(AppDirectories.getInstance().getCacheDir(), "googlecache");
					// The sanitized query names the folder, so each query caches its images apart.
					File cacheDir = new File(cacheRoot, this.fileNameForQuery());

					File fileName = new File(cacheDir, result.getString("imageId") + ".jpg");

					RemotePhoto newImage = new RemotePhoto(
											context,
											getName(), 
											getName(),
											result.getString("imageId"),
											"",
											result.getString("unescapedUrl"), 
											result.getString("tbUrl"), 
											result.getInt("width"), 
											result.getInt("height"), 
											1,
											System.currentTimeMillis(),
											fileName);

					results.addElement(newImage);
				}
				catch (Throwable e)								
				{
					// skip results that can't be read
				}
			}

			// Fetching runs on a background thread, so listeners are called on the event dispatch
			// thread.
			SwingUtilities.invokeLater(new Runnable() {
				public void run() {
					notifyListeners();
				}
			});			
		}
		catch (Throwable e) {
			// A failed page adds no results, so the paging loop in load stops after it.
			Logger.getInstance().logError("ERROR", e);

		}					
	}
	
	public synchronized void load() {
		// Together with synchronized, this guard lets only one fetch thread start per instance.
		if (results == null)
		{
			try
			{
				results = new Vector();
				
				// keep fetching pages while each page adds results
				Thread thread = new Thread()
				{
					public void run() {

						//first page
						int currentSize = 0;
						fetchPage(currentSize);
						// For example, if the first page adds 8 results, the next request starts
						// at 8; a page that adds none ends the loop.
						while (currentSize < results.size())
						{
							currentSize = results.size();
							fetchPage(currentSize);
						}
					}
				};

				thread.start();

			}
			catch (Throwable e)
			{
			}									
		}
		
	}

	public String getQuery()
	{
		return query;
	}

	String fileNameForQuery()
	{				
		// Turns the query into a name that can be used as a file name.
		return FileNames.sanitize(query);
	}
}
