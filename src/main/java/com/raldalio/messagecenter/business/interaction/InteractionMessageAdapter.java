/*
 * Binds each interaction message to a row showing an unread marker, sender nickname, time, content
 * and a type label chosen by msg_type. Colours come from configured strings and are applied only
 * when those are non-empty. Steps run in a fixed order: default colours first, then the content
 * and its fallback, then the msg_type switch. Because each step may overwrite text or colours set
 * by the one before, reordering them changes what rows show.
 */
package com.raldalio.messagecenter.business.interaction;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.View;
import android.widget.RelativeLayout;

import com.cymenia.ConfigStrings;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.raldalio.messagecenter.R;
import com.raldalio.messagecenter.bean.resp.GetInteractionMessageItemResp;

public class InteractionMessageAdapter
        extends BaseQuickAdapter<GetInteractionMessageItemResp.InteractionMessageItem, BaseViewHolder> {
    private Context context;

    public InteractionMessageAdapter(Context context) {
        super(R.layout.msgcenter_item_interaction_message);
        this.context = context;
    }

    @Override
    protected void convert(BaseViewHolder helper, final GetInteractionMessageItemResp.InteractionMessageItem item) {
        // The marker is visible only for read_status 2 and hidden for any other value.
        helper.setVisible(R.id.inter_read_status, item.getRead_status() == 2);
        helper.setText(R.id.inter_user_nickname, item.getFrom_nickname());
        helper.setText(R.id.inter_message_time, item.getUpdate_time());
        // Taps on details and nickname go to the adapter's child-click listener, which tells them
        // apart by view id.
        helper.addOnClickListener(R.id.inter_message_details);
        helper.addOnClickListener(R.id.inter_user_nickname);
        if (!TextUtils.isEmpty(ConfigStrings.getString(""))) helper.setTextColor(R.id.inter_content, Color.parseColor(ConfigStrings.getString("")));
        if (!TextUtils.isEmpty(ConfigStrings.getString(""))) helper.setTextColor(R.id.inter_user_nickname, Color.parseColor(ConfigStrings.getString("")));
        final RelativeLayout relativeLayout = helper.getView(R.id.rl_inter_content);
        // Rows are recycled and type 30 hides this container, so it must be made visible again on
        // every bind.
        relativeLayout.setVisibility(View.VISIBLE);
        // Null or empty content gets fallback text with its own colour.
        if (TextUtils.isEmpty(item.getContent())) {
            helper.setText(R.id.inter_content, ConfigStrings.getString(""));
            if (!TextUtils.isEmpty(ConfigStrings.getString(""))) helper.setTextColor(R.id.inter_content, Color.parseColor(ConfigStrings.getString("")));
        } else {
            helper.setText(R.id.inter_content, item.getContent());
        }
        // Types 30 to 35 each set a label. Type 30 also hides the content block. Types 33 and 34
        // replace the content text and recolour content and nickname. Any other type sets no label
        // here.
        switch (item.getMsg_type()) {
            case 30:
                helper.setText(R.id.inter_messagetype, ConfigStrings.getString(""));
                relativeLayout.setVisibility(View.GONE);
                break;
            case 31:
                helper.setText(R.id.inter_messagetype, ConfigStrings.getString(""));
                break;
            case 32:
                helper.setText(R.id.inter_messagetype, ConfigStrings.getString(""));
                break;
            case 33:
                helper.setText(R.id.inter_messagetype, ConfigStrings.getString(""));
                helper.setText(R.id.inter_content, ConfigStrings.getString(""));
                if (!TextUtils.isEmpty(ConfigStrings.getString(""))) helper.setTextColor(R.id.inter_content, Color.parseColor(ConfigStrings.getString("")));
                if (!TextUtils.isEmpty(ConfigStrings.getString(""))) helper.setTextColor(R.id.inter_user_nickname, Color.parseColor(ConfigStrings.getString("")));
                break;
            case 34:
                helper.setText(R.id.inter_messagetype, ConfigStrings.getString(""));
                helper.setText(R.id.inter_content, ConfigStrings.getString(""));
                if (!TextUtils.isEmpty(ConfigStrings.getString(""))) helper.setTextColor(R.id.inter_content, Color.parseColor(ConfigStrings.getString("")));
                if (!TextUtils.isEmpty(ConfigStrings.getString(""))) helper.setTextColor(R.id.inter_user_nickname, Color.parseColor(ConfigStrings.getString("")));
                break;
            case 35:
                helper.setText(R.id.inter_messagetype, ConfigStrings.getString(""));
                break;
            default:
                break;
        }
    }
}
