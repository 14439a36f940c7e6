/*
 * Red-dot query body: code 0 means success, and items holds one flag per dot type.
 */
package com.garrimex.android.service.redpoint;

import java.util.ArrayList;

public class RedPointResponse {

        public int code;
        public ArrayList<RedPointTypeResponse> items;

}
