/*
 * Loads a JSON rule file into a static list of per-category SpamFilter objects and checks text
 * against them. load reads the file with line breaks dropped, and parseConfig has RuleConfig sort
 * each word entry into one of three lists by category. It then builds one SpamFilter per
 * rule-level category, in the order those categories first appear. check waits briefly on a latch
 * that parseConfig releases, then returns the first non-null filter result, or a result with code
 * 0 and the original text. filters, isLoaded and the latch are static state shared by every
 * caller.
 */
package com.netease.nimlib.antispam;

import android.text.TextUtils;

import com.netease.nimlib.sdk.msg.model.LocalAntiSpamResult;
import com.cymenia.ConfigStrings;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileReader;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class AntiSpamManager {

    /**
     * Cleared and rebuilt on each load; check walks it in insertion order, so the earliest-added
     * category wins when several match.
     */
    private static List<SpamFilter> filters = new ArrayList<>();
    /**
     * Set only after a parse that reaches its end and never reset, so after one successful load
     * check stops waiting even during later reloads.
     */
    private static boolean isLoaded = false;
    /**
     * Replaced by every load and counted down only when parseConfig finishes its loops; an empty
     * file, a missing rules array or a JSON error leave it closed.
     */
    private static CountDownLatch countDownLatch;
    private static long startTime;

    public static void load(File file) {
        countDownLatch = new CountDownLatch(1);
        filters.clear();
        startTime = System.currentTimeMillis();
        // readLine strips line terminators, so lines are joined with nothing between them; JSON
        // treats newlines outside strings as whitespace, so a multi-line file still parses.
        StringBuffer buffer = new StringBuffer();
        String line = "";
        try {
            FileReader fileReader = new FileReader(file);
            BufferedReader bufferedReader = new BufferedReader(fileReader);
            while ((line = bufferedReader.readLine()) != null) {
                buffer.append(line);
            }
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }

        String config = buffer.toString();
        // Returns without releasing the latch or setting isLoaded, so until a later load succeeds
        // each check waits its full 100 ms.
        if (TextUtils.isEmpty(config)) {
            return;
        }
        parseConfig(config);
    }

    private static void parseConfig(String config) {
        JSONObject json;
        try {
            json = new JSONObject(config);
            JSONArray rulesJa = json.optJSONArray(ConfigStrings.decode(""));
            if (rulesJa == null) {
                return;
            }
            // Shared across all rules: RuleConfig appends items of resolved category 1, 2 and 3 to
            // these lists.
            List<RuleConfig.RuleItem> list1 = new ArrayList<>();
            List<RuleConfig.RuleItem> list2 = new ArrayList<>();
            List<RuleConfig.RuleItem> list3 = new ArrayList<>();
            // Distinct rule-level categories in first-seen order; rules with categories [2, 1, 2]
            // give [2, 1], so the category-2 filter is checked first.
            List<Integer> ints = new ArrayList<>();

            JSONObject jsonRule;
            RuleConfig rule;

            for (int i = 0; i < rulesJa.length(); ++i) {
                jsonRule = rulesJa.getJSONObject(i);
                if (jsonRule == null) {
                    continue;
                }

                rule = new RuleConfig(jsonRule, list1, list2, list3);
                if (!ints.contains(rule.getCategory())) {
                    ints.add(rule.getCategory());
                }

            }

            // Only 1, 2 and 3 produce filters; an item whose own category is 3 is never used
            // unless some rule also declares category 3 at its top level.
            for (int i : ints) {
                if (i == 1) {
                    filters.add(new SpamFilter(i, list1));
                } else if (i == 2) {
                    filters.add(new SpamFilter(i, list2));
                } else if (i == 3) {
                    filters.add(new SpamFilter(i, list3));
                }
            }
            // Released before isLoaded is set, so a waiting check resumes with the filter list
            // already complete.
            countDownLatch.countDown();

            isLoaded = true;
            com.netease.nimlib.k.b.b.a.B(ConfigStrings.decode("") + ((System.currentTimeMillis()) - startTime));
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * @param text    待检测消息
     * @param replace 替换的特定内容
     */
    public static LocalAntiSpamResult check(String text, String replace) {
        // Waits at most 100 ms and ignores whether the wait timed out, so check then runs against
        // whatever filters exist, possibly none.
        if (!isLoaded && countDownLatch != null) {
            try {
                countDownLatch.await(100, TimeUnit.MILLISECONDS);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
        }

        for (SpamFilter filter : filters) {
            LocalAntiSpamResult antiSpamResult = filter.filter(text, replace);
            if (antiSpamResult != null) {
                return antiSpamResult;
            }
        }
        // No filter matched: code 0 with the text unchanged.
        return new LocalAntiSpamResult(0, text);
    }
}
