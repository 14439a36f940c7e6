/*
 * Generic fastjson wrapper that maps the JSON key "msgs" onto a list of items.
 */
package com.garrimex.usercenter.common.model;

import com.alibaba.fastjson.annotation.JSONField;

import java.util.List;

import lombok.EqualsAndHashCode;
import lombok.ToString;

@EqualsAndHashCode
@ToString
public class MessageData<T> {

	@JSONField(name = "msgs")
	public List<T> msgs;

}
