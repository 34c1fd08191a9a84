/*
 * Carries nothing but the result code passed to its constructor.
 */
package app.api;

public class StatusResponse extends ApiResult {
	
	public StatusResponse(int resultCode) {
		super(resultCode);
	}
}
