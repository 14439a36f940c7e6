// Stand-in for the OSS SDK's credential provider interface.
package com.alibaba.sdk.android.oss.common.auth;

public interface OSSCredentialProvider {
}
