/*
 * Credential provider for the OSS client that returns temporary credentials fixed at construction.
 * Each getFederationToken call builds a new token from the same four values, so it never refreshes
 * on its own.
 */
package com.garrimex.android.service.upload.config;

import com.alibaba.sdk.android.oss.common.auth.OSSFederationCredentialProvider;
import com.alibaba.sdk.android.oss.common.auth.OSSFederationToken;

/**
 * 用服务端下发的 STS 临时凭证访问 OSS
 */
public class STSGetter extends OSSFederationCredentialProvider {
    private String mAccessKeyId;
    private String mAccessKeySecret;
    private String mSecurityToken;
    private String mExpiration;

    public STSGetter(String accessKeyId, String accessKeySecret, String securityToken, String expiration) {
        mAccessKeyId = accessKeyId;
        mAccessKeySecret = accessKeySecret;
        mSecurityToken = securityToken;
        mExpiration = expiration;
    }

    @Override
    public OSSFederationToken getFederationToken() {
        // The expiration string is passed through unparsed, in whatever format it was given.
        return new OSSFederationToken(mAccessKeyId, mAccessKeySecret, mSecurityToken, mExpiration);
    }
}
