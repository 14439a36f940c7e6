/*
 * Sends three MTOP requests for remote debugging: a trace status query, a task query and a task
 * result post. Each call encrypts the data string with TLogUtils.encrypt. The request is built on
 * the default Mtop instance with "600000" when no ttid is set, and on a ttid-keyed instance
 * otherwise. The two queries block on syncRequest, read the string at data.data in the JSON body
 * and decode it. The result post is sent with POST and asynchronously to the caller's listener.
 */
package com.taobao.tao.log.query;

import android.content.Context;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.taobao.tao.log.TLogUtils;

import mtopsdk.mtop.common.MtopCallback;
import mtopsdk.mtop.domain.MethodEnum;
import mtopsdk.mtop.domain.MtopResponse;
import mtopsdk.mtop.intf.Mtop;
import mtopsdk.mtop.intf.MtopBuilder;

/**
 * 远程debug Business对象
 */
public class RemoteDebugBusiness {
	/**
	 * Created lazily on the first getInstance call; that call's context is kept, and only setTTID
	 * changes the ttid later.
	 */
	private static RemoteDebugBusiness mInstance;
	private static final String TAG = RemoteDebugBusiness.class.getSimpleName();
	private Context mContext;
	private String mTTID;
	
	private RemoteDebugBusiness(Context context,String ttid){
		this.mContext = context;
		this.mTTID = ttid;
	}
	
	/**
	 * The arguments are used only when the instance does not exist yet; later calls return the
	 * existing one unchanged.
	 */
	public static RemoteDebugBusiness getInstance(Context context,String ttid){
		if(mInstance == null)
			mInstance = new RemoteDebugBusiness(context, ttid);
		return mInstance;
	}
	
	public void setTTID(String ttid){
		this.mTTID = ttid;
	}
	
	/**
	 * Unlike queryTaskInfo, this has no try/catch, so exceptions from building, sending or parsing
	 * reach the caller.
	 */
	public String queryTraceStatusInfo(String version,String appkey,String data){
		String taskStatus = null;
		
		TaskStatusRequest taskStatusRequest = new TaskStatusRequest();
		taskStatusRequest.appVersion = version;
		taskStatusRequest.appKey = appkey;
		taskStatusRequest.data = TLogUtils.encrypt(data);
		MtopBuilder builder = null;
		// An empty or null ttid selects the default Mtop instance with "600000"; otherwise the
		// ttid names both the instance and the build argument.
		if(TextUtils.isEmpty(mTTID)){
			builder = Mtop.instance(mContext).build(taskStatusRequest, "600000");
		}else{
			builder = Mtop.instance(mContext, mTTID).build(taskStatusRequest, mTTID);
		}
		
        builder.reqMethod(MethodEnum.GET);
        // Blocks the calling thread until the response arrives.
        MtopResponse mtopResponse = builder.syncRequest();
        
        // The body is expected to look like {"data":{"data":"..."}}; the inner string is decoded
        // before being returned.
        if (mtopResponse.isApiSuccess()) {
        	String body = new String(mtopResponse.bytedata);
           	JSONObject obj = JSON.parseObject(body) ;
        	if(obj != null){
        		
        		JSONObject dataObject = obj.getJSONObject("data");
        		if(dataObject != null)
        		{
        			taskStatus = dataObject.getString("data");
        			taskStatus = TLogUtils.decode(taskStatus);
        		}
        	}
        }else if(mtopResponse.isSessionInvalid()){
        	return null;
        }else if  (mtopResponse.isSystemError() || mtopResponse.isNetworkError() || mtopResponse.isExpiredRequest() || mtopResponse.is41XResult()
                || mtopResponse.isApiLockedResult() || mtopResponse.isMtopSdkError())
        {
        	return null;
        }
		return taskStatus;
		
	}

    /**
     * Same flow as queryTraceStatusInfo, except the account argument goes into appVersion and any
     * exception is caught, giving null.
     */
    public String queryTaskInfo(String account,String appkey,String data){
    	String taskInfoStr = null;
    	
    	try {
    		GetTaskRequest taskRequest = new GetTaskRequest();
    		taskRequest.appVersion = account;
    		taskRequest.appKey = appkey;
    		taskRequest.data = TLogUtils.encrypt(data);
    		MtopBuilder builder = null;
    		if(TextUtils.isEmpty(mTTID)){
    			builder = Mtop.instance(mContext).build(taskRequest, "600000");
    		}else{
    			builder = Mtop.instance(mContext, mTTID).build(taskRequest, mTTID);
    		}
            builder.reqMethod(MethodEnum.GET);
            MtopResponse mtopResponse = builder.syncRequest();

            if (mtopResponse.isApiSuccess()){
            	
            	String body = new String(mtopResponse.bytedata);
            	JSONObject obj = JSON.parseObject(body) ;
            	if(obj != null){
            		
            		JSONObject dataObject = obj.getJSONObject("data");
            		if(dataObject != null)
            		{
            			taskInfoStr = dataObject.getString("data");
            			taskInfoStr = TLogUtils.decode(taskInfoStr);
            		}
            	}
            }else if(mtopResponse.isSessionInvalid()){
            }else if  (mtopResponse.isSystemError() || mtopResponse.isNetworkError() || mtopResponse.isExpiredRequest() || mtopResponse.is41XResult()
                    || mtopResponse.isApiLockedResult() || mtopResponse.isMtopSdkError())
            {

            }
		} catch (Exception e) {
		}
    	return taskInfoStr;
    }
	
    /**
     * Returns right away; the outcome reaches only the listener passed in.
     */
    public void responseTask(String version,String appkey,String data,MtopCallback.MtopFinishListener listener){
    	PutTaskResRequest taskResRequest = new PutTaskResRequest();
    	taskResRequest.appVersion = version;
    	taskResRequest.appKey = appkey;
    	taskResRequest.data = TLogUtils.encrypt(data);
    	MtopBuilder builder = null;
    	if(TextUtils.isEmpty(mTTID)){
    		builder = Mtop.instance(mContext).build(taskResRequest, "600000");
    	}else{
    		builder = Mtop.instance(mContext, mTTID).build(taskResRequest, mTTID);
    	}
    	builder.reqMethod(MethodEnum.POST);
    	builder.addListener(listener).asyncRequest();
    }
}
