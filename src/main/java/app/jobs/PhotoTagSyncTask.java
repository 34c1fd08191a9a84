/*
 * Reconciles a photo's local comment list with the server's copy. After fetching the remote
 * comments, a first pass gives each unsent local comment a server id, either by matching it to a
 * remote entry or by posting it. A second pass walks the remote entries to import unknown
 * comments, remove ones marked pending locally and hold local comments the server has deleted. Any
 * change, or a failed fetch, clears the success flag. The checksum sent to the server at the end
 * is then a random value instead of the length captured at the start.
 */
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
		// Captured before either pass changes the local list, so it reflects the state that was
		// compared against the server.
		long checksum = photo.getCommentsList().getTotalLength();
		
		String authToken = taskHost.fetchSessionToken();
		Product product = photo.getWebspace();
		// Without a session token nothing is sent, and the task still reports itself finished.
		if (authToken == null) {
			return true;
		}
		
		CommentsFetchRequest fetchReq = new CommentsFetchRequest(product.getInfo().getWebspaceId(), photo.getServerId(), authToken);
		CommentListResponse fetchResp = fetchReq.fetchComments();
		if (fetchResp.getCode() == 0) {
			
			Enumeration elements = photo.getCommentsList().getComments();
			while(elements.hasMoreElements()) {
				Cart comment = (Cart)elements.nextElement();
				// Only comments that were never acknowledged by the server and are not deleted
				// locally need an id.
				if (comment.getServerId().length() == 0 && !comment.isDeleted()) {
					
					CommentListResponse.CommentEntry remoteComment = null;
					
					Enumeration elements2 = fetchResp.getComments().elements();
					while(elements2.hasMoreElements()) {
						CommentListResponse.CommentEntry entry = (CommentListResponse.CommentEntry)elements2.nextElement();
						// A match needs identical text and author id, and the first matching
						// remote entry wins.
						if (entry.getText().equals(comment.getContent()) && entry.getAuthor().equals(comment.getUserId())) {
							remoteComment = entry;
							break;
						}
					}
					
					// Adopting an existing remote id avoids posting a duplicate of a comment that
					// reached the server earlier.
					if (remoteComment != null) {
						comment.setServerId(remoteComment.getCommentId());
					}
					else {
    					// Posting counts as a change even if it succeeds, so the random checksum
    					// is sent afterwards.
    					success = false;
    					AddCommentRequest req2 = new AddCommentRequest(product.getInfo().getWebspaceId(), photo.getServerId(), comment.getContent(), comment.getDate(), authToken);
    					CommentResponse resp2 = req2.execute();
    					if (resp2.getCode() == 0) {
    						comment.setServerId(resp2.getCommentId());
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
				// A null result means the server holds a comment this device has never stored.
				Cart localComment = photo.getCommentsList().getCommentById(remoteComment.getCommentId());
				if (localComment == null) {
					// A remote id marked pending locally is deleted on the server rather than
					// imported.
					if (!photo.getCommentsList().isPending(remoteComment.getCommentId())) {
						success = false;
						GetUserRequest req3 = new GetUserRequest(remoteComment.getAuthor(), null);
						AccountInfoResult resp3 = req3.execute();
						// If the author lookup fails the comment is not stored, and because
						// success is already false it is retried on a later sync.
						if (resp3.getCode() == 0) {
							UserRegistry.getInstance().updateUser(remoteComment.getAuthor(), resp3.getFullName());
							photo.getCommentsList().storeServerComment(remoteComment.getCommentId(), remoteComment.getText(), remoteComment.getAuthor(), remoteComment.getDate(), remoteComment.isDeleted());
						}
					}
					else {
						if (!remoteComment.isDeleted()) {
							success = false;
							DeleteCommentRequest req2 = new DeleteCommentRequest(product.getInfo().getWebspaceId(), photo.getServerId(), remoteComment.getCommentId(), authToken);
							req2.deleteComment();
						}
					}
				}
				else {
					// Only a mismatch in deletion state matters, and only a remote deletion is
					// applied locally; a local-only deletion just marks the sync unsuccessful.
					if (localComment.isDeleted() != remoteComment.isDeleted()) {
						success = false;
						if (remoteComment.isDeleted()) {
							photo.getCommentsList().holdComment(localComment);
						}
					}
				}
			}
			
		}
		else {
			success = false;
		}
		
		// a random checksum forces another sync when anything had to change
		if (success) {
			UpdateCommentsChecksumRequest req3 = new UpdateCommentsChecksumRequest(product.getInfo().getWebspaceId(), photo.getServerId(), checksum, authToken);
			ApiResult resp3 = req3.execute();
			if (resp3.getCode() != 0) {
				taskHost.setBusy(3);
			}
		}
		else {
			Random random = new Random();
			UpdateCommentsChecksumRequest req3 = new UpdateCommentsChecksumRequest(product.getInfo().getWebspaceId(), photo.getServerId(), random.nextLong(), authToken);
			ApiResult resp3 = req3.execute();
			if (resp3.getCode() != 0) {
				taskHost.setBusy(3);
			}
		}

		// The result does not depend on success, so failures never make the pool rerun this task.
		return true;
	}
	
	public void cancel()
	{

	}
	
}
