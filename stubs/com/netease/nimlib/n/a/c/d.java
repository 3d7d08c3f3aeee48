// Stand-in for the NIM IM SDK's obfuscated notification builder com.netease.nimlib.n.a.c.d (only in NetEase's AAR; a
// copy of the support library's NotificationCompat.Builder), over androidx's NotificationCompat.Builder.
package com.netease.nimlib.n.a.c;

import android.app.Notification;
import android.app.PendingIntent;
import android.content.Context;
import android.graphics.Bitmap;
import android.net.Uri;

import androidx.core.app.NotificationCompat;

public class d {
    private final NotificationCompat.Builder builder;

    public d(Context context, String channelId) {
        builder = new NotificationCompat.Builder(context, channelId);
    }

    /** Title. */
    public d a(CharSequence title) {
        builder.setContentTitle(title);
        return this;
    }

    /** Text. */
    public d b(CharSequence text) {
        builder.setContentText(text);
        return this;
    }

    /** Ticker. */
    public d c(CharSequence ticker) {
        builder.setTicker(ticker);
        return this;
    }

    public d a(boolean autoCancel) {
        builder.setAutoCancel(autoCancel);
        return this;
    }

    public d a(PendingIntent intent) {
        builder.setContentIntent(intent);
        return this;
    }

    /** Small icon. */
    public d a(int icon) {
        builder.setSmallIcon(icon);
        return this;
    }

    /** Time shown. */
    public d a(long when) {
        builder.setWhen(when);
        return this;
    }

    public d a(Bitmap largeIcon) {
        builder.setLargeIcon(largeIcon);
        return this;
    }

    /** Accent colour. */
    public d c(int color) {
        builder.setColor(color);
        return this;
    }

    public d a(Uri sound) {
        builder.setSound(sound);
        return this;
    }

    /** Default sound / vibration / lights flags. */
    public d b(int defaults) {
        builder.setDefaults(defaults);
        return this;
    }

    public d a(int argb, int onMs, int offMs) {
        builder.setLights(argb, onMs, offMs);
        return this;
    }

    public Notification a() {
        return builder.build();
    }
}
