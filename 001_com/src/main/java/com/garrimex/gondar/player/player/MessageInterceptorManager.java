/*
 * Passes a message through an ordered, duplicate-free list of interceptors and stops at the first
 * one that claims it. Every interceptor receives the single continue handler given at
 * construction, which it can use later to hand a held message back. The list is copied before each
 * pass, so interceptors may add or remove themselves during dispatch.
 */
package com.garrimex.gondar.player.player;

import com.garrimex.gondar.player.player.base.UcParams;

import java.util.ArrayList;
import java.util.List;

/**
 * 消息拦截管理：播放器内部抛出的 Message 先依次交给注册的拦截器，
 * 被拦截的消息可由拦截器稍后通过 MessageContinueHandler.continueMessage 交回播放器继续处理。
 */
public class MessageInterceptorManager {

    /**
     * 拦截后继续处理消息的入口（由播放器实现）
     */
    public interface MessageContinueHandler {
        boolean continueMessage(int msg, UcParams readA1, UcParams writeA2);
    }

    /**
     * 消息拦截器，返回 true 表示消息被拦截
     */
    public interface MessageInterceptor {
        boolean interceptMessage(int msg, UcParams readA1, UcParams writeA2, MessageContinueHandler continueHandler);
    }

    /**
     * Shared by all interceptors; the manager itself never calls it.
     */
    private final MessageContinueHandler mContinueHandler;
    private final List<MessageInterceptor> mInterceptors = new ArrayList<>();

    public MessageInterceptorManager(MessageContinueHandler continueHandler) {
        mContinueHandler = continueHandler;
    }

    public void addInterceptor(MessageInterceptor interceptor) {
        // contains uses equals, so registering the same interceptor twice keeps one entry at its
        // first position.
        if (!mInterceptors.contains(interceptor)) {
            mInterceptors.add(interceptor);
        }
    }

    public void removeInterceptor(MessageInterceptor interceptor) {
        mInterceptors.remove(interceptor);
    }

    /**
     * 按注册顺序交给拦截器，第一个拦截的拦截器之后的不再收到该消息
     */
    public boolean interceptMessage(int msg, UcParams readA1, UcParams writeA2) {
        // Iterating over a snapshot lets a callback add or remove interceptors without a
        // ConcurrentModificationException; such changes apply from the next message.
        for (MessageInterceptor interceptor : new ArrayList<>(mInterceptors)) {
            if (interceptor.interceptMessage(msg, readA1, writeA2, mContinueHandler)) {
                return true;
            }
        }
        // Reached when the list is empty or every interceptor declined.
        return false;
    }
}
