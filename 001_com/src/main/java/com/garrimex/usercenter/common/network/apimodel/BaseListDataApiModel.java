/*
 * Envelope variant whose data field holds a list of typed payload items.
 */
package com.garrimex.usercenter.common.network.apimodel;

import com.garrimex.usercenter.common.network.apimodel.base.BaseApiModel;

import java.util.List;

public class BaseListDataApiModel<T> extends BaseApiModel {

    public List<T> data;
}
