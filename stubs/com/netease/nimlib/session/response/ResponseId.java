// Stand-in for the NIM SDK's com.netease.nimlib.session.response.ResponseId (missing from the checkout): names the
// service id and the one command id of the packet that a Response class reads.
package com.netease.nimlib.session.response;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.TYPE)
public @interface ResponseId {
    int sid();

    String cid();
}
