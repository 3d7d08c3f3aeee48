// Stand-in for the obfuscated analyzer org.apache.lucene.analysis.a.a of the mobile Lucene port that NetEase's SDK
// ships (not served): Lucene's standard tokenizer (a CJK character is a token of its own, a Latin word is one token),
// lower-cased, as SearchIndexManager's phrase (one term per character) and prefix queries expect.
package org.apache.lucene.analysis.a;

import org.apache.lucene.analysis.Analyzer;
import org.apache.lucene.analysis.Tokenizer;
import org.apache.lucene.analysis.core.LowerCaseFilter;
import org.apache.lucene.analysis.standard.StandardTokenizer;

public class a extends Analyzer {
    @Override
    protected TokenStreamComponents createComponents(String fieldName) {
        Tokenizer tokenizer = new StandardTokenizer();
        return new TokenStreamComponents(tokenizer, new LowerCaseFilter(tokenizer));
    }
}
