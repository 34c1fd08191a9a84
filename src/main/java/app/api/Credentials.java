/*
 * Holds the token, salt and algorithm name from a successful call, with result code 0. The int
 * constructor records only a code and leaves all three strings null.
 */
package app.api;

public class Credentials extends ApiResult
{
    private String token;
    private String salt;
    private String algorithm;

    public Credentials(int code)
    {
        super(code);
    }

    public Credentials(String token, String salt, String algorithm)
    {
        super(0);

        this.token = token;
        this.salt = salt;
        this.algorithm = algorithm;
    }

    public String getToken()
    {
        return this.token;
    }

    public String getSalt()
    {
        return this.salt;
    }

    public String getAlgorithm()
    {
        return this.algorithm;
    }
}
