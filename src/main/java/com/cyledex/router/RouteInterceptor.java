/*
 * Hook that receives a route builder and returns a boolean decision about it.
 */
package com.cyledex.router;

public interface RouteInterceptor {

    boolean intercept(com.cyledex.router.route.RouteBuilder routeBuilder);

}
