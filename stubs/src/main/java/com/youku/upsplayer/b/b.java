// Stand-in for the video-info request SDK (com.youku.upsplayer): the play-info request. The
// one-letter fields are the SDK's own: aw = client time (s), ay = playlist id, aI = OS version,
// aJ = app version, aA/aB/aC/aH = fixed switches.
package com.youku.upsplayer.b;

public class b {
    public String vid;
    public String showid;
    public String client_ip;
    public String utid;
    public String aw;
    public String ay;
    public String aA;
    public String language;
    public String aB;
    public String aC;
    public String media_type;
    public String ccode;
    public String mac;
    public String aH;
    public String brand;
    public String aI;
    public String aJ;
}
