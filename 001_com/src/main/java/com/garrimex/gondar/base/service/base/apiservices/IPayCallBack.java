/*
 * Host-supplied payment hook, set through Gondar.setPayCallback and held by PlayManager, carrying
 * the order id with regular and VIP pay details.
 */
package com.garrimex.gondar.base.service.base.apiservices;

import com.garrimex.gondar.base.player.module.meta.source.PayInfo;
import com.garrimex.gondar.base.player.module.meta.source.VipPayInfo;

public interface IPayCallBack {
    /**
     * 需要支付时回调
     */
    void needPay(String orderId, PayInfo payInfo, VipPayInfo mVipPayInfo);
}
