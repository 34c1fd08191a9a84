package app.api;

import org.w3c.dom.Document;
import org.w3c.dom.Element;

import app.xml.XmlUtil;

/**
 * This holds the photo info result.
 */
public class PhotoInfoResponse extends ApiResult {

	private String photoId;
	private long expiration;
	
	private String previewAuthUrl;
	private String previewAuthDate;
	private String previewAuthMd5;
	private String previewAuthAuth;
	
	private String originalAuthUrl;
	private String originalAuthDate;
	private String originalAuthMd5;
	private String originalAuthAuth;

	/**
	 * Create response with error code.
	 * 
	 * @param errorCode The error code
	 */
	public PhotoInfoResponse( int errorCode ) {
		super( errorCode );
	}

	/**
	 * Create response based on a photo info document.
	 * 
	 * @param doc The parsed Xml document
	 */
	public PhotoInfoResponse( Document doc ) {
		super( 0 );
		parse( doc );
	}

	private void parse(Document doc) {
		Element root = doc.getDocumentElement();

		photoId = XmlUtil.getElementText( root, "photoid" );
		
		expiration = parseLong( getString( root, "expiration", "" ) );

		previewAuthUrl = XmlUtil.getElementText( root, "previewauth_url" );
		previewAuthDate = XmlUtil.getElementText( root, "previewauth_date" );
		previewAuthMd5 = XmlUtil.getElementText( root, "previewauth_md5" );
		previewAuthAuth = XmlUtil.getElementText( root, "previewauth_auth" );

		originalAuthUrl = XmlUtil.getElementText( root, "originalauth_url" );
		originalAuthDate = XmlUtil.getElementText( root, "originalauth_date" );
		originalAuthMd5 = XmlUtil.getElementText( root, "originalauth_md5" );
		originalAuthAuth = XmlUtil.getElementText( root, "originalauth_auth" );
	}

	/**
	 * @return the photoId
	 */
	public String getPhotoId() {
		return photoId;
	}

	/**
	 * @return the expiration
	 */
	public long getExpiration() {
		return expiration;
	}

	/**
	 * @return the previewAuthUrl
	 */
	public String getPreviewAuthUrl() {
		return previewAuthUrl;
	}

	/**
	 * @return the previewAuthDate
	 */
	public String getPreviewAuthDate() {
		return previewAuthDate;
	}

	/**
	 * @return the previewAuthMd5
	 */
	public String getPreviewAuthMd5() {
		return previewAuthMd5;
	}

	/**
	 * @return the previewAuthAuth
	 */
	public String getPreviewAuthAuth() {
		return previewAuthAuth;
	}

}
