/*
 * Compiles the word entries of one category into a list of regex Patterns and applies them to
 * text. Mode 2 entries are compiled one pattern each. Mode 1 entries are normalized, wrapped and
 * concatenated into a buffer that compileBuffer turns into one pattern whenever it has reached
 * 1024 characters and once more at the end. filter runs the patterns in order, either returning on
 * the first hit or replacing every hit, and reports the filter's type when anything matched.
 */
package com.netease.nimlib.antispam;

import android.text.TextUtils;

import com.netease.nimlib.sdk.msg.model.LocalAntiSpamResult;
import com.cymenia.ConfigStrings;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class SpamFilter {

    /**
     * Category code placed in every result this filter returns.
     */
    private int type;

    private List<Pattern> patterns = new ArrayList<>();

    public SpamFilter(int type, List<RuleConfig.RuleItem> items) {
        this.type = type;

        // The limit is checked before appending, so a buffer can exceed 1024 characters by one
        // entry; the extra 128 of capacity leaves room for that.
        int MAX_LIMIT = 1024;
        StringBuilder regex = new StringBuilder(MAX_LIMIT + 128);

        try {
            for (RuleConfig.RuleItem item : items) {
                // Items of another category are skipped; AntiSpamManager's per-category lists
                // already contain only matching items.
                if (item.getCategory() != type) continue;
                String pattern = item.getPattern();
                // Items with modes other than 1 and 2, including 0, add no pattern.
                if (item.getMode() == 2) {
                    // regex mode
                    compilePattern(pattern, patterns);
                } else if (item.getMode() == 1) {
                    // match mode
                    if (regex.length() >= MAX_LIMIT) {
                        compileBuffer(regex, patterns);
                        // compileBuffer has already emptied the old builder; a new one just starts
                        // again at the initial capacity.
                        regex = new StringBuilder(MAX_LIMIT + 128);
                    }

                    if (!TextUtils.isEmpty(pattern)) {
                        // Each non-empty word becomes normalize(word) placed between two fixed
                        // strings.
                        regex.append(ConfigStrings.decode(""));
                        regex.append(normalize(pattern));
                        regex.append(ConfigStrings.decode(""));
                    }
                }
            }
            // Compiles the final partial batch; an empty buffer is skipped.
            compileBuffer(regex, patterns);
        } catch (Exception e) {
            com.netease.nimlib.k.b.b.a.B(ConfigStrings.decode("") + e);
        }
    }

    // Applies a fixed set of character substitutions
    public static String normalize(String original) {
        // Each replace works on the result of the previous one, so a later substitution also
        // rewrites text inserted by an earlier one and the order matters.
        return original
                .replace(ConfigStrings.decode(""), ConfigStrings.decode(""))
                .replace(ConfigStrings.decode(""), ConfigStrings.decode(""))
                .replace(ConfigStrings.decode(""), ConfigStrings.decode(""))
                .replace(ConfigStrings.decode(""), ConfigStrings.decode(""))
                .replace(ConfigStrings.decode(""), ConfigStrings.decode(""))
                .replace(ConfigStrings.decode(""), ConfigStrings.decode(""))
                .replace(ConfigStrings.decode(""), ConfigStrings.decode(""))
                .replace(ConfigStrings.decode(""), ConfigStrings.decode(""))
                .replace(ConfigStrings.decode(""), ConfigStrings.decode(""))
                .replace(ConfigStrings.decode(""), ConfigStrings.decode(""))
                .replace(ConfigStrings.decode(""), ConfigStrings.decode(""))
                .replace(ConfigStrings.decode(""), ConfigStrings.decode(""))
                .replace(ConfigStrings.decode(""), ConfigStrings.decode(""))
                .replace(ConfigStrings.decode(""), ConfigStrings.decode(""))
                .replace(ConfigStrings.decode(""), ConfigStrings.decode(""))
                .replace(ConfigStrings.decode(""), ConfigStrings.decode(""));
    }

    // Drops a trailing '|' and compiles the joined alternatives
    private void compileBuffer(StringBuilder buffer, List<Pattern> patterns) {
        int length = buffer.length();
        if (length == 0) return;
        char endChar = buffer.charAt(length - 1);
        // Only one trailing '|' is removed.
        if (endChar == '|') {
            buffer.deleteCharAt(length - 1);
        }
        try {
            // If compilation fails, every word in this batch is lost, but the buffer is still
            // cleared below.
            patterns.add(Pattern.compile(buffer.toString()));
        } catch (Exception e) {
            e.printStackTrace();
        }
        buffer.delete(0, buffer.length());
    }

    private void compilePattern(String pattern, List<Pattern> patterns) {
        // An empty regex would match every text, so it is not compiled.
        if (pattern.length() == 0) return;
        try {
            patterns.add(Pattern.compile(pattern));
        } catch (Exception e) {
            com.netease.nimlib.k.b.b.a.B(ConfigStrings.decode("") + e);
        }
    }

    public LocalAntiSpamResult filter(String text, String replace) {
        if (text == null) {
            return null;
        }
        boolean isInterception = false;
        for (Pattern p : patterns) {
            Matcher matcher = p.matcher(text);
            boolean find = matcher.find();
            if (find) {
                // A null replace means detect only: the first matching pattern returns the text
                // unchanged, since nothing was rewritten before it.
                if (replace == null) {
                    return new LocalAntiSpamResult(type, text);
                } else {
                    // replaceAll recompiles the pattern and treats '$' and '\' in replace as
                    // special; later patterns then see the rewritten text, so patterns "a" then
                    // "b" with replace "*" turn "ab" into "**".
                    text = text.replaceAll(p.pattern(), replace);
                }
            }
            isInterception |= find;
        }

        if (isInterception) {
            return new LocalAntiSpamResult(type, text);
        }
        // Null tells AntiSpamManager to try the next filter.
        return null;
    }
}
