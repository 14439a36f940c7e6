/*
 * Collects the API path, parameters, encryption flag and response handler for one passport call,
 * then hands itself to an ImageDownloader in build. Signing turns params into JSON and adds app,
 * context and, optionally, extra fields through ResponseDataUtil. It then builds the signed data,
 * encrypted when requested. Setters return this for chaining. setParams, setEncrypt and
 * enableExtra must come before the first getSignedData or build, because the signed result is
 * cached.
 */
package com.youku.usercenter.passport.net;

import android.content.Context;
import android.text.TextUtils;

import com.youku.usercenter.passport.PassportManager;
import com.youku.usercenter.passport.logging.ResponseDataUtil;
import com.youku.usercenter.passport.response.ResponseHandler;

import java.security.SecureRandom;
import java.util.Map;

import org.json.JSONObject;

public class RequestBuilder {
	private String apiPath;
	private String signedData;
	private Map<String, Object> params;
	private String nonce;
	private boolean encrypt;
	private boolean extraEnabled;
	private ResponseHandler listener;
	private Context context;

    public RequestBuilder(Context context) {
		this.context = context;
		// A random value per builder, stored as a decimal string that may be negative. It goes
		// into the signed app params and is passed to the handler in build, so both share the same
		// value.
		this.nonce = String.valueOf(new SecureRandom().nextLong());
	}
    
    /**
     * Runs only while signedData is still empty and params has entries; with null or empty params,
     * signedData stays null. Once set, signedData is never rebuilt.
     */
    private void signParams() {
		if (TextUtils.isEmpty(this.signedData) && this.params != null && this.params.size() > 0) {
			JSONObject requestData = new JSONObject(this.params);
			String appId = PassportManager.getInstance().getConfig().mAppId;
			ResponseDataUtil.appendAppParams(requestData, this.context, appId, this.nonce);
			ResponseDataUtil.appendContextParams(requestData, this.context);
    		if (this.extraEnabled) {
    			ResponseDataUtil.appendExtraParams(requestData, this.context);
    		}
    		this.signedData = ResponseDataUtil.buildSignedData(requestData.toString(), this.encrypt);
		}
    }
    
    Context getContext() {
		return this.context;
	}
    
	public RequestBuilder setListener(ResponseHandler listener) {
		this.listener = listener;
		return this;
	}

	public RequestBuilder setApiPath(String path) {
		this.apiPath = path;
		return this;
	}

	public RequestBuilder setParams(Map<String, Object> params) {
		this.params = params;
		return this;
	}

	public RequestBuilder setEncrypt(boolean encrypt) {
		this.encrypt = encrypt;
		return this;
	}
	
	String getApiPath() {
		return this.apiPath;
	}
	
	boolean isEncrypt() {
		return this.encrypt;
	}
	
	public String getSignedData() {
		signParams();
		return this.signedData;
	}
	
	public ResponseHandler getListener() {
		return this.listener;
	}
	
	public RequestBuilder enableExtra() {
		this.extraEnabled = true;
		return this;
	}
	
	/**
	 * Signs first so ImageDownloader receives the final data. It then gives the handler the nonce
	 * as its login source and tells it whether the payload is wrapped by encryption.
	 */
	public ImageDownloader build() {
		signParams();
		if (this.listener != null) {
			this.listener.setLoginSource(this.nonce);
			this.listener.setDataWrapped(this.encrypt);
		}
		return new ImageDownloader(this);
	}
}
