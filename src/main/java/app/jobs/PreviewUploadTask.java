/*
 * Uploads a photo's high-resolution preview to storage. execute runs uploadPhoto up to three
 * times, one second apart, and reports the final result to the preview scheduler. uploadPhoto
 * creates the server-side photo if it has no server id, copies the file to a temporary file with
 * its MD5, and calls uploadFile up to three times. It then sends the photo's dimensions, revision
 * and checksums. uploadFile uses the upload authorization returned by a successful create in this
 * task, otherwise it requests an upload ticket. cancel runs on another thread, sets a flag checked
 * between retries and closes any S3 stream in progress.
 */
package app.jobs;

import java.io.File;
import java.util.Random;

import app.api.ApiResult;
import app.api.CreatePhotoRequest;
import app.api.GetPhotoRequest;
import app.api.PhotoDataUpdateRequest;
import app.api.PhotoInfoResponse;
import app.api.PhotoInfoResponse2;
import app.api.S3UploadRequest;
import app.api.UploadPreviewRequest;
import app.api.UploadTicketResult;
import app.core.PhotoItem;
import app.pool.Task;
import app.service.ScheduleManager;
import app.support.FileUtils;

public class PreviewUploadTask implements Task {

	/**
	 * Non-null only while an S3 upload is running, so cancel can close its stream.
	 */
	private S3UploadRequest activeUpload;
	private ScheduleManager taskHost;
	private PhotoItem photo;
	private boolean cancelled = false;
	/**
	 * Kept so uploadFile can reuse the pre-signed upload details from the create call.
	 */
	private PhotoInfoResponse createResult;
	private int photoId;
	private Random random = new Random();
	
	public PreviewUploadTask(ScheduleManager taskHost, PhotoItem photo)
	{
		this.taskHost = taskHost;
		this.photo = photo;
		this.photoId = photo.getByteSize();
	}
	
	/**
	 * Always returns true. Failure shows up as an empty server id, which uploadPhoto checks later.
	 */
	public boolean createRemotePhoto()
	{
		try {
			if (photo.isDeleted()) {
    			return true;
    		}
			
			String authToken = taskHost.fetchSessionToken();
    		if (authToken == null) {
    			return true;
    		}
			
			CreatePhotoRequest request = new CreatePhotoRequest(photo.getProposedServerId(), photo.getName(), photo.getComment(), photo.getDate(), photo.getIndex(), photo.getWidth(), photo.getHeight(), photo.getByteSize(), photo.getInfoRevision(), photo.getInfoChecksum(), 0L, -1L, photo.getWebspace().getInfo().getWebspaceId(), authToken);
        	createResult = request.execute();
        	if (createResult.getCode() == 0) {
        		String photoKey = createResult.getPhotoId();
        		photo.setServerId(photoKey);
        		photo.setOriginalExpiration(createResult.getExpiration());
        		// The original upload is queued only after the server has issued an id.
        		taskHost.getOriginalUploadScheduler().enqueue(photo);
        	}
        	else {
        		// A fresh proposed id is prepared so the next create attempt does not reuse the
        		// rejected one.
        		photo.proposeNewServerId();
        	}
		}
		catch(Throwable t)
		{}
		
		
		return true;
	}
	
