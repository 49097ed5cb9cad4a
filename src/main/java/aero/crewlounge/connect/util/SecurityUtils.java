/*
 * getCipher derives a 128-bit AES key and an IV from one SHA-256 digest of APP_KEY and returns a
 * fresh CBC cipher for the requested mode. encrypt and decrypt each take one such cipher and run a
 * single doFinal over the UTF-8 bytes, with Base64 on the outside. No state is kept between calls,
 * so the two methods can run in any order and from any thread.
 */
package aero.crewlounge.connect.util;

import android.util.Base64;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.Arrays;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

/**
 * Encrypts the credentials kept in the preferences (cloud login "C0"/"D0", portal login
 * "C1"/"D1"/"D2" and the like) with AES and a fixed app key, as Base64 text.
 *
 * The result is deterministic: the same text always gives the same ciphertext, because callers
 * compare ciphertexts to see whether a stored value changed. decrypt(encrypt(x)) returns x. An
 * empty text stays empty in both directions, so an unset preference decrypts to "".
 */
public class SecurityUtils {

    /**
     * PKCS5 padding rounds every ciphertext up to whole 16-byte blocks: a 5-byte text encrypts to
     * 16 bytes and a 16-byte text to 32, which Base64 turns into 24 and 44 characters.
     */
    private static final String TRANSFORMATION = "AES/CBC/PKCS5Padding";

    /**
     * Source of the app key and of the fixed IV.
     */
    private static final String APP_KEY = "aero.crewlounge.connect:stored-credentials:v1";

    public static String encrypt(String plainText) throws Exception {
        if (plainText == null) {
            throw new IllegalArgumentException("Nothing to encrypt");
        }
        if (plainText.isEmpty()) {
            return "";
        }
        Cipher cipher = getCipher(Cipher.ENCRYPT_MODE);
        byte[] encrypted = cipher.doFinal(plainText.getBytes(StandardCharsets.UTF_8));
        // NO_WRAP keeps the Base64 text on one line, and decrypt must decode it with the same
        // flag.
        return Base64.encodeToString(encrypted, Base64.NO_WRAP);
    }

    /**
     * Throws when the text is not a ciphertext made by encrypt.
     */
    public static String decrypt(String cipherText) throws Exception {
        if (cipherText == null) {
            throw new IllegalArgumentException("Nothing to decrypt");
        }
        if (cipherText.isEmpty()) {
            return "";
        }
        Cipher cipher = getCipher(Cipher.DECRYPT_MODE);
        byte[] decrypted = cipher.doFinal(Base64.decode(cipherText, Base64.NO_WRAP));
        return new String(decrypted, StandardCharsets.UTF_8);
    }

    private static Cipher getCipher(int mode) throws Exception {
        byte[] digest = MessageDigest.getInstance("SHA-256").digest(APP_KEY.getBytes(StandardCharsets.UTF_8));
        // The first half of the digest is the 128-bit key and the second half the IV.
        SecretKeySpec key = new SecretKeySpec(Arrays.copyOfRange(digest, 0, 16), "AES");
        IvParameterSpec iv = new IvParameterSpec(Arrays.copyOfRange(digest, 16, 32));
        // A new Cipher is built on each call because a Cipher keeps state between init and doFinal
        // and must not be shared across threads.
        Cipher cipher = Cipher.getInstance(TRANSFORMATION);
        cipher.init(mode, key, iv);
        return cipher;
    }
}
