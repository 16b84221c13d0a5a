/** Stand-in for the maker's application settings annotation (written from the app's callers): AppApplication reads it from its subclass. */
package com.zcx.helper.app;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.TYPE)
public @interface AppInit {
    boolean initialize();

    String name();

    /** Design width in px for the screen scaling. */
    int width();

    float scale();

    boolean log();
}
