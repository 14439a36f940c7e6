/*
 * Serializable holder of a subject id and name, an activity, a fairOpen flag, and source and hint
 * strings.
 */
package com.garrimex.base.model;

import java.io.Serializable;

public class RecorderConfig implements Serializable {

    private static final long serialVersionUID = -7752362514570367765L;

    public String subjectId;
    public String subjectName;
    public String activity;
    public boolean fairOpen;
    public String source;
    public String hint;
}
