/*
 * Holds the settings and state of one HTTP call (method, URL, headers, parameters, body, timeout,
 * retry count, cache flag) and pools instances for reuse. Callers take an instance from obtain or
 * create and configure it. They then hand it to a RequestRunner, which sets the listener and
 * executor. When done they call recycle, which clears the instance through reset and returns it to
 * a pool of at most ten. cancel closes the live connection, handing the disconnect to a background
 * task when called on the main thread, and marks the request cancelled; notifyListener clears that
 * flag again before reporting.
 */
package com.youku.usercenter.passport.net;

import android.os.AsyncTask;
import android.os.Looper;

import java.net.HttpURLConnection;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;
import java.util.Vector;

public class HttpRequest {
    
    private static final String TAG = HttpRequest.class.getSimpleName();
    private RequestListener.HttpMethod method = RequestListener.HttpMethod.METHOD_GET;
    /**
     * Starts as the shared immutable empty map. addParameters compares by identity with EMPTY_MAP
     * to know when to swap in a writable HashMap.
     */
    private Map<String, String> headers = EMPTY_MAP;
    private Map<String, String> parameters = EMPTY_MAP;
    private int timeout = DEFAULT_TIMEOUT;
    private int retryCount = 0;
    private boolean useCache = false;
    private String url;
    private String referer;
    private String responseText;
    private byte[] body;
    private RequestListener listener;
    private RequestRunner executor;
    private HttpURLConnection connection;
    private Object tag;
    /**
     * volatile so that a cancel made on one thread is seen by another thread reading isCancelled.
     */
    private volatile boolean cancelled;
    private boolean retryAllowed = true;
    
    private static final Map<String, String> EMPTY_MAP = Collections
            .emptyMap();
    
    /**
     * 25 * 1000 = 25000; reset restores this value.
     */
    private static final int DEFAULT_TIMEOUT = 25 * 1000;

    /**
     * Shared pool of recycled instances, kept to at most ten by recycle. Vector synchronizes each
     * call, and obtain also holds the class lock.
     */
    private static Vector<HttpRequest> pool = new Vector<HttpRequest>();
    
    /**
     * Reuses the pooled instance at index 0 when one exists and otherwise builds a new one. If the
     * removal throws, the exception is printed and a fresh instance is used instead.
     */
    public static synchronized HttpRequest obtain() {
        HttpRequest request;
        if (pool.size() > 0) {
            try {
                request = pool.remove(0);
            } catch (Exception e) {
                e.printStackTrace();
                request = new HttpRequest();
            }
        } else {
            request = new HttpRequest();
        }
        return request;
    }
    
    /**
     * Convenience factory that calls obtain and then sets the listener and URL.
     */
    public static HttpRequest create(RequestListener aListener, String aUrl) {
        HttpRequest request = obtain();
        request.setListener(aListener);
        request.setUrl(aUrl);
        return request;
    }
    
    /**
     * Returns the per-request fields to their initial values. cancel runs first so any open
     * connection is closed before its reference is dropped. cancel sets cancelled to true, so the
     * later cancelled = false is what leaves a pooled instance uncancelled.
     */
    private void reset() {
        cancel();
        url = null;
        referer = null;
        responseText = null;
        body = null;
        method = RequestListener.HttpMethod.METHOD_GET;
        headers = EMPTY_MAP;
        parameters = EMPTY_MAP;
        timeout = DEFAULT_TIMEOUT;
        retryCount = 0;
        useCache = false;
        retryAllowed = true;
        cancelled = false;
        listener = null;
        executor = null;
        connection = null;
    }
    
    /**
     * Disconnects on the calling thread and ignores any exception from disconnect.
     */
    private void closeConnection() {
        try {
            if (connection != null) {
                connection.disconnect();
            }
        } catch (Exception e) {
        }
    }
    
    /**
     * @param timeout the timeout to set
     */
    public void setTimeout(int timeout) {
        this.timeout = timeout;
    }

    /**
     * @param aMethod the method to set
     */
    public void setMethod(RequestListener.HttpMethod aMethod) {
        this.method = aMethod;
    }

    /**
     * @param aListener the listener to set
     */
    public synchronized void setListener(RequestListener aListener) {
        this.listener = aListener;
    }

    /**
     * @param aExecutor the executor to set
     */
    void setExecutor(RequestRunner aExecutor) {
        this.executor = aExecutor;
    }

    /**
     * @param aTag the tag to set
     */
    public void setTag(Object aTag) {
        this.tag = aTag;
    }

    /**
     * @param aUrl the url to set
     */
    public void setUrl(String aUrl) {
        this.url = aUrl;
    }

