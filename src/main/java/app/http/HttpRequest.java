package app.http;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

import javax.xml.transform.OutputKeys;
import javax.xml.transform.Transformer;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.dom.DOMSource;
import javax.xml.transform.stream.StreamResult;

import org.w3c.dom.Document;

/**
 * One HTTP exchange with the web service: a GET, POST, PUT or DELETE of a URL,
 * with no body or with an XML document as body.
 */
public class HttpRequest {

	private static final String[] METHODS = { "GET", "POST", "PUT", "DELETE" };

	private String url;
	private int method;

	/**
	 * @param url the address
	 * @param method 0 GET, 1 POST, 2 PUT, 3 DELETE
	 */
	public HttpRequest(String url, int method) {
		this.url = url;
		this.method = method;
	}

	/** Sends the request without a body. */
	public HttpResponse execute() throws Exception {
		return send(null, null);
	}

	/** Sends the document as a UTF-8 XML body. */
	public HttpResponse sendDocument(Document document) throws Exception {
		Transformer transformer = TransformerFactory.newInstance().newTransformer();
		transformer.setOutputProperty(OutputKeys.ENCODING, "UTF-8");
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		transformer.transform(new DOMSource(document), new StreamResult(out));
		return send(out.toByteArray(), "text/xml; charset=UTF-8");
	}

	private HttpResponse send(byte[] body, String contentType) throws Exception {
		HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
		connection.setUseCaches(false);
		connection.setRequestMethod(METHODS[method]);
		try {
			if (body != null) {
				connection.setDoOutput(true);
				connection.setRequestProperty("Content-Type", contentType);
				connection.setFixedLengthStreamingMode(body.length);
				OutputStream out = connection.getOutputStream();
				out.write(body);
				out.close();
			}
			else if (method == 1 || method == 2) {
				connection.setDoOutput(true);
				connection.setFixedLengthStreamingMode(0);
				connection.getOutputStream().close();
			}
			int status = connection.getResponseCode();
			InputStream in = status < 400 ? connection.getInputStream() : connection.getErrorStream();
			return new HttpResponse(status, in == null ? null : readAll(in));
		}
		finally {
			connection.disconnect();
		}
	}

	private static byte[] readAll(InputStream in) throws Exception {
		try {
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			byte[] buf = new byte[8192];
			int n;
			while ((n = in.read(buf)) > 0)
				out.write(buf, 0, n);
			return out.toByteArray();
		}
		finally {
			in.close();
		}
	}
}
