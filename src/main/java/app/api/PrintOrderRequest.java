package app.api;

import org.w3c.dom.Document;
import org.w3c.dom.Element;

import app.http.HttpRequest;
import app.http.HttpResponse;

/**
 * Submits the print order to the server.
 */
public class PrintOrderRequest extends BaseRequest {

	private String serviceId;
	
	private String serviceName;
	
	private String sessionId;
	
	private int uploadedCount;
	
	private int uploadedSize;
	
	private String username;

	/**
	 * Constructor.
	 * @param serviceId The id of the print service
	 * @param serviceName The name of the print service
	 * @param sessionId The session key
	 * @param uploadedCount Number of uploaded photos
	 * @param uploadedSize Size of uploaded info
	 * @param username The user name
	 */
	public PrintOrderRequest( String serviceId, String serviceName, String sessionId, int uploadedCount, int uploadedSize, String username ) {
		this.serviceId = serviceId;
		this.serviceName = serviceName;
		this.sessionId = sessionId;
		this.uploadedCount = uploadedCount;
		this.uploadedSize = uploadedSize;
		this.username = username;
	}

	/**
	 * Submits a print order to the server.
	 * 
	 * @return Result of the request
	 */
	public ApiResult submitPrintOrder() {
		log( getClass().getName() );
		try {
			Document doc = createDocument();
	        Element root = doc.createElement( "request" );
	        doc.appendChild( root );
	        
	        appendTextElement( doc, root, "subject", serviceId + " order " + sessionId + " in progress" );
	        appendTextElement( doc, root, "message", 
	        	"service_id=" + serviceId + "\n" +
	        	"service_name=" + serviceName + "\n" +
	        	"session_id=" + sessionId + "\n" +
	        	"nb_uploaded_photos=" + uploadedCount + "\n" +
	        	"uploaded_photos_size=" + uploadedSize + "\n" +
	        	"username=" + username );
	        
	        String url2 = WebspaceConfig.apiBaseUrl + "api/mailsender/printorder/";

			sendRequest( "POST", url2, doc );
			HttpResponse result = new HttpRequest( url2, 1 ).sendDocument( doc );
			sendBytes( Integer.toString( result.getStatusCode() ), null );

			if ( result.getStatusCode() < 300 ) {
				// success
				return new ApiResult( 0 );
			}
		}
		catch ( Throwable e ) {
			// ignore
		}
		
		return new ApiResult( 100 );
	}

}
