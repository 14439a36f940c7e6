/*
 * Tags a field with one or more route strings, retained at runtime for reflective lookup.
 */
package com.garrimex.router.annotatioin;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.FIELD)
public @interface RouteField {
    String[] value();
}
