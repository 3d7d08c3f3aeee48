/*
 * Checks that text messages sent after a login can be found with searchAllMessageHistory, and that
 * a deleted message no longer turns up. It also checks that SearchMatcher reports the character
 * range of a hit at the start of a word and skips a hit inside a word. A SearchIndexManager built
 * on its own folder returns an empty list for a later page of a keyword with no hits. The search
 * helper registers its callback and then idles the main looper, so that any answer posted there
 * has been collected before the list is returned.
 */
package com.netease.nimlib.lucene.index;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.netease.nimlib.sdk.MessageDelivery;
import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.RequestCallback;
import com.netease.nimlib.sdk.SDKOptions;
import com.netease.nimlib.sdk.auth.AuthService;
import com.netease.nimlib.sdk.auth.LoginInfo;
import com.netease.nimlib.sdk.msg.MessageBuilder;
import com.netease.nimlib.sdk.msg.MsgService;
import com.netease.nimlib.sdk.msg.constant.SessionTypeEnum;
import com.netease.nimlib.sdk.msg.model.IMMessage;
import com.netease.nimlib.search.match.SearchMatcher;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/** N07: stored text messages go into the Lucene index; a keyword search finds them, and the matcher marks the hit. */
@RunWith(RobolectricTestRunner.class)
public class SearchIndexTest {

    /**
     * Returns whatever the callback added while the main looper was idled, so an answer that has
     * not run by then comes back as an empty list.
     */
    private List<IMMessage> search(String keyword) {
        List<IMMessage> found = new ArrayList<>();
        NIMClient.getService(MsgService.class).searchAllMessageHistory(keyword, null, 0, 10)
                .setCallback(new RequestCallback<List<IMMessage>>() {
                    @Override
                    public void onSuccess(List<IMMessage> param) {
                        found.addAll(param);
                    }

                    @Override
                    public void onFailed(int code) {
                        // A failed or thrown search throws here, so it fails the test instead of
                        // reading as "no hits".
                        throw new AssertionError(code);
                    }

                    @Override
                    public void onException(Throwable exception) {
                        throw new AssertionError(exception);
                    }
                });
        shadowOf(Looper.getMainLooper()).idle();
        return found;
    }

    @Test
    public void keywordSearchFindsTheMessageThatHoldsIt() {
        NIMClient.config(RuntimeEnvironment.getApplication(), new SDKOptions());
        MessageDelivery.putAccount("search-a", "t"); // the account the app's server registers
        NIMClient.getService(AuthService.class).login(new LoginInfo("search-a", "t"));
        MsgService msg = NIMClient.getService(MsgService.class);
        String text = "Meet me at the Parkside gate";
        IMMessage park = MessageBuilder.createTextMessage("search-b", SessionTypeEnum.P2P, text);
        msg.sendMessage(park, false);
        msg.sendMessage(MessageBuilder.createTextMessage("search-b", SessionTypeEnum.P2P, "明天见 tomorrow"), false);

        // "park" is lowercase but matches the start of "Parkside", and the other message does not
        // hold it, so exactly one hit is expected.
        List<IMMessage> byPrefix = search("park");
        assertEquals(1, byPrefix.size());
        assertEquals(park.getUuid(), byPrefix.get(0).getUuid());
        assertEquals("明天见 tomorrow", search("明天").get(0).getContent());
        SearchMatcher.MatchRange hit = SearchMatcher.getInstance()
                .findMatches(text, "park", true, false).get(0);
        // In "Meet me at the Parkside gate" the P sits at index 15 and the k at index 18, so the
        // end is the index of the last matched character, not the one after it.
        assertEquals(15, hit.start);
        assertEquals(18, hit.end);
        assertTrue("a match inside a word is skipped",
                SearchMatcher.getInstance().findMatches("Sparks", "park", true, false).isEmpty());

        // The same search is repeated after the delete, so the index entry must be gone and not
        // just hidden from the chat history.
        msg.deleteChattingHistory(park);
        assertTrue(search("park").isEmpty());
    }

    @Test
    public void laterPageOfAKeywordWithNoHitsIsEmpty() {
        // A fresh folder under the app's files dir gives an index separate from the SDK's own.
        File dir = new File(RuntimeEnvironment.getApplication().getFilesDir(), "paged-index");
        SearchIndexManager index = new SearchIndexManager(RuntimeEnvironment.getApplication(), dir.getPath());
        assertTrue(index.searchPageSized(1L, "zebra", null, 2, 10).isEmpty());
        // Closed at the end so the index folder is released once the test is done.
        index.close();
    }
}
