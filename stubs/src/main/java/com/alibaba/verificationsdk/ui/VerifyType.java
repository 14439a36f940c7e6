// Stand-in for the slider verification SDK's kinds of check (com.alibaba.verificationsdk).
package com.alibaba.verificationsdk.ui;

public enum VerifyType {
    NOCAPTCHA
}
