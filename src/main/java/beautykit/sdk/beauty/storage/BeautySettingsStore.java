package beautykit.sdk.beauty.storage;

import android.content.Context;
import android.content.SharedPreferences;

import com.agorasensetimemmff.agora.bean.BeautyFilterItem;

import beautykit.sdk.beauty.bean.BeautyOption;

/**
 * The anchor's saved beauty settings, in their own preferences file: on or off, each option's value
 * (0..1, half by default) and the chosen filter.
 */
public class BeautySettingsStore {

    private static final String FILE = "beauty_settings";
    private static final float DEFAULT_VALUE = 0.5f;

    private static SharedPreferences prefs(Context context) {
        return context.getSharedPreferences(FILE, Context.MODE_PRIVATE);
    }

    public static boolean isBeautyEnabled(Context context) {
        return prefs(context).getBoolean("enabled", true);
    }

    public static void saveBeautyEnabled(Context context, boolean enabled) {
        prefs(context).edit().putBoolean("enabled", enabled).apply();
    }

    public static float getOptionValue(Context context, BeautyOption option) {
        return prefs(context).getFloat("option_" + option.name(), DEFAULT_VALUE);
    }

    public static void saveOptionValue(Context context, BeautyOption option, float value) {
        prefs(context).edit().putFloat("option_" + option.name(), value).apply();
    }

    /** The option turned fully on when the camera starts. */
    public static BeautyOption getDefaultOption(Context context) {
        return BeautyOption.SMOOTH;
    }

    public static void saveFilter(Context context, BeautyFilterItem filter) {
        prefs(context).edit().putString("filter_name", filter.getName()).putString("filter_model", filter.getModel()).apply();
    }

    /** The saved filter, or null when none was chosen. */
    public static BeautyFilterItem loadFilter(Context context) {
        String model = prefs(context).getString("filter_model", null);
        return model == null ? null : new BeautyFilterItem(prefs(context).getString("filter_name", ""), model);
    }
}
