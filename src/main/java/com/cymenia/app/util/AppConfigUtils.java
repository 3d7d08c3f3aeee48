/*
 * Static helpers that turn stored or bundled data into usable values: Base64 text into a UTF-8
 * string, an asset file's JSON into an AppConfigBean via Gson, and a tab list into a yes/no answer
 * about a configured tab type. Each failure path returns null rather than throwing, so callers
 * must null-check the results of the first two methods.
 */
package com.cymenia.app.util;

import android.content.Context;
import android.content.res.AssetManager;
import android.text.TextUtils;
import android.util.Base64;

import com.cymenia.ConfigStrings;
import com.cymenia.main.bean.AppConfigBean;
import com.google.gson.Gson;
import com.zalvotix.usermanager.model.AppTabItemBean;

import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

public class AppConfigUtils {

    /**
     * 解密base64
     */
    public static String decodeBase64(String data) {
        try {
            // Null or empty input returns null before any decoding, the same result malformed
            // Base64 gets from the catch below.
            if (TextUtils.isEmpty(data)) return null;
            // Base64.DEFAULT tolerates line breaks and padding; the decoded bytes are then read as
            // UTF-8.
            byte[] decode = Base64.decode(data.getBytes(), Base64.DEFAULT);
            return new String(decode, StandardCharsets.UTF_8);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * 从assets目录下读取配置文件
     * @param fileName 文件名
     */
    public static AppConfigBean readAppConfig(Context context, String fileName) {
        AssetManager assetManager = context.getAssets();
        String content = "";
        try {
            InputStream inputStream = assetManager.open(fileName);
            // The asset is read into one buffer sized by available() and turned into text with the
            // platform default charset.
            int size = inputStream.available();
            byte[] buffer = new byte[size];
            inputStream.read(buffer);
            inputStream.close();
            content = new String(buffer);

            // 解析JSON
            Gson gson = new Gson();
            // Gson returns null for empty content, and parse errors fall to the generic catch,
            // which also returns null.
            return gson.fromJson(content, AppConfigBean.class);
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    public static boolean containsSpecialTab(List<AppTabItemBean> tabList) {
        boolean containsSpecialTab = false;
        // A null or empty list gives false. A top-level tab whose type matches returns true at
        // once; otherwise a matching tab's tab_list is scanned, and a hit there only sets the flag
        // returned after the outer loop ends.
        if (tabList != null && tabList.size() > 0) {
            for (int i = 0; i < tabList.size(); i++) {
                if (ConfigStrings.getString("").equals(tabList.get(i).getType())) {
                    return true;
                }

                if (ConfigStrings.getString("").equals(tabList.get(i).getType())) {
                    ArrayList<AppTabItemBean> subList = tabList.get(i).getTab_list();
                    if(subList!=null&&subList.size()>0) {
                        for (int j = 0; j < subList.size(); j++) {
                            if (ConfigStrings.getString("").equals(subList.get(j).getType())) {
                                containsSpecialTab = true;
                                // This break leaves only the inner loop; the outer loop goes on to
                                // later tabs.
                                break;
                            }
                        }
                    }
                }
            }
        }
        return containsSpecialTab;
    }
}
