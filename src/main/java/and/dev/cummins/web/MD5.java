/*
 * Wraps MessageDigest for a single byte array: the constructor keeps the input, doFinal hashes it,
 * and toHex renders any digest.
 */
package and.dev.cummins.web;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * MD5 digest of one byte array, used for the Cipher header of the server calls.
 */
public class MD5 {

	private byte[] plain;

	public MD5(byte[] plain) {
		this.plain = plain;
	}

	public byte[] doFinal() {
		try {
			return MessageDigest.getInstance("MD5").digest(plain);
		} catch (NoSuchAlgorithmException e) {
			// Every Java platform is required to provide MD5.
			throw new IllegalStateException(e);
		}
	}

	/**
	 * Lowercase hex, two characters a byte.
	 */
	public static String toHex(byte[] bytes) {
		StringBuilder sb = new StringBuilder();
		for (byte b : bytes) {
			// The 0xff mask keeps negative bytes positive, so byte -1 prints as "ff".
			sb.append(String.format("%02x", b & 0xff));
		}
		return sb.toString();
	}
}
