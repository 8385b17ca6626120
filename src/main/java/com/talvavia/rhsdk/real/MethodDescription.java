/*
 * Declares a method annotation that holds an optional description string, empty by default, and is
 * kept at runtime for reflection.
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
public @interface MethodDescription {
    String description() default "";
}
