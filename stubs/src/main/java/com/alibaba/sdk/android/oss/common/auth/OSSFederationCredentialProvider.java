// Stand-in for the OSS SDK's provider of temporary (STS) credentials; OSSClient asks it for the token of each request.
package com.alibaba.sdk.android.oss.common.auth;

public abstract class OSSFederationCredentialProvider implements OSSCredentialProvider {

    public abstract OSSFederationToken getFederationToken();
}
