/*
 * Empty subclass giving this package's results a common AbsResult base.
 */
package com.youku.usercenter.passport.result;

import com.youku.passport.result.AbsResult;

public class Result extends AbsResult {
}
