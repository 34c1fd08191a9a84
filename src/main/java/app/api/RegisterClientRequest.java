/*
 * Registers a client under a system name by POSTing an XML request to the clients endpoint. A 201
 * reply is parsed into a ClientIdResponse; every other status, and any exception, gives error code
 * 100.
 */
package app.api;

import org.w3c.dom.Document;
import org.w3c.dom.Element;

import app.http.HttpRequest;
import app.http.HttpResponse;

public class RegisterClientRequest extends BaseRequest {
	
	private String systemName;
	private String token;
	
	public RegisterClientRequest(String systemName, String token) {
		this.systemName = systemName;
		this.token = token;
	}
	
	public ClientIdResponse registerClient() {
		log(getClass().getName());
		try {
			Document doc = createDocument();
			Element root = doc.createElement("request");
			doc.appendChild(root);
			appendTextElement(doc, root, "system_name", systemName);
			String base = WebspaceConfig.apiBaseUrl+"api/clients/";
			String url = base + "?token="+token;
			
			sendRequest("POST", url, doc);
			HttpRequest req = new HttpRequest(url, 1);
			HttpResponse resp = req.sendDocument(doc);
			
			// The status and body are handed to sendBytes before the 201 check, so an error
			// reply's body is passed along as well.
			sendBytes(Integer.toString(resp.getStatusCode()), resp.getBody());
			
			if (resp.getStatusCode() == 201) {
				Document tmpDoc = resp.parseXml();
				return new ClientIdResponse(tmpDoc);
			} else {
				return new ClientIdResponse(100);
			}

		} catch (Throwable e) {
			return new ClientIdResponse(100);
		}
	}

}
