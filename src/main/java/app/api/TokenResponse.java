package app.api;

public class TokenResponse extends ApiResult {
	
	private String token;
	private String secret;
	
	public TokenResponse(String token, String secret) {
		super(0);
		
		this.token = token;
		this.secret = secret;
	}
	
	public TokenResponse(int resultCode) {
		super(resultCode);
	}
	
	public String getToken() {
		return this.token;
	}
	
	public String getSecret() {
		return this.secret;
	}
}
