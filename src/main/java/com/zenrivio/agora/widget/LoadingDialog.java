package com.zenrivio.agora.widget;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.widget.CheckBox;

import com.zenrivio.agora.R;
import com.zenrivio.agora.utils.ThankArticleCache;

/**
 * The room's settings sheet (opened by the "live settings" jump): hide other rooms' messages and hide
 * gift animations, both kept in ThankArticleCache. In the anchor's own room (setLoadingState(true)) only the
 * gift option is offered.
 */
public class LoadingDialog extends Dialog {

    private CheckBox hideMessages;
    private CheckBox hideGifts;

    public LoadingDialog(Context context) {
        super(context);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.agora_dialog_room_settings);
        getWindow().setGravity(Gravity.BOTTOM);
        hideMessages = findViewById(R.id.cb_hide_other_room_message);
        hideGifts = findViewById(R.id.cb_hide_gift_gif);
        hideMessages.setChecked(ThankArticleCache.isOpenHiddenOtherRoomMessage(getContext()));
        hideGifts.setChecked(ThankArticleCache.isOpenHiddenGiftGif(getContext()));
        hideMessages.setOnCheckedChangeListener((b, checked) -> ThankArticleCache.setOpenHiddenOtherRoomMessage(getContext(), checked));
        hideGifts.setOnCheckedChangeListener((b, checked) -> ThankArticleCache.setOpenHiddenGiftGif(getContext(), checked));
    }

    /** true in the anchor's own room: other rooms' messages can't be hidden there. */
    public void setLoadingState(boolean anchorRoom) {
        hideMessages.setVisibility(anchorRoom ? View.GONE : View.VISIBLE);
    }
}
