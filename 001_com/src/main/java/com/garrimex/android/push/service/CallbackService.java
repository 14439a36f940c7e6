package com.garrimex.android.push.service;

import com.taobao.accs.base.TaoBaseService;
import com.garrimex.android.push.utils.LogUtils;

/**
 * 回调service
 */
public class CallbackService extends TaoBaseService {
    @Override
    public void onCreate() {
        super.onCreate();
        LogUtils.e("onCreate");
    }


    @Override
    public void onUnbind(String serviceId, int errCode, ExtraInfo extraData) {
        LogUtils.e("onUnbind");
    }

    /**
     * 注册回调，errCode成功才有意义
     *
     * @param serviceId
     * @param errCode
     * @param extraData
     */
    @Override
    public void onBind(String serviceId, int errCode, ExtraInfo extraData) {
        LogUtils.e("Service " + serviceId + " onBind, errcode:" + errCode);
    }

    /**
     * 发送数据确认，成功还是失败
     *
     * @param serviceId
     * @param dataId
     * @param errCode
     * @param extraData
     */
    @Override
    public void onSendData(String serviceId, String dataId, int errCode, ExtraInfo extraData) {
        LogUtils.e("Service " + serviceId + " onSendData:" + errCode + " dataId:" + dataId);
    }

    /**
     * 反馈给服务器端的数据
     *
     * @param serviceId
     * @param dataId
     * @param errCode
     * @param data
     * @param extraData
     */
    @Override
    public void onResponse(String serviceId, String dataId, int errCode, byte[] data, ExtraInfo extraData) {
        LogUtils.e("Service " + serviceId + " onResponse:" + (data == null ? "null" : new String(data)) + "errorCode:" + errCode);
    }

    /**
     * 服务器端推送的消息
     *
     * @param serviceId
     * @param userId
     * @param dataId
     * @param data
     * @param extraInfo
     */
    @Override
    public void onData(String serviceId, String userId, String dataId, byte[] data, ExtraInfo extraInfo) {
        // new String(data) throws a NullPointerException if data is null, unlike onResponse above,
        // which checks for null first. The bytes are decoded with the platform default charset.
        LogUtils.e("Service " + serviceId + " userId:" + userId + " onMessage:" + new String(data));
    }

    /**
     * 链接中心服务器时调用该函数
     * @param info
     */
    @Override
    public void onConnected(ConnectInfo info) {
        // This reads fields of info directly, so the info passed in must not be null.
        LogUtils.e(info.host + " isInapp:" + info.isInapp + " isCenterHost:" + info.isCenterHost);
    }


    /**
     * 断开中心服务器时调用该函数
     * @param info
     */
    @Override
    public void onDisconnected(ConnectInfo info) {
        LogUtils.e(info.host + " isInapp:" + info.isInapp + " isCenterHost:" + info.isCenterHost + " errorCode:" + info.errorCode + " detail:" + info.errordetail);
    }

    /**
     * 防刷验证信息
     *
     * @param success
     * @param extraInfo
     */
    @Override
    public void onAntiBrush(boolean success, ExtraInfo extraInfo) {
        LogUtils.e("anti brush result:" + success);
    }
}
