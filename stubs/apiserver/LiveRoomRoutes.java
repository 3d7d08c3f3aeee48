/*
 * Part of the stand-in for the app's own HTTP API server (see ApiServer): the live-room calls of com.zenrivio.agora (rooms, PK, user cards and lists, fans club and guard, medals, gift wall, banners).
 */
package apiserver;

final class LiveRoomRoutes {

    private LiveRoomRoutes() {
    }

    static void register(ApiServer server) {
    }
}
