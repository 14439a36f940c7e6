/*
 * Public holder for a header byte buffer, its length and a result code.
 */
package com.youku.uplayer;

public class EncryptHeaderInfo {

	public byte[] header_buf;
	public int header_len;
    public int ret;
}
