/*
 * Marks a field to receive a resource; type picks which ResourceLoader getter reads id, so the
 * field must fit that getter's result.
 */
package com.framework.view.annotation;

import com.framework.view.ResourceLoader;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * Resource of the given type and id
 */
@Target(ElementType.FIELD)
@Retention(RetentionPolicy.RUNTIME)
public @interface ResInject {
    int id();

    ResourceLoader.ResType type();
}
