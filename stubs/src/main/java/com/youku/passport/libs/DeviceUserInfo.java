// Stand-in for the sign-in SDK's core (not rebuilt): the reply of queryDeviceUserInfo, kept as it comes.
package com.youku.passport.libs;

public class DeviceUserInfo {
}
