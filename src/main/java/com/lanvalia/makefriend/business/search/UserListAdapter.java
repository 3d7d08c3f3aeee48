/*
 * Binds search results into rows of avatar, nickname, signature and live mark, coloring every
 * occurrence of the current keyword inside the nickname.
 */
package com.lanvalia.makefriend.business.search;

import android.content.Context;
import android.graphics.Color;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.lanvalia.makefriend.R;
import com.lanvalia.makefriend.bean.GetSearchDataRespBean;
import com.sollanor.tool.ImageLoader;

/**
 * 搜索结果：头像、昵称（搜索词高亮）、签名，正在直播的带直播标记
 */
public class UserListAdapter extends BaseQuickAdapter<GetSearchDataRespBean.SearchData, BaseViewHolder> {
    private static final int KEYWORD_COLOR = Color.rgb(0xFF, 0x4F, 0x8B);

    /**
     * Set before binding; null or empty turns highlighting off.
     */
    private String keyword;

    public UserListAdapter(Context context, RecyclerView recyclerView) {
        super(R.layout.makefriend_item_search_user);
        this.mContext = context;
    }

    public void setKeyword(String keyword) {
        this.keyword = keyword;
    }

    @Override
    protected void convert(BaseViewHolder helper, GetSearchDataRespBean.SearchData item) {
        ImageLoader.loadImage(mContext, item.getAvatar(), (ImageView) helper.getView(R.id.iv_avatar));
        helper.setText(R.id.tv_name, highlight(item.getNickname()));
        helper.setText(R.id.tv_signature, item.getPer_sign());
        // setGone shows the live mark only for online status 4 and hides it otherwise, so recycled
        // rows are reset.
        helper.setGone(R.id.iv_live_state, item.getOnline_status() == 4);
    }

    private CharSequence highlight(String nickname) {
        // An empty keyword must return here: indexOf with an empty string finds a zero-length
        // match at the same start each time, and the loop below would never end.
        if (nickname == null || TextUtils.isEmpty(keyword)) {
            return nickname;
        }
        SpannableString text = new SpannableString(nickname);
        int start = nickname.indexOf(keyword);
        // Matches are case-sensitive and non-overlapping: for nickname anana and keyword ana, one
        // span covers 0 to 3 and the next search from 3 finds nothing.
        while (start >= 0) {
            text.setSpan(new ForegroundColorSpan(KEYWORD_COLOR), start, start + keyword.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            start = nickname.indexOf(keyword, start + keyword.length());
        }
        return text;
    }
}
