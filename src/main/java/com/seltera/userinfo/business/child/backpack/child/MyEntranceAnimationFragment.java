package com.seltera.userinfo.business.child.backpack.child;

/** Backpack tab: my entrance effects; "use" puts one on (the chat-frame tab's list and actions, another list type). */
public class MyEntranceAnimationFragment extends MyChatFrameFragment {

    @Override
    public String getTitle() {
        return "Entrance effects";
    }

    @Override
    protected int giftType() {
        return 7;
    }
}
