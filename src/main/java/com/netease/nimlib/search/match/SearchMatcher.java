/*
 * Finds where a search string occurs in a source text and returns the hits as sorted, merged,
 * inclusive index ranges. findMatches lowercases both strings and asks SearchTokenizer to split
 * the query into terms. It then collects every occurrence of each term, and mergeRanges folds
 * overlapping and adjacent ranges together. The matcher keeps no state between calls and is
 * reached through the holder-based singleton returned by getInstance.
 */
package com.netease.nimlib.search.match;

import android.text.TextUtils;

import com.cymenia.ConfigStrings;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Locale;

/**
 * 搜索关键词匹配
 */
public final class SearchMatcher {

    /**
     * Inclusive range of character indexes in the lowercased source; a one-character hit at index
     * 3 is start 3, end 3.
     */
    public static class MatchRange {
        /**
         * 起始位置
         */
        public int start;

        /**
         * 终止位置(包含)
         */
        public int end;

        public MatchRange(int start, int end) {
            this.start = start;
            this.end = end;
        }

        @Override
        public String toString() {
            return ConfigStrings.getString("") + start + ConfigStrings.getString("") + end + ConfigStrings.getString("");
        }

        static class StartComparator implements Comparator<MatchRange> {

            @Override
            public int compare(MatchRange o1, MatchRange o2) {
                // Subtraction orders by ascending start; starts produced by findMatches come from
                // String.indexOf and are non-negative, so the difference cannot overflow.
                return o1.start - o2.start;
            }
        }
    }

    /**
     * Returns an empty list when either string is null or empty. The order of terms from the
     * tokenizer does not matter, because all hits are sorted during merging.
     */
    public ArrayList<MatchRange> findMatches(String src, String str, boolean splitDigitAlpha, boolean pinyinMatch) {
        ArrayList<MatchRange> matches = new ArrayList<>();
        if (TextUtils.isEmpty(src) || TextUtils.isEmpty(str)) {
            return matches;
        }

        src = src.toLowerCase(Locale.CHINA);
        str = str.toLowerCase(Locale.CHINA);

        ArrayList<String> split = SearchTokenizer.getInstance().split(str, pinyinMatch);
        for (String term : split) {
            int target = SearchTokenizer.getInstance().getCharType(term.charAt(0));
            int offset = -1;
            // Searching again from offset + 1 also finds overlapping hits: the term "aa" in "aaaa"
            // yields starts 0, 1 and 2.
            while ((offset = src.indexOf(term, offset + 1)) != -1) {
                // With splitDigitAlpha set, a hit is dropped when the term's first character has
                // type 0 and the source character just before the hit has that same type. Such a
                // term therefore only matches where a run of type-0 characters begins.
                if (splitDigitAlpha && target == 0 && offset > 0 && target == SearchTokenizer.getInstance().getCharType(src.charAt(offset - 1))) {
                    continue;
                }

                // The end is inclusive: the term "bc" found at offset 1 gives the range 1..2.
                matches.add(new MatchRange(offset, offset + term.length() - 1));
            }
        }
        return mergeRanges(matches);
    }

    // 合并重叠及相邻的 range
    private ArrayList<MatchRange> mergeRanges(ArrayList<MatchRange> ranges) {
        if (ranges == null) {
            return null;
        }

        ArrayList<MatchRange> syncRanges = new ArrayList<>(ranges.size());
        for (MatchRange r1 : ranges) {
            boolean merged = false;
            for (MatchRange r2 : syncRanges) {
                if (overlaps(r1, r2)) {
                    merged = true;

                    r2.start = Math.min(r1.start, r2.start);
                    r2.end = Math.max(r1.end, r2.end);
                    break;
                }
            }
            if (!merged) {
                syncRanges.add(r1);
            }
        }
        // sort
        Collections.sort(syncRanges, new MatchRange.StartComparator());
        // compose
        ArrayList<MatchRange> outRanges = new ArrayList<>(syncRanges.size());
        if (syncRanges.size() <= 1) {
            outRanges.addAll(syncRanges);
        } else {
            // tmp is the first sorted range itself and is widened in place as the running range,
            // while copies go into outRanges. The last running range is flushed when i reaches the
            // final index.
            final MatchRange tmp = syncRanges.get(0);
            for (int i = 1; i < syncRanges.size(); i++) {
                MatchRange item = syncRanges.get(i);
                if (tmp.end + 1 == item.start) {
                    tmp.end = item.end;
                } else {
                    outRanges.add(new MatchRange(tmp.start, tmp.end));

                    tmp.start = item.start;
                    tmp.end = item.end;
                }
                if (i == syncRanges.size() - 1) {
                    outRanges.add(new MatchRange(tmp.start, tmp.end));
                }
            }
        }

        return outRanges;
    }

    // 判断两个 MatchRange 是否重叠
    private boolean overlaps(MatchRange r1, MatchRange r2) {
        // A tie on start picks r1 as left. Ranges sharing an end point, like 1..3 and 3..5, count
        // as overlapping; 1..2 and 3..4 do not and are joined later as adjacent.
        MatchRange left = r1.start <= r2.start ? r1 : r2;
        MatchRange right = left == r1 ? r2 : r1;
        return left.end >= right.start;
    }

    public static SearchMatcher getInstance() {
        return InstanceHolder.INSTANCE;
    }

    public static class InstanceHolder {
        public static final SearchMatcher INSTANCE = new SearchMatcher();
    }
}
