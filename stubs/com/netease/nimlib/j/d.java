// Stand-in for the NIM IM SDK's own com.netease.nimlib.j.d (missing from the checkout): the mark of an observer
// service (XxxObserve / XxxObserver), or of one observeXxx method, whose calls the observer registry (e) takes.
package com.netease.nimlib.j;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.RUNTIME)
@Target({ElementType.TYPE, ElementType.METHOD})
public @interface d {
}
