package app.support;

import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Document;

/**
 * XML documents fetched by URL.
 */
public class DocumentFetcher {
	/**
	 * Returns the parsed document at the URL, or null on any error.
	 */
	public static Document fetch(String url) {
		try {
			// do not resolve external entities or DTDs
			DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
			factory.setFeature("http://xml.org/sax/features/external-general-entities", false);
			factory.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
			factory.setFeature("http://apache.org/xml/features/nonvalidating/load-external-dtd", false);
			return factory.newDocumentBuilder().parse(url);
		} catch (Exception e) {
			return null;
		}
	}
}
