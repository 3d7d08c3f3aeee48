/*
 * Parses one rule object from the config and distributes its word entries into three caller-owned
 * lists. Each RuleItem uses its own mode, category and source when present and falls back to the
 * rule-level values otherwise, so the item's resolved category, not the rule's, picks the list.
 * AntiSpamManager passes the same three lists for every rule, so they accumulate items across the
 * whole config.
 */
package com.netease.nimlib.antispam;

import android.text.TextUtils;

import com.cymenia.ConfigStrings;

import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class RuleConfig {

    private String name;
    private int category;
    private int mode;
    private String source;

    static class RuleItem {
        private String pattern;
        /**
         * These defaults survive only if getString throws; such an item keeps category 0 and is
         * then dropped by the switch in the constructor.
         */
        private int mode = 0;
        private int category = 0;
        private String source = "";

        public RuleItem(JSONObject json, int mode, int category, String source) {
            try {
                pattern = json.getString(ConfigStrings.decode(""));
                this.mode = json.optInt(ConfigStrings.decode(""));
                this.category = json.optInt(ConfigStrings.decode(""));
                this.source = json.optString(ConfigStrings.decode(""));

                // Zero and empty mean absent: an item with mode 0 under a rule with mode 1
                // resolves to 1, while an item category of 3 under rule category 1 stays 3.
                this.mode = this.mode != 0 ? this.mode : mode;
                this.category = this.category != 0 ? this.category : category;
                this.source = !TextUtils.isEmpty(this.source) ? this.source : source;
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

        public String getPattern() {
            return pattern;
        }

        public int getMode() {
            return mode;
        }

        public int getCategory() {
            return category;
        }
    }

    public RuleConfig(JSONObject json, List<RuleItem> list1, List<RuleItem> list2, List<RuleItem> list3) {
        try {
            name = json.optString(ConfigStrings.decode(""));
            // optInt yields 0 when the key is missing, which the items then treat as no default.
            category = json.optInt(ConfigStrings.decode(""));
            mode = json.optInt(ConfigStrings.decode(""));
            source = json.optString(ConfigStrings.decode(""));
            // A missing or non-array value throws JSONException, caught below, leaving the rule's
            // fields set but adding no items.
            JSONArray wordsJa = json.getJSONArray(ConfigStrings.decode(""));
            if (wordsJa == null) {
                return;
            }

            for (int i = 0; i < wordsJa.length(); ++i) {
                JSONObject jsonItem = wordsJa.getJSONObject(i);
                if (jsonItem == null) continue;
                RuleItem item = new RuleItem(jsonItem, mode, category, source);
                // This local shadows the field and holds the item's resolved category, which can
                // differ from the rule's.
                int category = item.getCategory();
                // Resolved categories other than 1, 2 and 3 are discarded.
                switch (category) {
                    case 1:
                        list1.add(item);
                        break;
                    case 2:
                        list2.add(item);
                        break;
                    case 3:
                        list3.add(item);
                        break;
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Rule-level value that AntiSpamManager uses to decide which filters are built.
     */
    public int getCategory() {
        return category;
    }
}
