/*
 * Static helpers used across the live-room code: turning second counts and large numbers into
 * display text, clamping A's share of A+B into a 20 to 80 percent range, checking and masking
 * words from the filter list in the app's init data, signing text with HmacSHA1, and measuring the
 * navigation bar height. The methods are independent of each other except that hmacSha1 passes its
 * raw digest to base64Encode. Both filter methods fetch the list from AppContext on every call, so
 * a refreshed list takes effect at once.
 */
package com.zenrivio.agora.utils;

import android.content.Context;
import android.util.Base64;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.WindowManager;

import com.mivomex.base.AppContext;

import java.lang.reflect.Method;
import java.math.BigDecimal;
import java.nio.charset.StandardCharsets;
import java.util.List;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

public class CommonUtils {

    /**
     *
     * 格式化时长
     *
     * seconds 是单位为 s 的时长
     *
     */
    public static String formatDuration(long seconds){

        StringBuilder result = new StringBuilder();

        // The format follows the size of the value: under a minute gives "00:SS", under an hour
        // gives "MM:SS", otherwise "HH:MM:SS". For example, 75 gives "01:15" and 3725 gives
        // "01:02:05" (3725 / 3600 = 1, 125 / 60 = 2, 3725 % 60 = 5).
        if(seconds < 60) {
            result.append(String.format("00:%02d", seconds % 60));
        }
        else if(60 <= seconds && seconds < 3600){
            result.append(String.format("%02d:%02d", seconds / 60, seconds % 60));
        }
        else{ // 3600 <= seconds
            result.append(String.format("%02d:%02d:%02d", seconds / 3600, seconds % 3600 / 60, seconds % 60));
        }

        return result.toString();
    }

    /**
     * 计算百分比，结果限制在 20 到 80 之间
     */
    public static int calcPercent(int valueA, int valueB) {
        int progressValue;
        // Equal values, including both zero, give exactly 50. This also keeps the both-zero case
        // away from the division below.
        if(valueA == valueB){
            progressValue = 50;
        } else {
            if(valueA == 0){
                progressValue = 20;
            } else if(valueB == 0){
                progressValue = 80;
            } else {
                // Integer division truncates the result. For example, A=1 and B=3 gives 100/4 =
                // 25, while A=1 and B=9 gives 10, which is then raised to 20.
                int currentNum = valueA * 100 / (valueA + valueB);
                if(currentNum < 20){
                    progressValue = 20;
                } else if(currentNum > 80){
                    progressValue = 80;
                } else {
                    progressValue = currentNum;
                }
            }
        }
        return progressValue;
    }


    /**
     * 是否包含敏感词
     */
    public static boolean containsFilterWord(String contest) {
        List<String> filter = AppContext.getInstance().getAppInitData().getFilter();
        // A missing list means no word can match, so the text passes.
        if (filter == null) {
            return false;
        }
        for (int i = 0; i < filter.size(); i++) {
            if (contest.contains(filter.get(i))) {
                return true;
            }
        }
        return false;
    }

    /**
     * Values below 10000 are shown as they are and negatives become "0". Larger values are shown
     * in units of 10000 with a "w" suffix, truncated to i decimals. For example, 12345 with i=1
     * gives 1.2345, cut to 1.2, so "1.2w". With i=0 it gives "1.0w", because doubleValue always
     * prints a decimal.
     */
    public static String formatCount(int number, int i) {
        if (number < 0) {
            return "0";
        } else if (number < 10000) {
            return "" + number;
        } else if (number >= 10000) {
            double v = number/10000.0;
            BigDecimal page = new BigDecimal(v).setScale(i, BigDecimal.ROUND_DOWN);
            return page.doubleValue() + "w";
        } else {
            return "0";
        }
    }


    /**
     * 屏蔽敏感词
     *
     * @return 结果文本
     */
    public static String filterWords(String content) {
        List<String> filter = AppContext.getInstance().getAppInitData().getFilter();
        if (filter == null) {
            return content;
        }
        for (int i = 0; i < filter.size(); i++) {
            if (content.contains(filter.get(i))) {
                // replace treats each word as literal text, so characters such as . or
                // + match only themselves. Every match becomes "***" whatever its length, and
                // later words see text already replaced.
                content = content.replace(filter.get(i), "***");
            }
        }
        return content;
    }


    /**
     * 使用密钥对字符串进行 HmacSHA1 签名，并返回 Base64 编码结果
     */
    public static String hmacSha1(String data, String key) {
        try {
            Mac mac = Mac.getInstance("HmacSHA1");
            // The key and the data are both encoded as UTF-8. Any failure, such as a missing
            // algorithm or a null argument, prints the trace and returns "".
            SecretKeySpec secret = new SecretKeySpec(key.getBytes("UTF-8"), mac.getAlgorithm());
            mac.init(secret);
            byte[] digest = mac.doFinal(data.getBytes("UTF-8"));
            return base64Encode(digest);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return "";
    }


    public static String base64Encode(byte[] input) {
        try {
            // Base64.DEFAULT wraps long output and ends it with a newline, so the returned string
            // carries a trailing line break.
            byte[] temp = Base64.encode(input, Base64.DEFAULT);
            return new String(temp, StandardCharsets.UTF_8);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return "";
    }

    public static int getNavigationBarHeight(Context context) {
        WindowManager w = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        Display d = w.getDefaultDisplay();
        DisplayMetrics metrics = new DisplayMetrics();
        int realHeight = 0;
        int height = 0;
        try {
            // getRealMetrics reports the full screen height, including system bars, while
            // getHeight excludes the navigation bar. The difference is the bar's height, for
            // example 2340 - 2214 = 126 px. If reflection fails, the method returns 0.
            Class<?> c = Class.forName("android.view.Display");
            Method method = c.getMethod("getRealMetrics", DisplayMetrics.class);
            method.invoke(d, metrics);
            realHeight = metrics.heightPixels;
            height = realHeight - w.getDefaultDisplay().getHeight();
        } catch (Exception e) {
            e.printStackTrace();
        }

        return height;
    }
}
