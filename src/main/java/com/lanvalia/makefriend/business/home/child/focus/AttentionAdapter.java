/*
 * Binds a short row of LiveInfoBean users into the attentions layout and adds a "more" entry at
 * its end. getItemCount shapes the data. With more than four beans it reports five rows and turns
 * the fifth into the more entry. With fewer it appends a placeholder more bean, but only once.
 * convert then draws either that more entry, which routes to a configured page, or a user's
 * avatar, name and status badge, whose click opens either a live route or a user page.
 */
package com.lanvalia.makefriend.business.home.child.focus;

import android.content.Intent;
import android.view.View;
import android.widget.ImageView;

import androidx.fragment.app.Fragment;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.cymenia.ConfigStrings;
import com.lanvalia.makefriend.PageRouter;
import com.lanvalia.makefriend.R;
import com.lanvalia.makefriend.bean.LiveInfoBean;
import com.cyledex.router.Router;
import com.cyledex.router.route.RouteBuilder;
import com.sollanor.tool.ImageLoader;
import com.valmedor.uikit.shapeview.YRCircleImageView;

public class AttentionAdapter extends BaseQuickAdapter<LiveInfoBean, BaseViewHolder> {
    /**
     * Set once the placeholder more bean has been appended, so later getItemCount calls do not add
     * another.
     */
    private boolean moreAdded;

    /**
     * Host fragment, handed to ImageLoader for each avatar load.
     */
    private Fragment fragment;

    public AttentionAdapter(Fragment fragment) {
        super(R.layout.makefriend_layout_attentions);
        this.fragment = fragment;
    }

    @Override
    public int getItemCount() {
        // Example: 7 beans flag index 4 as more and report 5 rows, so the last two are not shown.
        // 3 beans get a fourth placeholder bean and report 4. This count call therefore changes
        // getData() itself.
        if (getData().size() > 4) {
            getData().get(4).setMore(true);
            return 5;
        } else if (!moreAdded) {
            moreAdded = true;
            LiveInfoBean more = new LiveInfoBean();
            more.setMore(true);
            getData().add(more);
            return getData().size();
        }
        return getData().size();
    }

    @Override
    protected void convert(BaseViewHolder helper, LiveInfoBean item) {

        // The more entry shows a fixed drawable and a configured label, and its click navigates to
        // a configured route; it never shows a user.
        if (item.isMore()) {
            helper.setImageResource(R.id.avatar, R.drawable.makefriend_follow_latestvisit_more);
            helper.setText(R.id.tv_name, ConfigStrings.getString(""));
            helper.setOnClickListener(R.id.rl_header, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Router.getInstance().build(ConfigStrings.getString("")).navigation(mContext);
                }
            });
        } else {
            helper.setText(R.id.tv_name, item.getNickname());
            YRCircleImageView avatar = helper.getView(R.id.avatar);
            ImageLoader.loadImage(fragment, item.getAvatar(), avatar);
            // Captured as final so the click listener below can branch on it.
            final int online_status = item.getOnline_status();

            ImageView ivState = helper.getView(R.id.iv_state);

            // Statuses 1 and 3 put the free and busy drawables on iv_state. Status 4 makes the two
            // live indicator views visible, because setGone with true shows a view. Other values
            // leave these views as they are.
            switch (online_status) {
                case 1:
                    ivState.setVisibility(View.VISIBLE);
                    ivState.setImageResource(R.drawable.makefriend_state_p_free);
                    break;
                case 2:
                    break;
                case 3:
                    ivState.setVisibility(View.VISIBLE);
                    ivState.setImageResource(R.drawable.makefriend_state_icon_busy);
                    break;
                case 4:
                    helper.setGone(R.id.iv_live_state, true);
                    helper.setGone(R.id.iv_live, true);
                    break;
            }
            helper.setOnClickListener(R.id.rl_header, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Status 4 opens a configured route that carries record_id as a string and
                    // uses FLAG_ACTIVITY_CLEAR_TOP; any other status opens the user page by
                    // user_id.
                    if (online_status == 4) {
                        RouteBuilder routeBuilder = Router.getInstance().build(ConfigStrings.getString(""));
                        routeBuilder.withString(ConfigStrings.getString(""), String.valueOf(item.getRecord_id()));
                        routeBuilder.withFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                        routeBuilder.navigation(mContext);
                    } else {
                        PageRouter.openPageWithParam(mContext, item.getUser_id() + "");
                    }
                }
            });
        }

    }
}
