package app.api;

/**
 * Result that only holds a code.
 */
public class EmptySuccessResponse extends ApiResult {
	/**
	 * Constructor.
	 */
	public EmptySuccessResponse() {
		super( 0 );
	}

	/**
	 * Constructor with given error code
	 * 
	 * @param errorCode Code of error
	 */
	public EmptySuccessResponse( int errorCode ) {
		super( errorCode );
	}
}
