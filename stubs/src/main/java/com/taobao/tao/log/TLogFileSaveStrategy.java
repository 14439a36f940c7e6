// Stand-in for the remote-log SDK's file strategy (com.taobao.tao.log): ONEFILE = one file per day,
// MOREFILE = files continued across starts and rotated by size.
package com.taobao.tao.log;

public enum TLogFileSaveStrategy {
    ONEFILE, MOREFILE
}
