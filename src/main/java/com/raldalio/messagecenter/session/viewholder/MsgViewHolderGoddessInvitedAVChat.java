/*
 * Renders an invitation to a voice or video call. Binding stores the attachment's avchat type in
 * mType and picks text and icon by direction and type. Clicking a received message reads an int
 * from the session user's extension map, then routes with mType and that int. The click path
 * depends on a prior bind having set mType; before any bind, the field is still at its default of
 * 0.
 */
package com.raldalio.messagecenter.session.viewholder;

import android.widget.ImageView;
import android.widget.TextView;

import com.cymenia.ConfigStrings;
import com.raldalio.messagecenter.R;
import com.raldalio.messagecenter.session.attachment.GoddessInvitationAttachment;
import com.netease.nim.uikit.business.session.viewholder.MsgViewHolderBase;
import com.netease.nim.uikit.common.ui.recyclerview.adapter.BaseMultiItemFetchLoadAdapter;
import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.uinfo.UserService;
import com.cyledex.router.Router;
import com.cyledex.router.route.RouteBuilder;

public class MsgViewHolderGoddessInvitedAVChat extends MsgViewHolderBase {

    private TextView tip_text, tip_text2;

    private ImageView avchat_icon;

    /**
     * Written in bindContentView and read in onItemClick, so a click uses the value from the most
     * recent bind of this holder.
     */
    private int mType;

    public MsgViewHolderGoddessInvitedAVChat(BaseMultiItemFetchLoadAdapter adapter) {
        super(adapter);
    }

    @Override
    protected int getContentResId() {
        return R.layout.nim_message_item_girl_invitation;
    }

    @Override
    protected void inflateContentView() {
        tip_text = (TextView) view.findViewById(R.id.tip_text);
        tip_text2 = (TextView) view.findViewById(R.id.tip_text2);
        avchat_icon = (ImageView) view.findViewById(R.id.avchat_icon);

    }

    @Override
    protected void onItemClick() {
        // Only received invitations respond; clicks on sent ones do nothing.
        if (isReceivedMessage()) {

            // Either missing user info for the session id or a missing extension entry ends the
            // click without navigating.
            if (NIMClient.getService(UserService.class).getUserInfo(message.getSessionId()) == null) return;
            if (NIMClient.getService(UserService.class).getUserInfo(message.getSessionId()).getExtensionMap().get(ConfigStrings.getString("")) == null) return;
            // The stored extension value is cast to Integer and unboxed; a value of another type
            // would throw ClassCastException.
            int modence = (Integer) NIMClient.getService(UserService.class).getUserInfo(message.getSessionId()).getExtensionMap().get(ConfigStrings.getString(""));

            RouteBuilder ro = Router.getInstance().build(ConfigStrings.getString(""));
            ro.withInt(ConfigStrings.getString(""), mType);    //1 is video
            ro.withInt(ConfigStrings.getString(""), modence);
            ro.navigate(context);
        }
    }

    @Override
    protected void bindContentView() {

        if (message.getAttachment() == null) {
            return;
        }

        // The cast assumes a GoddessInvitationAttachment; any other non-null attachment type
        // throws ClassCastException.
        GoddessInvitationAttachment attachment = (GoddessInvitationAttachment) message.getAttachment();

        mType = attachment.getAvchat_type();

        // In both directions, type 1 gets the video icon and every other value gets the voice
        // icon; each branch sets its own text.
        if (isReceivedMessage()) {

            if (mType == 1) {
                tip_text.setText(ConfigStrings.getString(""));
                avchat_icon.setImageResource(R.mipmap.msgcenter_chat_ic_msgvideo);
            } else {
                tip_text.setText(ConfigStrings.getString(""));
                avchat_icon.setImageResource(R.mipmap.msgcenter_chat_ic_msgvoice);
            }
            tip_text2.setText(ConfigStrings.getString(""));
        } else {

            if (mType == 1) {
                tip_text.setText(ConfigStrings.getString(""));
                avchat_icon.setImageResource(R.mipmap.msgcenter_chat_ic_msgvideo);
            } else {
                tip_text.setText(ConfigStrings.getString(""));
                avchat_icon.setImageResource(R.mipmap.msgcenter_chat_ic_msgvoice);
            }
            tip_text2.setText(ConfigStrings.getString(""));
        }
    }

    @Override
    protected boolean shouldDisplayReceipt() {
        return false;
    }

    @Override
    protected int leftBackground() {
        return 0;
    }

    @Override
    protected int rightBackground() {
        return 0;
    }
}
