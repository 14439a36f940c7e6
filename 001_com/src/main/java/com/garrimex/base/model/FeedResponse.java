/*
 * Serializable feed reply that pairs a result code and message with the list of entities and the
 * paging header.
 */
package com.garrimex.base.model;

import java.io.Serializable;
import java.util.List;

public class FeedResponse implements Serializable {
    private static final long serialVersionUID = -2721703145593870878L;

    private String msg;

    public int code;

    public List<Entity> entities;

    public FeedHead header;
}
