/*
 * Byte-level file helpers: read a file or stream fully into memory, copy files in chunks
 * (optionally hashing the copied bytes with MD5 or using a caller's buffer), write or create
 * files, and delete directory trees without descending through symbolic links. Failures come back
 * as null or false instead of exceptions, so callers must check the result. deleteContents and
 * deleteRecursively share the same walk, and isSymlink decides whether each directory entry is
 * descended into or just removed.
 */
package app.support;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.security.MessageDigest;

public class FileUtils {
	public static byte[] readFileBytes(File file)  {
		try {
			FileInputStream fis = new FileInputStream(file);
			// A null from readStreamBytes is passed straight through, so null means either an open
			// failure or a read failure.
			byte[] bytes = readStreamBytes(fis);
			fis.close();
			return bytes;
		} catch (Exception e) {
			return null;
		}
	}

	public static byte[] readStreamBytes(InputStream is) {
		try {
			ByteArrayOutputStream baos = new ByteArrayOutputStream();
			byte[] buff = new byte[32*1024];
			int count = 0;
			// read returns -1 only at end of stream; a count of 0 writes nothing but does not end
			// the loop.
			do {
				count = is.read(buff);
				if(count > 0) { 
					baos.write(buff, 0, count);
				}
			} while(count >= 0);
			baos.flush();
			baos.close();
			// The whole stream is held in memory; e.g. a 102400-byte stream takes three full
			// 32768-byte reads, one 4096-byte read, then the -1.
			return baos.toByteArray();
		} catch (Exception e) {
			return null;
		}
	}
	
	public static boolean copyFile(File source, File dest) {
		try {
			FileInputStream fis = new FileInputStream(source);
			FileOutputStream fos = new FileOutputStream(dest);
			byte[] buff = new byte[32*1024];
			int count = 0;
			do {
				count = fis.read(buff);
				if(count > 0) {
					fos.write(buff, 0, count);
				}
			} while(count >= 0);
			fis.close();
			fos.close();
			return true;
		} catch (Exception e) {
			return false;
		} 
	}

	public static String copyFileWithMd5(File source, File dest) {
		try {
			FileInputStream fis = new FileInputStream(source);
			FileOutputStream fos = new FileOutputStream(dest);
			byte[] buff = new byte[32*1024];
			int count = 0;
	        MessageDigest m=MessageDigest.getInstance("MD5");
			do {
				count = fis.read(buff);
				if(count > 0) {
					fos.write(buff, 0, count);
		            // The digest is fed exactly the bytes written to dest, so the returned hash
		            // describes the copy.
		            m.update(buff, 0, count);
				}
			} while(count >= 0);
            byte[] digestBytes = m.digest();
            // The digest bytes are turned into a string by Signer.toHexString; an MD5 provider
            // that is missing also ends in the catch and gives null.
            String digestHexStr = Signer.toHexString(digestBytes);
			fis.close();
			fos.close();
			return digestHexStr;
		} catch (Exception e) {
			return null;
		} 
	}

	/**
	 * The caller's buffer sets the chunk size and its contents are overwritten, so one array can
	 * be reused across copies.
	 */
	public static boolean copyFileWithBuffer(File source, File dest, byte[] buff) {
		try {
			FileInputStream fis = new FileInputStream(source);
			FileOutputStream fos = new FileOutputStream(dest);
			int count = 0;
			do {
				count = fis.read(buff);
				if(count > 0) {
					fos.write(buff, 0, count);
				}
			} while(count >= 0);
			fis.close();
			fos.close();
			return true;
		} catch (Exception e) {
			return false;
		} 
	}

	/**
	 * Empties f but keeps f itself; if f is not a directory or cannot be listed, listFiles gives
	 * null and nothing happens.
	 */
	public static void deleteContents(File f) {
		File[] flist = f.listFiles();
		if(flist != null) {
			for(int i=0; i<flist.length; i++) {
				// A symlinked directory is removed as a link rather than walked, so files outside
				// the tree are left alone.
				if(flist[i].isDirectory() && !isSymlink(flist[i])) {
					deleteRecursively(flist[i]);
				} else {
					flist[i].delete();
				}
			}
		}
	}

	public static void deleteRecursively(File f) {
		File[] flist = f.listFiles();
		if(flist != null) {
			for(int i=0; i<flist.length; i++) {
				if(flist[i].isDirectory() && !isSymlink(flist[i])) {
					deleteRecursively(flist[i]);
				} else {
					flist[i].delete();
				}
			}
		}
		// f goes last because File.delete fails on a non-empty directory; delete results are
		// ignored throughout.
		f.delete();
	}

	public static boolean isSymlink(File file) {
		try {
			File parent = file.getParentFile();
			// Canonicalising only the parent means links higher up the path don't count; only the
			// last name component is tested.
			File canon = (parent == null) ? file : new File(parent.getCanonicalFile(), file.getName());
			return !canon.getCanonicalFile().equals(canon.getAbsoluteFile());
		} catch (Exception e) {
			// When paths cannot be resolved the entry counts as a link, so the delete methods
			// unlink it instead of recursing.
			return true;
		}
	}

	public static boolean writeBytesToFile(byte[] bytes, File f) {
		try {
			FileOutputStream fos = new FileOutputStream(f);
			fos.write(bytes);
			fos.close();
			return true;
		} catch (Exception e) {
			return false;
		}
	}
	
	public static boolean touchFile(File f) {
		try {
			// Opening the stream creates the file, or truncates an existing one to zero length.
			FileOutputStream fos = new FileOutputStream(f);
			fos.close();
			return true;
		} catch (Exception e) {
			return false;
		} 
	}

}
