/*
 * Keeps one album's editable properties in memory, mirrored to a preference node. load reads every
 * key with defaults. Each setter that changes a tracked field increments revision, recomputes the
 * checksum from the new state, and writes the field, revision and checksum together in one
 * setValues call. As a PrefListener on the store, it reloads and calls owner.notifyChanged
 * whenever its own node reports a change. The soundtrack is held both as an id and as an
 * UploadItem resolved from SoundtrackStore, and owner is attached as that item's listener.
 */
package app.album;

import java.io.File;
import java.util.Calendar;

import app.config.LocalizedProperties;
import app.core.ImageSource;
import app.core.Photo;
import app.prefs.PrefListener;
import app.prefs.PrefNode;
import app.prefs.PrefStore;
import app.prefs.PrefUtils;
import app.prefs.PrefValues;
import app.support.Signer;

/*
 * An Album is associated with a webspace on the server.
 * It holds the id of its user, its date and its name.
 */

public class Album implements Photo, PrefListener {
	private Album2 owner;
	private PrefStore store;
	private PrefNode node;
	private String name = "";
	private String comment = "";
	/**
	 * soundtrackId is the persisted id; soundtrack is the item resolved from it, and is null when
	 * SoundtrackStore has no match.
	 */
	private String soundtrackId;
	private UploadItem soundtrack;
	private String webspaceId;
	private boolean commentsAllowed;
	private String userId = "";
	private long date;
	private String theme = "";
	private String place = "";
	private boolean webShared = false;
	/**
	 * Incremented by every tracked setter and hashed into checksum, so each edit yields a
	 * different checksum even if a field returns to an earlier value.
	 */
	private int revision;
	private long checksum;
	private boolean deleted = false;

	/**
	 * load runs before the listener is added, so writes made during this first load (checksum
	 * fill-in, soundtrack id) cannot call back into valueChanged.
	 */
	public Album(Album2 owner, PrefStore store, PrefNode node) {
		this.owner = owner;
		this.store = store;
		this.node = node;
		load();
		store.addListener(this);
	}

	private void load() {
		name = PrefUtils.getString(store, node, "name", "");
		comment = PrefUtils.getString(store, node, "comment", "");
		// The field is set before setSoundtrackId so that its equals check sees the same id and
		// skips the write. With the field still null, that check would throw NullPointerException.
		// Here the call only resolves the UploadItem.
		this.soundtrackId = PrefUtils.getString(store, node, "soundtrack_id", "");
		setSoundtrackId(soundtrackId);
		userId = PrefUtils.getString(store, node, "user_id", "");
		date = PrefUtils.getLong(store, node, "date", 0);
		theme = PrefUtils.getString(store, node, "theme", "");
		place = PrefUtils.getString(store, node, "place", "");
		webShared = PrefUtils.getBoolean(store, node, "web_shared", false);
		commentsAllowed = PrefUtils.getBoolean(store, node, "comments_allowed", true);
		webspaceId = PrefUtils.getString(store, node, "webspace_id", "");
		revision = PrefUtils.getInt(store, node, "revision", 0);
		checksum = PrefUtils.getLong(store, node, "checksum", 34454654565L);
		deleted = PrefUtils.getBoolean(store, node, "deleted", false);
		// A node with no stored checksum returns the default passed above, so matching it means
		// nothing was stored yet and a fresh value is computed and saved.
		if (checksum == 34454654565L) {
			updateChecksum();
		}
	}

	/**
	 * Persists a changed id without touching revision or checksum. It re-resolves the item only
	 * when the current one matches neither its server id nor its local id. The old item stops
	 * notifying owner, and the new one, if found, starts. A lookup miss leaves soundtrack null
	 * while the id is still kept.
	 */
	public void setSoundtrackId(String soundtrackId) {
		// remap soundtrack
		if (!this.soundtrackId.equals(soundtrackId)) {
			this.soundtrackId = soundtrackId;
			store.setValue(node, "soundtrack_id", this.soundtrackId);
		}

		if (soundtrack == null || (!soundtrack.getServerId().equals(soundtrackId) && !soundtrack.getLocalId().equals(soundtrackId))) {
			if (soundtrack != null) {
				soundtrack.removeListener(owner);
				soundtrack = null;
			}
			soundtrack = (UploadItem) SoundtrackStore.getInstance().getByAnyId(soundtrackId);
			if (soundtrack != null) {
				soundtrack.addListener(owner);
			}
		}
	}

