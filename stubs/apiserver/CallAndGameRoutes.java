/*
 * Part of the stand-in for the app's own HTTP API server (see ApiServer): the calls, games, tasks, wishes, welfare, recharge-task and thank-you calls of com.zenrivio.agora.
 */
package apiserver;

final class CallAndGameRoutes {

    private CallAndGameRoutes() {
    }

    static void register(ApiServer server) {
    }
}
