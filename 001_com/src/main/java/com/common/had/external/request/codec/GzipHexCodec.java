/*
 * Gzip compression and decompression of byte arrays, plus conversion between bytes and uppercase
 * hex text. decompress is the only public method. It reads the whole gzip stream into memory in 8
 * KB chunks and returns null when an IOException occurs. None of the private helpers calls
 * another, and none of them share any state.
 */
package com.common.had.external.request.codec;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.zip.GZIPInputStream;
import java.util.zip.GZIPOutputStream;

public final class GzipHexCodec {

	/**
	 * 解压gzip流数据
	 */
	public static final byte[] decompress(byte[] data) {
		ByteArrayOutputStream out = null;
		GZIPInputStream gunzip = null;
		try {
			gunzip = new GZIPInputStream(new ByteArrayInputStream(data));
			// Half the input length is only the starting capacity. The stream grows as needed,
			// because decompressed data is usually larger than its input.
			out = new ByteArrayOutputStream(data.length / 2);
			byte[] buffer = new byte[1024 * 8];
			int n;
			// read returns -1 only at the end of the gzip data. A truncated or corrupt stream
			// throws IOException instead, which leads to the null return below.
			while ((n = gunzip.read(buffer, 0, 1024 * 8)) != -1) {
				out.write(buffer, 0, n);
			}
			return out.toByteArray();
		} catch (IOException e) {
			e.printStackTrace();
		} finally {
			if (gunzip != null) {
				try {
					gunzip.close();
				} catch (IOException e) {
				}
			}
			if (out != null) {
				try {
					out.close();
				} catch (IOException e) {
				}
			}
		}
		// Reached only after an IOException was caught, so callers must handle null.
		return null;
	}

	/**
	 * 字节数组转16进制字符
	 */
	private static String toHexString(byte[] bytes) {
		if (bytes == null || bytes.length == 0) {
			return "";
		}
		StringBuilder hex = new StringBuilder(bytes.length << 1);
		for (int i = 0; i < bytes.length; i++) {
			// Masking with 0xff maps the signed byte to 0..255. For example, -1 becomes "ff" and 5
			// becomes "5", which the check below pads to "05".
			String hstring = Integer.toHexString(bytes[i] & 0xff);
			if (hstring.length() == 1) {
				hex.append('0');
			}
			hex.append(hstring);
		}
		return hex.toString().toUpperCase();
	}

	/**
	 * 16进制字符串转换为字节数组
	 * @return byte[]
	 */
	private static byte[] hexToBytes(String in) {
		byte[] bytes = null;
		if (in == null || in.length() == 0) {
			return null;
		}
		// Each byte takes two characters, so an odd final character is ignored. For example, "ABC"
		// yields the single byte 0xAB.
		int len = in.length() / 2;
		bytes = new byte[len];
		String hi;
		String low;
		int j;
		for (int i = 0; i < len; i++) {
			j = i * 2 + 1;
			hi = in.substring(i*2, j);
			low = in.substring(j, j+1);
			hi = "0x" + hi;
			low = "0x" + low;
			// Each character is parsed on its own as "0x"+digit, so a non-hex character throws
			// NumberFormatException. For example, "3F" gives (3 << 4) | 0xF = 0x3F.
			bytes[i] = (byte) (((Byte.decode(hi).byteValue() << 4) | Byte.decode(low).byteValue()));
		}
		return bytes;
	}

	/**
	 * 两个16进制字符合成一个字节
	 */
	private static byte hexPairToByte(String hi, String low) {
		hi = "0x" + hi;
		low = "0x" + low;
		
		return (byte) (((Byte.decode(hi).byteValue() << 4) | Byte.decode(low).byteValue()));
	}

	/**
	 * 字符串转gizp流数据
	 */
	private static byte[] compressString(String str) throws IOException {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		GZIPOutputStream gzip = new GZIPOutputStream(out);
		// The string is encoded as UTF-8 before compression.
		gzip.write(str.getBytes("utf-8"));
		gzip.flush();
		// close writes the gzip trailer, so toByteArray must follow it or the result would be
		// incomplete.
		gzip.close();
		byte[] out2 = out.toByteArray();
		out.close();
		return out2;
	}
	
	/**
	 * 字节压缩
	 */
	private static byte[] compress(byte[] bs) {
		ByteArrayOutputStream out = null;
		GZIPOutputStream gzip = null;
		try {
			out = new ByteArrayOutputStream();
			gzip = new GZIPOutputStream(out);
			gzip.write(bs);
			// finish flushes the remaining deflated data and the trailer before toByteArray is
			// read. Any IOException falls through to the null return.
			gzip.finish();
			gzip.flush();
			out.flush();
			return out.toByteArray();
		} catch (IOException e) {
			e.printStackTrace();
		} finally {
			if (out != null) {
				try {
					out.close();
				} catch (IOException e) {
				}
			}
			if (gzip != null) {
				try {
					gzip.close();
				} catch (IOException e) {
				}
			}
		}
		return null;
	}
}
