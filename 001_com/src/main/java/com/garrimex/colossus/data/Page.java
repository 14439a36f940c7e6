/*
 * Groups one page's video, user, video info, model and data type as public fields, with
 * Lombok-generated equals, hashCode and toString.
 */
package com.garrimex.colossus.data;

import com.garrimex.base.model.Model;
import com.garrimex.base.play.TDVideoInfo;
import com.garrimex.base.play.portrait.PlayRequest;

import lombok.EqualsAndHashCode;
import lombok.ToString;

@EqualsAndHashCode
@ToString
public class Page {
    public Video video;
    public User user;
    public TDVideoInfo tdVideoInfo;
    public Model model;
    public PlayRequest.DataType type;
}
