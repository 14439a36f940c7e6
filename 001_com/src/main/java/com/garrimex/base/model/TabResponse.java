/*
 * Serializable tab reply holding a status, an md5 string and a list of entities.
 */
package com.garrimex.base.model;

import java.io.Serializable;
import java.util.List;

public class TabResponse implements Serializable {
    private static final long serialVersionUID = 5444263962008814356L;
    public int status;
    public String md5;
    public List<Entity> entity;
    /**
     * Labels the output TabModel and prints the list through each Entity's own toString.
     */
    @Override
    public String toString() {
        return "TabModel{" +
                "status=" + status +
                ", md5='" + md5 + '\'' +
                ", entity=" + entity +
                '}';
    }
}