	public String getName() {
		return name;
	}

	public String getComment() {
		return comment;
	}

	public long getDate() {
		return date;
	}

	public String getTheme() {
		return theme;
	}

	public String getPlace() {
		return place;
	}

	public String getUserId() {
		return userId;
	}
	
	/**
	 * Read in the default time zone: a date of 0 gives 1970 east of UTC but 1969 west of it.
	 */
	public int getYear() {
    Calendar cal = Calendar.getInstance();
    cal.setTimeInMillis(date);
    return cal.get(Calendar.YEAR);
	}

	public String getSoundtrackId() {
		return soundtrackId;
	}

	public ImageSource getSoundtrack() {
		return soundtrack;
	}

	public boolean isWebShared() {
		return webShared;
	}

	public boolean isCommentsAllowed() {
		return commentsAllowed;
	}

	public int getRevision() {
		return revision;
	}

	public long getChecksum() {
		return checksum;
	}

	/**
	 * Writes only when the value differs and, unlike the setters, leaves revision unchanged.
	 */
	private void updateChecksum() {
		long checksum = computeChecksum();
		if (checksum != this.checksum) {
			this.checksum = checksum;
			PrefUtils.setLong(store, node, "checksum", this.checksum);
		}
	}

	/**
	 * Revision is incremented before computeChecksum because revision is part of the hashed
	 * signature. All three values then go to the store in one setValues call.
	 */
	public void setName(String name) {
		if (!this.name.equals(name)) {
			this.name = name;
			this.revision++;
			this.checksum = computeChecksum();

			PrefValues values = new PrefValues();
			values.putString("name", this.name);
			values.putInt("revision", this.revision);
			values.putLong("checksum", this.checksum);
			store.setValues(node, values);
		}
	}

	public void setComment(String comment) {
		if (!this.comment.equals(comment)) {
			this.comment = comment;
			this.revision++;
			this.checksum = computeChecksum();

			PrefValues values = new PrefValues();
			values.putString("comment", this.comment);
			values.putInt("revision", this.revision);
			values.putLong("checksum", this.checksum);
			store.setValues(node, values);
		}
	}

	public void setDate(long date) {
		if (date != this.date) {
			this.date = date;
			this.revision++;
			this.checksum = computeChecksum();

			PrefValues values = new PrefValues();
			values.putLong("date", this.date);
			values.putInt("revision", this.revision);
			values.putLong("checksum", this.checksum);
			store.setValues(node, values);
		}
	}

	/**
	 * Unlike setName, equals is called on the argument, so a null theme throws
	 * NullPointerException.
	 */
	public void setTheme(String theme) {
		if (!theme.equals(this.theme)) {
			this.theme = theme;
			this.revision++;
			this.checksum = computeChecksum();

			PrefValues values = new PrefValues();
			values.putString("theme", this.theme);
			values.putInt("revision", this.revision);
			values.putLong("checksum", this.checksum);
			store.setValues(node, values);
		}
	}

	/**
	 * As in setTheme, place must not be null.
	 */
	public void setPlace(String place) {
		if (!place.equals(this.place)) {
			this.place = place;
			this.revision++;
			this.checksum = computeChecksum();

			PrefValues values = new PrefValues();
			values.putString("place", this.place);
			values.putInt("revision", this.revision);
			values.putLong("checksum", this.checksum);
			store.setValues(node, values);
		}
	}

	/**
	 * A null file clears both the id and the resolved item. Otherwise the file is added to
	 * SoundtrackStore and its local id becomes the soundtrack id. Either way revision goes up once
	 * and the checksum is recomputed from the resolved item's server id.
	 */
	public void setSoundtrack(File soundtrackFile) {
		if (soundtrackFile == null) {
			soundtrack = null;
			soundtrackId = "";
			revision++;
			checksum = computeChecksum();
			
			PrefValues values = new PrefValues();
			values.putString("soundtrack_id", soundtrackId);
			values.putInt("revision", revision);
			values.putLong("checksum", checksum);
			store.setValues(node, values);
		}
		else {
			SoundtrackStore soundtrackStore = SoundtrackStore.getInstance();
			ImageSource soundtrackSource = soundtrackStore.addFile(soundtrackFile);
			// setSoundtrackId already stores soundtrack_id and resolves the item; the id is
			// written again below together with revision and checksum.
			setSoundtrackId(soundtrackSource.getLocalId());

			revision++;
			checksum = computeChecksum();
			
			PrefValues values = new PrefValues();
			values.putString("soundtrack_id", soundtrackSource.getLocalId());
			values.putInt("revision", revision);
			values.putLong("checksum", checksum);
			store.setValues(node, values);
		}
	}

