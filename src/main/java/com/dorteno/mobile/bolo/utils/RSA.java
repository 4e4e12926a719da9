/*
 * Encrypts a UTF-8 string under an RSA public key given as Base64 X.509 text, block by block, for
 * payloads longer than one block.
 */
package com.dorteno.mobile.bolo.utils;

import java.io.ByteArrayOutputStream;
import java.security.KeyFactory;
import java.security.interfaces.RSAPublicKey;
import java.security.spec.X509EncodedKeySpec;

import javax.crypto.Cipher;

public class RSA {

	/**
	 * Encrypts data with the X.509 public key (Base64) in PKCS#1 blocks; the result is Base64.
	 */
	public static String encrypt(String data, String publicKey) {
		try {
			RSAPublicKey key = (RSAPublicKey) KeyFactory.getInstance("RSA")
					.generatePublic(new X509EncodedKeySpec(Base64.decode(publicKey)));
			Cipher cipher = Cipher.getInstance("RSA/ECB/PKCS1Padding");
			cipher.init(Cipher.ENCRYPT_MODE, key);
			// PKCS#1 v1.5 padding takes 11 bytes of each block: a 1024-bit key gives 128 - 11 =
			// 117 plain bytes, so 300 bytes go in as 117, 117 and 66 and come out as three
			// 128-byte blocks, 384 bytes in all.
			int block = key.getModulus().bitLength() / 8 - 11;
			byte[] plain = data.getBytes("UTF-8");
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			for (int i = 0; i < plain.length; i += block) {
				out.write(cipher.doFinal(plain, i, Math.min(block, plain.length - i)));
			}
			return android.util.Base64.encodeToString(out.toByteArray(), android.util.Base64.NO_WRAP);
		} catch (Exception e) {
			// Any failure, such as a malformed key, surfaces as an unchecked exception instead of
			// a null result.
			throw new IllegalStateException("RSA encrypt failed", e);
		}
	}
}
