/*
 * Declares a method annotation that holds a required array of path strings and is kept at runtime
 * for reflection.
 */
package com.talvavia.rhsdk.real;

import java.lang.annotation.Documented;
import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Documented
@Retention(value = RetentionPolicy.RUNTIME)
@Target(ElementType.METHOD)
public @interface MethodNames {
    String[] paths();
}
