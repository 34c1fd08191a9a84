/*
 * Sends a user's new email address as an XML "request" document to the users endpoint, with the
 * token as a query parameter. A 201 status gives a plain UpdateUserResult, any other status gives
 * one holding that code, and any exception gives code 100.
 */
package app.api;

import org.w3c.dom.Document;
import org.w3c.dom.Element;

import app.http.HttpRequest;
import app.http.HttpResponse;

public class UpdateUserEmailRequest extends BaseRequest {
	
	private String userId;
	private String email;
	private String token;
	
	public UpdateUserEmailRequest(String userId, String email, String token) {
		this.userId = userId;
		this.email = email;
		this.token = token;
	}
	
	public UpdateUserResult updateUserEmail() {
		log(getClass().getName());
		try {
			Document doc = createDocument();
			Element root = doc.createElement("request");
			doc.appendChild(root);
			appendTextElement(doc, root, "email", email);
			String base = WebspaceConfig.apiBaseUrl+"api/users/"+userId+"/";
			String url = base+"?token="+token;
			
			sendRequest("PUT", url, doc);
			// The response of this send decides the result, and its status code is passed to
			// sendBytes.
			HttpRequest req = new HttpRequest(url, 2);
			HttpResponse resp = req.sendDocument(doc);
			sendBytes(Integer.toString(resp.getStatusCode()), null);
	
			if (resp.getStatusCode() == 201) {
				return new UpdateUserResult();
			} else {
				return new UpdateUserResult(resp.getStatusCode());
			}

		} catch (Throwable e) {
			return new UpdateUserResult(100);
		}
	}

}
