/*
 * Loads the user's reward info through LiveRoomApi.getRewardInfo and shows it as a three-column
 * grid of exchangeable rewards below a full-width header. The header holds the avatar, nickname,
 * prop count, an optional banner and a button to UseDesActivity. initEventAndData wires the views
 * and listeners, builds the grid and then calls loadData. showRewardInfo stores the result in
 * rewardInfo and turntableInfo, fills the header, attaches the header and adapter, and then either
 * loads the reward list or hides the exchange bar. A tap on a grid item stores position + 1 in the
 * adapter's selectedPosition, and the exchange button subtracts one to pick the RewardItemInfo it
 * sends to LiveRoomApi.exchangeProp.
 */
package com.zenrivio.agora.business.task;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.zenrivio.agora.AppNavigator;
import com.zenrivio.agora.R;
import com.zenrivio.agora.api.LiveRoomApi;
import com.zenrivio.agora.bean.PropExchangeBean;
import com.zenrivio.agora.bean.RewardInfo;
import com.zenrivio.agora.business.task.adapter.RewardAdapter;
import com.mivomex.base.mvp.BasePresenter;
import com.mivomex.base.mvp.YRBaseActivity;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.zalvotix.usermanager.model.BaseNewRespBean;
import com.zalvotix.usermanager.model.UserInfo;
import com.sollanor.tool.DeviceUtils;
import com.sollanor.tool.ImageLoader;

import java.util.List;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

public class UseMiFanActivity extends YRBaseActivity {
    private View exchangeLayout;
    private RewardInfo rewardInfo;
    private View headerView;
    private RecyclerView recyclerView;
    private RewardAdapter taskAdapter;
    private ImageView avatarView;
    private TextView nameView;
    private TextView funNumView;
    private ImageView bannerView;
    private RewardInfo.TurntableInfo turntableInfo;

    /**
     * 使用米粉
     */
    @Override
    protected int getLayoutId() {
        return R.layout.agora_activity_use_mifan;
    }

    @Override
    protected BasePresenter initPresenter() {
        return null;
    }

