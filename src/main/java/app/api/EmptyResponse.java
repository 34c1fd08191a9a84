/*
 * Carries only a result code, which is 0 when built with no argument.
 */
package app.api;

public class EmptyResponse extends ApiResult {
	
	public EmptyResponse(int resultCode) {
		super(resultCode);
	}
	
	public EmptyResponse() {
		super(0);
	}
}
