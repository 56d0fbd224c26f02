// Stand-in for Crosswalk's JavascriptInterface annotation (no registry serves Crosswalk):
// marks the methods that a page may call on an object given to XWalkView.addJavascriptInterface.
package org.xwalk.core;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.METHOD)
public @interface JavascriptInterface {
}
