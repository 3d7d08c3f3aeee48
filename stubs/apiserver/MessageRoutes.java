/*
 * Part of the stand-in for the app's own HTTP API server (see ApiServer): com.raldalio.messagecenter.api.MsgApi (message center: lists, remarks, say-hello, private media, gifts, AV-chat invites, interaction messages).
 */
package apiserver;

final class MessageRoutes {

    private MessageRoutes() {
    }

    static void register(ApiServer server) {
    }
}
