/*
 * Static registry mapping integer keys, such as the PORT_ and LAND_ constants, to resource ids;
 * getResId returns INVALID_RESID (-1) for keys never configured.
 */
package com.garrimex.gondar.glue;

import android.util.SparseArray;

public class ResConfig {

    public static final int INVALID_RESID = -1;
    public static final int PORT_BACK = 1;
    public static final int PORT_DANMAKU_SWITCH = 2;
    public static final int LAND_DANMAKU_SWITCH = 3;
    public static final int LAND_DANMAKU_EMOJ_CONTAINER = 4;


    private static SparseArray<Integer> ids_map = new SparseArray<Integer>();

    public static void config(int w, int id) {
        // A later config call for the same key overwrites the earlier id.
        ids_map.put(w, id);
    }

    public static int getResId(int w) {
        Integer result = ids_map.get(w);
        return (result == null) ? ResConfig.INVALID_RESID : result;
    }
}
