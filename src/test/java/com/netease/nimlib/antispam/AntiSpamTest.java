package com.netease.nimlib.antispam;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.msg.MsgService;
import com.netease.nimlib.sdk.msg.model.LocalAntiSpamResult;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Collections;

/** N08: the local anti-spam word filter: a replace rule, a block rule, and the check as MsgService runs it. */
@RunWith(RobolectricTestRunner.class)
public class AntiSpamTest {

    // The rule file's keys are hidden (""), so a word item holds its pattern under "" and takes mode and category
    // from its rule.
    private static RuleConfig.RuleItem word(String pattern, int mode, int category) throws Exception {
        return new RuleConfig.RuleItem(new JSONObject().put("", pattern), mode, category, "");
    }

    @Test
    public void wordsAreReplacedOrBlockedAndCleanTextPasses() throws Exception {
        SpamFilter replace = new SpamFilter(1, Collections.singletonList(word("darn", 1, 1)));
        SpamFilter block = new SpamFilter(2, Collections.singletonList(word("sp[a4]m+", 2, 2)));

        LocalAntiSpamResult replaced = replace.filter("oh darn it", "***");
        assertEquals(1, replaced.getOperator());
        assertEquals("oh *** it", replaced.getContent());
        LocalAntiSpamResult blocked = block.filter("buy sp4mmm now", null);
        assertEquals(2, blocked.getOperator());
        assertEquals("buy sp4mmm now", blocked.getContent());
        assertNull(block.filter("hello", null));

        // no rule file has been loaded in this process: MsgService lets the text through unchanged
        LocalAntiSpamResult checked = NIMClient.getService(MsgService.class).checkLocalAntiSpam("oh darn it", "***");
        assertEquals(0, checked.getOperator());
        assertEquals("oh darn it", checked.getContent());
    }
}
