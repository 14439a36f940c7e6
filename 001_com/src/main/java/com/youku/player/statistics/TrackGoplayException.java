/*
 * TrackGoplayException is a mutable error record with public fields. The three setters return this
 * so that the error code, info and extra can be set in one chain.
 */
package com.youku.player.statistics;

public class TrackGoplayException {
    public String itemCode;
    /**
     * Both this and newVideoQuality start at -1, so they can be told apart from 0 when they were
     * never set.
     */
    public int errorCode = -1;
    public String errorMsg;
    public String codeMsg;
    public String errorLink;
    public String errorInfo; //错误信息
    public PayInfo payInfo;
    public VipPayInfo vipPayInfo;
    public int extra = 0;
    public int httpStatus;
    public String webUrl;
    public int newVideoQuality = -1;
    public String exceptionString = null;

    public TrackGoplayException setErrorCode(int code){
    	errorCode = code;
    	return this;
    }
    
    public TrackGoplayException setErrorInfo(String info){
    	errorInfo = info;
    	return this;
    }
    
    public TrackGoplayException setExtra(int extra){
    	this.extra = extra;
    	return this;
    }
}
