/*
 * DES helpers in two forms. encrypt and decrypt work on raw byte arrays in ECB mode without
 * padding, while encryptDES and decryptDES work on strings in CBC mode with PKCS5 padding, the
 * shared iv and Base64 text. Output from one pair cannot be read by the other.
 */
package com.garrimex.base.utils;

import java.security.SecureRandom;

import javax.crypto.Cipher;
import javax.crypto.SecretKey;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.DESKeySpec;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

/**
 * DES 加解密工具类
 */
public class DES {

    public static final String SECRET_KEY = "CHANGEME";
    /**
     * encryptDES and decryptDES both use this array as the IV, so decryption only succeeds while
     * it stays unchanged.
     */
    private static byte[] iv = {1, 2, 3, 4, 5, 6, 7, 8};

    /**
     * Round-trips a sample string through encryptDES and decryptDES and prints the plaintext, key,
     * ciphertext and decrypted result.
     */
    public static void main(String[] args) {
        try {
            String secretKey = "CHANGEME";
            String source = "70cacca7ea310596";
            String encrypt = DES.encryptDES(source, secretKey);
            System.out.println("明文：" + source);
            System.out.println("密钥：" + secretKey);
            System.out.println("密文：" + encrypt);
            System.out.println("解密后：" + DES.decryptDES(encrypt, secretKey));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 根据密钥对src 进行DES加密,返回加密的字节数组.
     */
    public static byte[] encrypt(byte[] src, String key) {
        // DES算法要求有一个可信任的随机数源
        byte[] encryData = null;
        // With NoPadding, src must be a multiple of 8 bytes long or doFinal throws. Any failure
        // here is caught, printed and turned into a null return, whereas decrypt lets its
        // exceptions propagate.
        try {
            SecureRandom sr = new SecureRandom();
            // 从原始密匙数据创建DESKeySpec对象
            DESKeySpec dks = new DESKeySpec(key.getBytes());
            // 创建一个密匙工厂，然后用它把DESKeySpec转换成一个SecretKey对象
            SecretKeyFactory keyFactory = SecretKeyFactory.getInstance("DES");
            // DESKeySpec uses the first 8 bytes of the key string's default-charset encoding and
            // throws if fewer than 8 are available.
            SecretKey securekey = keyFactory.generateSecret(dks);
            // Cipher对象实际完成加密操作
            Cipher cipher = Cipher.getInstance("DES/ECB/NoPadding");
            // 用密匙初始化Cipher对象
            cipher.init(Cipher.ENCRYPT_MODE, securekey, sr);
            // 现在，获取数据并加密
            // 正式执行加密操作
            encryData = cipher.doFinal(src);
        } catch (Throwable e) {
            e.printStackTrace();
        }
        return encryData;
    }

    public static byte[] decrypt(byte[] src, String key) throws Exception {
        // DES算法要求有一个可信任的随机数源
        SecureRandom sr = new SecureRandom();

        // 从原始密匙数据创建一个DESKeySpec对象
        DESKeySpec dks = new DESKeySpec(key.getBytes());
        // 创建一个密匙工厂，然后用它把DESKeySpec对象转换成一个SecretKey对象
        SecretKeyFactory keyFactory = SecretKeyFactory.getInstance("DES");
        SecretKey securekey = keyFactory.generateSecret(dks);

        // Cipher对象实际完成解密操作
        Cipher cipher = Cipher.getInstance("DES/ECB/NoPadding");

        // 用密匙初始化Cipher对象
        cipher.init(Cipher.DECRYPT_MODE, securekey, sr);

        // 真正开始解密操作
        return cipher.doFinal(src);
    }

    @SuppressWarnings("static-access")
    public static String encryptDES(final String encryptString, final String secretKey) throws Exception
    {
        IvParameterSpec zeroIv = new IvParameterSpec(iv);
        SecretKeySpec key = new SecretKeySpec(secretKey.getBytes(), "DES");
        Cipher cipher = Cipher.getInstance("DES/CBC/PKCS5Padding");
        cipher.init(Cipher.ENCRYPT_MODE, key, zeroIv);
        // PKCS5 padding always adds 1 to 8 bytes, so a 16-byte input yields 24 bytes of ciphertext
        // before Base64 encoding.
        byte[] encryptedData = cipher.doFinal(encryptString.getBytes());
        return Base64.encode(encryptedData);
    }

    public static String decryptDES(final String decryptString, final String secretKey) throws Exception {
        byte[] byteMi = Base64.decode(decryptString);
        IvParameterSpec zeroIv = new IvParameterSpec(iv);
        SecretKeySpec key = new SecretKeySpec(secretKey.getBytes(), "DES");
        Cipher cipher = Cipher.getInstance("DES/CBC/PKCS5Padding");
        cipher.init(Cipher.DECRYPT_MODE, key, zeroIv);
        // The bytes are turned back into a String with the platform default charset, matching
        // getBytes in encryptDES.
        byte decryptedData[] = cipher.doFinal(byteMi);
        return new String(decryptedData);
    }
}
