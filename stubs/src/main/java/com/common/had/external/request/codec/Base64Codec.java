// Stand-in for the had library's Base64 codec (com.common.had.external.request.codec).
package com.common.had.external.request.codec;

import java.util.Base64;

public final class Base64Codec {

    public static byte[] decode(String text) throws CodecException {
        try {
            return Base64.getMimeDecoder().decode(text);
        } catch (IllegalArgumentException e) {
            throw new CodecException("not base64", e);
        }
    }
}
