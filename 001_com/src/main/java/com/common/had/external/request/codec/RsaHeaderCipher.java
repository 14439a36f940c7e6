/*
 * RSA block encryption with an embedded key pair that marks its ciphertext with a two-byte header
 * 0x6A 0x32. encryptWithPublicKey encrypts in 117-byte chunks and then prefixes the header.
 * decryptWithPrivateKey drops the first two bytes and decrypts 128-byte chunks. Both methods catch
 * every exception and return null. hasHeader tests for the same two header bytes.
 */
package com.common.had.external.request.codec;

import java.io.ByteArrayOutputStream;
import java.security.KeyFactory;
import java.security.PrivateKey;
import java.security.PublicKey;
import java.security.spec.PKCS8EncodedKeySpec;
import java.security.spec.X509EncodedKeySpec;

import javax.crypto.Cipher;

/**
 * 功能描述：rsa加密并自带加密方式身份标识符
 */
public final class RsaHeaderCipher {

	/**
	 * Both keys are Base64 text: the private key is PKCS#8 and the public key is X.509. They are
	 * decoded again on every call.
	 */
	private static String privateKeyBase64 = "YOUR_RSA_PRIVATE_KEY";
	private static String publicKeyBase64 = "MIGfMA0GCSqGSIb3DQEBAQUAA4GNADCBiQKBgQDTAxPVGhx09Edtz7NN27343BF/JPpB+zKq0Mo8DFSzFpJgdOoAYNUXUY5y4LOg6dXuaKrgXiQT7Q3Xjtv27aUR66KbbL3KxWhK2dL8FKmxDKoPnSW7wS31YQAavgspfkWWj2L1uVret9GcBt4KRMTel3zsqg6aNlvz/dXoChjZoQIDAQAB";

	/***
	 * 去掉2字节头后用私钥分块解密, 失败返回null
	 */
	public static byte[] decryptWithPrivateKey(final byte[] reqData) {
		byte[] decrypted = null;
		Cipher cipher;
		try {
			// Input shorter than two bytes gives a negative array size, which is caught and
			// returns null. Exactly two bytes yields an empty array.
			final byte[] datas = new byte[reqData.length - 2];
			// The two skipped bytes are not checked against the header.
			System.arraycopy(reqData, 2, datas, 0, datas.length);
			byte[] key64 = Base64Codec.decode(privateKeyBase64);
			PKCS8EncodedKeySpec priPKCS8 = new PKCS8EncodedKeySpec(key64);
			KeyFactory keyFactory = KeyFactory.getInstance("RSA");
			PrivateKey priv = keyFactory.generatePrivate(priPKCS8);
			cipher = Cipher.getInstance("RSA/None/PKCS1Padding");
			cipher.init(Cipher.DECRYPT_MODE, priv);
			int length = datas.length;
			ByteArrayOutputStream bOut = new ByteArrayOutputStream();
			int offSet = 0;
			int i = 0;
			while (length - offSet > 0) {
				if (length - offSet > 128) {
					// 0x80 is 128, the size of one ciphertext block for a 1024-bit key.
					decrypted = cipher.doFinal(datas, offSet, 0x80);
				} else {
					decrypted = cipher.doFinal(datas, offSet, length - offSet);
				}
				bOut.write(decrypted, 0, decrypted.length);
				i++;
				// i << 7 is i * 128, which keeps the offsets aligned with the 128-byte blocks.
				offSet = (i << 7);
			}
			decrypted = bOut.toByteArray();
			bOut.close();
		} catch (Exception e) {
			decrypted = null;
		}
		return decrypted;
	}

	/***
	 * 用公钥分块加密并在前面加上2字节头, 失败返回null
	 */
	public static byte[] encryptWithPublicKey(final byte[] reqData) {
		byte[] encryped = null;
		try {
			byte[] key64 = Base64Codec.decode(publicKeyBase64);
			X509EncodedKeySpec bobPubKeySpec = new X509EncodedKeySpec(key64);
			KeyFactory keyFactory = KeyFactory.getInstance("RSA");
			PublicKey kukey = keyFactory.generatePublic(bobPubKeySpec);
			Cipher cipher = Cipher.getInstance("RSA/None/PKCS1Padding");
			cipher.init(Cipher.ENCRYPT_MODE, kukey);
			int len = reqData.length;
			ByteArrayOutputStream bOut = new ByteArrayOutputStream();
			// 117 is a 128-byte modulus minus the 11 bytes of PKCS#1 padding.
			int itmp = 117;

			for (int i = 0, ioff = 0; len - ioff > 0; i++, ioff = i * itmp) {
				if (len - ioff > itmp) {
					encryped = cipher.doFinal(reqData, ioff, itmp);
				} else {
					encryped = cipher.doFinal(reqData, ioff, len - ioff);
				}
				bOut.write(encryped, 0, encryped.length);
			}
			encryped = bOut.toByteArray();
			bOut.close();
			// The ciphertext is shifted right by two bytes to make room for the header. For
			// example, a 100-byte input gives one 128-byte block and 130 bytes of output.
			byte[] _r = new byte[encryped.length + 2];
			System.arraycopy(encryped, 0, _r, 2, encryped.length);
			_r[0] = 0x6A;
			_r[1] = 0x32;
			encryped = _r;
		} catch (Exception e) {
			encryped =null;
		}
		return encryped;
	}

    /***
     * 特殊编码头判断
     */
    private static boolean hasHeader(byte[] data) {
	 // Null or anything shorter than two bytes cannot carry the header.
	 if (data == null ||  data.length < 2){
	     return false;
	 }
	 // 106 and 50 are the decimal forms of 0x6A and 0x32, the header bytes written by
	 // encryptWithPublicKey.
	 return (data[0] == 106 && data[1] == 50);
    }

}
