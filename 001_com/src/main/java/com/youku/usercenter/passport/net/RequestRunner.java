/*
 * Starts an HttpRequest on behalf of one listener. It binds the listener, and itself as executor,
 * to the request. It then runs the request on a client taken from RequestDispatcher, or queues it
 * under the listener's dispatch key when no client is free. cancel undoes that binding and cancels
 * the request.
 */
package com.youku.usercenter.passport.net;

public class RequestRunner {
    
    private static final String TAG = RequestRunner.class.getSimpleName();

    private RequestListener listener;
    private RequestClient client;
    private HttpRequest request;

    public RequestRunner(RequestListener aListener) {
        listener = aListener;
    }

    /**
     * @param aClient the client to set
     */
    public void setClient(RequestClient aClient) {
        // aClient must be non-null; the runner's listener is passed on to it.
        client = aClient;
        client.setListener(listener);
    }

    public void setRequest(HttpRequest aRequest) {
        this.request = aRequest;
    }
    
    public boolean hasRequest() {
        return request != null;
    }
    
    /**
     * Clears the request's executor before cancelling, so the request no longer points back to
     * this runner. Any exception is swallowed.
     */
    public void cancel() {
        try {
            if (request != null) {
                request.setExecutor(null);
                request.cancel();
                request = null;
            }
        } catch (Exception e) {
        }
    }

    /**
     * Returns false if any step throws, for example on a null request. A true result means the
     * request was executed or queued, not that it has finished.
     */
    public boolean start(HttpRequest aRequest) {
        try {
            request = aRequest;
            request.setListener(listener);
            request.setExecutor(this);
            client = RequestDispatcher.getInstance().obtainClient();
            if (client != null) {
                client.setListener(listener);
                client.execute(aRequest);
            } else {
                RequestDispatcher.getInstance().enqueue(aRequest, listener.getDispatchKey());
            }
        } catch (Exception e) {
            return false;
        }
        return true;
    }
}
