// Stands in for the product's web service (see WebService): its records, kept in memory and saved to
// <data folder>/db.properties, its stored files under <data folder>/files/, and the mail it is asked to
// send, kept under <data folder>/mail/ instead of being sent.
package webservice;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.io.Writer;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Properties;
import java.util.TreeMap;

class Store {

	final File dir;
	private final Map<String, Map<String, Map<String, String>>> tables = new TreeMap<>();
	private long seq;
	private int mails;

	Store(File dir) throws IOException {
		this.dir = dir;
		new File(dir, "files").mkdirs();
		File db = new File(dir, "db.properties");
		if (db.exists()) {
			Properties props = new Properties();
			try (InputStreamReader in = new InputStreamReader(new FileInputStream(db), StandardCharsets.UTF_8)) {
				props.load(in);
			}
			for (String key : props.stringPropertyNames()) {
				String[] parts = key.split("\\|", 3);
				if (parts.length == 1)
					seq = Long.parseLong(props.getProperty(key));
				else
					record(parts[0], parts[1]).put(parts[2], props.getProperty(key));
			}
		}
	}

	synchronized Map<String, String> get(String table, String id) {
		return id == null ? null : table(table).get(id);
	}

	/** The record, created empty if it doesn't exist. */
	synchronized Map<String, String> record(String table, String id) {
		return table(table).computeIfAbsent(id, k -> new TreeMap<>());
	}

	synchronized void remove(String table, String id) {
		table(table).remove(id);
	}

	/** The records of the table whose field has that value (all of them when field is null). */
	synchronized List<Map<String, String>> find(String table, String field, String value) {
		List<Map<String, String>> found = new ArrayList<>();
		for (Map<String, String> r : table(table).values())
			if (field == null || value.equals(r.get(field)))
				found.add(r);
		return found;
	}

	synchronized String newId() {
		return Long.toString(++seq);
	}

	private Map<String, Map<String, String>> table(String name) {
		return tables.computeIfAbsent(name, k -> new TreeMap<>());
	}

	synchronized void save() throws IOException {
		Properties props = new Properties();
		props.setProperty("seq", Long.toString(seq));
		for (Map.Entry<String, Map<String, Map<String, String>>> t : tables.entrySet())
			for (Map.Entry<String, Map<String, String>> r : t.getValue().entrySet())
				for (Map.Entry<String, String> f : r.getValue().entrySet())
					props.setProperty(t.getKey() + "|" + r.getKey() + "|" + f.getKey(), f.getValue());
		File tmp = new File(dir, "db.properties.tmp");
		try (Writer out = new OutputStreamWriter(Files.newOutputStream(tmp.toPath()), StandardCharsets.UTF_8)) {
			props.store(out, "web service stand-in records");
		}
		Files.move(tmp.toPath(), new File(dir, "db.properties").toPath(), StandardCopyOption.REPLACE_EXISTING);
	}

	/** A stored file: kind is previews, originals or soundtracks. */
	File file(String kind, String name) {
		return new File(new File(dir, "files"), kind + File.separator + name);
	}

	void write(File file, byte[] bytes) throws IOException {
		file.getParentFile().mkdirs();
		File tmp = new File(file.getPath() + ".part");
		Files.write(tmp.toPath(), bytes);
		Files.move(tmp.toPath(), file.toPath(), StandardCopyOption.REPLACE_EXISTING);
	}

	/** Keeps a message in the mail folder in place of sending it. */
	synchronized File mail(String from, String to, String subject, String text) throws IOException {
		File file = new File(new File(dir, "mail"), System.currentTimeMillis() + "-" + (++mails) + ".eml");
		String message = "From: " + from + "\r\nTo: " + to + "\r\nSubject: " + subject
			+ "\r\nDate: " + new java.util.Date() + "\r\nContent-Type: text/plain; charset=UTF-8\r\n\r\n" + text + "\r\n";
		write(file, message.getBytes(StandardCharsets.UTF_8));
		return file;
	}
}
