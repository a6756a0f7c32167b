package com.framework.view.annotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * View found by id (or by name when the id is 0), within a parent when one is given; the named
 * methods of the handler become its listeners
 */
@Target(ElementType.FIELD)
@Retention(RetentionPolicy.RUNTIME)
public @interface ViewInject {
    int value() default 0;

    int parentId() default 0;

    String name() default "";

    String parentName() default "";

    String click() default "";

    String longClick() default "";

    String itemClick() default "";

    String itemLongClick() default "";
}
