/*
 * Envelope whose data field holds one typed payload beside error and message.
 */
package com.garrimex.usercenter.common.network.apimodel;

import com.garrimex.usercenter.common.network.apimodel.base.BaseApiModel;

public class BaseDataApiModel<T> extends BaseApiModel {

    public T data;
}
