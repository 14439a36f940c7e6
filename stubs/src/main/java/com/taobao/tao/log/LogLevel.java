// Stand-in for the remote-log SDK's log levels (com.taobao.tao.log.LogLevel); name is the letter
// written in each log line.
package com.taobao.tao.log;

public enum LogLevel {
    V("V"), D("D"), I("I"), W("W"), E("E");

    public String name;

    LogLevel(String name) {
        this.name = name;
    }
}
