/*
 * Builds configuration from a JSON string when the object is constructed. A status code and an md5
 * string go into their own fields, and every other non-empty key and value pair is stored as
 * strings in kvMap. Lombok generates equals, hashCode and toString.
 */
package com.garrimex.base.model;

import android.text.TextUtils;

import com.alibaba.fastjson.JSON;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

import lombok.EqualsAndHashCode;
import lombok.ToString;

@EqualsAndHashCode
@ToString
public class OnlineConfigData implements Serializable {
    private static final long serialVersionUID = 2071365056907407887L;

    public String src;
    /**
     * Stays -1 when src is empty, has no status key, or parsing stops before the status key is
     * reached.
     */
    public int status = -1;
    public String md5;

    public Map<String, String> kvMap = new HashMap<>();


    public OnlineConfigData(String src) {
        this.src = src;
        parse();
    }

    /**
     * Empty or null src leaves status at -1, md5 null and kvMap empty.
     */
    private void parse() {
        if (TextUtils.isEmpty(src)) {
            return;
        }

        //fastjson解析
        try {
            // If parsing or any later step throws, the catch below ends the loop, and entries
            // stored before the failure keep their values.
            Map<String, Object> map = JSON.parseObject(src);
            for (Map.Entry<String, Object> entry : map.entrySet()) {
                String key = entry.getKey();
                // Each value, whether a number or a nested object, is kept in its toString form; a
                // null value would throw here and stop the loop through the catch.
                String value = entry.getValue().toString();
                if (!TextUtils.isEmpty(key) && !TextUtils.isEmpty(value)) {
                    if (key.equals("status")) {
                        // A status such as "ok" that is not an integer throws
                        // NumberFormatException, which is caught below, so keys not yet visited
                        // are skipped.
                        status = Integer.valueOf(value);
                    } else if (key.equals("md5")) {
                        md5 = value;
                    } else {
                        kvMap.put(key, value);
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