    @Override
    protected void initEventAndData(Bundle savedInstanceState) {
        recyclerView = findViewById(R.id.rv_task_list);
        exchangeLayout = findViewById(R.id.rl_toot);
        findViewById(R.id.iv_btn_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        findViewById(R.id.iv_btn_exchange).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                List<RewardInfo.RewardItemInfo> data = taskAdapter.getData();
                // Undoes the + 1 stored on item click: with 5 rewards and the third one tapped,
                // selectedPosition is 3, the check 5 > 2 holds, and data.get(2) is exchanged.
                if (data.size() > taskAdapter.selectedPosition - 1) {
                    RewardInfo.RewardItemInfo rewardItemInfo = data.get(taskAdapter.selectedPosition - 1);
                    if (rewardItemInfo != null) {
                        LiveRoomApi.exchangeProp(rewardItemInfo.getId())
                                .subscribe(new Observer<BaseNewRespBean<PropExchangeBean>>() {
                                    @Override
                                    public void onSubscribe(Disposable d) {

                                    }

                                    @Override
                                    public void onNext(BaseNewRespBean<PropExchangeBean> baseNewRespBean) {
                                        // The raw BaseNewRespBean is checked here without
                                        // unwrapping: code 200 shows the fixed success toast, and
                                        // any other code shows the server's message.
                                        if (baseNewRespBean.getCode() == 200) {
                                            toastMessage("兑换成功，可在背包中查看该礼物道具");
                                        } else {
                                            toastMessage(baseNewRespBean.getMessage());
                                        }
                                    }

                                    @Override
                                    public void onError(Throwable e) {
                                        e.printStackTrace();
                                        toastMessage("兑换失败，请稍后重试");
                                    }

                                    @Override
                                    public void onComplete() {

                                    }
                                });
                    }
                }
            }
        });
        GridLayoutManager gridLayoutManager = new GridLayoutManager(mContext, 3);
        gridLayoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int position) {
                // Position 0 is the header added in showRewardInfo, so it spans all three columns;
                // SpacingItemDecoration also skips position 0 and counts columns from position 1.
                if (position == 0) {
                    return 3;
                }
                return 1;
            }

        });
        recyclerView.setLayoutManager(gridLayoutManager);
        int screenWidth = DeviceUtils.getScreenWidth(mContext);
        int itemWidth = DeviceUtils.dpToPx(mContext, 102.0F);
        int horizontalSpace = DeviceUtils.dpToPx(mContext, 16.0F);
        // Shares the width left after three 102dp items and two 16dp side margins among the two
        // inner gaps. For example, a 1080px screen at density 3 gives (1080 - 918 - 96) / 2 =
        // 33px.
        int space = (screenWidth - 3 * itemWidth - 2 * horizontalSpace) / 2;
        // With includeEdge false the whole space goes between columns and none to the outer edges,
        // and edgeSpacing 0 adds no vertical gap.
        recyclerView.addItemDecoration(new SpacingItemDecoration(space, 0, false));
        // Starts with no data; the list arrives later through setNewData in showRewardInfo.
        taskAdapter = new RewardAdapter(null);
        headerView = View.inflate(mContext, R.layout.agora_header_use_mifan, null);
        avatarView = headerView.findViewById(R.id.avatar);
        nameView = headerView.findViewById(R.id.tv_name);
        funNumView = headerView.findViewById(R.id.tv_fun_num);
        bannerView = headerView.findViewById(R.id.iv_banner);
        bannerView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Uses the same status check that made the banner visible; before the data loads,
                // turntableInfo is null and taps do nothing.
                if (turntableInfo != null && turntableInfo.getStatus() == 1) {
                    //开启活动h5
                    AppNavigator.openLiveRoomWeb(UseMiFanActivity.this.mContext, turntableInfo.getH5_url());
                }
            }
        });
        //使用明细
        headerView.findViewById(R.id.iv_btn_use).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // rewardInfo stays null until a load succeeds, so the button does nothing before
                // then; UseDesActivity reads the same "rewardInfo" extra back.
                if (rewardInfo != null) {
                    Intent intent = new Intent(mContext, UseDesActivity.class);
                    intent.putExtra("rewardInfo", rewardInfo);
                    mContext.startActivity(intent);
                }
            }
        });
        taskAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {

                // The full refresh lets the adapter redraw its selection from the new value.
                taskAdapter.selectedPosition = position + 1;
                taskAdapter.notifyDataSetChanged();
            }
        });
        loadData();

    }

    private void loadData() {
        LiveRoomApi.getRewardInfo().subscribe(new Observer<BaseNewRespBean<RewardInfo>>() {
            @Override
            public void onSubscribe(Disposable d) {

            }

            @Override
            public void onNext(BaseNewRespBean<RewardInfo> rewardInfoBaseNewRespBean) {
                if (rewardInfoBaseNewRespBean != null) {
                    // A null response is skipped here, and showRewardInfo also returns early on
                    // null data, so an empty result leaves the screen unchanged.
                    showRewardInfo(rewardInfoBaseNewRespBean.getData());
                }
            }

            @Override
            public void onError(Throwable e) {
                toastMessage("加载失败，请稍后重试");
            }

            @Override
            public void onComplete() {

            }
        });
    }

    private void showRewardInfo(RewardInfo data) {
        if (data == null) {
            return;
        }
        rewardInfo = data;
        UserInfo userInfo = data.getUser_info();
        if (userInfo != null) {
            ImageLoader.loadImage(mContext, userInfo.getAvatar(), avatarView);
            nameView.setText(userInfo.getNickname());
            String textNum = "米粉：" + userInfo.getProp_num();
            SpannableString spannableString = new SpannableString(textNum);
            ForegroundColorSpan foregroundColorSpan = new ForegroundColorSpan(Color.parseColor("#FF53A4"));
            // The span starts at index 3, just past the three-character prefix, so only the count
            // is colored; "米粉：120" is colored from 3 to 6.
            spannableString.setSpan(foregroundColorSpan, 3, spannableString.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            funNumView.setText(spannableString);
        }
        turntableInfo = data.getTurntable_config();
        if (turntableInfo != null && turntableInfo.getStatus() == 1) {
            bannerView.setVisibility(View.VISIBLE);
            ImageLoader.loadImage(mContext, turntableInfo.getBanner_url(), bannerView);
        } else {
            bannerView.setVisibility(View.GONE);
        }
        // The header and adapter are attached only once data has arrived, which keeps the header
        // at adapter position 0, as the span lookup and the decoration expect.
        taskAdapter.addHeaderView(headerView);
        recyclerView.setAdapter(taskAdapter);
        RewardInfo.TurntableInfo exchange_config = data.getExchange_config();
        // Rewards are listed only when the exchange config status is 1; otherwise the exchange bar
        // is hidden and the grid shows just the header.
        if (exchange_config != null && exchange_config.getStatus() == 1) {
            List<RewardInfo.RewardItemInfo> list = data.getList();
            taskAdapter.setNewData(list);
        } else {
            exchangeLayout.setVisibility(View.GONE);
        }
    }
}
