/*
 * Downloads one soundtrack's bytes by GET from a URL template in the localized properties and adds
 * their count to the shared bandwidth total. The open stream is kept in a field during the read,
 * so closeStream, called from another thread, can close it and end a blocked download.
 */
package app.api;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

import app.config.LocalizedProperties;
import app.client.common.Bandwidth;
import app.support.FileUtils;

public class SoundtrackDownloadRequest extends BaseRequest {
    private String soundtrackId;

	private InputStream inputStream;

    /**
     * Constructor.
     * 
     * @param soundtrackId The soundtrack id.
     */
    public SoundtrackDownloadRequest( String soundtrackId ) {
        this.soundtrackId = soundtrackId;
		label = "Download:soundtrack";
    }
    
    /**
     * Downloads the soundtrack.
     * 
     * @return The result of the request
     */
    public SoundtrackDownloadResult download() {
		log( getClass().getName() );
		try {
	        String previewUrl = LocalizedProperties.getInstance().getProperty( "webspace.url.soundtrack" );
	        // replaceAll treats its first argument as a regular expression, and here it swaps the
	        // literal text soundtrackid in the template for the id.
	        previewUrl = previewUrl.replaceAll( "soundtrackid", soundtrackId );
	        
			sendRequest( "GET", previewUrl, null );
			HttpURLConnection cn = (HttpURLConnection) new URL( previewUrl ).openConnection();
			sendBytes( Integer.toString( cn.getResponseCode() ), null );

			if ( cn.getResponseCode() < 300 ) {
				// we have the soundtrack
				inputStream = cn.getInputStream();
				byte[] soundtrackBytes = FileUtils.readStreamBytes( inputStream );
				if (soundtrackBytes != null) Bandwidth.getInstance().addDownloaded( soundtrackBytes.length );
				inputStream.close();
				// Cleared after closing so a later closeStream call finds nothing to close.
				inputStream = null;
	
				return new SoundtrackDownloadResult( soundtrackBytes );
			}
		}
		catch ( Throwable e ) {
			// ignore
		}
		
		// An empty result stands for a status of 300 or above, or for any error.
		return new SoundtrackDownloadResult();
    }

    /**
	 * Closes the open download stream, if any.
	 */
	public void closeStream() {
		InputStream inputStream = this.inputStream;
		if ( inputStream != null ) {
			try {
				inputStream.close();
			}
			catch ( Throwable e ) {
			}
		}
	}
}
