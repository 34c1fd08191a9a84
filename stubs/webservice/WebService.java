// Stands in for the product's web service, which can't be had here: the XML-over-HTTP api/ endpoints that
// the request classes of app.api call, the upload tickets' PUT addresses, the download addresses of
// previews, originals, thumbnails and soundtracks, the friends' RSS feed, the mail sender (mail is kept in
// the data folder) and the locale and update files placed in the data folder (locales/, download/).
// JDK only, on localhost. Start:  java -cp target/classes webservice.WebService <port> <data folder>
package webservice;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.RenderingHints;
import java.awt.image.BufferedImage;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.security.MessageDigest;
import java.security.SecureRandom;
import java.time.Instant;
import java.time.ZoneOffset;
import java.time.format.DateTimeFormatter;
import java.util.Base64;
import java.util.HashMap;
import java.util.HashSet;
import java.util.HexFormat;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import javax.imageio.ImageIO;
import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Element;
import org.w3c.dom.Node;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

public class WebService {

	/** The protocol version that server-info reports; the client keeps syncing up to 4. */
	static final int VERSION = 4;
	static final String ALGORITHM = "SHA-1";
	static final long NONCE_LIFETIME = 10 * 60 * 1000L;

	static final String[] ALBUM_SET = { "title", "description", "date", "topic", "place", "comments_allowed", "shared",
		"soundtrackid", "info_revision", "info_checksum", "photos_checksum", "deleted" };
	static final String[] ALBUM_FIELDS = { "albumid", "userid", "title", "description", "date", "topic", "place",
		"comments_allowed", "shared", "soundtrackid", "info_revision", "info_checksum", "photos_checksum", "deleted" };
	static final String[] PHOTO_SET = { "title", "description", "deleted", "date", "sortindex", "width", "height",
		"bytes_size", "info_revision", "info_checksum", "data_revision", "data_checksum", "data_md5", "comments_checksum",
		"expiration", "original_checksum" };
	static final String[] ACCOUNT_FIELDS = { "userid", "privateid", "firstname", "lastname", "fullname", "email",
		"valid_email", "migrate", "account_level", "account_expiration", "creation_date", "modification_date" };
	static final String[] CONTACT_FIELDS = { "contactid", "koffeeuserid", "fullname", "firstname", "lastname", "email",
		"deleted", "revision" };
	static final String[] COMMENT_FIELDS = { "commentid", "text", "author", "deleted", "date" };

	private final Store store;
	private final HttpServer server;
	private final ExecutorService executor = Executors.newCachedThreadPool();
	private final Map<String, String[]> nonces = new HashMap<>();
	private final SecureRandom random = new SecureRandom();

	/** An answer with only a status code. */
	static class Fail extends RuntimeException {
		final int status;

		Fail(int status) {
			super(null, null, false, false);
			this.status = status;
		}
	}

	static class Reply {
		int status;
		String type;
		byte[] body;
		long lastModified;

		Reply(int status, String type, byte[] body) {
			this.status = status;
			this.type = type;
			this.body = body;
		}
	}

