/*
 * Part of the stand-in for the app's own HTTP API server (see ApiServer): what one user does towards another that
 * the other sees in the IM (a gift card, a gift request, a call invitation, a greeting) goes to NetEase's IM in the
 * real service. Here it is handed to the NIM API stand-in's delivery entry (MessageDelivery), but only when the
 * receiver is the account logged in to the IM in this process; the sender's profile goes along (name, avatar and
 * the user id and VIP level in its extension). What happens in a live room (a gift, an entry, a follow, a PK's start and
 * end, the close) goes into the room's chat room when that room is entered here. A user's IM account and token are
 * registered with the IM when the server issues the token, as the app's server registers them with NetEase's IM. When
 * the server runs alone (no Android classes) nothing is delivered or registered.
 */
package apiserver;

import static apiserver.LoginRoutes.num;
import static apiserver.LoginRoutes.str;

import com.google.gson.JsonObject;
import com.netease.nimlib.push.net.d;
import com.netease.nimlib.recent.ChatMessage;
import com.netease.nimlib.sdk.MessageDelivery;
import com.netease.nimlib.sdk.msg.MessageBuilder;
import com.netease.nimlib.sdk.msg.constant.SessionTypeEnum;
import com.netease.nimlib.session.impl.AuthServiceImpl;

final class ImDelivery {

    private ImDelivery() {
    }

    /** a custom card {"type": type, "data": data} from one user to another */
    static void card(JsonObject from, JsonObject to, int type, JsonObject data) {
        JsonObject attach = new JsonObject();
        attach.addProperty("type", type);
        attach.add("data", data);
        try {
            if (isLoggedIn(to)) {
                putProfile(from);
                ChatMessage message = (ChatMessage) MessageBuilder.createCustomMessage(MessageRoutes.accid(from),
                        SessionTypeEnum.P2P, null);
                message.setAttachString(attach.toString());
                MessageDelivery.deliverMessage(MessageRoutes.accid(from), message);
            }
        } catch (LinkageError alone) {
            // the server runs without the app: there is no IM to deliver to
        }
    }

    /** a text from one user to another */
    static void text(JsonObject from, JsonObject to, String text) {
        try {
            if (isLoggedIn(to)) {
                putProfile(from);
                MessageDelivery.deliverText(MessageRoutes.accid(from), text);
            }
        } catch (LinkageError alone) {
            // the server runs without the app: there is no IM to deliver to
        }
    }

    /** the IM account of a user with the token that the server issued for it */
    static void account(JsonObject user, String token) {
        try {
            MessageDelivery.putAccount(MessageRoutes.accid(user), token);
        } catch (LinkageError alone) {
            // the server runs without the app: there is no IM to register with
        }
    }

    /**
     * a notice of the server into a live room's chat room (its id is the anchor's user id), as the attachment of a
     * custom room message that the room's handlers parse; only when that chat room is entered in this process
     */
    static void room(int roomId, JsonObject attach) {
        try {
            if (d.isEntered(String.valueOf(roomId))) {
                MessageDelivery.deliverChatRoomMessage(String.valueOf(roomId), "system", "", "", attach.toString());
            }
        } catch (LinkageError alone) {
            // the server runs without the app: there is no IM to deliver to
        }
    }

    private static boolean isLoggedIn(JsonObject user) {
        return MessageRoutes.accid(user).equals(AuthServiceImpl.account());
    }

    private static void putProfile(JsonObject user) {
        JsonObject extension = new JsonObject();
        extension.addProperty("user_id", num(user, "id"));
        extension.addProperty("vip_level", num(user, "vip_level"));
        MessageDelivery.putUserInfo(MessageRoutes.accid(user), str(user, "nickname"), str(user, "avatar"),
                extension.toString());
    }
}