	public void setWebShared(boolean shared) {
		if (this.webShared != shared) {
			this.webShared = shared;
			revision++;
			this.checksum = computeChecksum();

			PrefValues values = new PrefValues();
			values.putBoolean("web_shared", webShared);
			values.putInt("revision", revision);
			values.putLong("checksum", this.checksum);
			store.setValues(node, values);
		}
	}

	public void setCommentsAllowed(boolean value) {
		if (this.commentsAllowed != value) {
			this.commentsAllowed = value;
			revision++;
			this.checksum = computeChecksum();
			
			PrefValues values = new PrefValues();
			values.putBoolean("comments_allowed", commentsAllowed);
			values.putInt("revision", revision);
			values.putLong("checksum", this.checksum);
			store.setValues(node, values);
		}
	}

	public String getWebspaceId() {
		return webspaceId;
	}

	/**
	 * Written on every call, even when unchanged, and without a revision bump, because the
	 * webspace id is not part of the checksum. Afterwards the owning album store, when there is
	 * one, is asked to re-index owner.
	 */
	public void setWebspaceId(String webspaceId) {
		this.webspaceId = webspaceId;
		store.setValue(node, "webspace_id", webspaceId);
		
		AlbumStore albumStore = (AlbumStore) owner.getOwner();
		if (albumStore != null) {
			albumStore.indexAlbum(this.owner);
		}
	}

	public int getMonth() {
    Calendar cal = Calendar.getInstance();
    cal.setTimeInMillis(date);
    return cal.get(Calendar.MONTH);
  }

	/**
	 * With web root "R/" and webspace id "42" the result is "R/album/42/". No separator is added
	 * between the root and "album/".
	 */
	public String getAlbumUrl() {
		StringBuffer result = new StringBuffer();
		result.append(owner.getOwner().getUserInfo().getWebRootUrl());
		result.append("album/");
		result.append(getWebspaceId());
		result.append("/");
		return result.toString();
	}

	/**
	 * Builds the thumbnail URL from a localized base property, the webspace id and fixed path
	 * parts. It then nests a link, image, name and comment in a floating div. Every inserted value
	 * goes through escapeHtml, which also escapes single quotes, the quote style used by these
	 * attributes.
	 */
	public String getThumbnailHtml() {
		String thumbnailBaseUrl = LocalizedProperties.getInstance().getProperty("webspace.baseurl.albumthumbnails");
		StringBuffer thumbnailUrlBuffer = new StringBuffer();
		thumbnailUrlBuffer.append(thumbnailBaseUrl);
		thumbnailUrlBuffer.append(getWebspaceId());
		thumbnailUrlBuffer.append("/albumthumbnails/");
		thumbnailUrlBuffer.append("FFFFFF-256x128");
		thumbnailUrlBuffer.append("/");
		String thumbnailUrl = thumbnailUrlBuffer.toString();
			
		String albumUrl = getAlbumUrl();
		StringBuffer html = new StringBuffer();
		html.append("<div style='float: right; margin-left: 8px; margin-bottom: 8px; border:solid 1px #C0C0C0; padding:2px; max-width:256px;' align='center'>");
			html.append("<a href='");
			html.append(escapeHtml(albumUrl));
			html.append("' title='photo sharing'>");
			html.append("<img src='");
			html.append(escapeHtml(thumbnailUrl));
			html.append("' style='border:0px;'/>");
			html.append("</a>");
			html.append("<div style='margin-top: 2px;'>");
				html.append("<strong><a href='");
				html.append(escapeHtml(albumUrl));
				html.append("'>");
				html.append(escapeHtml(getName()));
				html.append("</a></strong><br/>");
				html.append("<small>");
				html.append(escapeHtml(getComment()));
				html.append("</small>");
			html.append("</div>");
		html.append("</div>");

		return html.toString();
	}

