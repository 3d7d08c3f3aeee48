// Stand-in for the NIM IM SDK's own keyword tokenizer com.netease.nimlib.search.match.SearchTokenizer (missing from
// the checkout): splits a keyword into runs of Latin letters / digits (type 0), of CJK characters (type 1); other
// characters (type 2) separate them. tokenize() marks a CJK run to be matched as a phrase of single characters and a
// Latin run as a word prefix.
package com.netease.nimlib.search.match;

import android.util.Pair;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class SearchTokenizer {
    private static final SearchTokenizer INSTANCE = new SearchTokenizer();

    public static SearchTokenizer getInstance() {
        return INSTANCE;
    }

    public int getCharType(char c) {
        if (c < 0x80 && Character.isLetterOrDigit(c)) {
            return 0;
        }
        return Character.isIdeographic(c) ? 1 : 2;
    }

    /** The keyword's runs (pinyin matching is not offered: the runs are the same either way). */
    public ArrayList<String> split(String text, boolean pinyinMatch) {
        ArrayList<String> runs = new ArrayList<>();
        StringBuilder run = new StringBuilder();
        int runType = 2;
        for (int i = 0; i < text.length(); i++) {
            char c = text.charAt(i);
            int type = getCharType(c);
            if (type != runType && run.length() > 0) {
                runs.add(run.toString());
                run.setLength(0);
            }
            if (type != 2) {
                run.append(c);
            }
            runType = type;
        }
        if (run.length() > 0) {
            runs.add(run.toString());
        }
        return runs;
    }

    /** Each run with true for a CJK phrase, false for a Latin prefix (lower-cased). */
    public List<Pair<String, Boolean>> tokenize(String text) {
        List<Pair<String, Boolean>> tokens = new ArrayList<>();
        for (String run : split(text, false)) {
            boolean phrase = getCharType(run.charAt(0)) == 1;
            tokens.add(new Pair<>(phrase ? run : run.toLowerCase(Locale.ROOT), phrase));
        }
        return tokens;
    }
}
