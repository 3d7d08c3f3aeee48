/*
 * Produces device identifiers and a channel value, plus display, network and link helpers. Each
 * identifier is looked up in a file under external storage and in SharedPreferences, in an order
 * that differs per method. A value is generated only when both are empty, and a newly generated
 * value is written back to both places. getUuid hashes build fields with the hardware serial or
 * the Android ID. getDeviceId falls back from the telephony ID to a hex digest of the Android ID.
 * resolveChannel falls back to FallbackIdProvider. Screen sizes and the Android ID are cached in
 * static fields after the first successful read.
 */
package com.sollanor.tool;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Build;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.util.DisplayMetrics;

import com.cymenia.ConfigStrings;

import java.lang.reflect.Field;
import java.net.URISyntaxException;
import java.security.NoSuchAlgorithmException;
import java.util.List;
import java.util.UUID;

import sdk.channel.config.provider.FallbackIdProvider;

public class DeviceUtils {
  private static final String prefsName = ConfigStrings.getString("");
  private static final String uuidKey = ConfigStrings.getString("");
  private static final String deviceIdKey = ConfigStrings.getString("");
  private static final String channelKey = ConfigStrings.getString("");
  /**
   * 0 means not cached yet, so a display that reports 0 is read again on every call.
   */
  private static int cachedHeight = 0;
  private static int cachedWidth = 0;
  private static String cachedAndroidId = null;

  static {
    ConfigStrings.getString("");
  }

  /**
   * Builds a UUID from two hashes. The high half comes from a digit string made from each build
   * field's length mod 10; for example, a BRAND of length 7 adds the digit 7, and a length of 12
   * adds 2. The low half comes from the reflected serial or the Android ID.
   */
  private static String buildFallbackUuid(Context context) {
    String deviceId = ConfigStrings.getString("")
            + (Build.BOARD.length() % 10)
            + (Build.BRAND.length() % 10)
            + (Build.CPU_ABI.length() % 10)
            + (Build.DEVICE.length() % 10)
            + (Build.MANUFACTURER.length() % 10)
            + (Build.MODEL.length() % 10)
            + (Build.PRODUCT.length() % 10);

    String serial = ConfigStrings.getString("");
    String androidId = "";
    try {
      // The Build field is found by reflection; if that fails, the catch still returns a UUID
      // built from the serial string set just above.
      Field serialField = Build.class.getField(ConfigStrings.getString(""));
      serial = serialField.get(null).toString();

      // Falls back to the Android ID when the reflected value is empty or equals the marker value
      if (TextUtils.isEmpty(serial) || ConfigStrings.getString("").equals(serial.toLowerCase())) {
        androidId = getAndroidId(context.getApplicationContext());
        if (!TextUtils.isEmpty(androidId)) {
          return new UUID(deviceId.hashCode(), androidId.hashCode()).toString();
        }
      }
      return new UUID(deviceId.hashCode(), serial.hashCode()).toString();
    } catch (Exception e) {
      e.printStackTrace();
      return new UUID(deviceId.hashCode(), serial.hashCode()).toString();
    }
  }


  /**
   * Synchronized so two callers cannot both generate and store different values. When the file is
   * empty, the value from preferences or a fresh one is written to both places; when the file has
   * a value, preferences are left alone.
   */
  public static synchronized String getUuid(Context context) {
    // Read from the external file first, then SharedPreferences, else generate one
    String deviceId = FileStorage.readPrimary();
    if (TextUtils.isEmpty(deviceId)) {
      deviceId = SharedPrefsUtils.getString(context.getApplicationContext(), prefsName, uuidKey);
      if (TextUtils.isEmpty(deviceId)) {
        deviceId = getUuidUpper(context.getApplicationContext());
      }
      SharedPrefsUtils.putValue(context.getApplicationContext(), prefsName, uuidKey, (Object) deviceId);
      FileStorage.writePrimary(deviceId);
    }

    return deviceId;
  }

  public static String getUuidUpper(Context context) {
    return buildFallbackUuid(context).toUpperCase();
  }