    public boolean uploadPhoto()
    {
    	File tempFile = null;
    	try {
	    	if (photo.isDeleted()) {
				return true;
			}
	    	
	    	if (photo.getServerId().length() == 0) {
	    		// The return value is ignored, and the server-id check below decides whether to
	    		// continue.
	    		createRemotePhoto();
	    	}
	    	
	    	// give the thumbnail up to 30 seconds to be generated
	    	if (photo.hasHighRes() && !photo.hasThumb()) {
    			photo.ensureFiles();
    			// 100 polls of 300 ms each bound the wait.
    			for(int i=0; i < 100 && !photo.hasThumb(); i++) {
    				try { Thread.sleep(300); } catch(InterruptedException ex) {}
    			}
    		}
	    	
	    	String collectionKey = photo.getWebspace().getInfo().getWebspaceId();
	    	long checksum = photo.getHrChecksum();
	    	int revision = photo.getRevision();
	    	int width = photo.getWidth();
	    	int height = photo.getHeight();
	    	int photoId = photo.getByteSize();
	    	
	    	tempFile = File.createTempFile("upld", ".jpg");
	    	String md5 = FileUtils.copyFileWithMd5(photo.getHighResFile(), tempFile);
	    	
	    	// A failed copy returns true, which stops execute from retrying a file that cannot be
	    	// read.
	    	if (md5 == null || !tempFile.exists()) {
	    		return true;
	    	}
	    	
	    	String authToken = taskHost.fetchSessionToken();
	    	if (authToken == null) {
	    		// Returning false lets execute retry once a token may be available.
	    		return false;
	    	}
	    	
	    	String photoKey = photo.getServerId();
	    	// Creation failed, so the task stops without retrying, and a later run can create the
	    	// photo under the newly proposed id.
	    	if (photoKey == null || photoKey.length() <= 0) {
	    		return true;
	    	}
	    	
	    	boolean done = uploadFile(collectionKey, photoKey, authToken, tempFile, md5);
	    	
	    	// With the first call this gives at most three attempts, and none are started after
	    	// cancel.
	    	for(int attempt=0; attempt < 2; attempt++) {
	    		if (!done && !cancelled) {
	    			try { Thread.sleep(1000); } catch(InterruptedException ex) {}
	    			done = uploadFile(collectionKey, photoKey, authToken, tempFile, md5);
	    		}
	    	}
	    	
	    	tempFile.delete();
	    	
	    	if (!done) {
	    		return false;
	    	}
    	     	
    		PhotoDataUpdateRequest req2 = new PhotoDataUpdateRequest(collectionKey, photoKey, width, height, photoId, revision, checksum, md5, authToken);
    		ApiResult result = req2.updatePhotoData();
    		// Set whether or not the data update succeeds.
    		photo.setUploading(true);
    		if (result.getCode() != 0) {
    			GetPhotoRequest req3 = new GetPhotoRequest(collectionKey, photoKey, authToken);
        		PhotoInfoResponse2 photoInfo = req3.execute();
        		// the photo no longer exists on the server
        		if (photoInfo.getCode() == 404) {
        			photo.setServerId("");
        		}
    		}

			return true;
    	}
    	catch(Throwable t) {
    		
    	}
    	finally {
    		if (tempFile != null) {
    			tempFile.delete();
    		}
    	}

        // Reached only when an exception was thrown, so execute retries.
        return false;
    }
    
    public boolean uploadFile(String collectionKey, String photoKey, String authToken, File tempFile, String md5)
    {
    	try {
	    	// True only when createRemotePhoto ran in this task and succeeded.
	    	if (createResult != null && createResult.getCode() == 0) {
	    		
        		activeUpload = new S3UploadRequest(createResult.getPreviewAuthUrl(), createResult.getPreviewAuthDate(), tempFile, createResult.getPreviewAuthMd5(), "image/jpeg", createResult.getPreviewAuthAuth());
        		ApiResult s3Result = activeUpload.uploadToS3();
        		activeUpload = null;

        		if (s3Result.getCode() != 0) {
        			return false;
        		}

        		return true;
	    	}
	    	else {
	    		
		    	// The server must issue a ticket for this size and MD5 before the file can be sent
		    	// to S3.
		    	UploadPreviewRequest req1 = new UploadPreviewRequest(collectionKey, photoKey, (int)tempFile.length(), md5, authToken);
		    	UploadTicketResult ticketResult = req1.execute();
	        	if (ticketResult.getCode() != 0) {
	        		return false;
	        	}
	
	        	String urlStr = ticketResult.getUrl();

	        	activeUpload = new S3UploadRequest(urlStr, ticketResult.getDate(), tempFile, ticketResult.getContentMd5(), "image/jpeg", ticketResult.getAuth());
	        	ApiResult s3Result = activeUpload.uploadToS3();
	        	activeUpload = null;

	        	if (s3Result.getCode() != 0) {
	        		return false;
	        	}

	        	return true;
	    	}
    	}
    	catch(Throwable t) {
    		
    	}
    	
    	return false;
    }

    public boolean execute()
    {
    	boolean result = uploadPhoto();
    	if (!result) {
    		try { Thread.sleep(1000); } catch(InterruptedException ex) {}
    		result = uploadPhoto();
    		if (!result) {
    			try { Thread.sleep(1000); } catch(InterruptedException ex) {}
    			result = uploadPhoto();
    		}
    	}

    	if (!result) {
    		taskHost.setBusy(3);
    	}

    	// The scheduler learns the outcome here, and the task's return value stays true.
    	taskHost.getPreviewScheduler().onTaskFinished(photo, result);

    	return true;
    }

    public void cancel()
    {
    	cancelled = true;
    	// The field is read once into a local, so the null check and the close act on the same
    	// object even if the upload thread clears the field between them.
    	S3UploadRequest upload = activeUpload;
    	if (upload != null) {
    		upload.closeStream();
    	}
    }

}
