/*
 * Per-device flags and small settings for the live room, all kept in the "live_room_param_sp"
 * preferences file through SharedPrefsUtils. Three patterns appear. Plain get/set pairs hold
 * toggles and options. Consume methods return true once, then store false so later calls return
 * false. Daily checks compare a stored yyyy-MM-dd string with today's date and store today's, so
 * they return true at most once per calendar day. Only the new-user flag is kept per user, by
 * appending the accid to its key.
 */
package com.zenrivio.agora.utils;

import android.content.Context;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.sollanor.tool.SharedPrefsUtils;

import java.lang.reflect.Type;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

public class ThankArticleCache {
    // 私有常量
    private static final String LIVE_ROOM_PARAM_SP = "live_room_param_sp";
    // 私有常量
    private static final String LIVE_ROOM_FIRST_JOIN_NEW_USER = "live_room_first_join_new_user";
    private static final String LIVE_ROOM_FIRST_RECOMMEND_DIALOG = "live_room_first_recommend_dialog";
    private static final String LIVE_ROOM_FIRST_OPEN_PET = "live_room_first_open_pet";
    private static final String LIVE_ROOM_HAS_OPEN_MAGIC_CARD_GUIDE = "live_room_hase_open_magic_card_guide";
    private static final String LIVE_ROOM_LUCK_PACKAGE = "live_room_first_luck_package";
    private static final String LIVE_ROOM_QUICK_MESSAGE_DEFAULT = "live_room_quick_message_default";
    private static final String LIVE_ROOM_QUICK_MESSAGE_LIST = "live_room_quick_message_list";
    private static final String LIVE_ROOM_FIRST_OPEN = "live_room_first_open";

    private static final String LIVE_ROOM_FIRST_SHOW_BAD_WORD_DIALOG = "live_room_first_show_bad_word_dialog";
    // 是否隐藏其它房间消息
    private static final String IS_OPEN_MESSAGE_STATUS = "open_hidden_other_room_message";
    // 是否隐藏其它礼物gif的状态
    private static final String HIDDEN_OTHER_GIFT_GIF_STATUS = "open_hidden_other_gift_gif";
    // 是否需要显示操作弹框
    private static final String IS_SHOW_HELP_POP = "show_help_pop_status";

    /**
     * 返回并消费首次进入新用户状态
     */
    public static boolean consumeFirstJoinNewUser(Context context, String accid) {
        // The key is the prefix plus the accid, so each account has its own flag, and a null accid
        // becomes the text "null". An unseen key defaults to true, so a new account counts as
        // first.
        String userAccid = LIVE_ROOM_FIRST_JOIN_NEW_USER + accid;
        boolean isFirst = SharedPrefsUtils.getBoolean(context, LIVE_ROOM_PARAM_SP, userAccid, true);
        if (isFirst) {
            SharedPrefsUtils.putValue(context, LIVE_ROOM_PARAM_SP, userAccid, false);
        }
        return isFirst;
    }

    /**
     * 返回并消费首次显示推荐弹窗,每日显示一次
     */
    public static boolean consumeFirstRecommandDialog(Context context) {
        String recommandTime = SharedPrefsUtils.getString(context, LIVE_ROOM_PARAM_SP, LIVE_ROOM_FIRST_RECOMMEND_DIALOG);
        // The date uses the device's default time zone, so changing the zone or passing local
        // midnight starts a new day.
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
        String currentTimeSp = sdf.format(new Date());
        // Any stored value other than today's string makes this true, including a value from an
        // earlier day or no value at all. Today's date is then saved, so a second call on the same
        // day returns false.
        if (!currentTimeSp.equals(recommandTime)) {
            SharedPrefsUtils.putValue(context, LIVE_ROOM_PARAM_SP, LIVE_ROOM_FIRST_RECOMMEND_DIALOG, currentTimeSp);
            return true;
        }
        return false;
    }

    /**
     * 返回是否显示操作提示框状态
     */
    public static boolean isShowHelpPop(Context context) {
        // This returns false until setShowHelpPop has stored a value.
        return SharedPrefsUtils.getBoolean(context, LIVE_ROOM_PARAM_SP, IS_SHOW_HELP_POP, false);
    }

    /**
     * 设置是否已经显示过操作提示框
     */
    public static void setShowHelpPop(Context context, boolean status) {
        SharedPrefsUtils.putValue(context, LIVE_ROOM_PARAM_SP, IS_SHOW_HELP_POP, status);
    }

    /**
     * 返回并消费首次打开小宠物状态
     */
    public static boolean consumeFirstOpenPet(Context context) {
        // The same once-only pattern as the new-user flag, but this flag is shared by all accounts
        // on the device.
        boolean isFirst = SharedPrefsUtils.getBoolean(context, LIVE_ROOM_PARAM_SP, LIVE_ROOM_FIRST_OPEN_PET, true);
        if (isFirst) {
            SharedPrefsUtils.putValue(context, LIVE_ROOM_PARAM_SP, LIVE_ROOM_FIRST_OPEN_PET, false);
        }
        return isFirst;
    }

    /**
     * Only this method clears the flag read by isFirstOpen, which stays true until it runs.
     */
    public static void markFirstOpenDone(Context context) {
        SharedPrefsUtils.putValue(context, LIVE_ROOM_PARAM_SP, LIVE_ROOM_FIRST_OPEN, false);
    }


    public static boolean isMagicCardGuideOpened(Context context) {
        // This returns false until setMagicCardGuideOpened stores true.
        return SharedPrefsUtils.getBoolean(context, LIVE_ROOM_PARAM_SP, LIVE_ROOM_HAS_OPEN_MAGIC_CARD_GUIDE, false);
    }

