// Stand-in for the NIM IM SDK's own com.netease.nimlib.j.k (missing from the checkout): one call as the observer
// registry (e) sees it: c() the service method, d() the event name ("Service/observeXxx"), g() the arguments.
package com.netease.nimlib.j;

import java.lang.reflect.Method;

public class k {
    private final Method method;
    private final String name;
    private final Object[] args;

    /** A call of an observer service's method: its event is "Service/method". */
    public k(Method method, Object[] args) {
        this.method = method;
        this.name = method.getDeclaringClass().getSimpleName() + "/" + method.getName();
        this.args = args;
    }

    /** An event with its data. */
    k(String name, Object data) {
        this.method = null;
        this.name = name;
        this.args = new Object[]{data};
    }

    public Method c() {
        return method;
    }

    public String d() {
        return name;
    }

    public Object[] g() {
        return args;
    }
}
