/*
 * Binds each user dynamic to a list row. It shows delete controls only for the list owner, picks
 * one media layout from the detail type, reflects praise state and fills the text fields. The
 * media layout is a thumbnail with a start icon for videos, a single image or a three-column
 * nested grid for pictures, or nothing. Control taps are not handled here: their view ids are
 * registered so the item-child click listener the host sets on this adapter receives them. Grid
 * image taps route directly through Navigator.
 */
package com.seltera.userinfo.business.personalcenter.fragment.dynamiclist;

import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.zalvotix.usermanager.UserManager;
import com.zalvotix.usermanager.model.GetUserDynamicDataRespBean;
import com.sollanor.tool.ImageLoader;
import com.seltera.userinfo.Navigator;
import com.seltera.userinfo.R;

import java.util.List;

public class TrendListAdapter extends BaseQuickAdapter<GetUserDynamicDataRespBean.UserDynamicData, BaseViewHolder> {

    /**
     * Id of the user whose dynamics are listed; compared with the UserManager id on every bind.
     */
    private String userId;
    /**
     * Passed to ImageLoader and to the nested grid adapter as the owner of image loads.
     */
    private Fragment mFragment;

    public TrendListAdapter(List<GetUserDynamicDataRespBean.UserDynamicData> data, String userId, Fragment fragment) {
        super(R.layout.userinfo_like_trend_item, data);
        this.userId = userId;
        mFragment = fragment;
    }

    @Override
    protected void convert(BaseViewHolder helper, final GetUserDynamicDataRespBean.UserDynamicData item) {
        ImageView iv_delete = helper.getView(R.id.iv_delete);
        TextView tv_delete = helper.getView(R.id.tv_delete);
        // Each branch sets both delete views, because recycled holders would otherwise keep the
        // previous row's visibility.
        if (UserManager.getInstance(mContext).getUserId().equals(userId)) {
            iv_delete.setVisibility(View.VISIBLE);
            tv_delete.setVisibility(View.VISIBLE);
        } else {
            iv_delete.setVisibility(View.GONE);
            tv_delete.setVisibility(View.GONE);
        }

        String avatar = item.getAvatar();
        //图片加载区域
        ImageView avatarIcon = helper.getView(R.id.g_like_img);
        ImageLoader.loadImage(mFragment, avatar, avatarIcon);

        ImageView one_image = helper.getView(R.id.one_image);
        ImageView startIcon = helper.getView(R.id.start);
        RecyclerView layout_nine_grid = helper.getView(R.id.layout_nine_grid);

        //图片地址（单图）
        final String images = item.getImages();
        //动态详细类型：1视频动态2图片动态
        if (item.getDetail_type() == 1) {
            // Detail type 1: the video value goes to the single-image view through the image
            // loader, with the start icon shown and the grid hidden.
            one_image.setVisibility(View.VISIBLE);
            layout_nine_grid.setVisibility(View.GONE);
            startIcon.setVisibility(View.VISIBLE);
            ImageLoader.loadImage(mFragment, item.getVideo(), helper.getView(R.id.one_image));
        } else if (item.getDetail_type() == 2) {
            startIcon.setVisibility(View.GONE);
            // Exactly one entry in the image list uses the single view fed from getImages; any
            // other count, including zero, builds the grid.
            if (item.getImages_all().size() == 1) {
                layout_nine_grid.setVisibility(View.GONE);
                if (!TextUtils.isEmpty(images)) {
                    one_image.setVisibility(View.VISIBLE);
                    ImageLoader.loadImage(mFragment, images, helper.getView(R.id.one_image));
                } else {
                    one_image.setVisibility(View.GONE);
                }
            } else {
                // A new layout manager and adapter are created on each bind; with three columns,
                // five images lay out as rows of three and two.
                GridLayoutManager manager = new GridLayoutManager(mContext, 3);
                RecyclerView rvNineGrid = helper.getView(R.id.layout_nine_grid);
                rvNineGrid.setLayoutManager(manager);
                BaseQuickAdapter<String, BaseViewHolder> adapter = new NineGridImageAdapter(item.getImages_all(), mFragment);
                rvNineGrid.setAdapter(adapter);

                adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
                    @Override
                    public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                        // Passes the tapped image index, a fixed 0 and the dynamic id.
                        Navigator.routeWithThreeInts(mContext, position, 0, item.getDynamic_id());
                    }
                });
                layout_nine_grid.setVisibility(View.VISIBLE);
                one_image.setVisibility(View.GONE);
            }
        } else {
            // Any other detail type hides all three media views.
            startIcon.setVisibility(View.GONE);
            layout_nine_grid.setVisibility(View.GONE);
            one_image.setVisibility(View.GONE);
        }
        //是否点赞，1已点
        if (item.getIs_praise() == 1) {
            // Only 1 marks praised; both branches set the state so a reused holder does not keep a
            // stale selection.
            helper.getView(R.id.follow_bt).setSelected(true);
        } else {
            helper.getView(R.id.follow_bt).setSelected(false);
        }

        //点赞数量
        helper.setText(R.id.tv_follow_num, item.getPraise_num());
        helper.setText(R.id.tv_comment_num, item.getComment_num());
        //用户昵称
        helper.setText(R.id.g_like_id, item.getNickname());
        //发布时间
        helper.setText(R.id.position_time, item.getPub_time());

        TextView trendContent = helper.getView(R.id.trend_content);
        if (!TextUtils.isEmpty(item.getDescribe())) {
            trendContent.setVisibility(View.VISIBLE);
            //动态描述
            helper.setText(R.id.trend_content, item.getDescribe());
        } else {
            trendContent.setVisibility(View.GONE);
        }
        // These ids reach the item-child click listener the host registers on this adapter;
        // follow_bt carries the praise state set above.
        helper.addOnClickListener(R.id.tv_delete);
        helper.addOnClickListener(R.id.iv_delete);
        helper.addOnClickListener(R.id.follow_bt);
        helper.addOnClickListener(R.id.iv_btn_pop);
        helper.addOnClickListener(R.id.start);
        helper.addOnClickListener(R.id.one_image);

    }

}
