/*
 * Robolectric test of how ChatMessageAdapter renders two message types parsed from JSON into
 * YRChatEntity. Type 0 is a chat line with a user_grade and an at_userInfo_bean mention; type 14
 * is an award whose content contains the receiveName. The adapter sits in a RecyclerView added to
 * the Host screen's FrameLayout and is laid out through row, so real view holders are bound. The
 * listener records only onUserClick, which the award's clickable name must fire with the
 * receiveId.
 */
package com.zenrivio.agora.liveroom;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.text.style.ImageSpan;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.zenrivio.agora.R;
import com.zenrivio.agora.bean.YRChatEntity;
import com.zenrivio.agora.business.live.liveroom.ChatMessageAdapter;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * J173 (row helpers): the room's chat rows — a chat line with its level badge and "@" mention, and a
 * lucky-draw award whose winner's name opens the user.
 */
@RunWith(RobolectricTestRunner.class)
public class ChatRowsTest extends LiveRoomTestBase {

    @Test
    public void chatLineAndAwardRowsShowTheirTextAndOpenTheWinner() {
        Host host = host();
        Gson gson = new Gson();
        List<YRChatEntity> rows = new ArrayList<>(Arrays.asList(
                gson.fromJson("{\"type\":0,\"senderName\":\"Lily\",\"accountId\":\"10001\",\"user_grade\":\"5\",\"content\":\"hi\","
                        + "\"at_userInfo_bean\":{\"userId\":\"10005\",\"username\":\"Tom\"}}", YRChatEntity.class),
                gson.fromJson("{\"type\":14,\"content\":\"恭喜幸运星用户Tom抽中了大奖\",\"receiveId\":\"10005\",\"receiveName\":\"Tom\"}", YRChatEntity.class)));
        ChatMessageAdapter adapter = new ChatMessageAdapter(rows, host, true);
        List<String> opened = new ArrayList<>();
        // Only onUserClick records anything; if the span fired another callback, opened would stay
        // empty and the last assertion would fail.
        adapter.setOnItemClickListener(new ChatMessageAdapter.OnChatItemClickListener() {
            @Override public void onLuckClick() { }
            @Override public void onActivityClick(int ext, String url, String scale, String recordId) { }
            @Override public void onViewClick(android.view.View attentionButton) { }
            @Override public void onMessageClick(YRChatEntity entity) { }
            @Override public void onUserClick(String s) { opened.add(s); }
            @Override public void onLotteryClick() { }
            @Override public void onRecordClick(String recordId) { }
            @Override public void onJumpClick(int jumpType, String url, String scale, String recordId) { }
            @Override public void onWatchClick() { }
            @Override public void onChatActionClick() { }
            @Override public void onBreakthroughClick(String recordId) { }
        });
        RecyclerView list = new RecyclerView(host);
        list.setLayoutManager(new LinearLayoutManager(host));
        list.setAdapter(adapter);
        ((android.widget.FrameLayout) host.findViewById(android.R.id.custom)).addView(list);

        // endsWith leaves room for the characters carrying the level badge before the sender; the
        // mention shows as "@Tom " between the name and the content.
        TextView chat = row(list, 0).findViewById(R.id.tv_msg_content);
        assertTrue(chat.getText().toString().endsWith("Lily:@Tom hi"));
        Spanned chatText = (Spanned) chat.getText();
        // the level badge comes first
        assertTrue(chatText.getSpans(0, chatText.length(), ImageSpan.class).length >= 1);

        TextView award = row(list, 1).findViewById(R.id.tv_msg_content);
        Spanned awardText = (Spanned) award.getText();
        // Exactly one clickable span is expected in the award line, covering only the winner's
        // name inside the content text.
        ClickableSpan[] names = awardText.getSpans(0, awardText.length(), ClickableSpan.class);
        assertEquals(1, names.length);
        assertEquals("Tom", awardText.subSequence(awardText.getSpanStart(names[0]), awardText.getSpanEnd(names[0])).toString());
        // Calling onClick directly does what a tap on the span would; the adapter passes the
        // receiveId, so opened becomes [10005].
        names[0].onClick(award);
        assertEquals("[10005]", opened.toString());
    }
}