	public WebService(int port, File dataDir) throws IOException {
		store = new Store(dataDir);
		server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 50);
		server.createContext("/", this::handle);
		server.setExecutor(executor);
		server.start();
	}

	public int getPort() {
		return server.getAddress().getPort();
	}

	public void stop() {
		server.stop(0);
		executor.shutdownNow();
	}

	/** Accounts are created at the free level; only a test's own call sets another. */
	public void setAccountLevel(String userId, int level, long expiration) throws IOException {
		synchronized (store) {
			Map<String, String> u = store.get("users", userId);
			u.put("account_level", Integer.toString(level));
			u.put("account_expiration", Long.toString(expiration));
			store.save();
		}
	}

	public static void main(String[] args) throws IOException {
		if (args.length != 2) {
			System.err.println("usage: java -cp target/classes webservice.WebService <port> <data folder>");
			System.exit(2);
		}
		WebService service = new WebService(Integer.parseInt(args[0]), new File(args[1]));
		System.out.println("web service stand-in on http://localhost:" + service.getPort() + "/, data in " + args[1]);
	}

	// ---------------------------------------------------------------- dispatch

	private void handle(HttpExchange ex) throws IOException {
		Reply reply;
		try {
			String[] p = ex.getRequestURI().getPath().replaceAll("^/+|/+$", "").split("/+");
			Map<String, String> q = query(ex.getRequestURI().getRawQuery());
			String host = ex.getRequestHeaders().getFirst("Host");
			String base = "http://" + (host != null ? host : "localhost:" + getPort()) + "/";
			String method = ex.getRequestMethod();
			byte[] body = ex.getRequestBody().readAllBytes();
			switch (p[0]) {
			case "api":
				synchronized (store) {
					reply = api(method, p, q, body, base);
					if (!"GET".equals(method))
						store.save();
				}
				break;
			case "upload":
				reply = upload(method, p, ex, body);
				break;
			case "previews", "originals", "thumbnails", "albumthumbnails", "soundtracks":
				reply = download(p);
				break;
			case "rss":
				reply = rss(p, base);
				break;
			case "imagesearch":
				reply = imageSearch(q, base);
				break;
			case "locales", "download":
				reply = staticFile(p);
				break;
			default:
				throw new Fail(404);
			}
		}
		catch (Fail f) {
			reply = new Reply(f.status, null, new byte[0]);
		}
		catch (Exception e) {
			reply = new Reply(500, "text/plain", e.toString().getBytes(StandardCharsets.UTF_8));
		}
		if (reply.type != null)
			ex.getResponseHeaders().set("Content-Type", reply.type);
		if (reply.lastModified > 0)
			ex.getResponseHeaders().set("Last-Modified",
				DateTimeFormatter.RFC_1123_DATE_TIME.format(Instant.ofEpochMilli(reply.lastModified).atZone(ZoneOffset.UTC)));
		ex.sendResponseHeaders(reply.status, reply.body.length == 0 ? -1 : reply.body.length);
		if (reply.body.length > 0) {
			try (OutputStream out = ex.getResponseBody()) {
				out.write(reply.body);
			}
		}
		ex.close();
	}

	private Reply api(String method, String[] p, Map<String, String> q, byte[] body, String base) throws Exception {
		// ids stand at the even places of the path (api/albums/{aid}/photos/{pid}/...)
		StringBuilder shape = new StringBuilder(method).append(' ');
		for (int i = 1; i < p.length; i++)
			shape.append(i > 1 ? "/" : "").append(i % 2 == 1 || "uploadrequest".equals(p[1]) ? p[i] : "*");
		Map<String, String> f = fields(body);
		String id = p.length > 2 ? p[2] : null;
		String id2 = p.length > 4 ? p[4] : null;
		return switch (shape.toString()) {
		case "GET server-info" -> xml(200, "serverinfo", tag("date", now()) + tag("version", VERSION));
		case "GET whitelabel" -> whitelabel();
		case "GET login/*" -> loginParams(id);
		case "POST login/*" -> login(id, f);
		case "POST users" -> createUser(f, base);
		case "GET users/*" -> getUser(id, q, base);
		case "PUT users/*" -> updateUser(self(q, id), f, base);
		case "GET users/*/albums" -> listAlbums(self(q, id), q);
		case "GET users/*/contacts" -> list("contacts", store.find("contacts", "owner", self(q, id)), "contact", CONTACT_FIELDS);
		case "PUT password/*" -> resetPassword(id);
		case "POST emailvalidation" -> sendValidation(store.get("users", user(q)), base);
		case "GET emailvalidation/*" -> confirmEmail(id);
		case "POST clients" -> createClient(user(q), f);
		case "GET clients/*" -> xml(200, "client", values(need("clients", id), "clientid", "system_name", "userid", "last_connection"));
		case "PUT clients/*" -> updateClient(ownClient(q, id), f);
		case "GET clients/*/albumcopies" -> list("albumcopies", store.find("albumcopies", "clientid", ownClient(q, id).get("clientid")),
			"albumcopy", "albumid", "checksum", "storage_ratio");
		case "POST clients/*/albumcopies" -> putCopy(ownClient(q, id), f.get("albumid"), f, true);
		case "PUT clients/*/albumcopies/*" -> putCopy(ownClient(q, id), id2, f, false);
		case "DELETE clients/*/albumcopies/*" -> deleteCopy(ownClient(q, id), id2);
		case "GET albums/*/albumcopies" -> albumCopies(user(q), need("albums", id));
		case "POST albums" -> createAlbum(user(q), f);
		case "GET albums/*" -> xml(200, "album", values(need("albums", id), ALBUM_FIELDS));
		case "PUT albums/*" -> updateAlbum(user(q), need("albums", id), f);
		case "GET albums/*/subscribers" -> subscribers(user(q), need("albums", id));
		case "POST albums/*/subscribers" -> subscribe(user(q), need("albums", id), true);
		case "DELETE albums/*/subscribers" -> subscribe(user(q), need("albums", id), false);
		case "GET albums/*/photos" -> listPhotos(need("albums", id), q);
		case "POST albums/*/photos" -> createPhoto(ownAlbum(q, id), f, base);
		case "GET albums/*/photos/*" -> xml(200, "photo", photoValues(need("photos", id + "/" + id2)));
		case "PUT albums/*/photos/*" -> updatePhoto(user(q), need("albums", id), need("photos", id + "/" + id2), f);
		case "GET albums/*/photos/*/comments" -> list("comments", store.find("comments", "photo", need("photos", id + "/" + id2).get("key")),
			"comment", COMMENT_FIELDS);
		case "POST albums/*/photos/*/comments" -> addComment(user(q), need("albums", id), need("photos", id + "/" + id2), f);
		case "PUT albums/*/photos/*/comments/*" -> updateComment(user(q), need("albums", id), need("photos", id + "/" + id2), p[6], f);
		case "POST contacts" -> createContact(user(q), f);
		case "PUT contacts/*" -> updateContact(user(q), need("contacts", id), f);
		case "DELETE contacts/*" -> deleteContact(user(q), store.get("contacts", id));
		case "POST uploadrequest", "POST uploadrequest/preview" -> photoTicket(q, f, p.length == 2 ? "originals" : "previews", base);
		case "POST uploadrequest/soundtrack" -> soundtrackTicket(q, f, base);
		case "POST soundtracks" -> createSoundtrack(user(q), f);
		case "GET soundtracks/*" -> xml(200, "soundtrack", values(need("soundtracks", id), "soundtrackid", "name"));
		case "POST mailsender/*" -> sendMessage(id, q, f, base);
		default -> throw new Fail(404);
		};
	}

	// ---------------------------------------------------------------- accounts and login

	private Map<String, String> userByLogin(String login) {
		List<Map<String, String>> found = store.find("users", "login", login);
		return found.isEmpty() ? null : found.get(0);
	}

	/** The user of the query's token. */
	private String user(Map<String, String> q) {
		Map<String, String> token = store.get("tokens", q.get("token"));
		if (token == null)
			throw new Fail(401);
		return token.get("userid");
	}

	/** The user of the query's token, who must be the one named in the path. */
	private String self(Map<String, String> q, String userId) {
		String user = user(q);
		if (!user.equals(userId))
			throw new Fail(403);
		return user;
	}

	private Reply loginParams(String login) {
		Map<String, String> u = userByLogin(login);
		if (u == null)
			throw new Fail(404);
		for (Iterator<String[]> it = nonces.values().iterator(); it.hasNext();)
			if (System.currentTimeMillis() - Long.parseLong(it.next()[1]) > NONCE_LIFETIME)
				it.remove();
		String nonce = hex(16);
		nonces.put(nonce, new String[] { u.get("userid"), now() });
		return xml(200, "login", tag("nonce", nonce) + tag("salt", u.get("salt")) + tag("algorithm", u.get("algorithm")));
	}

	/** Checks the proof sign(nonce + sign(salt + password)) and gives a session token. */
	private Reply login(String login, Map<String, String> f) throws Exception {
		Map<String, String> u = userByLogin(login);
		String nonce = f.get("nonceid");
		String[] issued = nonce == null ? null : nonces.remove(nonce);
		if (u == null || issued == null || !issued[0].equals(u.get("userid"))
			|| System.currentTimeMillis() - Long.parseLong(issued[1]) > NONCE_LIFETIME
			|| !sign(nonce + u.get("hash"), u.get("algorithm")).equals(f.get("hash")))
			throw new Fail(401);
		String token = hex(16);
		store.record("tokens", token).put("userid", u.get("userid"));
		return xml(201, "login", tag("token", token) + tag("userid", u.get("userid")));
	}

	private Reply createUser(Map<String, String> f, String base) throws Exception {
		String login = f.get("username");
		String password = f.get("password");
		if (login == null || login.isEmpty() || password == null)
			throw new Fail(400);
		if (userByLogin(login) != null)
			throw new Fail(409);
		String id = store.newId();
		Map<String, String> u = store.record("users", id);
		u.put("userid", id);
		u.put("login", login);
		u.put("privateid", hex(8));
		u.put("algorithm", ALGORITHM);
		u.put("salt", hex(8));
		u.put("hash", sign(u.get("salt") + password, ALGORITHM));
		String fullName = f.getOrDefault("fullname", "");
		int space = fullName.indexOf(' ');
		u.put("fullname", fullName);
		u.put("firstname", space < 0 ? fullName : fullName.substring(0, space));
		u.put("lastname", space < 0 ? "" : fullName.substring(space + 1));
		u.put("email", f.getOrDefault("email", login));
		u.put("lang", f.getOrDefault("lang", ""));
		u.put("country", f.getOrDefault("country", ""));
		u.put("valid_email", "0");
		u.put("migrate", "0");
		u.put("account_level", "0");
		u.put("account_expiration", "0");
		u.put("creation_date", now());
		u.put("modification_date", now());
		sendValidation(u, base);
		return xml(201, "user", values(u, "salt", "algorithm", "userid", "privateid"));
	}

	private Reply getUser(String id, Map<String, String> q, String base) {
		Map<String, String> u = store.get("users", id);
		if (u == null)
			throw new Fail(410);
		if (q.get("token") == null || !user(q).equals(id))
			return xml(200, "user", values(u, "userid", "fullname", "firstname", "lastname"));
		String more = tag("api_root", base);
		if ("1".equals(q.get("num_photos"))) {
			int count = 0;
			for (Map<String, String> a : store.find("albums", "userid", id))
				if (!"1".equals(a.get("deleted")))
					for (Map<String, String> ph : store.find("photos", "albumid", a.get("albumid")))
						if (!"1".equals(ph.get("deleted")))
							count++;
			more += tag("num_photos", count);
		}
		return xml(200, "user", values(u, ACCOUNT_FIELDS) + more);
	}

	private Reply updateUser(String id, Map<String, String> f, String base) throws Exception {
		Map<String, String> u = store.get("users", id);
		String email = u.get("email");
		copy(f, u, "fullname", "firstname", "lastname", "email", "lang", "country");
		u.put("modification_date", now());
		if (!email.equals(u.get("email"))) {
			u.put("valid_email", "0");
			sendValidation(u, base);
		}
		return new Reply(201, null, new byte[0]);
	}

	/** Forgotten password: a new one is mailed to the account's address. */
	private Reply resetPassword(String login) throws Exception {
		Map<String, String> u = userByLogin(login);
		if (u == null)
			throw new Fail(404);
		String password = hex(4);
		u.put("hash", sign(u.get("salt") + password, u.get("algorithm")));
		u.put("modification_date", now());
		store.mail("service", u.get("email"), "Your new password",
			"Your login: " + login + "\r\nYour new password: " + password);
		return new Reply(201, null, new byte[0]);
	}

	private Reply sendValidation(Map<String, String> u, String base) throws IOException {
		String code = hex(12);
		u.put("validation_code", code);
		store.mail("service", u.get("email"), "Please confirm your e-mail address",
			"Open this address to confirm your e-mail address:\r\n" + base + "api/emailvalidation/" + code + "/");
		return new Reply(201, null, new byte[0]);
	}

	private Reply confirmEmail(String code) throws IOException {
		List<Map<String, String>> found = store.find("users", "validation_code", code);
		if (found.isEmpty())
			throw new Fail(404);
		found.get(0).put("valid_email", "1");
		found.get(0).remove("validation_code");
		store.save();
		return new Reply(200, "text/plain; charset=UTF-8", "Your e-mail address is confirmed.".getBytes(StandardCharsets.UTF_8));
	}

	/** The partner branding: <data folder>/whitelabel.xml when there is one. */
	private Reply whitelabel() throws IOException {
		File file = new File(store.dir, "whitelabel.xml");
		if (!file.isFile())
			throw new Fail(404);
		return new Reply(200, "text/xml; charset=UTF-8", Files.readAllBytes(file.toPath()));
	}

	// ---------------------------------------------------------------- clients and album copies

	private Reply createClient(String user, Map<String, String> f) {
		String id = store.newId();
		Map<String, String> c = store.record("clients", id);
		c.put("clientid", id);
		c.put("userid", user);
		c.put("system_name", f.getOrDefault("system_name", ""));
		c.put("last_connection", now());
		return xml(201, "client", tag("clientid", id));
	}

	private Map<String, String> ownClient(Map<String, String> q, String id) {
		String user = user(q);
		Map<String, String> c = need("clients", id);
		if (!user.equals(c.get("userid")))
			throw new Fail(403);
		return c;
	}

	private Reply updateClient(Map<String, String> c, Map<String, String> f) {
		copy(f, c, "system_name");
		c.put("last_connection", now());
		return new Reply(201, null, new byte[0]);
	}

	private Reply putCopy(Map<String, String> c, String albumId, Map<String, String> f, boolean create) {
		String key = c.get("clientid") + "/" + albumId;
		if (albumId == null || (!create && store.get("albumcopies", key) == null))
			throw new Fail(create ? 400 : 404);
		Map<String, String> copy = store.record("albumcopies", key);
		copy.put("clientid", c.get("clientid"));
		copy.put("albumid", albumId);
		copy(f, copy, "checksum", "storage_ratio");
		return new Reply(201, null, new byte[0]);
	}

	private Reply deleteCopy(Map<String, String> c, String albumId) {
		need("albumcopies", c.get("clientid") + "/" + albumId);
		store.remove("albumcopies", c.get("clientid") + "/" + albumId);
		return new Reply(200, null, new byte[0]);
	}

	private Reply albumCopies(String user, Map<String, String> album) {
		return list("albumcopies", store.find("albumcopies", "albumid", album.get("albumid")),
			"albumcopy", "clientid", "checksum", "storage_ratio");
	}

	// ---------------------------------------------------------------- albums and subscribers

	private Reply createAlbum(String user, Map<String, String> f) {
		String id = store.newId();
		Map<String, String> a = store.record("albums", id);
		for (String name : ALBUM_FIELDS)
			a.put(name, "0");
		a.put("albumid", id);
		a.put("userid", user);
		for (String name : new String[] { "title", "description", "topic", "place", "soundtrackid" })
			a.put(name, "");
		copy(f, a, ALBUM_SET);
		return xml(201, "album", tag("albumid", id));
	}

	private Map<String, String> ownAlbum(Map<String, String> q, String id) {
		String user = user(q);
		Map<String, String> a = need("albums", id);
		if (!user.equals(a.get("userid")))
			throw new Fail(403);
		return a;
	}

	/** The owner sets any field; a subscriber may only set the photos' checksum that his sync computed. */
	private Reply updateAlbum(String user, Map<String, String> a, Map<String, String> f) {
		if (!user.equals(a.get("userid")) && !(f.size() == 1 && f.containsKey("photos_checksum")))
			throw new Fail(403);
		return update(a, f, ALBUM_SET, 201, "album", ALBUM_FIELDS);
	}

	private Reply listAlbums(String user, Map<String, String> q) {
		boolean deleted = "1".equals(q.get("showdeleted"));
		StringBuilder out = new StringBuilder();
		if ("1".equals(q.get("own")))
			for (Map<String, String> a : store.find("albums", "userid", user))
				albumEntry(out, a, "user", deleted);
		for (Map<String, String> s : store.find("subscribers", "userid", user))
			if ("1".equals(q.get(s.get("state"))))
				albumEntry(out, store.get("albums", s.get("albumid")), s.get("state"), deleted);
		return xml(200, "albums", out.toString());
	}

	private void albumEntry(StringBuilder out, Map<String, String> a, String type, boolean showDeleted) {
		if (a != null && (showDeleted || !"1".equals(a.get("deleted"))))
			out.append("<album type=\"").append(type).append("\">")
				.append(values(a, "albumid", "info_checksum", "photos_checksum", "deleted")).append("</album>");
	}

	private Reply subscribers(String user, Map<String, String> album) {
		StringBuilder out = new StringBuilder();
		for (Map<String, String> s : store.find("subscribers", "albumid", album.get("albumid")))
			if ("subscribed".equals(s.get("state")))
				out.append("<user>").append(tag("userid", s.get("userid")))
					.append(tag("fullname", store.get("users", s.get("userid")).get("fullname"))).append("</user>");
		return xml(200, "users", out.toString());
	}

	/** Subscribes the token's user to a shared album, or unsubscribes him. */
	private Reply subscribe(String user, Map<String, String> album, boolean on) {
		String key = album.get("albumid") + "/" + user;
		if (on && (user.equals(album.get("userid")) || !"1".equals(album.get("shared"))))
			throw new Fail(403);
		if (!on && store.get("subscribers", key) == null)
			throw new Fail(404);
		Map<String, String> s = store.record("subscribers", key);
		s.put("albumid", album.get("albumid"));
		s.put("userid", user);
		s.put("state", on ? "subscribed" : "unsubscribed");
		return new Reply(on ? 201 : 200, null, new byte[0]);
	}

	// ---------------------------------------------------------------- photos and comments

	private Reply listPhotos(Map<String, String> album, Map<String, String> q) {
		StringBuilder out = new StringBuilder();
		for (Map<String, String> ph : store.find("photos", "albumid", album.get("albumid")))
			if ("1".equals(q.get("showdeleted")) || !"1".equals(ph.get("deleted")))
				out.append("<photo>").append(photoValues(ph)).append("</photo>");
		return xml(200, "photos", out.toString());
	}

	private String photoValues(Map<String, String> ph) {
		return tag("photoid", ph.get("photoid")) + values(ph, PHOTO_SET);
	}

	/** The client proposes the photo id; a taken one is refused with 409. */
	private Reply createPhoto(Map<String, String> album, Map<String, String> f, String base) {
		String aid = album.get("albumid");
		String pid = f.get("photoid");
		if (pid == null) {
			int next = 0;
			for (Map<String, String> ph : store.find("photos", "albumid", aid))
				next = Math.max(next, Integer.parseInt(ph.get("photoid")) + 1);
			pid = Integer.toString(next);
		}
		else if (!pid.matches("\\d+"))
			throw new Fail(400);
		if (store.get("photos", aid + "/" + pid) != null)
			throw new Fail(409);
		Map<String, String> ph = store.record("photos", aid + "/" + pid);
		for (String name : PHOTO_SET)
			ph.put(name, "0");
		ph.put("title", "");
		ph.put("description", "");
		ph.put("data_md5", "");
		copy(f, ph, PHOTO_SET);
		ph.put("expiration", f.getOrDefault("original_expiration", "0"));
		ph.put("key", aid + "/" + pid);
		ph.put("albumid", aid);
		ph.put("photoid", pid);
		String[] preview = ticket("previews", aid + "/" + pid + ".jpg", "", "", album.get("userid"), base);
		String[] original = ticket("originals", aid + "/" + pid + ".jpg", "", "", album.get("userid"), base);
		return xml(201, "photo", tag("photoid", pid) + tag("expiration", ph.get("expiration"))
			+ tag("previewauth_url", preview[0]) + tag("previewauth_date", preview[1])
			+ tag("previewauth_md5", preview[3]) + tag("previewauth_auth", preview[2])
			+ tag("originalauth_url", original[0]) + tag("originalauth_date", original[1])
			+ tag("originalauth_md5", original[3]) + tag("originalauth_auth", original[2]));
	}

	/** The owner sets any field; others may only set the comments' checksum. */
	private Reply updatePhoto(String user, Map<String, String> album, Map<String, String> ph, Map<String, String> f) {
		if (f.containsKey("byte_size"))
			f.put("bytes_size", f.remove("byte_size"));
		if (!user.equals(album.get("userid")) && !(f.size() == 1 && f.containsKey("comments_checksum")))
			throw new Fail(403);
		copy(f, ph, PHOTO_SET);
		return xml(201, "photo", photoValues(ph));
	}

	private Reply addComment(String user, Map<String, String> album, Map<String, String> ph, Map<String, String> f) {
		if (!user.equals(album.get("userid")) && !"1".equals(album.get("comments_allowed")))
			throw new Fail(403);
		String id = store.newId();
		Map<String, String> c = store.record("comments", id);
		c.put("commentid", id);
		c.put("photo", ph.get("key"));
		c.put("text", f.getOrDefault("text", ""));
		c.put("author", user);
		c.put("deleted", "0");
		c.put("date", now());
		return xml(201, "comment", tag("commentid", id));
	}

	private Reply updateComment(String user, Map<String, String> album, Map<String, String> ph, String id,
		Map<String, String> f) {
		Map<String, String> c = need("comments", id);
		if (!ph.get("key").equals(c.get("photo")))
			throw new Fail(404);
		if (!user.equals(c.get("author")) && !user.equals(album.get("userid")))
			throw new Fail(403);
		copy(f, c, "text", "deleted");
		return new Reply(201, null, new byte[0]);
	}

	// ---------------------------------------------------------------- contacts

	private Reply createContact(String user, Map<String, String> f) {
		String id = store.newId();
		Map<String, String> c = store.record("contacts", id);
		c.put("contactid", id);
		c.put("owner", user);
		c.put("firstname", "");
		c.put("lastname", "");
		c.put("koffeeuserid", "");
		c.put("fullname", "");
		c.put("email", "");
		copy(f, c, "koffeeuserid", "fullname", "email");
		c.put("deleted", "0");
		c.put("revision", "1");
		return xml(201, "contact", tag("contactid", id));
	}

	private Reply updateContact(String user, Map<String, String> c, Map<String, String> f) {
		if (!user.equals(c.get("owner")))
			throw new Fail(403);
		copy(f, c, "koffeeuserid", "firstname", "lastname", "email");
		if (f.containsKey("firstname") || f.containsKey("lastname"))
			c.put("fullname", (c.get("firstname") + " " + c.get("lastname")).trim());
		c.put("revision", Integer.toString(Integer.parseInt(c.get("revision")) + 1));
		return new Reply(201, null, new byte[0]);
	}

	private Reply deleteContact(String user, Map<String, String> c) {
		if (c == null || "1".equals(c.get("deleted")))
			throw new Fail(410);
		if (!user.equals(c.get("owner")))
			throw new Fail(403);
		c.put("deleted", "1");
		c.put("revision", Integer.toString(Integer.parseInt(c.get("revision")) + 1));
		return new Reply(200, null, new byte[0]);
	}

	// ---------------------------------------------------------------- soundtracks, mail

	private Reply createSoundtrack(String user, Map<String, String> f) {
		String id = store.newId();
		Map<String, String> s = store.record("soundtracks", id);
		s.put("soundtrackid", id);
		s.put("userid", user);
		s.put("name", f.getOrDefault("name", ""));
		s.put("data_md5", f.getOrDefault("data_md5", ""));
		return xml(201, "soundtrack", tag("soundtrackid", id));
	}

	private Reply sendMessage(String mailbox, Map<String, String> q, Map<String, String> f, String base) throws IOException {
		String subject = f.getOrDefault("subject", "");
		String text = f.getOrDefault("message", "");
		if ("printorder".equals(mailbox)) {
			store.mail("client", "printorder", subject, text);
			return new Reply(201, null, new byte[0]);
		}
		Map<String, String> sender = store.get("users", user(q));
		String to = f.getOrDefault("recipient_email", "");
		Map<String, String> recipient = store.get("users", f.get("recipient_id"));
		if (to.isEmpty() && recipient != null)
			to = recipient.get("email");
		if (to.isEmpty())
			throw new Fail(400);
		String name = f.getOrDefault("recipient_name", "");
		if (store.get("albums", mailbox) != null)
			text += "\r\n\r\n" + base + "album/" + mailbox + "/";
		store.mail(sender.get("email"), name.isEmpty() ? to : name + " <" + to + ">", subject, text);
		if ("1".equals(f.get("ccself")))
			store.mail(sender.get("email"), sender.get("email"), subject, text);
		return new Reply(201, null, new byte[0]);
	}

	// ---------------------------------------------------------------- upload tickets and files

	/** An address that takes one PUT of the file's bytes: {url, date, auth, content md5}. */
	private String[] ticket(String kind, String name, String length, String md5Hex, String user, String base) {
		String id = hex(16);
		String md5 = md5Hex != null && md5Hex.matches("[0-9a-fA-F]{32}")
			? Base64.getEncoder().encodeToString(HexFormat.of().parseHex(md5Hex)) : "";
		Map<String, String> t = store.record("tickets", id);
		t.put("kind", kind);
		t.put("name", name);
		t.put("content_length", length == null ? "" : length);
		t.put("content_md5", md5);
		t.put("auth", hex(16));
		t.put("userid", user);
		return new String[] { base + "upload/" + id, DateTimeFormatter.RFC_1123_DATE_TIME.format(Instant.now().atZone(ZoneOffset.UTC)),
			t.get("auth"), md5 };
	}

	private Reply photoTicket(Map<String, String> q, Map<String, String> f, String kind, String base) {
		Map<String, String> album = ownAlbum(q, f.get("albumid"));
		Map<String, String> ph = need("photos", album.get("albumid") + "/" + f.get("photoindex"));
		String[] t = ticket(kind, ph.get("key") + ".jpg", f.get("content_length"), f.get("data_md5"), album.get("userid"), base);
		return xml(201, "upload", tag("url", t[0]) + tag("date", t[1]) + tag("auth", t[2]) + tag("content_md5", t[3]));
	}

	private Reply soundtrackTicket(Map<String, String> q, Map<String, String> f, String base) {
		String user = user(q);
		Map<String, String> s = need("soundtracks", f.get("soundtrackid"));
		if (!user.equals(s.get("userid")))
			throw new Fail(403);
		String[] t = ticket("soundtracks", s.get("soundtrackid"), f.get("content_length"), f.get("data_md5"), user, base);
		return xml(201, "upload", tag("url", t[0]) + tag("date", t[1]) + tag("auth", t[2]) + tag("content_md5", t[3]));
	}

	private Reply upload(String method, String[] p, HttpExchange ex, byte[] body) throws Exception {
		Map<String, String> t = p.length == 2 ? store.get("tickets", p[1]) : null;
		if (!"PUT".equals(method) || t == null)
			throw new Fail(404);
		if (!t.get("auth").equals(ex.getRequestHeaders().getFirst("Authorization")))
			throw new Fail(403);
		if (!t.get("content_length").isEmpty() && Integer.parseInt(t.get("content_length")) != body.length)
			throw new Fail(400);
		String md5 = t.get("content_md5").isEmpty() ? ex.getRequestHeaders().getFirst("Content-MD5") : t.get("content_md5");
		if (md5 != null && !md5.equals(Base64.getEncoder().encodeToString(MessageDigest.getInstance("MD5").digest(body))))
			throw new Fail(400);
		store.write(store.file(t.get("kind"), t.get("name")), body);
		store.remove("tickets", p[1]);
		return new Reply(200, null, new byte[0]);
	}

	/**
	 * previews/{aid}/previews/{pid}/, originals/{aid}/{pid}.jpg, originals/{aid}/originals/{pid}/,
	 * thumbnails/{aid}/thumbnails/{size}/{pid}/, albumthumbnails/{aid}/albumthumbnails/{RRGGBB-WxH}/,
	 * soundtracks/{sid}/
	 */
	private Reply download(String[] p) throws Exception {
		String path = String.join("/", p);
		File file;
		String type = "image/jpeg";
		if (path.matches("previews/\\d+/previews/\\d+"))
			file = store.file("previews", p[1] + "/" + p[3] + ".jpg");
		else if (path.matches("originals/\\d+/\\d+\\.jpg|originals/\\d+/originals/\\d+")) {
			String pid = p.length == 3 ? p[2].replace(".jpg", "") : p[3];
			file = store.file("originals", p[1] + "/" + pid + ".jpg");
			Map<String, String> ph = store.get("photos", p[1] + "/" + pid);
			long expiration = ph == null ? 0 : Long.parseLong(ph.get("expiration"));
			if (expiration > 0 && expiration < System.currentTimeMillis())
				file.delete();
		}
		else if (path.matches("thumbnails/\\d+/thumbnails/\\d+/\\d+")) {
			int size = Integer.parseInt(p[3]);
			return scaled(store.file("previews", p[1] + "/" + p[4] + ".jpg"), size, size, null);
		}
		else if (path.matches("albumthumbnails/\\d+/albumthumbnails/[0-9A-Fa-f]{6}-\\d+x\\d+")) {
			String[] spec = p[3].split("[-x]");
			Map<String, String> first = null;
			synchronized (store) {
				for (Map<String, String> ph : store.find("photos", "albumid", p[1]))
					if (!"1".equals(ph.get("deleted")) && store.file("previews", ph.get("key") + ".jpg").isFile()
						&& (first == null || Integer.parseInt(ph.get("sortindex")) < Integer.parseInt(first.get("sortindex"))))
						first = ph;
			}
			if (first == null)
				throw new Fail(404);
			return scaled(store.file("previews", first.get("key") + ".jpg"), Integer.parseInt(spec[1]),
				Integer.parseInt(spec[2]), new Color(Integer.parseInt(spec[0], 16)));
		}
		else if (path.matches("soundtracks/\\d+")) {
			file = store.file("soundtracks", p[1]);
			type = "audio/mpeg";
		}
		else
			throw new Fail(404);
		if (!file.isFile())
			throw new Fail(404);
		return new Reply(200, type, Files.readAllBytes(file.toPath()));
	}

	/** The image fitted into width x height; on a background of that size when one is given. */
	private Reply scaled(File file, int width, int height, Color background) throws IOException {
		BufferedImage image = file.isFile() ? ImageIO.read(file) : null;
		if (image == null || width <= 0 || height <= 0)
			throw new Fail(404);
		double scale = Math.min(1.0, Math.min((double) width / image.getWidth(), (double) height / image.getHeight()));
		int w = Math.max(1, (int) Math.round(image.getWidth() * scale));
		int h = Math.max(1, (int) Math.round(image.getHeight() * scale));
		BufferedImage out = new BufferedImage(background == null ? w : width, background == null ? h : height,
			BufferedImage.TYPE_INT_RGB);
		Graphics2D g = out.createGraphics();
		if (background != null) {
			g.setColor(background);
			g.fillRect(0, 0, width, height);
		}
		g.setRenderingHint(RenderingHints.KEY_INTERPOLATION, RenderingHints.VALUE_INTERPOLATION_BILINEAR);
		g.drawImage(image, (out.getWidth() - w) / 2, (out.getHeight() - h) / 2, w, h, null);
		g.dispose();
		ByteArrayOutputStream bytes = new ByteArrayOutputStream();
		ImageIO.write(out, "jpg", bytes);
		return new Reply(200, "image/jpeg", bytes.toByteArray());
	}

	/** rss/friends/{login}/: the shared albums of the users in the user's contacts. */
	private Reply rss(String[] p, String base) {
		if (p.length != 3 || !"friends".equals(p[1]))
			throw new Fail(404);
		StringBuilder items = new StringBuilder();
		synchronized (store) {
			Map<String, String> u = userByLogin(p[2]);
			if (u == null)
				throw new Fail(404);
			Set<String> friends = new HashSet<>();
			for (Map<String, String> c : store.find("contacts", "owner", u.get("userid")))
				if (!"1".equals(c.get("deleted")) && !c.get("koffeeuserid").isEmpty())
					friends.add(c.get("koffeeuserid"));
			for (Map<String, String> a : store.find("albums", null, null))
				if (friends.contains(a.get("userid")) && "1".equals(a.get("shared")) && !"1".equals(a.get("deleted"))) {
					String link = base + "album/" + a.get("albumid") + "/";
					items.append("<item>").append(tag("title", a.get("title"))).append(tag("link", link))
						.append(tag("description", "<a href=\"" + link + "\">" + a.get("title") + "</a>")).append("</item>");
				}
		}
		String rss = "<?xml version=\"1.0\" encoding=\"UTF-8\"?><rss version=\"2.0\"><channel>" + tag("title", "Friends' albums")
			+ tag("link", base) + tag("description", "") + items + "</channel></rss>";
		return new Reply(200, "application/rss+xml; charset=UTF-8", rss.getBytes(StandardCharsets.UTF_8));
	}

	/**
	 * imagesearch/?q=words&start=n&rsz=large: the image search that w.a.r.imagesearch.ImageSearch reads (its
	 * address is version.properties' imagesearch.url). It looks through the photos of the public albums the
	 * service holds, keeps those whose title, description and album title, place and topic hold every word of
	 * the query, and answers one page of them from start on (8 for rsz=large, else 4; none past the end) as
	 * {"responseData":{"results":[{"imageId","unescapedUrl","tbUrl","width","height"}]}}.
	 */
	private Reply imageSearch(Map<String, String> q, String base) {
		String[] words = q.getOrDefault("q", "").toLowerCase().trim().split("\\s+");
		int start = q.containsKey("start") ? Integer.parseInt(q.get("start")) : 0;
		int size = "large".equals(q.get("rsz")) ? 8 : 4;
		List<Map<String, String>> found = new java.util.ArrayList<>();
		synchronized (store) {
			for (Map<String, String> a : store.find("albums", null, null)) {
				if (!"1".equals(a.get("shared")) || "1".equals(a.get("deleted")))
					continue;
				for (Map<String, String> ph : store.find("photos", "albumid", a.get("albumid"))) {
					String text = (ph.get("title") + " " + ph.get("description") + " " + a.get("title") + " "
						+ a.get("place") + " " + a.get("topic")).toLowerCase();
					boolean all = words[0].length() > 0;
					for (String word : words)
						all &= text.contains(word);
					if (all && !"1".equals(ph.get("deleted")) && store.file("previews", ph.get("key") + ".jpg").isFile())
						found.add(ph);
				}
			}
		}
		found.sort((x, y) -> Integer.parseInt(x.get("albumid")) != Integer.parseInt(y.get("albumid"))
			? Integer.parseInt(x.get("albumid")) - Integer.parseInt(y.get("albumid"))
			: Integer.parseInt(x.get("sortindex")) - Integer.parseInt(y.get("sortindex")));
		StringBuilder results = new StringBuilder();
		for (int i = start; i >= 0 && i < found.size() && i < start + size; i++) {
			Map<String, String> ph = found.get(i);
			String aid = ph.get("albumid"), pid = ph.get("photoid");
			String url = store.file("originals", aid + "/" + pid + ".jpg").isFile() ? base + "originals/" + aid + "/" + pid + ".jpg"
				: base + "previews/" + aid + "/previews/" + pid + "/";
			results.append(results.length() == 0 ? "" : ",").append("{\"imageId\":\"").append(aid).append('_').append(pid)
				.append("\",\"unescapedUrl\":\"").append(url).append("\",\"tbUrl\":\"").append(base).append("thumbnails/")
				.append(aid).append("/thumbnails/128/").append(pid).append("/\",\"width\":").append(ph.get("width"))
				.append(",\"height\":").append(ph.get("height")).append('}');
		}
		String json = "{\"responseData\":{\"results\":[" + results + "]}}";
		return new Reply(200, "application/json; charset=UTF-8", json.getBytes(StandardCharsets.UTF_8));
	}

	/** Files placed in <data folder>/locales/ and <data folder>/download/. */
	private Reply staticFile(String[] p) throws IOException {
		File root = new File(store.dir, p[0]).getCanonicalFile();
		File file = new File(root, String.join(File.separator, java.util.Arrays.copyOfRange(p, 1, p.length))).getCanonicalFile();
		if (!file.toPath().startsWith(root.toPath()) || !file.isFile())
			throw new Fail(404);
		Reply reply = new Reply(200, "application/octet-stream", Files.readAllBytes(file.toPath()));
		reply.lastModified = file.lastModified();
		return reply;
	}

	// ---------------------------------------------------------------- helpers

	private Map<String, String> need(String table, String id) {
		Map<String, String> r = store.get(table, id);
		if (r == null)
			throw new Fail(404);
		return r;
	}

	private static void copy(Map<String, String> from, Map<String, String> to, String... names) {
		for (String name : names)
			if (from.containsKey(name))
				to.put(name, from.get(name));
	}

	private Reply update(Map<String, String> r, Map<String, String> f, String[] names, int status, String root,
		String[] fields) {
		copy(f, r, names);
		return xml(status, root, values(r, fields));
	}

	private static Reply list(String root, List<Map<String, String>> records, String item, String... names) {
		StringBuilder out = new StringBuilder();
		for (Map<String, String> r : records)
			out.append('<').append(item).append('>').append(values(r, names)).append("</").append(item).append('>');
		return xml(200, root, out.toString());
	}

	private static String values(Map<String, String> r, String... names) {
		StringBuilder out = new StringBuilder();
		for (String name : names)
			out.append(tag(name, r.getOrDefault(name, "")));
		return out.toString();
	}

	private static String tag(String name, Object value) {
		String text = String.valueOf(value).replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;");
		return "<" + name + ">" + text + "</" + name + ">";
	}

	private static Reply xml(int status, String root, String inner) {
		String text = "<?xml version=\"1.0\" encoding=\"UTF-8\"?><" + root + ">" + inner + "</" + root + ">";
		return new Reply(status, "text/xml; charset=UTF-8", text.getBytes(StandardCharsets.UTF_8));
	}

	/** The text of the children of the request document's root. */
	private static Map<String, String> fields(byte[] body) throws Exception {
		Map<String, String> f = new HashMap<>();
		if (body.length == 0)
			return f;
		Element root = DocumentBuilderFactory.newInstance().newDocumentBuilder().parse(new ByteArrayInputStream(body))
			.getDocumentElement();
		for (Node n = root.getFirstChild(); n != null; n = n.getNextSibling())
			if (n instanceof Element)
				f.put(n.getNodeName(), n.getTextContent());
		return f;
	}

	private static Map<String, String> query(String raw) {
		Map<String, String> q = new HashMap<>();
		if (raw != null)
			for (String pair : raw.split("&")) {
				int eq = pair.indexOf('=');
				if (eq > 0)
					q.put(URLDecoder.decode(pair.substring(0, eq), StandardCharsets.UTF_8),
						URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
			}
		return q;
	}

	/** Lower-case hex of the digest of the text's UTF-8 bytes: what the client's Signer.sign computes. */
	static String sign(String text, String algorithm) throws Exception {
		return HexFormat.of().formatHex(MessageDigest.getInstance(algorithm).digest(text.getBytes(StandardCharsets.UTF_8)));
	}

	private String hex(int bytes) {
		byte[] b = new byte[bytes];
		random.nextBytes(b);
		return HexFormat.of().formatHex(b);
	}

	private static String now() {
		return Long.toString(System.currentTimeMillis());
	}
}
