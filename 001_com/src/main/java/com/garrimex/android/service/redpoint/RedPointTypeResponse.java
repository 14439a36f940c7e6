/*
 * One red-dot entry: checkRedPoint reads type 1 as the message and mine-tab dot, type 2 as the
 * follow dot, and show as its visibility.
 */
package com.garrimex.android.service.redpoint;

public class RedPointTypeResponse {

        public int redDotType;

        public boolean show;

}
