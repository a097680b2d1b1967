package com.evvenix.support.component.annotation;

import java.lang.annotation.Documented;
import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * Marks a type or member that plug-ins may use, with the plug-in API level it appeared in.
 */
@Documented
@Retention(RetentionPolicy.CLASS)
@Target({ElementType.TYPE, ElementType.METHOD, ElementType.FIELD, ElementType.CONSTRUCTOR})
public @interface PluginApi {
    // CLASS retention keeps this in the class files but not at run time, so reflection cannot read
    // it. since defaults to level 1.
    int since() default 1;
}
