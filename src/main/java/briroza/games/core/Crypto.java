/*
 * Turns the password into one fixed key when constructed, then seals and opens strings with it.
 * encryptAsBase64 draws a fresh IV on each call, so the same text encrypts differently every time.
 * decryptAsBase64 splits that IV back off before run opens the rest, and GCM checks the tag there.
 */
package briroza.games.core;

import android.util.Base64;

import java.nio.charset.StandardCharsets;
import java.security.GeneralSecurityException;
import java.security.MessageDigest;
import java.security.SecureRandom;
import java.util.Arrays;

import javax.crypto.Cipher;
import javax.crypto.spec.GCMParameterSpec;
import javax.crypto.spec.SecretKeySpec;

/**
 * AES-256 in GCM mode, keyed by the SHA-256 of the password. The text is one line of Base64: the
 * random IV, then the ciphertext with its tag. A wrong password or bad input throws
 * IllegalArgumentException.
 */
public class Crypto {
	/**
	 * Both methods split the data at this offset, so changing it makes every stored value
	 * unreadable.
	 */
	private static final int IV_LENGTH = 12;
	private final SecretKeySpec key;

	public Crypto(String pass) {
		try {
			key = new SecretKeySpec(MessageDigest.getInstance("SHA-256").digest(pass.getBytes(StandardCharsets.UTF_8)),
					"AES");
		} catch (GeneralSecurityException e) {
			throw new IllegalStateException(e);
		}
	}

	public String encryptAsBase64(String plain) {
		byte[] iv = new byte[IV_LENGTH];
		new SecureRandom().nextBytes(iv);
		byte[] sealed = run(Cipher.ENCRYPT_MODE, iv, plain.getBytes(StandardCharsets.UTF_8));
		// copyOf zero-pads the IV to the full length and arraycopy then fills the tail. A 3-byte
		// text seals to 3 + 16 tag bytes, so 12 + 19 = 31 bytes go to Base64.
		byte[] data = Arrays.copyOf(iv, IV_LENGTH + sealed.length);
		System.arraycopy(sealed, 0, data, IV_LENGTH, sealed.length);
		return Base64.encodeToString(data, Base64.NO_WRAP);
	}

	public String decryptAsBase64(String text) {
		byte[] data = Base64.decode(text, Base64.NO_WRAP);
		if (data.length < IV_LENGTH)
			throw new IllegalArgumentException("Not an encrypted value");
		byte[] plain = run(Cipher.DECRYPT_MODE, Arrays.copyOf(data, IV_LENGTH),
				Arrays.copyOfRange(data, IV_LENGTH, data.length));
		return new String(plain, StandardCharsets.UTF_8);
	}

	private byte[] run(int mode, byte[] iv, byte[] input) {
		try {
			Cipher cipher = Cipher.getInstance("AES/GCM/NoPadding");
			cipher.init(mode, key, new GCMParameterSpec(128, iv));
			return cipher.doFinal(input);
		} catch (GeneralSecurityException e) {
			throw new IllegalArgumentException(e);
		}
	}
}
