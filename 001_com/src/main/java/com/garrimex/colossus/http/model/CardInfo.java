/*
 * Serializable id and title pair, with Lombok's @Data generating accessors, equals, hashCode and
 * toString.
 */
package com.garrimex.colossus.http.model;

import java.io.Serializable;

import lombok.Data;

@Data
public class CardInfo implements Serializable {

    private static final long serialVersionUID = 1193006915650753535L;

    public String id;
    public String title;
}
