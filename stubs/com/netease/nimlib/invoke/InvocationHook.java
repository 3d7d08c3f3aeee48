// Stand-in for the NIM IM SDK's own com.netease.nimlib.invoke.InvocationHook (missing from the checkout): the base of
// every service implementation; while the dispatcher runs a call, the implementation can reach its request.
package com.netease.nimlib.invoke;

public class InvocationHook {
    private static final ThreadLocal<InvocationRequest> current = new ThreadLocal<>();

    static void before(InvocationRequest request) {
        current.set(request);
    }

    static void after() {
        current.remove();
    }

    /** The request being run on this thread. */
    protected static InvocationRequest getTransaction() {
        return current.get();
    }

    /** The same request, under the name the vendor push service uses. */
    protected static InvocationRequest getInvocation() {
        return current.get();
    }
}
