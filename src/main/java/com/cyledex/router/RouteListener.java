/*
 * Callback pair notified with the route builder when a route is registered or unregistered.
 */
package com.cyledex.router;

public interface RouteListener {

    void onRouteRegistered(com.cyledex.router.route.RouteBuilder routeBuilder);

    void onRouteUnregistered(com.cyledex.router.route.RouteBuilder routeBuilder);

}
