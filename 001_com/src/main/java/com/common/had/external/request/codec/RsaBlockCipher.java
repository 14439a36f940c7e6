/*
 * RSA encryption with a Base64 X.509 public key and decryption with a Base64 PKCS#8 private key,
 * both using PKCS#1 padding. Each method decodes its key, builds a fresh Cipher, calls doFinal
 * once per block and concatenates the outputs. The block sizes match a 128-byte (1024-bit)
 * modulus, and the output of encryptWithKey is the expected input of decryptWithKey. Failures are
 * declared as checked exceptions rather than caught.
 */
package com.common.had.external.request.codec;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.security.InvalidKeyException;
import java.security.KeyFactory;
import java.security.NoSuchAlgorithmException;
import java.security.PrivateKey;
import java.security.PublicKey;
import java.security.spec.InvalidKeySpecException;
import java.security.spec.PKCS8EncodedKeySpec;
import java.security.spec.X509EncodedKeySpec;

import javax.crypto.BadPaddingException;
import javax.crypto.Cipher;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.NoSuchPaddingException;

public final class RsaBlockCipher {

	public static final String ALGORITHM = "RSA";
	
	/**
	 * PKCS#1 v1.5 padding uses 11 bytes, so a 128-byte modulus can encrypt at most 117 bytes per
	 * block.
	 */
	private static final int ENCRYPT_BLOCK_SIZE = 117;
	
	/**
	 * Every ciphertext block has the modulus size, which is 128 bytes for a 1024-bit key.
	 */
	private static final int DECRYPT_BLOCK_SIZE = 128;

	/**
	 * The input must be a whole number of 128-byte ciphertext blocks. A partial final block would
	 * fail to decrypt and throw.
	 */
	private static byte[] decryptWithKey(final byte[] datas, String key) throws CodecException, IOException, InvalidKeyException,
			NoSuchAlgorithmException, InvalidKeySpecException, BadPaddingException, IllegalBlockSizeException, NoSuchPaddingException {
		byte[] decrypted = null;
		Cipher cipher;

		byte[] key64 = Base64Codec.decode(key);
		PKCS8EncodedKeySpec priPKCS8 = new PKCS8EncodedKeySpec(key64);
		KeyFactory keyFactory = KeyFactory.getInstance(ALGORITHM);
		PrivateKey priv = keyFactory.generatePrivate(priPKCS8);
		cipher = Cipher.getInstance("RSA/None/PKCS1Padding");
		cipher.init(Cipher.DECRYPT_MODE, priv);
		int length = datas.length;
		ByteArrayOutputStream bOut = new ByteArrayOutputStream();
		int offSet = 0;
		int i = 0;
		// For example, 300 bytes are read as blocks at offsets 0, 128 and 256, and the last block
		// is 44 bytes.
		while (length - offSet > 0) {
			if (length - offSet > DECRYPT_BLOCK_SIZE) {
				decrypted = cipher.doFinal(datas, offSet, DECRYPT_BLOCK_SIZE);
			} else {
				decrypted = cipher.doFinal(datas, offSet, length - offSet);
			}
			bOut.write(decrypted, 0, decrypted.length);
			i++;
			// i << 7 equals i * 128, so this offset only stays correct while DECRYPT_BLOCK_SIZE is
			// 128.
			offSet = (i << 7);
		}
		decrypted = bOut.toByteArray();
		bOut.close();
		return decrypted;
	}

	private static byte[] encryptWithKey(final byte[] reqData, String key) throws CodecException, IOException, InvalidKeyException, NoSuchAlgorithmException, InvalidKeySpecException, BadPaddingException, IllegalBlockSizeException, NoSuchPaddingException {
		byte[] encryped = null;
		byte[] key64 = Base64Codec.decode(key);
		X509EncodedKeySpec bobPubKeySpec = new X509EncodedKeySpec(key64);
		KeyFactory keyFactory = KeyFactory.getInstance(ALGORITHM);
		PublicKey kukey = keyFactory.generatePublic(bobPubKeySpec);
		Cipher cipher = Cipher.getInstance("RSA/None/PKCS1Padding");
		cipher.init(Cipher.ENCRYPT_MODE, kukey);
		int len = reqData.length;
		ByteArrayOutputStream bOut = new ByteArrayOutputStream();
		int itmp = ENCRYPT_BLOCK_SIZE; //按117字节分块加密
		// For example, 250 bytes split into chunks of 117, 117 and 16. Each chunk yields 128
		// bytes, giving 384 bytes in total.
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
		return encryped;
	}
}
