/*
 * Adds a gift button whose click opens the gift request dialog for the chat peer.
 */
package com.raldalio.messagecenter.session.action;

import com.raldalio.messagecenter.R;
import com.raldalio.messagecenter.bean.AvchatGiftData;
import com.raldalio.messagecenter.common.gift.send.SendRequestGiftDialog;
import com.netease.nim.uikit.business.session.actions.BaseAction;

import java.util.ArrayList;
import java.util.List;

/**
 * 礼物按钮
 * <p/>
 */
public class ReceiveGiftAction extends BaseAction {

    List<AvchatGiftData> mListGiftData = new ArrayList<AvchatGiftData>();
    private String balance_text;
    private boolean isGoddness = false;
    private boolean isshow = false;
    private int mGift_id;

    public ReceiveGiftAction() {
        super(R.drawable.nim_message_plus_video_selector, R.string.input_panel_receivegift);
    }

    @Override
    public void onClick() {
        // The dialog instance is obtained for the peer account from getAccount. It is shown
        // through the activity's support fragment manager and tagged with the dialog class's
        // simple name.
        SendRequestGiftDialog.getInstance(getAccount())
                .show(getActivity().getSupportFragmentManager(), SendRequestGiftDialog.class.getSimpleName());
    }
}
