package app.api;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.nio.file.Files;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.ClassRule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import app.client.common.Bandwidth;
import app.support.Signer;
import app.testing.ServiceFixture;
import webservice.WebService;

/**
 * The request classes against the stand-in web service, started on a free localhost port.
 */
public class WebServiceRequestsTest {

	@ClassRule
	public static TemporaryFolder folder = new TemporaryFolder();

	private static WebService service;

	@BeforeClass
	public static void startService() throws Exception {
		service = ServiceFixture.start(folder.getRoot());
	}

	@AfterClass
	public static void stopService() {
		service.stop();
	}

	/** Logs in as LoginThread does: hash = sign(salt + password), proof = sign(nonce + hash). */
	private static TokenResponse login(String login, String password) {
		Credentials challenge = new LoginRequest(login).login();
		assertEquals(0, challenge.getCode());
		String hash = Signer.sign(challenge.getSalt() + password, challenge.getAlgorithm());
		return new LoginRequest2(login, challenge.getToken(), Signer.sign(challenge.getToken() + hash, challenge.getAlgorithm())).execute();
	}

	@Test
	public void createAccountAndLogIn() {
		LoginParamsResponse created = new UserCreateRequest("ann@example.com", "secret", "Ann Example").createUser();
		assertEquals(0, created.getCode());
		assertEquals(409, new UserCreateRequest("ann@example.com", "other", "Ann Again").createUser().getCode());

		TokenResponse session = login("ann@example.com", "secret");
		assertEquals(0, session.getCode());
		assertTrue(session.getToken().length() > 0);
		assertEquals(created.getUserId(), session.getUserId());
		assertNotEquals(0, login("ann@example.com", "wrong").getCode());

		AccountInfoResult account = new GetUserRequest(created.getUserId(), session.getToken()).execute();
		assertEquals(0, account.getCode());
		assertEquals("Ann Example", account.getFullName());
		assertEquals(0, account.getAccountLevel());

		// a profile update that the service refuses (a session it doesn't know) is not taken for done
		assertNotEquals(0, new UpdateUserRequest(created.getUserId(), "Ann Other", "ann@example.com", "en", "US", "unknown").execute().getCode());
	}

	@Test
	public void createAlbumAndPhotoAndListThem() {
		String userId = new UserCreateRequest("bob@example.com", "pw", "Bob").createUser().getUserId();
		String token = login("bob@example.com", "pw").getToken();

		String albumId = new AlbumCreateRequest("Holidays", "At sea", 1000L, "trip", "Brest", true, true, 7L, 8L, token)
			.createAlbum().getAlbumId();
		PhotoInfoResponse photo = new CreatePhotoRequest(3, "Beach", "Sand", 2000L, 0, 640, 480, 1234, 1, 9L, 0L, -1L,
			albumId, token).execute();
		assertEquals(0, photo.getCode());
		assertEquals("3", photo.getPhotoId());
		// a photo id that is taken is refused, so that the client proposes another
		assertNotEquals(0, new CreatePhotoRequest(3, "Again", "", 0L, 1, 1, 1, 1, 1, 0L, 0L, -1L, albumId, token).execute().getCode());

		AlbumListResponse albums = new AlbumListRequest(userId, token).listAlbums();
		assertEquals(0, albums.getCode());
		AlbumListResponse.AlbumEntry album = (AlbumListResponse.AlbumEntry) albums.getAlbums().get(albumId);
		assertEquals(AlbumListResponse.ALBUM_TYPE_USER, album.getType());
		assertEquals(7L, album.getInfoChecksum());

		PhotoListResult photos = new PhotoListRequest(albumId, true).listPhotos();
		assertEquals(0, photos.getCode());
		assertEquals("Beach", photos.getPhoto("3").getTitle());
		assertEquals(640, photos.getPhoto("3").getWidth());
	}

	@Test
	public void uploadThroughTicketAndDownloadAgain() throws Exception {
		new UserCreateRequest("cy@example.com", "pw", "Cy").createUser();
		String token = login("cy@example.com", "pw").getToken();
		String albumId = new AlbumCreateRequest("A", "", 0L, "", "", false, false, 0L, 0L, token).createAlbum().getAlbumId();
		String photoId = new CreatePhotoRequest(0, "P", "", 0L, 0, 2, 2, 5, 1, 0L, 0L, -1L, albumId, token).execute().getPhotoId();

		byte[] content = "preview bytes".getBytes("UTF-8");
		File file = folder.newFile("preview.jpg");
		Files.write(file.toPath(), content);
		UploadTicketResult ticket = new UploadPreviewRequest(albumId, photoId, content.length, Signer.md5(content), token).execute();
		assertEquals(0, ticket.getCode());
		ApiResult put = new S3UploadRequest(ticket.getUrl(), ticket.getDate(), file, ticket.getContentMd5(), "image/jpeg",
			ticket.getAuth()).uploadToS3();
		assertEquals(0, put.getCode());

		DownloadResult download = new PhotoDownloadRequest(albumId, photoId, 1).download();
		assertEquals(0, download.getCode());
		assertArrayEquals(content, download.getBytes());
		// the status bar's rates count the bytes that went each way
		assertEquals(content.length * 1000L / 5000, Bandwidth.getInstance().getUploadRate());
		assertEquals(content.length * 1000L / 5000, Bandwidth.getInstance().getDownloadRate());
	}
}
