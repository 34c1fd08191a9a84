package app.service;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.awt.Color;
import java.io.File;
import java.nio.file.Files;
import java.util.Enumeration;
import java.util.concurrent.Callable;


import org.junit.BeforeClass;
import org.junit.ClassRule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import app.album.ClientRegistry;
import app.album.SoundtrackStore;
import app.album.UserRegistry;
import app.album.UserStore;
import app.api.AddCommentRequest;
import app.api.AlbumCopyListResponse;
import app.api.AlbumCreateRequest;
import app.api.AlbumInfoResponse;
import app.api.AlbumRequest;
import app.api.AlbumUpdateRequest;
import app.api.AuthUrlResponse;
import app.api.CommentListResponse;
import app.api.CommentsFetchRequest;
import app.api.ContactCreateRequest;
import app.api.ContactListResult;
import app.api.CopyUrlResponse;
import app.api.CreatePhotoRequest;
import app.api.CreateSoundtrackRequest;
import app.api.Credentials;
import app.api.GetAlbumCopiesRequest;
import app.api.GetContactsRequest;
import app.api.LoginParamsResponse;
import app.api.LoginRequest;
import app.api.LoginRequest2;
import app.api.PhotoDataUpdateRequest;
import app.api.PhotoInfoResponse;
import app.api.PhotoListRequest;
import app.api.PhotoListResult;
import app.api.RegisterClientRequest;
import app.api.S3UploadRequest;
import app.api.SoundtrackUploadRequest;
import app.api.UpdateAlbumRequest;
import app.api.UpdateCommentsChecksumRequest;
import app.api.UploadAlbumCopyRequest;
import app.api.UploadRequest;
import app.api.UserCreateRequest;
import app.api.WebspaceConfig;
import app.core.Cart;
import app.core.PhotoItem;
import app.core.Product;
import app.core.Project;
import app.core.Session;
import app.http.HttpRequest;
import app.poll.SlowPoller;
import app.support.Signer;
import app.testing.Jpeg;
import app.testing.ServiceFixture;
import webservice.WebService;

/**
 * The sync jobs as the program joins them (Kernel2.initStorage: the stores, ManagerRegistry.setLibrary,
 * the slow poller), against the stand-in service. "Another client" is the test talking to the service
 * through the app.api requests.
 */
public class ScheduleManagerTest {

	private static final String ANN = "ann@example.org";
	private static final String BOB = "bob@example.org";
	private static final String PASSWORD = "secret";
	private static final long DATE = 1700000000000L;

	@ClassRule
	public static TemporaryFolder folder = new TemporaryFolder();

	private static WebService service;
	private static File files;
	private static Session ann;
	private static String bobId;
	private static ScheduleManager manager;

	@BeforeClass
	public static void startLibrary() throws Exception {
		service = ServiceFixture.start(folder.getRoot());
		files = new File(folder.getRoot(), "service/files");
		LoginParamsResponse account = new UserCreateRequest(ANN, PASSWORD, "Ann Example").createUser();
		bobId = new UserCreateRequest(BOB, PASSWORD, "Bob Other").createUser().getUserId();

		File kdat = folder.newFolder("kdat");
		SoundtrackStore.getInstance().load(new File(kdat, "soundtracks"));
		UserRegistry.getInstance().load(new File(kdat, "knownusers"));
		ClientRegistry.getInstance().open(new File(kdat, "knownclients"));
		UserStore users = new UserStore(kdat);
		// the records LoginThread keeps for an account of the service
		ann = users.addUser(ANN, Signer.sign(account.getSalt() + PASSWORD, account.getAlgorithm()), account.getAlgorithm(),
			account.getSalt(), account.getUserId(), account.getPrivateId(), "Ann Example", ANN);
		ManagerRegistry.getInstance().setLibrary(users);
		manager = ManagerRegistry.getInstance().getManager(ann);
		SlowPoller.getInstance().start();
	}

