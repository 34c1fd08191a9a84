/*
 * Sends a message through a mailbox by POSTing an XML request to the mailsender endpoint under a
 * base URL the caller supplies. The request carries the subject, the text, optional recipient
 * fields and a copy-to-self flag. Exactly status 201 gives an EmptyResponse with no error;
 * anything else, or a thrown error, gives code 100.
 */
package app.api;

import org.w3c.dom.Document;
import org.w3c.dom.Element;

import app.http.HttpRequest;
import app.http.HttpResponse;

public class SendMessageRequest extends BaseRequest {
	
	/**
	 * Unlike the other requests here, the base URL comes from the caller rather than
	 * WebspaceConfig. It must end with a slash, because api/mailsender/ is appended directly to
	 * it.
	 */
	private String baseUrl;
	private String mailboxId;
	private String subject;
	private String message;
	private String recipientName;
	private String recipientEmail;
	private String recipientId;
	private boolean ccSelf;
	private String token;
	
	public SendMessageRequest(String baseUrl, String mailboxId, String subject, String message, String recipientName, String recipientEmail, String recipientId, boolean ccSelf, String token) {
		this.baseUrl = baseUrl;
		this.mailboxId = mailboxId;
		this.subject = subject;
		this.message = message;
		this.recipientName = recipientName;
		this.recipientEmail = recipientEmail;
		this.recipientId = recipientId;
		this.ccSelf = ccSelf;
		this.token = token;
	}
	
	public EmptyResponse sendMessage() {
		log(getClass().getName());
		try {
			Document doc = createDocument();
			Element root = doc.createElement("request");
			doc.appendChild(root);
			appendTextElement(doc, root, "subject", subject);
			appendTextElement(doc, root, "message", message);
			// Recipient name, email and id are each left out when null or empty, so the request
			// carries only the ones supplied. Subject and message are added regardless.
			if (recipientName != null && recipientName.length() > 0)
				appendTextElement(doc, root, "recipient_name", recipientName);
			
			if (recipientEmail != null && recipientEmail.length() > 0)
				appendTextElement(doc, root, "recipient_email", recipientEmail);
			if (recipientId != null && recipientId.length() > 0)
				appendTextElement(doc, root, "recipient_id", recipientId);
			// The copy-to-self flag is always present and is encoded by the inherited
			// booleanToString.
			appendTextElement(doc, root, "ccself", booleanToString(ccSelf));
			
			String base = baseUrl+"api/mailsender/";
			String url = base+mailboxId+"/";
			if (token != null) {
				url = url + "?token="+token;
			}
			
			sendRequest("POST", url, doc);
			HttpRequest req = new HttpRequest(url, 1);
			HttpResponse resp = req.sendDocument(doc);
			if (resp.getStatusCode() == 201) {
				return new EmptyResponse();
			} else {
				return new EmptyResponse(100);
			}

		} catch (Throwable e) {
			return new EmptyResponse(100);
		}
	}

}
