package com.cyledex.router;

/**
 * The route table's types. The table (asset {@link Router#ROUTES_ASSET}) maps a group name to its
 * entries; each entry maps a path to the class name of an Activity or Fragment.
 */
public class Routes {

    public static class RouteEntry {
        private String path;
        private String target;

        public String getPath() {
            return path;
        }

        public String getTarget() {
            return target;
        }
    }
}
