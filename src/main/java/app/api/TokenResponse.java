/*
 * Carries a token and user id with result code 0, or only a given result code, which leaves both
 * fields null.
 */
package app.api;

public class TokenResponse extends ApiResult {
	
	private String token;
	private String userId;
	
	public TokenResponse(String token, String userId) {
		super(0);
		
		this.token = token;
		this.userId = userId;
	}
	
	public TokenResponse(int resultCode) {
		super(resultCode);
	}
	
	public String getToken() {
		return this.token;
	}
	
	public String getUserId() {
		return this.userId;
	}
}
