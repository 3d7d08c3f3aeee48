/*
 * Binds each RecommendUserItem to one cell of the user grid. A cell shows two per-minute unit
 * labels, an optional star badge, a live status tag, background and avatar images loaded through
 * the host fragment, the name, the signature and two prices. Taps on the content area and on the
 * price area are registered as child clicks. The adapter's owner handles them through its
 * item-child click listener.
 */
package com.lanvalia.makefriend.business.home.child.append;

import android.widget.ImageView;

import androidx.fragment.app.Fragment;

import com.mivomex.base.ui.AppConfig;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.lanvalia.makefriend.R;
import com.lanvalia.makefriend.business.home.child.recommend.view.RecommendUserItem;
import com.sollanor.tool.ImageLoader;
import com.valmedor.uikit.LiveStatusTagView;

public class AppendAdapter extends BaseQuickAdapter<RecommendUserItem, BaseViewHolder> {

    /**
     * Host fragment handed to every ImageLoader call in convert.
     */
    private Fragment fragment;

    /**
     * Every row is inflated from this single item layout.
     */
    public AppendAdapter(Fragment fragment) {
        super(R.layout.makefriend_layout_home_fragment_append_user_item);
        this.fragment = fragment;
    }

    @Override
    protected void convert(BaseViewHolder helper, RecommendUserItem item) {

        // Both unit labels get the same localized string, looked up through AppConfig on every
        // bind.
        helper.setText(R.id.tv_every_min1, AppConfig.getInstance().getString2(R.string.basebiz_unit_every_min));
        helper.setText(R.id.tv_every_min2, AppConfig.getInstance().getString2(R.string.basebiz_unit_every_min));

        // The badge shows only when goddess status is 1. Ratings 1 to 6 each pick a drawable. Any
        // other rating leaves the view visible with whatever image it already had.
        if (item.getGoddessStatus() == 1) {
            helper.setVisible(R.id.iv_star, true);
            switch (item.getStarRating()) {//① 一星；② 二星；③ 三星；④ 四星、⑤ 五星...
                case 1:
                    helper.setImageResource(R.id.iv_star, R.drawable.base_one_star);
                    break;
                case 2:
                    helper.setImageResource(R.id.iv_star, R.drawable.base_two_star);
                    break;
                case 3:
                    helper.setImageResource(R.id.iv_star, R.drawable.base_three_star);
                    break;
                case 4:
                    helper.setImageResource(R.id.iv_star, R.drawable.base_four_star);
                    break;
                case 5:
                    helper.setImageResource(R.id.iv_star, R.drawable.base_five_star);
                    break;
                case 6:
                    helper.setImageResource(R.id.iv_star, R.drawable.base_six_star);
                    break;

                default:
                    break;
            }
        } else {
            // setGone with false sets the badge to GONE, so it takes no space in the cell.
            helper.setGone(R.id.iv_star, false);
        }


        LiveStatusTagView liveStatusTagView = helper.getView(R.id.live_status);
        liveStatusTagView.setLiveStatus(item.getLiveStatus());

        ImageView backgroundImage = helper.getView(R.id.iv_background);

        // A null background URL skips loading and leaves the ImageView as it was. The avatar below
        // is passed to the loader on every bind.
        String iBackgroundImage = item.getIBackgroundImage();
        if (iBackgroundImage != null) {
            ImageLoader.loadImageForFragment(fragment, iBackgroundImage, backgroundImage);
        }

        ImageView iv_avatar = helper.getView(R.id.iv_avatar);
        ImageLoader.loadImageForFragment(fragment, item.getIUserAvatar(), iv_avatar);

        helper.setText(R.id.tv_name, item.getIUserName());

        helper.setText(R.id.tv_signature, item.getIUserSign());
        helper.setText(R.id.tv_video_price, item.getIVideoPrice());
        helper.setText(R.id.tx_mz_price, item.getRicePrice());

        // AppendFragment checks these ids: rl_content opens the user's page and
        // ll_mizu_price_dialog shows the discount dialog.
        helper.addOnClickListener(R.id.rl_content);
        helper.addOnClickListener(R.id.ll_mizu_price_dialog);
    }

}
