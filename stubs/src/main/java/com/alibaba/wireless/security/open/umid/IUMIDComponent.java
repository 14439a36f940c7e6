// Stand-in for the security guard's device-fingerprint (UMID) component.
package com.alibaba.wireless.security.open.umid;

public interface IUMIDComponent {
    String getSecurityToken();
}