	@Test
	public void anAlbumGoesUpWithItsPreviewsAndOriginals() throws Exception {
		final int[] lowest = { 100 };
		Thread progress = new Thread(() -> {
			try {
				while (true) {
					lowest[0] = Math.min(lowest[0], manager.getUploadProgress());
					Thread.sleep(2);
				}
			} catch (InterruptedException stop) {
			}
		});
		progress.setDaemon(true);
		progress.start();
		final Product album = uploadedAlbum("Holiday", Color.blue, Color.yellow);
		progress.interrupt();

		String id = album.getInfo().getWebspaceId();
		AlbumInfoResponse remote = new AlbumRequest(id, null).fetchAlbum();
		assertEquals("Holiday", remote.getTitle());
		assertEquals("Nice", remote.getPlace());
		assertEquals("Trip", remote.getTopic());
		assertEquals(DATE, remote.getDate());
		PhotoListResult photos = new PhotoListRequest(id, true).listPhotos();
		for (int i = 0; i < album.getPhotoCount(); i++) {
			PhotoItem photo = album.getPhoto(i);
			assertEquals(photo.getName(), photos.getPhoto(photo.getServerId()).getTitle());
			byte[] bytes = Files.readAllBytes(photo.getHighResFile().toPath());
			assertArrayEquals(bytes, Files.readAllBytes(stored("previews", id, photo.getServerId()).toPath()));
			assertArrayEquals(bytes, Files.readAllBytes(stored("originals", id, photo.getServerId()).toPath()));
		}
		// the status bar showed the progress, and the backup status shows both copies full
		assertTrue("the progress went by", lowest[0] < 100);
		assertEquals(100, manager.getUploadProgress());
		assertEquals(100, manager.getOriginalUploadProgress());
		assertEquals(100, album.getSyncedPercent());
		assertEquals(100, album.getCopies().getCopy(ann.getUserInfo().getClientId()).getPercent());
	}

	@Test
	public void editsAndDeletesReachTheServiceOnSynchronize() throws Exception {
		final Product album = uploadedAlbum("Before", Color.red, Color.green);
		final String id = album.getInfo().getWebspaceId();
		final PhotoItem kept = album.getPhoto(0);
		final PhotoItem gone = album.getPhoto(1);

		album.getInfo().setName("After");
		kept.setName("Renamed photo");
		album.removePhoto(gone);
		manager.scheduleImmediateRun();
		await("the edits on the service", () -> {
			PhotoListResult photos = new PhotoListRequest(id, true).listPhotos();
			return "After".equals(new AlbumRequest(id, null).fetchAlbum().getTitle())
				&& "Renamed photo".equals(photos.getPhoto(kept.getServerId()).getTitle())
				&& photos.getPhoto(gone.getServerId()).isDeleted();
		});

		ann.hideAlbum(album);
		manager.scheduleImmediateRun();
		await("the album deleted on the service", () -> "1".equals(field(id, "deleted")));
	}

	@Test
	public void albumsMadeElsewhereComeDownWithPreviewsAndOriginalsOnDemand() throws Exception {
		String annToken = token(ANN);
		String own = new AlbumCreateRequest("From the laptop", "", DATE, "Party", "Paris", false, true, 1L, 0L, annToken)
			.createAlbum().getAlbumId();
		File sunset = Jpeg.write(folder.getRoot(), "sunset.jpg", Color.orange);
		addPhoto(own, sunset, annToken);
		String bobToken = token(BOB);
		String shared = new AlbumCreateRequest("Bob's trip", "", DATE, "Trip", "Rome", true, true, 2L, 0L, bobToken)
			.createAlbum().getAlbumId();
		addPhoto(shared, Jpeg.write(folder.getRoot(), "rome.jpg", Color.magenta), bobToken);
		// Ann follows Bob's shared album (a page of the web site does this)
		assertEquals(201, new HttpRequest(WebspaceConfig.apiBaseUrl + "api/albums/" + shared + "/subscribers/?token=" + annToken, 1)
			.execute().getStatusCode());

		manager.scheduleImmediateRun();
		for (final String id : new String[] { own, shared }) {
			await("album " + id + " with its preview", () -> ann.getAlbumByKey(id) != null
				&& ann.getAlbumByKey(id).getPhotoCount() == 1 && ann.getAlbumByKey(id).getPhoto(0).hasScreen());
		}
		assertEquals("From the laptop", ann.getAlbumByKey(own).getInfo().getName());
		assertFalse(ann.getAlbumByKey(own).isReadOnly());
		assertTrue(ann.getAlbumByKey(shared).isReadOnly());
		await("the synchronized state", () -> manager.getState() == 2);

		// an original asked for, as DownloadDialog does
		final PhotoItem photo = ann.getAlbumByKey(own).getPhoto(0);
		await("the first download", () -> !manager.getOriginalDownloadScheduler().isScheduled(photo));
		photo.deleteHighRes();
		assertFalse(photo.hasHighRes());
		manager.getOriginalDownloadScheduler().schedule(photo);
		manager.getOriginalDownloadScheduler().enqueue(photo);
		await("the original", () -> photo.hasHighRes());
		assertArrayEquals(Files.readAllBytes(sunset.toPath()), Files.readAllBytes(photo.getHighResFile().toPath()));
	}

