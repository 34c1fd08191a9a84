package app.api;

public class Credentials extends ApiResult
{
    private String token;
    private String userId;
    private String secret;

    public Credentials(int code)
    {
        super(code);
    }

    public Credentials(String token, String userId, String secret)
    {
        super(0);

        this.token = token;
        this.userId = userId;
        this.secret = secret;
    }

    public String getToken()
    {
        return this.token;
    }

    public String getUserId()
    {
        return this.userId;
    }

    public String getSecret()
    {
        return this.secret;
    }
}
