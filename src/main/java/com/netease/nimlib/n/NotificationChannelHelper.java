/*
 * Creates the app's four notification channels and hands their ids to MessageNotifier: sound with
 * vibration, sound without vibration, vibration only, and a low-importance silent one. Each getter
 * returns null and createNotificationChannels does nothing when u.a(context) is false. Channel
 * names and descriptions are static and may be swapped for alternate strings by language before
 * the channels are built. Each channel reads the shared StatusBarNotificationConfig for sound,
 * lights and badge settings, but only at creation.
 */
package com.netease.nimlib.n;

import android.annotation.TargetApi;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.Context;
import android.media.AudioAttributes;
import android.net.Uri;
import android.os.Build;
import android.text.TextUtils;

import com.cymenia.ConfigStrings;
import com.netease.nimlib.c_2;
import com.netease.nimlib.k.b.b.a;
import com.netease.nimlib.util.u;
import com.netease.nimlib.sdk.StatusBarNotificationConfig;

public class NotificationChannelHelper {
    /**
     * Mutable static labels shared by every call; refreshChannelNames may overwrite them, and the
     * create methods read them.
     */
    private static String soundChannelName = ConfigStrings.getString("");
    private static String soundChannelDescription = ConfigStrings.getString("");
    private static String lowChannelName = ConfigStrings.getString("");
    private static String lowChannelDescription = ConfigStrings.getString("");
    private static String quietChannelName = ConfigStrings.getString("");
    private static String quietChannelDescription = ConfigStrings.getString("");
    private static String vibrateChannelName = ConfigStrings.getString("");
    private static String vibrateChannelDescription = ConfigStrings.getString("");

    public static String getSoundChannelId(Context context) {
        // Null tells the notification builder to use no channel; the same u.a check guards channel
        // creation, so a non-null id implies the channels were attempted.
        if (!u.a(context)) {
            return null;
        }
        return ConfigStrings.getString("");
    }

    public static String getQuietChannelId(Context context) {
        if (!u.a(context)) {
            return null;
        }
        return ConfigStrings.getString("");
    }

    public static String getVibrateChannelId(Context context) {
        if (!u.a(context)) {
            return null;
        }
        return ConfigStrings.getString("");
    }

    public static String getLowChannelId(Context context) {
        if (!u.a(context)) {
            return null;
        }
        return ConfigStrings.getString("");
    }

    public static void createNotificationChannels(Context context) {
        // When u.a(context) is false, no channel is created and no names are refreshed.
        if (!u.a(context)) {
            return;
        }
        // Must run before the create methods, whose NotificationChannel constructors read the
        // static labels.
        refreshChannelNames(context);
        NotificationManager notificationManager = (NotificationManager) context.getSystemService(ConfigStrings.getString(""));
        if (notificationManager != null) {
            // 需要声音的channel
            if (notificationManager.getNotificationChannel(ConfigStrings.getString("")) == null) {
                notificationManager.createNotificationChannel(createSoundChannel());
            }

            // 有声音但不振动的channel
            if (notificationManager.getNotificationChannel(ConfigStrings.getString("")) == null) {
                notificationManager.createNotificationChannel(createQuietChannel());
            }

            // 仅需要振动的Channel
            if (notificationManager.getNotificationChannel(ConfigStrings.getString("")) == null) {
                notificationManager.createNotificationChannel(createVibrateChannel());
            }

            // 不需要声音也不要振动的Channel
            if (notificationManager.getNotificationChannel(ConfigStrings.getString("")) == null) {
                notificationManager.createNotificationChannel(createLowChannel());
            }

        }
    }

    private static void refreshChannelNames(Context context) {
        String language = context.getResources().getConfiguration().locale.getLanguage();
        // When the locale language ends with the configured suffix, all eight labels are replaced
        // together. Otherwise they keep their current values, which a previous call may already
        // have changed.
        if (language != null && language.endsWith(ConfigStrings.getString(""))) {
            soundChannelName = ConfigStrings.getString("");
            soundChannelDescription = ConfigStrings.getString("");
            lowChannelName = ConfigStrings.getString("");
            lowChannelDescription = ConfigStrings.getString("");
            quietChannelName = ConfigStrings.getString("");
            quietChannelDescription = ConfigStrings.getString("");
            vibrateChannelName = ConfigStrings.getString("");
            vibrateChannelDescription = ConfigStrings.getString("");
        }
        a.B(ConfigStrings.getString("") + language);
    }