	@Test
	public void commentsAndContactsGoBothWays() throws Exception {
		final Product album = uploadedAlbum("Comments", Color.cyan);
		final String id = album.getInfo().getWebspaceId();
		final PhotoItem photo = album.getPhoto(0);
		String other = token(ANN);
		assertEquals(0, new AddCommentRequest(id, photo.getServerId(), "From the laptop", DATE, other).execute().getCode());
		new UpdateCommentsChecksumRequest(id, photo.getServerId(), 1L, other).execute();
		new AlbumUpdateRequest(id, 1L, other).updateAlbum();
		assertEquals(0, new ContactCreateRequest(bobId, "Bob Other", "", other).createContact().getCode());

		photo.getCommentsList().postComment(ann, "From this computer");
		ann.getAddressBook().addEmailEntry("Carl Friend", "carl@example.org");
		manager.scheduleImmediateRun();

		await("both comments on both sides", () -> {
			CommentListResponse remote = new CommentsFetchRequest(id, photo.getServerId(), null).fetchComments();
			return texts(remote).contains("From this computer") && texts(remote).contains("From the laptop")
				&& localTexts(photo).contains("From the laptop") && localTexts(photo).contains("From this computer");
		});
		await("both contacts on both sides", () -> {
			StringBuffer remote = new StringBuffer();
			ContactListResult list = new GetContactsRequest(ann.getUserInfo().getWebspaceId(), other).execute();
			for (Enumeration e = list.getContacts().elements(); e.hasMoreElements();)
				remote.append(((ContactListResult.ContactEntry) e.nextElement()).getFullName()).append('|');
			StringBuffer local = new StringBuffer();
			for (Enumeration e = ann.getAddressBook().getEntries(); e.hasMoreElements();)
				local.append(((Project) e.nextElement()).getDisplayName()).append('|');
			return remote.indexOf("Carl Friend|") >= 0 && remote.indexOf("Bob Other|") >= 0
				&& local.indexOf("Carl Friend|") >= 0 && local.indexOf("Bob Other|") >= 0;
		});
	}

	@Test
	public void albumCopiesAndSoundtracksGoBothWays() throws Exception {
		String other = token(ANN);
		String laptop = new RegisterClientRequest("Laptop", other).registerClient().getClientId();
		File song = new File(folder.getRoot(), "song.mp3");
		Files.write(song.toPath(), "ID3 a song from the laptop".getBytes("UTF-8"));
		String songId = new CreateSoundtrackRequest("Song", Signer.md5(Files.readAllBytes(song.toPath())), other)
			.createSoundtrack().getSoundtrackId();
		AuthUrlResponse ticket = new SoundtrackUploadRequest(songId, Signer.md5(Files.readAllBytes(song.toPath())),
			(int) song.length(), other).requestUpload();
		assertEquals(0, new S3UploadRequest(ticket.getUrl(), ticket.getDate(), song, ticket.getContentMd5(), "audio/mpeg",
			ticket.getAuth()).uploadToS3().getCode());
		final String remote = new AlbumCreateRequest("With music", "", DATE, "Party", "Paris", false, true, 3L, 0L, other)
			.createAlbum().getAlbumId();
		new UpdateAlbumRequest(remote, "With music", "", DATE, "Party", "Paris", false, true, songId, 2, 4L, other).update();
		assertEquals(0, new UploadAlbumCopyRequest(laptop, remote, 0L, 100, other).uploadAlbumCopy().getCode());

		final Product local = uploadedAlbum("Mine with music", Color.pink);
		File tune = new File(folder.getRoot(), "tune.mp3");
		Files.write(tune.toPath(), "ID3 a tune from this computer".getBytes("UTF-8"));
		local.getInfo().setSoundtrack(tune);
		manager.scheduleImmediateRun();
		await("the laptop's album", () -> ann.getAlbumByKey(remote) != null);
		manager.scheduleImmediateRun();

		final Product down = ann.getAlbumByKey(remote);
		await("the laptop's copy and song", () -> down.getCopies().getCopy(laptop) != null && down.getInfo().getSoundtrack() != null);
		assertArrayEquals(Files.readAllBytes(song.toPath()), Files.readAllBytes(down.getInfo().getSoundtrack().getFile().toPath()));
		assertEquals("With music", down.getInfo().getName());
		assertEquals(DATE, down.getInfo().getDate());
		final String id = local.getInfo().getWebspaceId();
		await("this computer's copies and tune on the service", () -> {
			AlbumCopyListResponse copies = new GetAlbumCopiesRequest(ann.getUserInfo().getClientId(), other).getAlbumCopies();
			String tuneId = new AlbumRequest(id, null).fetchAlbum().getSoundtrackId();
			return copies.getAlbumCopies().containsKey(id) && copies.getAlbumCopies().containsKey(remote)
				&& tuneId.length() > 0 && stored("soundtracks", tuneId, null).isFile();
		});
		String tuneId = new AlbumRequest(id, null).fetchAlbum().getSoundtrackId();
		assertArrayEquals(Files.readAllBytes(tune.toPath()), Files.readAllBytes(stored("soundtracks", tuneId, null).toPath()));
	}

