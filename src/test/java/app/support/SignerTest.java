package app.support;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import java.math.BigInteger;
import java.security.MessageDigest;

import org.junit.Test;

public class SignerTest {

	private static String hex(String algorithm, String text) throws Exception {
		byte[] d = MessageDigest.getInstance(algorithm).digest(text.getBytes("UTF-8"));
		return String.format("%0" + (d.length * 2) + "x", new BigInteger(1, d));
	}

	@Test
	public void loginProofIsHexDigestOfNonceAndSaltedPasswordHash() throws Exception {
		// as LoginThread: hash = sign(salt + password, alg), proof = sign(nonce + hash, alg)
		String salt = "s4lt", nonce = "n0nce-42", password = "pässwörd", alg = "SHA-256";
		String hash = Signer.sign(salt + password, alg);
		String proof = Signer.sign(nonce + hash, alg);

		assertEquals(hex(alg, salt + password), hash);
		assertEquals(hex(alg, nonce + hex(alg, salt + password)), proof);
		assertEquals(hex("MD5", salt + password), Signer.sign(salt + password, "MD5"));
	}

	@Test
	public void unknownAlgorithmGivesNoHash() {
		// LoginThread.checkLocalPassword treats null as "no match"
		assertNull(Signer.sign("x", "NO-SUCH-DIGEST"));
		assertNull(Signer.sign("x", null));
	}
}
