/*
 * Declares a parameter annotation that holds a required name and a required flag, false by
 * default, and is kept at runtime.
 */
package com.talvavia.rhsdk.real;

import java.lang.annotation.Documented;
import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Documented
@Retention(value = RetentionPolicy.RUNTIME)
@Target(ElementType.PARAMETER)
public @interface ParamOptionalName {
    String name();
    boolean required() default false;
}
