/*
 * Declares an annotation for fields that is kept at runtime so reflection can read it; its only
 * element, enabled, defaults to true.
 */
package com.miraria.enrollment.identity.utils;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * Annotation to determine the attribute is non-comparable
 * 
 */
@Target(ElementType.FIELD)
@Retention(RetentionPolicy.RUNTIME)
public @interface Comparable
{
    boolean enabled() default true;
}
