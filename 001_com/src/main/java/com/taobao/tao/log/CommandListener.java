/*
 * Base class for service-specific command handlers. The four-argument parserCommand stores the
 * service name, command ID and reply params in fields, then delegates to the subclass's
 * three-argument parserCommand. responseCommand later reads those fields to send a reply. Because
 * the fields hold only the most recent call, responseCommand must follow its matching
 * parserCommand on the same instance.
 */
package com.taobao.tao.log;

import com.alibaba.fastjson.JSONObject;

import java.util.Map;

/*****************************************************************************************************************
 * 指令监听器，如需要TLog增加命令实现，请继承本类并实现parserCommand接口
 * 自定义命令按serviceName通过TLogInitializer.getCommandParser取得对应的监听器进行解析
 ******************************************************************************************************************/

public abstract class CommandListener
{
    private String mServiceName;
    private int mCommandID;
    private Map<String,String> mParams;
    public boolean parserCommand(String serviceName,int commandID,JSONObject content,Map<String,String> params)
    {
        mParams = params;
        mServiceName = serviceName;
        mCommandID = commandID;
        return parserCommand(serviceName,commandID,content);
    }

    abstract public boolean parserCommand(String serviceName,int commandID,JSONObject content);

    /**
     * 用户命令处理返回通道
     * @param resultInfo
     */
    protected void responseCommand(Map<String,Object> resultInfo)
    {
        JSONObject payload = new JSONObject();
        payload.put("serviceName",mServiceName);
        payload.put("commandID",mCommandID);
        payload.put("content",resultInfo);
        // The reply goes out under USER_DEFINE_CMD_RES with empty error text and code, success
        // true, and the handler's result map wrapped as content.
        TLogResponseUtils.sendResponse( TLogCommandPareser.USER_DEFINE_CMD_RES, "",
                "" , mParams, true, payload);
    }

}