	/**
	 * String.valueOf turns null into the text "null" instead of failing. Each of the five
	 * characters becomes its entity, so a<b & 'c' turns into a&lt;b &amp; &#39;c&#39;.
	 */
	private static String escapeHtml(String text) {
		String value = String.valueOf(text);
		StringBuffer out = new StringBuffer(value.length());
		for (int i = 0; i < value.length(); i++) {
			char c = value.charAt(i);
			switch (c) {
				case '&': out.append("&amp;"); break;
				case '<': out.append("&lt;"); break;
				case '>': out.append("&gt;"); break;
				case '"': out.append("&quot;"); break;
				case '\'': out.append("&#39;"); break;
				default: out.append(c);
			}
		}
		return out.toString();
	}

	/*
	 * PrefListener
	 *
	 */

	public void valueChanged(PrefNode node, String key) {
		// Identity comparison: only changes on this album's own node trigger a full reload of
		// every key and a notice to owner, whichever key changed.
		if (node == this.node) {
			load();
			owner.notifyChanged();
		}
	}

	public void nodeChanged(PrefNode node) {
		if (node == this.node) {
			load();
			owner.notifyChanged();
		}
	}

	/**
	 * Child additions and removals need no action here.
	 */
	public void nodeAdded(PrefNode parent, PrefNode node) {
	}

	public void nodeRemoved(PrefNode parent, PrefNode node) {
	}

	/**
	 * Looked up in the user registry by userId on each call, with empty text as the fallback; the
	 * two methods below work the same way.
	 */
	public String getOwnerName() {
		UserRegistry userRegistry = UserRegistry.getInstance();
		return userRegistry.getFirstName(userId, "");
	}

	public String getOwnerLastName() {
		UserRegistry userRegistry = UserRegistry.getInstance();
		return userRegistry.getLastName(userId, "");
	}

	public String getOwnerFullName() {
		UserRegistry userRegistry = UserRegistry.getInstance();
		return userRegistry.getFullName(userId, "");
	}

	/**
	 * Computes a hash over the album's editable fields and revision.
	 */
	public long computeChecksum() {
		// The resolved item's server id is hashed rather than the soundtrackId field, and is empty
		// when no item is resolved. Webspace id, user id and the deleted flag are not included, so
		// changing them leaves the checksum as is.
		String soundtrackId = "";
		if (soundtrack != null) {
			soundtrackId = soundtrack.getServerId();
		}
		String signature = name + ":" + comment + ":" + date + ":" + theme + ":" + place + ":" + webShared + ":" + soundtrackId + ":" + commentsAllowed + ":" + revision;
		return Signer.hash(signature);
	}

	/*
	 * Restore
	 *
	 */

	public void restore(String name, String comment, long date, String place, String theme, boolean webShared, boolean commentsAllowed, String soundtrackId, int revision, long checksum) {
		// Takes revision and checksum as given instead of incrementing and recomputing them, then
		// writes all fields at once. The soundtrack is applied last through setSoundtrackId, which
		// stores the id only if it differs and resolves the matching item.
		this.name = name;
		this.comment = comment;
		this.date = date;
		this.place = place;
		this.theme = theme;
		this.webShared = webShared;
		this.commentsAllowed = commentsAllowed;

		this.revision = revision;
		this.checksum = checksum;

		PrefValues values = new PrefValues();
		values.putString("name", this.name);
		values.putString("comment", this.comment);
		values.putLong("date", this.date);
		values.putString("place", this.place);
		values.putString("theme", this.theme);
		values.putBoolean("web_shared", this.webShared);
		values.putBoolean("comments_allowed", this.commentsAllowed);
		values.putInt("revision", this.revision);
		values.putLong("checksum", this.checksum);
		store.setValues(node, values);
		setSoundtrackId(soundtrackId);
	}

	/**
	 * Identity check against the resolved item. A change to it bumps revision and rehashes, which
	 * picks up the item's current server id.
	 */
	public void onSoundtrackChanged(ImageSource source) {
		if (source == soundtrack) {
			this.revision++;
			this.checksum = computeChecksum();
			
			PrefValues values = new PrefValues();
			values.putInt("revision", this.revision);
			values.putLong("checksum", this.checksum);
			store.setValues(node, values);
		}
	}

	/*
	 * Deletion flag
	 */
	public boolean isDeleted() { return deleted; }
	
	/**
	 * The flag is persisted but is not hashed and does not bump revision.
	 */
	protected void markDeleted() {
		deleted = true;
		PrefUtils.setBoolean(store, node, "deleted", true);
	}
}
