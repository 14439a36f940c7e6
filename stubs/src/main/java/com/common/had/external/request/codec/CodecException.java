// Stand-in for the had library's codec error (com.common.had.external.request.codec).
package com.common.had.external.request.codec;

public class CodecException extends Exception {

    public CodecException(String message, Throwable cause) {
        super(message, cause);
    }
}
