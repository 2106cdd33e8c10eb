/*
 * Encrypts a string with AES in CBC mode under the aes.key setting and a fresh random IV,
 * returning both as one hex string.
 */
package com.galtaro.sso.cache.util.secure;

import java.nio.charset.StandardCharsets;
import java.security.SecureRandom;
import java.util.HexFormat;
import java.util.ResourceBundle;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

/**
 * AES加密，密钥来自配置文件，结果为十六进制(随机IV在前)
 *
 */
public class AESUtils {

	public static String encrypt(String content) throws Exception {
		// The UTF-8 bytes of aes.key are used directly as the key, so they must be 16, 24 or 32
		// bytes long or init throws InvalidKeyException.
		byte[] key = ResourceBundle.getBundle("sso").getString("aes.key").getBytes(StandardCharsets.UTF_8);
		byte[] iv = new byte[16];
		new SecureRandom().nextBytes(iv);
		Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
		cipher.init(Cipher.ENCRYPT_MODE, new SecretKeySpec(key, "AES"), new IvParameterSpec(iv));
		byte[] encrypted = cipher.doFinal(content.getBytes(StandardCharsets.UTF_8));
		// The IV always takes the first 32 hex characters. Example: 5 content bytes pad to 16
		// ciphertext bytes, giving 64 characters in total.
		return HexFormat.of().formatHex(iv) + HexFormat.of().formatHex(encrypted);
	}
}
