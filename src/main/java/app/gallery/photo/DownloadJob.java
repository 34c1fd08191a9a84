/*
 * Pool task that fetches an image over HTTP and hands the bytes to a DataReceiver, tagged with the
 * job type so the receiver can tell thumbnails from previews. execute() calls download(), which
 * returns null on any exception or on a status of 300 or more, and in that case the receiver is
 * never called.
 */
package app.gallery.photo;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

import app.pool.Task;
import app.support.FileUtils;

/**
 * download task to load previews
 */
public class DownloadJob implements Task
{
	// job types
	public static final int TYPE_THUMBNAIL_IMAGE = 1;
	public static final int TYPE_PREVIEW_IMAGE = 3;

	private String url;
	private long lastModified;
	private int type;
	private DataReceiver receiver;
	
	public DownloadJob(String url, int jobType, long lastModified, DataReceiver receiver)
	{
		this.url = url;
		this.type = jobType;
		this.lastModified = lastModified;
		this.receiver = receiver;
	}
	public DataReceiver getReceiver()
	{
		return receiver;
	}
	public int getType()
	{
		return type;
	}
	public boolean execute()
	{
		byte[] data = download(url);
		if (data != null)
		{
			receiver.onDataReceived(type, data);
		}
		// Returns true whether or not bytes arrived, so a failed download is reported the same way
		// as a successful one.
		return true;
	}
	public byte[] download(String url)
	{
		try
		{
			URL imageURL = new URL(url);
			HttpURLConnection c = (HttpURLConnection)imageURL.openConnection();
			// Any status below 300 counts as success; other statuses close the stream and fall
			// through to return null.
			if (c.getResponseCode() < 300)
			{
				InputStream in = c.getInputStream();
				byte[] b = FileUtils.readStreamBytes(in);
				in.close();
				return b;
			}
			else
			{
				c.getInputStream().close();
			}
		}
		catch (Exception e)
		{
			
		}
		return null;
	}

	public void cancel()
	{
		
	}

	public String toString()
	{
		return "downloadjob: " + url;
	}
}
