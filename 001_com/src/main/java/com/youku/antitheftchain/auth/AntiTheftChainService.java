package com.youku.antitheftchain.auth;

import android.content.Context;

import com.youku.antitheftchain.exception.AntiTheftChainException;
import com.youku.antitheftchain.interfaces.AntiTheftChainClientType;
import com.youku.antitheftchain.interfaces.AntiTheftChainParam;

/**
 * Computes anti-theft-chain signature tokens and initializes SecurityGuard for a client type and
 * appKey. Both operations report failure through AntiTheftChainException.
 */
public interface AntiTheftChainService {
	/**
	 * 防盗链签名计算
	 * 
	 * @param param
	 *            算法参数
	 * @return token
	 * @throws AntiTheftChainException
	 */
	String buildToken(AntiTheftChainParam param) throws AntiTheftChainException;
	
	/**
	 * 初始化 SecurityGuard
	 * 
	 * @param context
	 *            上下文
	 * @param type
	 *            客户端类型
	 * @param appKey
	 *            appKey
	 * @throws AntiTheftChainException
	 */
	void initSecurityGuard(Context context, AntiTheftChainClientType type, String appKey)
			throws AntiTheftChainException;
}
