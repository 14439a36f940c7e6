/*
 * Stream helpers that copy in 8 KB chunks. Neither method closes the streams it is given.
 */
package com.garrimex.base.utils;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class IOUtils {

    public static long copy(InputStream input, OutputStream output) throws IOException {
        byte[] buffer = new byte[8192];
        long count = 0;
        int n;
        while ((n = input.read(buffer)) != -1) {
            output.write(buffer, 0, n);
            count += n;
        }
        // Flushed so that a buffered output holds all the bytes before the count is returned.
        output.flush();
        return count;
    }

    public static String readString(InputStream input) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        copy(input, out);
        // The bytes are always decoded as UTF-8, whatever charset the source used.
        return out.toString("UTF-8");
    }
}
