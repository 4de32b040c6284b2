/*
 * Declares an annotation that is kept at runtime and can be placed only on method parameters, not
 * on fields. Its only element, enabled, defaults to true.
 */
package com.miraria.enrollment.identity.utils;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * Annotation to hold the auth info key from request headers, Page criteria object and add office object during default search
 */
@Target(ElementType.PARAMETER)
@Retention(RetentionPolicy.RUNTIME)
public @interface Token
{
    boolean enabled() default true;
}
