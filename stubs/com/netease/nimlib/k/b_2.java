// Stand-in for the NIM SDK's logger com.netease.nimlib.k.b (renamed b_2; missing from the checkout): g(text) writes a
// line of the chat-room log (here the app log).
package com.netease.nimlib.k;

public class b_2 {
    public static void g(String text) {
        android.util.Log.d("NIM", text);
    }
}
