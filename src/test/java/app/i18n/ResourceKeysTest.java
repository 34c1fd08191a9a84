package app.i18n;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Enumeration;
import java.util.Properties;
import java.util.TreeSet;
import java.util.Vector;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.junit.Test;

public class ResourceKeysTest {

	private static final Pattern KEY = Pattern.compile(
			"Localizer\\s*\\.\\s*getInstance\\s*\\(\\s*\\)\\s*\\.\\s*getString\\s*\\(\\s*\"([^\"]+)\"\\s*\\)");

	private static void scan(File dir, TreeSet keys) throws Exception {
		File[] files = dir.listFiles();
		for (int i = 0; i < files.length; i++) {
			if (files[i].isDirectory()) {
				scan(files[i], keys);
			} else if (files[i].getName().endsWith(".java")) {
				String source = new String(Files.readAllBytes(files[i].toPath()), StandardCharsets.UTF_8);
				Matcher m = KEY.matcher(source);
				while (m.find())
					keys.add(m.group(1));
			}
		}
	}

	/** The keys that the message files of app.ui.dialog3.DialogContent name. */
	private static void messageKeys(File dir, TreeSet keys) throws Exception {
		File[] files = dir.listFiles();
		for (int i = 0; i < files.length; i++) {
			Properties p = new Properties();
			InputStream in = new FileInputStream(files[i]);
			p.load(in);
			in.close();
			for (Enumeration e = p.propertyNames(); e.hasMoreElements();) {
				String name = (String) e.nextElement();
				if (name.equals("title") || name.equals("text") || name.equals("help_text")
						|| name.matches("tip\\d+") || name.matches("button\\d+_text"))
					keys.add(p.getProperty(name));
			}
		}
	}

	@Test
	public void everyKeyAskedForHasEnglishText() throws Exception {
		TreeSet keys = new TreeSet();
		scan(new File("src/main/java"), keys);
		messageKeys(new File("src/main/resources/messages"), keys);
		assertTrue(keys.size() > 400);

		Localizer.getInstance().loadBundle("resource", "TestProduct");
		Vector missing = new Vector();
		for (Object key : keys) {
			String text = Localizer.getInstance().getString((String) key);
			if (text.length() == 0 || text.contains("MISSING RESOURCE") || text.contains("%PRODUCT_NAME%"))
				missing.addElement(key);
		}
		assertEquals("keys without text", new Vector(), missing);
		assertEquals("About TestProduct", Localizer.getInstance().getString("about.dialog_title"));
	}
}
