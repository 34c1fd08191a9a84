/*
 * Starts a login by GETting api/login/{username}/ and returning the nonce, salt and algorithm from
 * the XML reply as Credentials. The username goes through urlEncode before it becomes a path
 * segment. A status of 300 or more, or any exception including a malformed reply, yields
 * Credentials with code 100.
 */
package app.api;

import org.w3c.dom.Element;

import app.http.HttpRequest;
import app.http.HttpResponse;
import app.xml.XmlUtil;

public class LoginRequest extends BaseRequest {
    private String username;

    public LoginRequest(String username)
    {
        this.username = username;
    }

    public Credentials login()
    {
        log(getClass().getName());

        try
        {
            String url = new StringBuffer().append(WebspaceConfig.apiBaseUrl).append("api/login/").toString();
            url = new StringBuffer().append(url).append(urlEncode(username)).append("/").toString();
            sendRequest("GET", url, null);
            HttpRequest httpRequest = new HttpRequest(url, 0);
            HttpResponse response = httpRequest.execute();
            sendBytes(Integer.toString(response.getStatusCode()), response.getBody());

            if (response.getStatusCode() < 300)
            {
                Element root = response.parseXml().getDocumentElement();

                // Each of the three values is passed on as XmlUtil returns it, with no default, so
                // a missing tag is not treated as a failure here.
                String nonce = XmlUtil.getElementText(root, "nonce");
                String salt = XmlUtil.getElementText(root, "salt");
                String algorithm = XmlUtil.getElementText(root, "algorithm");

                return new Credentials(nonce, salt, algorithm);
            }
            else
            {
                return new Credentials(100);
            }
        }
        catch (Throwable e)
        {
            return new Credentials(100);
        }
    }
}
