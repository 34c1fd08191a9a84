/*
 * Two-way sync of the address book with the server's contact list. First, local entries are
 * pushed: entries that have no server id are created on the server, and entries marked deleted are
 * deleted there. Then the full list is fetched. Local entries whose server ids are gone are
 * removed, new server contacts are added locally, and existing ones are reconciled. In that step a
 * pending local change (isMustSync) is pushed, and otherwise the server values are applied. The
 * create step runs before the list is fetched, so contacts that were just assigned ids appear in
 * that list and are not dropped as missing.
 */
package app.jobs;

import java.util.Enumeration;
import java.util.Hashtable;

import app.album.UserRegistry;
import app.api.AccountInfoResult;
import app.api.ApiResult;
import app.api.ContactCreateRequest;
import app.api.ContactListResult;
import app.api.ContactResponse;
import app.api.DeleteContactRequest;
import app.api.GetContactsRequest;
import app.api.GetUserRequest;
import app.api.UpdateContactRequest;
import app.core.Album;
import app.core.Folder;
import app.core.Project;
import app.core.Session;
import app.pool.Task;
import app.service.ScheduleManager;

public class ContactSyncTask implements Task {
	
	private ScheduleManager taskHost;
	private Session store;
	
	public ContactSyncTask(Session store, ScheduleManager taskHost)
	{
		this.store = store;
		this.taskHost = taskHost;
	}
	
	public boolean execute() 
	{
		String authToken = taskHost.fetchSessionToken();
		if (authToken == null) {
			return true;
		}
		
		Enumeration elements = store.getAddressBook().getEntries();
		while(elements.hasMoreElements()) {
			Project project = (Project)elements.nextElement();
			// Entries with no server id that are also deleted fall to the else-if below and are
			// removed locally without any request.
			if (project.getServerId().length() == 0 && !project.isDeleted()) {
				ContactCreateRequest request = null;
				// A Folder is created by user id with an empty email. Every other entry is treated
				// as an Album and created by email.
				if (project instanceof Folder) {
					Folder folder = (Folder)project;
					request = new ContactCreateRequest(folder.getUserId(), project.getDisplayName(), "", authToken);
				}
				else {
					Album album = (Album)project;
					String albumAccountId = album.getEmail();
					// An album whose email is the signed-in user's own gets no request, so it
					// stays without a server id.
					if (!albumAccountId.equals(store.getUserInfo().getEmail())) {
    					request = new ContactCreateRequest("", project.getDisplayName(), album.getEmail(), authToken);
					}
				}
				
				if (request != null) {
    				ContactResponse response = request.createContact();
    				if (response.getCode() == 0) {
    					project.setServerId(response.getContactId());
    				}
    				else {
    					// Only a failed create reports through setBusy(3). A failed delete below
    					// just leaves the entry for the next run.
    					taskHost.setBusy(3);
    				}
				}
			}
			else if (project.isDeleted()) {
				if (project.getServerId().length() > 0) {
					DeleteContactRequest request = new DeleteContactRequest(project.getServerId(), authToken);
					ApiResult result = request.execute();
					// 410 is accepted alongside 0, so a contact the server no longer has is still
					// removed locally.
					if (result.getCode() == 0 || result.getCode() == 410) {
						store.getAddressBook().removeEntry(project);
					}
				}
				else {
					store.getAddressBook().removeEntry(project);
				}
			}
		}
		
		GetContactsRequest listReq = new GetContactsRequest(store.getUserInfo().getWebspaceId(), authToken);
		ContactListResult listResp = listReq.execute();
		// If the list request fails, the reconcile steps are skipped entirely.
		if (listResp.getCode() == 0) {
			
			Hashtable contacts = listResp.getContacts();
			Enumeration elements2 = store.getAddressBook().getEntries();
			while(elements2.hasMoreElements()) {
				Project entry = (Project)elements2.nextElement();
				if (entry.getServerId().length() > 0) {
					// Only entries that already have a server id can be pruned, so unsynced local
					// entries survive.
					if (!contacts.containsKey(entry.getServerId())) {
						store.getAddressBook().removeEntry(entry);
					}
				}
			}
			
			elements = contacts.elements();
			while(elements.hasMoreElements()) {
				ContactListResult.ContactEntry entry = (ContactListResult.ContactEntry)elements.nextElement();
				Project project = store.getAddressBook().getByServerId(entry.getContactId());
				if (project == null) {
					
					// Server contacts flagged deleted that have no local entry are ignored.
					if (!entry.isDeleted()) {
						if (entry.getUserId().length() > 0) {
							GetUserRequest req3 = new GetUserRequest(entry.getUserId(), null);
							AccountInfoResult resp3 = req3.execute();
							if (resp3.getCode() == 0) {
								UserRegistry.getInstance().updateUser(entry.getUserId(), resp3.getFullName());
							}
							// The member entry is added even if the user lookup failed. Only the
							// registry name update depends on it.
							store.getAddressBook().addMemberEntry(entry.getContactId(), entry.getUserId(), entry.getFullName());
						}
						else {
							store.getAddressBook().addContactEntry(entry.getContactId(), entry.getFullName(), entry.getEmail());
						}
					}
					
				}
				else {
					
					// The local entry is marked through delete() rather than removed directly.
					if (entry.isDeleted()) {
						project.delete();
					}
					else {
						if (project instanceof Album) {
							Album album = (Album)project;
							// When the server now links this contact to a user, the local Album is
							// replaced by a member entry under the same contact id.
							if (entry.getUserId().length() > 0) {
								store.getAddressBook().removeEntry(project);
								store.getAddressBook().addMemberEntry(entry.getContactId(), entry.getUserId(), entry.getFullName());
								GetUserRequest req3 = new GetUserRequest(entry.getUserId(), null);
								AccountInfoResult resp3 = req3.execute();
								if (resp3.getCode() == 0) {
									UserRegistry.getInstance().updateUser(entry.getUserId(), resp3.getFullName());
								}
							}
							else {
								// A pending local change wins over the server. setMustSync(false)
								// is called only on success, so a failed update is retried on the
								// next run.
								if (project.isMustSync()) {
									UpdateContactRequest request = new UpdateContactRequest(project.getServerId(), "", project.getDisplayName(), album.getEmail(), authToken);
									ApiResult result = request.execute();
									if (result.getCode() == 0) {
										project.setMustSync(false);
									}
								}
								else if (!entry.getFullName().equals(album.getDisplayName()) || !entry.getEmail().equals(album.getEmail())) {
									if (!project.isDeleted()) {
										album.updateName("", entry.getFullName(), entry.getEmail());
									}
								}
							}
						}
						else if (project instanceof Folder) {
							Folder folder = (Folder)project;
							if (project.isMustSync()) {
								UpdateContactRequest request = new UpdateContactRequest(project.getServerId(), folder.getUserId(), project.getDisplayName(), "", authToken);
								ApiResult result = request.execute();
								if (result.getCode() == 0) {
									project.setMustSync(false);
								}
							}
							else if (!entry.getFullName().equals(folder.getDisplayName()) || !entry.getUserId().equals(folder.getUserId())) {
								if (!project.isDeleted()) {
    								folder.updateName(entry.getUserId(), entry.getFullName(), "");
								}
							}
						}
					}
				}
			}
		}

		return true;
	}
	
	public void cancel()
	{

	}
	
}
