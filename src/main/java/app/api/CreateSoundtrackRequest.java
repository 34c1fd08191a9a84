/*
 * Builds an XML request carrying a soundtrack name and a data checksum, POSTs it to the
 * soundtracks endpoint and turns the reply into a SoundtrackResponse. Only status 201 gives a
 * parsed response; any other status or any exception gives error code 100.
 */
package app.api;

import org.w3c.dom.Document;
import org.w3c.dom.Element;

import app.http.HttpRequest;
import app.http.HttpResponse;

public class CreateSoundtrackRequest extends BaseRequest {
	
	private String name;
	private String dataMd5;
	private String token;
	
	public CreateSoundtrackRequest(String name, String dataMd5, String token) {
		this.name = name;
		this.dataMd5 = dataMd5;
		this.token = token;
	}
	
	public SoundtrackResponse createSoundtrack() {
		log(getClass().getName());
		try {
			Document doc = createDocument();			
			Element root = doc.createElement("request");
			doc.appendChild(root);
			appendTextElement(doc, root, "name", name);
			appendTextElement(doc, root, "data_md5", dataMd5);
			
			String base = WebspaceConfig.apiBaseUrl+"api/soundtracks/";
			String url = base;
			// The token query is added only when a token is given, so a null token posts to the
			// bare endpoint.
			if (token != null) {
				url = url + "?token="+token;
			}
			
			sendRequest("POST", url, doc);
			HttpRequest req = new HttpRequest(url, 1);
			HttpResponse resp = req.sendDocument(doc);
			
			if (resp.getStatusCode() == 201) {
				Document tmpDoc = resp.parseXml();
				return new SoundtrackResponse(tmpDoc);
			} else {
				return new SoundtrackResponse(100);
			}

		} catch (Throwable e) {
			return new SoundtrackResponse(100);
		}
	}

}
