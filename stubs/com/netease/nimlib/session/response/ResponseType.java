// Stand-in for the NIM SDK's com.netease.nimlib.session.response.ResponseType (missing from the checkout): names the
// service id and the command ids of the packets that a Response class reads.
package com.netease.nimlib.session.response;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.TYPE)
public @interface ResponseType {
    int sid();

    String[] cids();
}
