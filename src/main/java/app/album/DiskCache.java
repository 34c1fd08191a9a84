/*
 * Stores each asset as one file under a root directory, named from its type, id and revision, and
 * keeps a lazily built CacheProperties index that remembers per key whether the file was found.
 * get, put, putFile and isCached record that flag, remove drops the key, and clear empties both
 * the directory and the index.
 */
package app.album;

import java.io.File;

import app.support.FileUtils;

/*
 * Disk cache for binary assets
 */

public class DiskCache {
	private File root;
	private CacheProperties index;

	public DiskCache(File root) {
		this.root = root;
	}
	
	/**
	 * Synchronized so that concurrent first callers share a single index instance.
	 */
	private synchronized CacheProperties getIndex() {
		if (index == null) {
			index = new CacheProperties(this);
		}
		return index;
	}

	protected File getRoot() {
		return root;
	}

	/**
	 * Example: type "photo", id "42" and revision 3 give "photo_42_3", and the same key names both
	 * the file and its index entry.
	 */
	private String buildKey(String type, String id, long revision) {
		StringBuffer buf = new StringBuffer();
		buf.append(type);
		buf.append("_");
		buf.append(id);
		buf.append("_");
		buf.append(revision);
		return buf.toString();
	}

	private File fileFor(String type, String id, long revision) {
		return new File(root, buildKey(type, id, revision));
	}

	public File get(String type, String id, long revision) {
		File file = fileFor(type, id, revision);
		if (file.exists()) {
			getIndex().setValue(buildKey(type, id, revision), "true");
			return file;
		}
		else {
			getIndex().setValue(buildKey(type, id, revision), "false");
			return null;
		}
	}
	
	public void put(String type, String id, long revision, byte[] data) {
		// The root is created on first write, since the constructor does not create it.
		if (!root.exists()) {
			root.mkdirs();
		}
		File file = fileFor(type, id, revision);
		FileUtils.writeBytesToFile(data, file);
		getIndex().setValue(buildKey(type, id, revision), "true");
	}
	
	public void putFile(String type, String id, long revision, File file) {
		if (!root.exists()) {
			root.mkdirs();
		}
		File toFile = fileFor(type, id, revision);
		FileUtils.copyFile(file, toFile);
		getIndex().setValue(buildKey(type, id, revision), "true");
	}
	
	public void remove(String type, String id, long revision) {
		File file = fileFor(type, id, revision);
		file.delete();
		getIndex().removeValue(buildKey(type, id, revision));
	}

	public boolean isCached(String type, String id, long revision) {
		// A stored flag answers without touching the disk; a missing flag is resolved from the
		// file once and then recorded.
		String value = getIndex().getString(buildKey(type, id, revision));
		if (value != null) {
			return "true".equals(value);
		}
		else {
			boolean cached = fileFor(type, id, revision).exists();
			getIndex().setValue(buildKey(type, id, revision), Boolean.toString(cached));
			return cached;
		}
	}

	protected void clear() {
		FileUtils.deleteContents(root);
		getIndex().clearAll();
	}
}
