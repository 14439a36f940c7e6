/*
 * Serializable record of an upload result: ids, id, provider, code and desc.
 */
package com.garrimex.android.service.upload.video.model;

import java.io.Serializable;
import java.util.List;

public class ResultInfo implements Serializable {
    public List<String> ids;
    public String id;
    public String provider;
    public int code;
    public String desc;
}
