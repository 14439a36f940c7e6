/*
 * Serializable image reference holding a url, a uri, a width and a height.
 */
package com.garrimex.base.model;

import java.io.Serializable;

public class Image implements Serializable {
    private static final long serialVersionUID = -5931083057475973449L;
    public String url;
    public String uri;
    public int width;
    public int height;
}