    /**
     * @param aConnection the connection to set
     */
    void setConnection(HttpURLConnection aConnection) {
        this.connection = aConnection;
    }

    /**
     * @param aParameters the parameters to set
     */
    public void setParameters(Map<String, String> aParameters) {
        this.parameters = aParameters;
    }
    
    /**
     * @param aUseCache the useCache to set
     */
    void setUseCache(boolean aUseCache) {
        this.useCache = aUseCache;
    }
    
    /**
     * Stores a copy so later changes to the caller's array do not affect the request. A null
     * argument leaves the current body unchanged.
     */
    public void setBody(byte[] aBody) {
        if(aBody!=null) {
            this.body = aBody.clone();
        }
    }

    /**
     * Pools the instance only while fewer than ten are held. Past that limit it is neither reset
     * nor kept.
     */
    public synchronized void recycle() {
        if (pool.size() < 10) {
            reset();
            pool.add(this);
        }
    }
    
    /**
     * @param aRetryCount the retryCount to set
     */
    public void setRetryCount(int aRetryCount) {
        this.retryCount = aRetryCount;
    }
    
    /**
     * @param aReferer the referer to set
     */
    void setReferer(String aReferer) {
        this.referer = aReferer;
    }

    /**
     * @return the url
     */
    public String getUrl() {
        return url;
    }
    
    /**
     * Parses "k1=v1;k2=v2" into the parameter map; for example "a=1;b=2" gives {a=1, b=2}. Pieces
     * without '=' are skipped, and for "a=1=2" only the first two parts are used, giving a=1. The
     * shared empty map is replaced by a HashMap before the first put. Any exception, such as one
     * from a null argument, is swallowed and parsing stops at that point.
     */
    public void addParameters(String aParameter) {
    	try {
        	if (parameters == EMPTY_MAP) {
        		parameters = new HashMap<String, String>();
        	}
        	String[] entities = aParameter.split(";");
        	for (String string : entities) {
        		String[] keyPair = string.split("=");
        		if (keyPair.length >= 2) {
        			parameters.put(keyPair[0], keyPair[1]);
        		}
        	}
        } catch (Exception e) {
		}
    	
    }
    
    
    /**
     * @return the referer
     */
    public String getReferer() {
        return referer;
    }

    public String getResponseText() {
        return responseText;
    }
    
    /**
     * Returns a copy so callers cannot change the stored body.
     */
    public byte[] getBody() {
        return body.clone();
    }
    
    /**
     * @return the method
     */
    public RequestListener.HttpMethod getMethod() {
        return method;
    }

    /**
     * @return the headers
     */
    public Map<String, String> getHeaders() {
        return headers;
    }

    /**
     * @return the parameters
     */
    public Map<String, String> getParameters() {
        return parameters;
    }

    public int getTimeout() {
        return timeout;
    }
    
    public int getRetryCount() {
        return retryCount;
    }

    /**
     * @return the useCache
     */
    public boolean isUseCache() {
        return useCache;
    }

    /**
     * @return the retryAllowed
     */
    public boolean isRetryAllowed() {
        return retryAllowed;
    }

    /**
     * Clears the cancelled flag before calling onRequest, so the listener sees an uncancelled
     * request. Does nothing when no listener is set.
     */
    public synchronized void notifyListener() {
        if (listener != null) {
            cancelled = false;
            listener.onRequest(this);
        }
    }

    public boolean isCancelled() {
        return cancelled;
    }
    
    /**
     * On the main thread the disconnect is handed to a DisconnectTask so it runs on a background
     * thread; on any other thread it happens directly. In both cases the request is marked
     * cancelled and the connection reference is dropped, so a later cancel finds no connection to
     * close.
     */
    public void cancel() {
        if (Looper.getMainLooper() == Looper.myLooper()) {
            if (connection != null) {
                new DisconnectTask()
                        .execute(connection);
            }
        } else {
            closeConnection();
        }
        cancelled = true;
        connection = null;
    }
    
    /**
     * Background task that disconnects the first connection passed to execute. It ignores a
     * missing argument and any exception.
     */
    private static class DisconnectTask extends AsyncTask<HttpURLConnection, Void, Void> {

        @Override
        protected Void doInBackground(HttpURLConnection... params) {
            try {
                if (params!=null && params.length > 0) {
                    HttpURLConnection connection = params[0];
                    if (connection != null) {
                        connection.disconnect();
                    }
                }
            } catch (Exception e) {
            } 
            return null;
        }
        
    }

    /**
     * @return the executor
     */
    RequestRunner getExecutor() {
        return executor;
    }

    /**
     * @return the connection
     */
    public HttpURLConnection getConnection() {
        return connection;
    }

}
