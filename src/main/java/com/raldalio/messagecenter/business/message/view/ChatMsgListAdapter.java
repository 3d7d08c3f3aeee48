/*
 * Binds each chat summary item into one row of a quick adapter list, in convert. A contact whose
 * id equals a decoded config value gets a fixed official look: icon, label and nickname, with the
 * alert, edit and vip views hidden. Every other contact gets a send-status icon, a header image
 * loaded through the owning fragment, a vip flag, a nickname and possibly an edit button. Both
 * paths then fill the unread dot, time and content, and register the child click and long-click
 * ids that the hosting fragment handles.
 */
package com.raldalio.messagecenter.business.message.view;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import androidx.fragment.app.Fragment;

import com.cymenia.ConfigStrings;
import com.bumptech.glide.request.RequestOptions;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.raldalio.messagecenter.R;
import com.raldalio.messagecenter.bean.IMChatMsgBean;
import com.raldalio.messagecenter.util.DataChangeUtil;
import com.zalvotix.usermanager.UserManager;
import com.sollanor.tool.ImageLoader;
import com.sollanor.tool.LogUtils;
import com.valmedor.uikit.DotTextView;

/**
 * 消息列表适配
 */

public class ChatMsgListAdapter extends BaseQuickAdapter<IMChatMsgBean, BaseViewHolder> {

    /**
     * Passed to the image loader so that header image requests are tied to this fragment.
     */
    Fragment fragment;

    public ChatMsgListAdapter(Context mContext, Fragment fragment) {
        super(R.layout.msgcenter_item_msg_center_list_item);
        // Assigns the base adapter's context field, which convert later passes to UserManager.
        this.mContext = mContext;
        this.fragment = fragment;
    }

    @Override
    protected void convert(BaseViewHolder helper, IMChatMsgBean item) {
        // getContactId() must not be null here, or equals throws NullPointerException.
        if (item.getContactId().equals(ConfigStrings.decode(""))) {
            helper.setGone(R.id.iv_alert, false);
            helper.setGone(R.id.iv_edit, false);
            helper.setGone(R.id.iv_vip_flag, false);
            helper.setText(R.id.tv_friend_type, ConfigStrings.decode(""));
            // The colour is applied only when the decoded string is non-empty. Color.parseColor
            // throws IllegalArgumentException on any non-empty value it cannot parse.
            if (!TextUtils.isEmpty(ConfigStrings.decode(""))) helper.setTextColor(R.id.tv_friend_type, Color.parseColor(ConfigStrings.decode("")));
            helper.setImageResource(R.id.iv_from_header, R.drawable.msgcenter_icon_official);
            helper.setBackgroundRes(R.id.tv_friend_type, R.drawable.msgcenter_bg_friend_type);
            helper.setText(R.id.tv_from_nick, ConfigStrings.decode(""));
        } else {
            ImageView ivHeader = helper.getView(R.id.iv_from_header);
            // The same resource serves as both the placeholder and the error image, so a missing
            // or failed avatar shows the default header.
            int headDrawableR = R.mipmap.uikit_ic_default_user_header_02;
            if (item.getStatus() == 0) {    // 发送中
                helper.setImageResource(R.id.iv_alert, R.mipmap.msgcenter_ic_chat_sending_flag);
                helper.setGone(R.id.iv_alert, true);
            } else if (2 == item.getStatus()) { // 发送失败
                helper.setImageResource(R.id.iv_alert, R.drawable.nim_g_ic_failed_small);
                helper.setGone(R.id.iv_alert, true);
            } else {
                helper.setGone(R.id.iv_alert, false);
            }

            helper.setText(R.id.tv_friend_type, ConfigStrings.decode(""));
            if (!TextUtils.isEmpty(ConfigStrings.decode(""))) helper.setTextColor(R.id.tv_friend_type, Color.parseColor(ConfigStrings.decode("")));
            helper.setBackgroundRes(R.id.tv_friend_type, R.drawable.msgcenter_bg_friend_type_two);
            ImageLoader.loadImageForFragmentWithOptions(fragment,
                    item.getContractHeaderImage(),
                    ivHeader,
                    new RequestOptions()
                            .error(headDrawableR)
                            .placeholder(headDrawableR));
            // setVisible uses INVISIBLE rather than GONE, so the flag keeps its space in the
            // layout when hidden.
            helper.setVisible(R.id.iv_vip_flag, item.isVip());
            helper.setText(R.id.tv_from_nick, item.getContractShowName());
            helper.setText(R.id.tv_chat_content, item.getChatContent());
            // The edit button is made visible and clickable only for a logged-in user whose info
            // is not marked as live goddess.
            if (UserManager.getInstance(mContext).isLogin() && !UserManager.getInstance(mContext).getUserInfo().isLiveGoddess()) {
                helper.addOnClickListener(R.id.iv_edit);
                helper.setGone(R.id.iv_edit, true);
            }
            helper.setText(R.id.tv_from_nick, item.getContractShowName());
            helper.addOnLongClickListener(R.id.rl_content);
        }
        // A count above zero shows the dot with text from DataChangeUtil. Zero or a negative count
        // makes the dot INVISIBLE, so it still holds its place in the row.
        int unReadNum = item.getRedMsgNum();
        DotTextView unReadDotView = helper.getView(R.id.dot_un_read_msg_num);
        LogUtils.logInfo(ConfigStrings.decode("")+unReadNum);
        if(unReadNum > 0){
            unReadDotView.setVisibility(View.VISIBLE);
            unReadDotView.setText(DataChangeUtil.getRedMsgNumShowString(unReadNum));
        }else{
            unReadDotView.setVisibility(View.INVISIBLE);
        }

        helper.setText(R.id.tv_time, item.getTimeShow());
        helper.setText(R.id.tv_chat_content, item.getChatContent());

        // Clicks on these two ids reach the adapter's OnItemChildClickListener. The fragment acts
        // on rl_content and iv_edit.
        helper.addOnClickListener(R.id.btn_hide);
        helper.addOnClickListener(R.id.rl_content);
    }

}
