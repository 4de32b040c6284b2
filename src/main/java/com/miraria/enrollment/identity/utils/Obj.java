/*
 * Declares an annotation for fields that is kept at runtime. It carries a required string value
 * with no default, which every use must supply, and an enabled flag that defaults to true.
 */
package com.miraria.enrollment.identity.utils;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * Annotation to automatically replace the non-comparable member with another object of the same class
 * 
 */
@Target(ElementType.FIELD)
@Retention(RetentionPolicy.RUNTIME)
public @interface Obj
{
    /**
     * Replace member variable while building the criteria
     */
    String value();

    boolean enabled() default true;
}
