/*
 * Runtime-retained annotation for classes that attaches a module name string; subclasses inherit
 * it through @Inherited.
 */
package ru.garvefen.mobilebanksdk.modulity.module;

import java.lang.annotation.ElementType;
import java.lang.annotation.Inherited;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Inherited
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.TYPE)
public @interface ModuleInfo {
    String moduleName();
}
