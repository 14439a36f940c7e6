/*
 * Marks a class with one or more route strings, kept at runtime so reflection can read them.
 */
package com.garrimex.router.annotatioin;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * 描述：Activity路由
 */
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.TYPE)
public @interface RouteActivity {
    String[] value();
}
