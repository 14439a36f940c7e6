// Stand-in for the sign-in SDK's core (not rebuilt): hands HttpRequests to clients; the stand-in has no client pool, so requests wait in their queue.
package com.youku.usercenter.passport.net;

import java.util.HashMap;
import java.util.LinkedList;
import java.util.Map;

public class RequestDispatcher {
    private static final RequestDispatcher INSTANCE = new RequestDispatcher();
    private final Map<String, LinkedList<HttpRequest>> queues = new HashMap<String, LinkedList<HttpRequest>>();

    public static RequestDispatcher getInstance() {
        return INSTANCE;
    }

    /** 没有空闲的客户端 */
    public RequestClient obtainClient() {
        return null;
    }

    public synchronized void enqueue(HttpRequest request, String key) {
        LinkedList<HttpRequest> queue = queues.get(key);
        if (queue == null) {
            queue = new LinkedList<HttpRequest>();
            queues.put(key, queue);
        }
        queue.add(request);
    }
}
