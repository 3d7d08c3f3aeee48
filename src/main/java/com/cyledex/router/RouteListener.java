package com.cyledex.router;

public interface RouteListener {

    void onRouteRegistered(com.cyledex.router.Routes.RouteBuilder routeBuilder);

    void onRouteUnregistered(com.cyledex.router.Routes.RouteBuilder routeBuilder);

}
