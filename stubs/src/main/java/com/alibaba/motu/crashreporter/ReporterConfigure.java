// Stand-in for the Motu crash reporter's settings (com.alibaba.motu.crashreporter).
package com.alibaba.motu.crashreporter;

public class ReporterConfigure {
    public boolean enableDumpSysLog = false;
    public boolean enableDumpRadioLog = false;
    public boolean enableDumpEventsLog = false;
    public boolean enableCatchANRException = false;
    public boolean enableANRMainThreadOnly = false;
    public boolean enableDumpAllThread = false;
}
