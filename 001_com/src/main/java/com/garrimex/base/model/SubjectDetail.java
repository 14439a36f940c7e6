/*
 * Serializable subject data: title, ids, producer, summary, icon, fan count both raw and
 * formatted, a status string, an item count and an update count.
 */
package com.garrimex.base.model;

import java.io.Serializable;

public class SubjectDetail implements Serializable {
    public String title;
    public String recoid;
    public String subjectId;
    public String producer;
    public String summary;
    public String icon;
    public long fans;
    public String fansFormat;
    public String subStatus;
    public long itemCount;
    public long updateNum;
}