    public static void setMagicCardGuideOpened(Context context, boolean magicCardGuide) {
        SharedPrefsUtils.putValue(context, LIVE_ROOM_PARAM_SP, LIVE_ROOM_HAS_OPEN_MAGIC_CARD_GUIDE, magicCardGuide);
    }


    /**
     * 设置是否隐藏其它房间的消息
     */
    public static void setOpenHiddenOtherRoomMessage(Context context, boolean status) {
        SharedPrefsUtils.putValue(context, LIVE_ROOM_PARAM_SP, IS_OPEN_MESSAGE_STATUS, status);
    }

    /**
     * 返回是否隐藏其它房间的消息状态
     */
    public static boolean isOpenHiddenOtherRoomMessage(Context context) {
        return SharedPrefsUtils.getBoolean(context, LIVE_ROOM_PARAM_SP, IS_OPEN_MESSAGE_STATUS, false);
    }


    /**
     * 设置是否隐藏其它礼物gif
     */
    public static void setOpenHiddenGiftGif(Context context, boolean status) {
        SharedPrefsUtils.putValue(context, LIVE_ROOM_PARAM_SP, HIDDEN_OTHER_GIFT_GIF_STATUS, status);
    }

    /**
     * 返回是否隐藏其它礼物gif状态
     */
    public static boolean isOpenHiddenGiftGif(Context context) {
        return SharedPrefsUtils.getBoolean(context, LIVE_ROOM_PARAM_SP, HIDDEN_OTHER_GIFT_GIF_STATUS, false);
    }



    /**
     * 返回并消费是否是首次显示敏感词提示弹框
     */
    public static boolean consumeFirstShowBadWordDialog(Context context) {
        // Returns true once per device, then false for good.
        boolean isFirst = SharedPrefsUtils.getBoolean(context, LIVE_ROOM_PARAM_SP, LIVE_ROOM_FIRST_SHOW_BAD_WORD_DIALOG, true);
        if(isFirst){
            SharedPrefsUtils.putValue(context, LIVE_ROOM_PARAM_SP, LIVE_ROOM_FIRST_SHOW_BAD_WORD_DIALOG, false);
        }
        return isFirst;
    }

    /**
     * Reads the same per-accid key as consumeFirstJoinNewUser without clearing it. After a consume
     * for that accid, it returns false.
     */
    public static boolean isFirstJoinNewUser(Context context, String accid) {
        String userAccid = LIVE_ROOM_FIRST_JOIN_NEW_USER + accid;
        return SharedPrefsUtils.getBoolean(context, LIVE_ROOM_PARAM_SP, userAccid, true);
    }

    public static boolean isFirstOpen(Context context) {
        return SharedPrefsUtils.getBoolean(context, LIVE_ROOM_PARAM_SP, LIVE_ROOM_FIRST_OPEN, true);
    }



    /**
     * 返回并设置抽奖日期
     */
    public static boolean consumeFirstLuckPackage(Context context) {
        // This follows the same daily rule as the recommend dialog, but saves through
        // setFirstLuckPackageDate. Storing today's string through that setter elsewhere suppresses
        // the true result for the rest of the day.
        String luckTime = SharedPrefsUtils.getString(context, LIVE_ROOM_PARAM_SP, LIVE_ROOM_LUCK_PACKAGE);
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
        String currentTimeSp = sdf.format(new Date());
        if (!currentTimeSp.equals(luckTime)) {
            setFirstLuckPackageDate(context, currentTimeSp);
            return true;
        }
        return false;
    }

    /**
     * 设置抽奖日期
     */
    public static void setFirstLuckPackageDate(Context context, String time) {
        SharedPrefsUtils.putValue(context, LIVE_ROOM_PARAM_SP, LIVE_ROOM_LUCK_PACKAGE, time);
    }

    /**
     * 设置快捷短语默认选项
     */
    public static void setQuickMessageDefault(Context context, int number) {
        SharedPrefsUtils.putValue(context, LIVE_ROOM_PARAM_SP, LIVE_ROOM_QUICK_MESSAGE_DEFAULT, number);
    }

    /**
     * 返回快捷短语默认选项，默认为第一个
     */
    public static int getQuickMessageDefault(Context context) {
        // The default 0 is the index of the first phrase, used until a choice is saved.
        return SharedPrefsUtils.getInt(context, LIVE_ROOM_PARAM_SP, LIVE_ROOM_QUICK_MESSAGE_DEFAULT, 0);
    }

    /**
     * 保存快捷短语列表
     */
    public static void setQuickMessageList(Context context, String list) {
        // The string must be a JSON array of strings, because getQuickMessageList parses it with
        // Gson.
        SharedPrefsUtils.putValue(context, LIVE_ROOM_PARAM_SP, LIVE_ROOM_QUICK_MESSAGE_LIST, list);
    }

    /**
     * 返回快捷短语列表
     */
    public static List<String> getQuickMessageList(Context context) {
        Gson gson = new Gson();
        String json = SharedPrefsUtils.getString(context, LIVE_ROOM_PARAM_SP, LIVE_ROOM_QUICK_MESSAGE_LIST);
        // The anonymous TypeToken subclass keeps the generic List<String> type, which erasure
        // would otherwise drop. Gson needs it to build a list of strings.
        Type type = new TypeToken<List<String>>() {
        }.getType();
        // A stored string that is not valid JSON makes Gson throw JsonSyntaxException.
        return gson.fromJson(json, type);
    }
}
