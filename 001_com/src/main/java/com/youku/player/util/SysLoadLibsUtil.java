/*
 * loadLibrary loads a native library by its short name through System.loadLibrary; load takes a
 * full file path for System.load.
 */
package com.youku.player.util;

public class SysLoadLibsUtil {

    public static void loadLibrary(final String LIBRARY) {
        System.loadLibrary(LIBRARY);
    }

    public static void load(final String NATIVELIBRARY_FILE) {
        System.load(NATIVELIBRARY_FILE);
    }
}
