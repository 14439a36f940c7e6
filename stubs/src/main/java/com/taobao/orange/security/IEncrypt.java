// Stand-in for the remote-config SDK's request signer interface (com.taobao.orange.security).
package com.taobao.orange.security;

import android.content.Context;

public interface IEncrypt {

    String sign(Context context, String algorithm, String data, String appSecret);
}
