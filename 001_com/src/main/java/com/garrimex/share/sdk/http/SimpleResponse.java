/*
 * Share upload reply with error code and message; Lombok generates equals, hashCode and toString.
 */
package com.garrimex.share.sdk.http;

import lombok.EqualsAndHashCode;
import lombok.ToString;

@EqualsAndHashCode
@ToString
public class SimpleResponse {
    public int error;
    public String message;
}
