package app.jobs;

import java.util.Enumeration;
import java.util.Random;

import app.api.AccountInfoResult;
import app.api.AddCommentRequest;
import app.api.ApiResult;
import app.api.CommentListResponse;
import app.api.CommentResponse;
import app.api.CommentsFetchRequest;
import app.api.DeleteCommentRequest;
import app.api.GetUserRequest;
import app.api.UpdateCommentsChecksumRequest;
import app.core.Cart;
import app.core.PhotoItem;
import app.core.Product;
import app.pool.Task;
import app.service.ScheduleManager;
import app.album.UserRegistry;

public class PhotoTagSyncTask implements Task {
	
	private ScheduleManager taskHost;
	private PhotoItem photo;
	
	public PhotoTagSyncTask(PhotoItem photo, ScheduleManager taskHost)
	{
		this.photo = photo;
		this.taskHost = taskHost;
	}
	
	public boolean execute() 
	{
		boolean success = true;
		long checksum = photo.getComments().getChecksum();
		
		String authToken = taskHost.fetchSessionToken();
		Product product = photo.getProduct();
		if (authToken == null) {
			return true;
		}
		
		CommentsFetchRequest fetchReq = new CommentsFetchRequest(product.getRemote().getId(), photo.getPhotoKey(), authToken);
		CommentListResponse fetchResp = fetchReq.fetchComments();
		if (fetchResp.getCode() == 0) {
			
			Enumeration elements = photo.getComments().elements();
			while(elements.hasMoreElements()) {
				Cart comment = (Cart)elements.nextElement();
				if (comment.getCommentId().length() == 0 && !comment.isDeleted()) {
					
					CommentListResponse.CommentEntry remoteComment = null;
					
					Enumeration elements2 = fetchResp.getComments().elements();
					while(elements2.hasMoreElements()) {
						CommentListResponse.CommentEntry entry = (CommentListResponse.CommentEntry)elements2.nextElement();
						if (entry.getText().equals(comment.getText()) && entry.getAuthor().equals(comment.getAuthor())) {
							remoteComment = entry;
							break;
						}
					}
					
					if (remoteComment != null) {
						comment.setCommentId(remoteComment.getCommentId());
					}
					else {
    					success = false;
    					AddCommentRequest req2 = new AddCommentRequest(product.getRemote().getId(), photo.getPhotoKey(), comment.getText(), comment.getDate(), authToken);
    					CommentResponse resp2 = req2.execute();
    					if (resp2.getCode() == 0) {
    						comment.setCommentId(resp2.getCommentId());
    					}
    					else {
    						taskHost.setBusy(3);
    					}
					}
				}
			}
			
			Enumeration elements2 = fetchResp.getComments().elements();
			while(elements2.hasMoreElements()) {
				CommentListResponse.CommentEntry remoteComment = (CommentListResponse.CommentEntry)elements2.nextElement();
				Cart localComment = photo.getComments().get(remoteComment.getCommentId());
				if (localComment == null) {
					if (!photo.getComments().isRemoved(remoteComment.getCommentId())) {
						success = false;
						GetUserRequest req3 = new GetUserRequest(remoteComment.getAuthor(), null);
						AccountInfoResult resp3 = req3.execute();
						if (resp3.getCode() == 0) {
							UserRegistry.getInstance().updateUser(remoteComment.getAuthor(), resp3.getFullName());
							photo.getComments().add(remoteComment.getCommentId(), remoteComment.getText(), remoteComment.getAuthor(), remoteComment.getDate(), remoteComment.isDeleted());
						}
					}
					else {
						if (!remoteComment.isDeleted()) {
							success = false;
							DeleteCommentRequest req2 = new DeleteCommentRequest(product.getRemote().getId(), photo.getPhotoKey(), remoteComment.getCommentId(), authToken);
							req2.deleteComment();
						}
					}
				}
				else {
					if (localComment.isDeleted() != remoteComment.isDeleted()) {
						success = false;
						if (remoteComment.isDeleted()) {
							photo.getComments().remove(localComment);
						}
					}
				}
			}
			
		}
		
		// a random checksum forces another sync when anything had to change
		if (success) {
			UpdateCommentsChecksumRequest req3 = new UpdateCommentsChecksumRequest(product.getRemote().getId(), photo.getPhotoKey(), checksum, authToken);
			ApiResult resp3 = req3.execute();
			if (resp3.getCode() != 0) {
				taskHost.setBusy(3);
			}
		}
		else {
			Random random = new Random();
			UpdateCommentsChecksumRequest req3 = new UpdateCommentsChecksumRequest(product.getRemote().getId(), photo.getPhotoKey(), random.nextLong(), authToken);
			ApiResult resp3 = req3.execute();
			if (resp3.getCode() != 0) {
				taskHost.setBusy(3);
			}
		}

		return true;
	}
	
	public void cancel()
	{

	}
	
}
