/*
 * Declares a field annotation that carries one required name string and is kept at runtime, so
 * reflection can read it.
 */
package com.talvavia.rhsdk.real;

import java.lang.annotation.Documented;
import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Documented
@Retention(value = RetentionPolicy.RUNTIME)
@Target(ElementType.FIELD)
public @interface FieldKey {
    String name();
}
