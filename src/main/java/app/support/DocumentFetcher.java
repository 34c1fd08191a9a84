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
			return DocumentBuilderFactory.newInstance().newDocumentBuilder().parse(url);
		} catch (Exception e) {
			return null;
		}
	}
}
