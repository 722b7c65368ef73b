package lib.crypto.aes;

import com.scottyab.aescrypt.AESCrypt;

import java.security.GeneralSecurityException;

/**
 * Replacement for the encryption helper the export uses: hands on to com.scottyab:aescrypt.
 */
public final class TextEncryptor {
	public static String encrypt(String password, String text) throws GeneralSecurityException {
		return AESCrypt.encrypt(password, text);
	}
}
