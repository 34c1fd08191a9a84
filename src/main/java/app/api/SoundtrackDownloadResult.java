package app.api;

/**
 * The result from requesting a soundtrack.
 */
public class SoundtrackDownloadResult extends ApiResult {
	
	private byte[] data;
	
	/**
	 * Constructor to create unknown error.
	 */
	public SoundtrackDownloadResult() {
		super( 100 );
	}
	
	/**
	 * Constructor to load the soundtrack bytes.
	 * 
	 * @param data The soundtrack bytes
	 */
	public SoundtrackDownloadResult( byte[] data ) {
		super( 0 );
		this.data = data;
	}

	/**
	 * Return the soundtrack bytes
	 * 
	 * @return The soundtrack as a byte array
	 */
	public byte[] getData() {
		return data;
	}
}
