/*
 * MTOP data object for a task's status: its id, trace mode, session and a Strategy holding query
 * timing. makeInfo builds one from JSON, and isStop reports whether the strategy's end time has
 * passed.
 */
package com.taobao.tao.log.query;

import com.alibaba.fastjson.JSONException;
import com.alibaba.fastjson.JSONObject;

import java.util.Map;

import mtopsdk.mtop.domain.IMTOPDataObject;

public class TaskStatusInfo implements IMTOPDataObject {

	public enum TraceMode{
		REALTIME,
		BATCH,
		OTHERS
	}
	
	/**
	 * 代表taskStatus对应的TaskID
	 */
	public String taskId;
	
	public TraceMode traceMode;
	
	/***
	 * 日志传送的Session
	 */
	public String session;
	
	public Strategy strategy;
	
	public static class Strategy implements IMTOPDataObject {
		public int executeTimes;
		
		/**
		 * 请求状态信息的频率
		 */
		public int queryFrequency;
		
		/****
		 * 延迟退出时间（秒）
		 */
		public long returnTime;
		
		public String security;
		
		public Object extension;
		
		public TraceMode type;
		
		/***
		 * 当前时间与returnTime之和构成endTime
		 */
		public long endTime;


		/**
		 * endTime is computed here from the local clock, so it counts from when the JSON is
		 * parsed.
		 */
		public static Strategy makeStrategy(JSONObject info) {
			Strategy strategy = null;
			try 
			{
				strategy = new Strategy();
				strategy.returnTime = info.getLong("returnTime");
				// returnTime is in seconds; at clock T with returnTime 60, endTime is T + 60000
				// ms.
				strategy.endTime = System.currentTimeMillis() + (strategy.returnTime * 1000);
				strategy.executeTimes = info.getInteger("executeTimes");
				strategy.queryFrequency = info.getInteger("queryFrequency");
				strategy.security = info.getString("security");
			} 
			catch (JSONException e) 
			{
				e.printStackTrace();
				strategy = null;
			}
			return strategy;
		}
	}
	
	public Map<String, Object> extension;
	
	public Object getExtension() {
		return extension;
	}
	
	/**
	 * Returns true when there is no strategy or when endTime is at or before now.
	 */
	public boolean isStop(){
		if(strategy == null)
			return true;
		
		if(strategy.endTime <= System.currentTimeMillis())
			return true;
		else
			return false;
	}

	public static TaskStatusInfo makeInfo(JSONObject info) {
		TaskStatusInfo statusInfo = null;
		try {
			if(info != null){
				// traceMode and strategy come from the nested "data" object, while taskId and
				// session are read from the outer object.
				JSONObject obj = info.getJSONObject("data");
				TaskStatusInfo parsed = new TaskStatusInfo();
				// The text is upper-cased before the enum lookup, so "batch" maps to BATCH.
				parsed.traceMode = TraceMode.valueOf(obj.getString("traceMode").toUpperCase());
				parsed.taskId = info.getString("taskId");
				parsed.session = info.getString("session");
				parsed.strategy = Strategy.makeStrategy(obj.getJSONObject("strategy"));
				// The result is assigned only after every field has parsed, so a JSONException
				// leaves the return value null.
				statusInfo = parsed;
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return statusInfo;
	}

}