	@Test
	public void withTheServiceStoppedSyncWaitsAndThenResumes() throws Exception {
		final Product album = uploadedAlbum("Online", Color.gray);
		final String id = album.getInfo().getWebspaceId();
		int port = service.getPort();
		service.stop();
		try {
			album.getInfo().setName("Renamed offline");
			manager.scheduleImmediateRun();
			await("the failed run", () -> manager.getState() == 3 || manager.getState() == 4);
			assertEquals("Renamed offline", album.getInfo().getName());
			assertNotNull(album.addFile(Jpeg.write(folder.getRoot(), "offline.jpg", Color.white)));
		} finally {
			service = new WebService(port, new File(folder.getRoot(), "service"));
		}
		manager.scheduleImmediateRun();
		await("the edits of the offline time on the service", () -> "Renamed offline".equals(field(id, "title"))
			&& new PhotoListRequest(id, true).listPhotos().getPhoto(album.getPhoto(1).getServerId()) != null);
		await("the synchronized state", () -> manager.getState() == 2);
	}

	// ------------------------------------------------------------------ helpers

	/** An album made as the New album wizard makes it, waited for until its originals are on the service. */
	private static Product uploadedAlbum(String title, Color... colors) throws Exception {
		final Product album = ann.createAlbum();
		for (int i = 0; i < colors.length; i++)
			album.addFile(Jpeg.write(folder.getRoot(), title + i + ".jpg", colors[i])).setName(title + " " + i);
		album.getInfo().setDate(DATE);
		album.getInfo().setName(title);
		album.getInfo().setPlace("Nice");
		album.getInfo().setTheme("Trip");
		ann.addAlbum(album);
		await(title + " uploaded", () -> album.getInfo().getWebspaceId().length() > 0 && album.countSynced() == colors.length);
		return album;
	}

	private static void await(String what, Callable<Boolean> done) throws Exception {
		long end = System.currentTimeMillis() + 60000;
		while (!done.call()) {
			if (System.currentTimeMillis() > end)
				fail("waited in vain for " + what);
			Thread.sleep(100);
		}
	}

	private static File stored(String kind, String album, String photo) {
		return new File(files, kind + "/" + album + (photo == null ? "" : "/" + photo + ".jpg"));
	}

	/** A field of an album in the records that the service keeps in its data folder. */
	private static String field(String album, String name) throws Exception {
		java.util.Properties db = new java.util.Properties();
		try (java.io.Reader in = Files.newBufferedReader(new File(files.getParentFile(), "db.properties").toPath())) {
			db.load(in);
		}
		return db.getProperty("albums|" + album + "|" + name, "");
	}

	/** The session token of another client of the user. */
	private static String token(String login) {
		Credentials nonce = new LoginRequest(login).login();
		String hash = Signer.sign(nonce.getSalt() + PASSWORD, nonce.getAlgorithm());
		return new LoginRequest2(login, nonce.getToken(), Signer.sign(nonce.getToken() + hash, nonce.getAlgorithm())).execute().getToken();
	}

	/** A photo added by another client: created, its preview and original put through the tickets. */
	private static void addPhoto(String album, File jpeg, String token) throws Exception {
		byte[] bytes = Files.readAllBytes(jpeg.toPath());
		String md5 = Signer.md5(bytes);
		long checksum = Signer.checksum(bytes);
		PhotoInfoResponse created = new CreatePhotoRequest(0, jpeg.getName(), "", DATE, 0, 64, 48, bytes.length, 1, 5L,
			checksum, checksum, album, token).execute();
		assertEquals(0, new S3UploadRequest(created.getPreviewAuthUrl(), created.getPreviewAuthDate(), jpeg,
			created.getPreviewAuthMd5(), "image/jpeg", created.getPreviewAuthAuth()).uploadToS3().getCode());
		CopyUrlResponse original = new UploadRequest(album, "0", bytes.length, md5, token).execute();
		assertEquals(0, new S3UploadRequest(original.getUrl(), original.getDate(), jpeg, original.getContentMd5(), "image/jpeg",
			original.getAuth()).uploadToS3().getCode());
		assertEquals(0, new PhotoDataUpdateRequest(album, "0", 64, 48, bytes.length, 1, checksum, md5, token).updatePhotoData().getCode());
	}

	private static String texts(CommentListResponse comments) {
		StringBuffer texts = new StringBuffer();
		for (Enumeration e = comments.getComments().elements(); e.hasMoreElements();)
			texts.append(((CommentListResponse.CommentEntry) e.nextElement()).getText()).append('|');
		return texts.toString();
	}

	private static String localTexts(PhotoItem photo) {
		StringBuffer texts = new StringBuffer();
		for (Enumeration e = photo.getCommentsList().getComments(); e.hasMoreElements();)
			texts.append(((Cart) e.nextElement()).getContent()).append('|');
		return texts.toString();
	}

}
