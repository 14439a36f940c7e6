/*
 * Plain video record with public fields and Lombok-generated equality and toString; counts and
 * duration are held as strings, dimensions as ints.
 */
package com.garrimex.colossus.data;

import lombok.EqualsAndHashCode;
import lombok.ToString;

@EqualsAndHashCode
@ToString
public class Video {
    public String videoId;
    public String imgURL;
    public String imgURI;
    public String title;
    public String commentCount;
    public String vv;
    public String totalTime;
    public String recId;
    public String itemId;
    public int width;
    public int height;
    public boolean isLocalVideo;
    public String path;
    //default false
    public boolean isPrivate;
    public boolean isPublishing;
    public String taskId;
}
