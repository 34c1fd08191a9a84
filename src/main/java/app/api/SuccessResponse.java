package app.api;

/**
 * Result that only holds a code.
 */
public class SuccessResponse extends ApiResult {
	/**
	 * Constructor.
	 */
	public SuccessResponse() {
		super( 0 );
	}

	/**
	 * Constructor with given error code
	 * 
	 * @param errorCode Code of error
	 */
	public SuccessResponse( int errorCode ) {
		super( errorCode );
	}
}
