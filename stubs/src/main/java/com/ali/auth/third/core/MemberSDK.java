// Stand-in for the shopping-site account SDK's entry (com.ali.auth.third): hands out its (not installed) services.
package com.ali.auth.third.core;

public class MemberSDK {

    public static <T> T getService(Class<T> clazz) {
        try {
            return clazz.newInstance();
        } catch (Exception e) {
            return null;
        }
    }
}