  /**
   * Preferences are checked before the file, the reverse of getUuid; only a value made below is
   * written to both places.
   */
  public static String getDeviceId(Context context) {
    String deviceId = SharedPrefsUtils.getString(
            context.getApplicationContext(), prefsName, deviceIdKey);
    if (!TextUtils.isEmpty(deviceId)) {
      return deviceId;
    }

    // 从外部存储读取
    deviceId = FileStorage.readSecondary();
    if (TextUtils.isEmpty(deviceId)) {
      TelephonyManager telephonyManager = (TelephonyManager)
              context.getSystemService(ConfigStrings.getString(""));
      deviceId = "";
      try {
        // From API 26 the IMEI call is used; any exception, such as a missing permission or a null
        // service, leaves the ID empty and moves on.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
          // 适配新版系统，调用 getImei() 方法
          deviceId = telephonyManager.getImei();
        } else {
          // 低版本系统，调用 getDeviceId() 方法
          deviceId = telephonyManager.getDeviceId();
        }
      } catch (Exception e) {
      }

      // Without a telephony ID, the Android ID or else the build-length digit string is hashed by
      // DigestUtils, so the stored value is a hex string.
      if (TextUtils.isEmpty(deviceId)) {
        String androidId = Settings.Secure.getString(context.getContentResolver(), ConfigStrings.getString(""));
        if (TextUtils.isEmpty(androidId)) {
          androidId = ConfigStrings.getString("") + (Build.BOARD.length() % 10) + (Build.BRAND.length() % 10)
                  + (Build.CPU_ABI.length() % 10)
                  + (Build.DEVICE.length() % 10)
                  + (Build.MANUFACTURER.length() % 10) +
                  (Build.MODEL.length() % 10)
                  + (Build.PRODUCT.length() % 10);
        }
        try {
          deviceId = DigestUtils.toHexDigest(androidId);
        } catch (NoSuchAlgorithmException e) {
          e.printStackTrace();
          deviceId = ConfigStrings.getString("");
        }
      }

      SharedPrefsUtils.putValue(context.getApplicationContext(), prefsName, deviceIdKey, (Object) deviceId);
      FileStorage.writeSecondary(deviceId);
    }
    return deviceId;
  }

  /**
   * Returns null only when nothing is cached and no context is given; a failed lookup is printed
   * and leaves the cache null, so the next call tries again.
   */
  public static String getAndroidId(Context context) {
    if (cachedAndroidId == null && context == null) {
      return null;
    }
    try {
      if (cachedAndroidId == null) {
        cachedAndroidId = Settings.Secure.getString(context.getContentResolver(), ConfigStrings.getString(""));
      }
    } catch (Exception e) {
      e.printStackTrace();
    }
    return cachedAndroidId;
  }

  /**
   * fieldPath names the key file. Lookup goes file, then preferences, then FallbackIdProvider,
   * then a default string, and any value found past the file is stored in both places. A null
   * fieldPath makes the file read return null and skips the file write.
   */
  public static String resolveChannel(Context context, String fieldPath) {
    // 从外部存储读取标识符
    String channel = FileStorage.readKeyFile(fieldPath);

    if (TextUtils.isEmpty(channel)) {
      channel = SharedPrefsUtils.getString(context.getApplicationContext(), channelKey, channelKey);
      if (TextUtils.isEmpty(channel)) {
        channel = FallbackIdProvider.getFallbackId(context);
      }
      if (TextUtils.isEmpty(channel)) {
        channel = ConfigStrings.getString("");
      }

      SharedPrefsUtils.putValue(context.getApplicationContext(), channelKey, channelKey, (Object) channel);
      FileStorage.writeKeyFile(channel, fieldPath);
    }
    return channel;
  }

  /**
   * Reports false for a null context, a missing service or no active network.
   */
  public static boolean isNetworkAvailable(Context context) {
    if (context == null) return false;
    ConnectivityManager connectivityManager =
            (ConnectivityManager) context.getSystemService(ConfigStrings.getString(""));
    if (connectivityManager == null) return false;
    NetworkInfo activeNetInfo = connectivityManager.getActiveNetworkInfo();
    if (activeNetInfo == null) return false;
    return activeNetInfo.isAvailable();
  }


  public static int getScreenWidth(Context context) {
    if (cachedWidth > 0) return cachedWidth;
    if (context == null) return 0;
    DisplayMetrics displayMetrics = context.getResources().getDisplayMetrics();
    cachedWidth = displayMetrics.widthPixels;
    return cachedWidth;
  }

  public static int getScreenHeight(Context context) {
    if (cachedHeight > 0) return cachedHeight;
    if (context == null) return 0;
    DisplayMetrics displayMetrics = context.getResources().getDisplayMetrics();
    cachedHeight = displayMetrics.heightPixels;
    return cachedHeight;
  }

  /**
   * Adding 0.5 before truncating rounds to the nearest pixel: 10 dp at density 2.75 gives 27.5 +
   * 0.5 = 28 px.
   */
  public static int dpToPx(Context context, float dp) {
    if (context == null) return 0;
    final float scale = context.getResources().getDisplayMetrics().density;
    return (int) (dp * scale + 0.5f);
  }

  public static void openUrl(Context context, String url) {
    Intent sendIntent = new Intent(
            ConfigStrings.getString(""),
            Uri.parse(url));
    // NEW_TASK lets this start an activity from a non-activity context.
    sendIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
    context.startActivity(sendIntent);
  }

  /**
   * Returns false when the URI cannot be parsed or no activity resolves it; otherwise it shows a
   * chooser and returns true.
   */
  public static boolean startIntentUri(Context context, String url) {
    Intent intent = null;
    try {
      intent = Intent.parseUri(url, 0);
    } catch (URISyntaxException e) {
      e.printStackTrace();
    }
    if (intent == null) return false;
    PackageManager packageManager = context.getApplicationContext().getPackageManager();
    List<ResolveInfo> activities = packageManager.queryIntentActivities(intent, 0);
    if (activities != null && activities.size() > 0) {
      intent = Intent.createChooser(intent, ConfigStrings.getString(""));
      intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
      context.startActivity(intent);
      return true;
    }
    return false;
  }

  /**
   * URLs with the configured prefix go through intent-URI parsing and the rest go to openUrl; a
   * null url throws here.
   */
  public static void openLink(Context context, String url) {
    if (url.startsWith(ConfigStrings.getString(""))) {
      try {
        startIntentUri(context, url);
      } catch (Exception e) {
        e.printStackTrace();
      }
    } else {
      openUrl(context, url);
    }
  }
}
