// Stand-in for the NIM SDK's own com.netease.nimlib.chatroom.p (missing from the checkout): a(header) tells a room's
// enter packet (service 13, command 1), which goes to the room's link as well.
package com.netease.nimlib.chatroom;

import com.netease.nimlib.push.packet.a_2;

class p {
    static boolean a(a_2 header) {
        return header.i() == 13 && header.j() == 1;
    }
}
