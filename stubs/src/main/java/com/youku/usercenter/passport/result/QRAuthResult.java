// Stand-in for the sign-in SDK's core (not rebuilt): the reply to a QR-code sign-in approval.
package com.youku.usercenter.passport.result;

public class QRAuthResult extends Result {
}
