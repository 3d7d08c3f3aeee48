package com.cyledex.router;

public interface RouteInterceptor {

    boolean intercept(com.cyledex.router.Routes.RouteBuilder routeBuilder);

}