    @TargetApi(Build.VERSION_CODES.O)
    private static NotificationChannel createSoundChannel() {
        // Default importance makes the channel alert. With no custom sound set it keeps the
        // platform's default notification sound.
        NotificationChannel notificationChannel = new NotificationChannel(ConfigStrings.getString(""), soundChannelName, NotificationManager.IMPORTANCE_DEFAULT);
        notificationChannel.setDescription(soundChannelDescription);
        StatusBarNotificationConfig config = c_2.g().statusBarNotificationConfig;
        if (config != null) {
            notificationChannel.enableVibration(true);
            // An empty notificationSound counts as unset; a set one is played with
            // communication-instant usage attributes.
            if (!TextUtils.isEmpty(config.notificationSound)) {
                AudioAttributes.Builder audioAttributesBuilder = new AudioAttributes.Builder();
                audioAttributesBuilder.setUsage(AudioAttributes.USAGE_NOTIFICATION_COMMUNICATION_INSTANT);
                notificationChannel.setSound(Uri.parse(config.notificationSound), audioAttributesBuilder.build());
            }
            // -1 means no LED color was set, so lights stay as the platform default.
            if (config.ledARGB != -1) {
                notificationChannel.enableLights(true);
                notificationChannel.setLightColor(config.ledARGB);
            }
            // With a null config only the name, description and importance are set; vibration,
            // sound and lights keep their platform defaults.
            notificationChannel.setShowBadge(config.showBadge);
        }
        a.B(ConfigStrings.getString(""));
        return notificationChannel;
    }

    @TargetApi(Build.VERSION_CODES.O)
    private static NotificationChannel createQuietChannel() {
        // Same as the sound channel except vibration is off; sendNotification picks this one when
        // only ringing is wanted.
        NotificationChannel notificationChannel = new NotificationChannel(ConfigStrings.getString(""), quietChannelName, NotificationManager.IMPORTANCE_DEFAULT);
        notificationChannel.setDescription(quietChannelDescription);
        StatusBarNotificationConfig config = c_2.g().statusBarNotificationConfig;
        if (config != null) {
            notificationChannel.enableVibration(false);
            if (!TextUtils.isEmpty(config.notificationSound)) {
                AudioAttributes.Builder audioAttributesBuilder = new AudioAttributes.Builder();
                audioAttributesBuilder.setUsage(AudioAttributes.USAGE_NOTIFICATION_COMMUNICATION_INSTANT);
                notificationChannel.setSound(Uri.parse(config.notificationSound), audioAttributesBuilder.build());
            }
            if (config.ledARGB != -1) {
                notificationChannel.enableLights(true);
                notificationChannel.setLightColor(config.ledARGB);
            }
            notificationChannel.setShowBadge(config.showBadge);
        }
        a.B(ConfigStrings.getString(""));
        return notificationChannel;
    }

    @TargetApi(Build.VERSION_CODES.O)
    private static NotificationChannel createVibrateChannel() {
        NotificationChannel notificationChannel = new NotificationChannel(ConfigStrings.getString(""), vibrateChannelName, NotificationManager.IMPORTANCE_DEFAULT);
        notificationChannel.setDescription(vibrateChannelDescription);
        StatusBarNotificationConfig config = c_2.g().statusBarNotificationConfig;
        if (config != null) {
            notificationChannel.enableVibration(true);
            // Passing null sound and null attributes silences the channel, leaving vibration as
            // the only cue.
            notificationChannel.setSound(null, null);
            if (config.ledARGB != -1) {
                notificationChannel.enableLights(true);
                notificationChannel.setLightColor(config.ledARGB);
            }
            notificationChannel.setShowBadge(config.showBadge);
        }
        a.B(ConfigStrings.getString(""));
        return notificationChannel;
    }

    @TargetApi(Build.VERSION_CODES.O)
    private static NotificationChannel createLowChannel() {
        // Low importance plus no sound and no vibration; used for throttled or justMissed messages
        // and whenever no reminder is requested.
        NotificationChannel notificationChannel = new NotificationChannel(ConfigStrings.getString(""), lowChannelName, NotificationManager.IMPORTANCE_LOW);
        notificationChannel.setDescription(lowChannelDescription);
        StatusBarNotificationConfig config = c_2.g().statusBarNotificationConfig;
        if (config != null) {
            notificationChannel.enableVibration(false);
            notificationChannel.setSound(null, null);
            if (config.ledARGB != -1) {
                notificationChannel.enableLights(true);
                notificationChannel.setLightColor(config.ledARGB);
            }
            notificationChannel.setShowBadge(config.showBadge);
        }
        a.B(ConfigStrings.getString(""));
        return notificationChannel;
    }
}
