package com.seltera.userinfo.business.child.backpack.child;

/** Backpack tab: my avatar frames; "use" puts one on (the chat-frame tab's list and actions, another list type). */
public class MyHeaderFrameFragment extends MyChatFrameFragment {

    @Override
    public String getTitle() {
        return "Avatar frames";
    }

    @Override
    protected int giftType() {
        return 8;
    }
}
