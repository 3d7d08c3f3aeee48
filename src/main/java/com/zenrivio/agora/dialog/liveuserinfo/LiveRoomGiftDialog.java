/*
 * Shows a bottom dialog with one host's gift summary: avatar, nickname, grade badge, a lit/total
 * gift count and two horizontal lists of received and not-yet-received gifts. The user id and
 * record id travel in the arguments bundle from newInstance, are read in initEventAndData and
 * written back in onSaveInstanceState. initView must run before initData, because the request's
 * onNext calls bindGiftInfo, which writes into the views initView looks up. The loaded result
 * stays in giftInfoResult so the two list buttons can open a GiftListDialog later, and the
 * subscription handle is kept so onDestroyView can cancel a pending request.
 */
package com.zenrivio.agora.dialog.liveuserinfo;

import android.graphics.Color;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.zenrivio.agora.R;
import com.zenrivio.agora.api.LiveRoomApi;
import com.zenrivio.agora.bean.GiftInfoResult;
import com.zenrivio.agora.bean.LiveRoomUserInfo;
import com.zenrivio.agora.bean.MedalInfo;
import com.mivomex.base.mvp.BaseDialog;
import com.mivomex.base.mvp.BasePresenter;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.zalvotix.usermanager.model.BaseNewRespBean;
import com.sollanor.tool.DeviceUtils;
import com.sollanor.tool.ImageLoader;
import com.valmedor.uikit.util.BitmapUtil;

import java.util.List;

import io.reactivex.Observer;

import io.reactivex.disposables.Disposable;

import org.jetbrains.annotations.NotNull;

public class LiveRoomGiftDialog extends BaseDialog {

    /**
     * Host user id sent to getGiftInfo; null if neither the arguments nor the saved state hold it.
     */
    private String uid;
    /**
     * Not used here except to pass it unchanged to every GiftListDialog opened from this dialog.
     */
    private String recordId;
    /**
     * Null until the request delivers data; the click handlers check it so taps before loading do
     * nothing.
     */
    private GiftInfoResult giftInfoResult;
    /**
     * Set in onSubscribe and disposed in onDestroyView.
     */
    private Disposable giftInfoDisposable;

    private ImageView iv_avatar;
    private TextView tv_nickname;
    private TextView tv_gift_num;
    private TextView tv_level;
    private RelativeLayout rl_level;
    private RecyclerView rcv_receive;
    private RecyclerView rcv_un_receive;

    /**
     * Requests the gift info for uid once; on data it stores the payload and binds it, on any
     * error it logs the throwable and dismisses the dialog.
     */
    private void initData() {
        LiveRoomApi.getGiftInfo(uid)
                .subscribe(new Observer<BaseNewRespBean<GiftInfoResult>>() {
                    @Override
                    public void onNext(@NotNull BaseNewRespBean<GiftInfoResult> giftInfoResultBaseNewRespBean) {
                        // getData may return null, in which case bindGiftInfo closes the dialog.
                        giftInfoResult = giftInfoResultBaseNewRespBean.getData();
                        bindGiftInfo();
                    }

                    @Override
                    public void onError(@NotNull Throwable t) {
                        t.printStackTrace();
                        closeCurrPage();
                    }

                    @Override
                    public void onComplete() {

                    }

                    @Override
                    public void onSubscribe(@NotNull Disposable d) {
                        // Kept so a response that arrives after the view is gone can be cancelled
                        // rather than bound to destroyed views.
                        giftInfoDisposable = d;
                    }
                });
    }

    /**
     * Caches the views that bindGiftInfo fills and wires four buttons: received list, not-received
     * list, close and rules.
     */
    private void initView() {
        iv_avatar = mRootView.findViewById(R.id.iv_avatar);
        tv_nickname = mRootView.findViewById(R.id.tv_nickname);
        tv_gift_num = mRootView.findViewById(R.id.tv_gift_num);
        tv_level = mRootView.findViewById(R.id.tv_level);
        rl_level = mRootView.findViewById(R.id.rl_level);
        rcv_receive = mRootView.findViewById(R.id.rcv_receive);
        rcv_un_receive = mRootView.findViewById(R.id.rcv_un_receive);

        mRootView.findViewById(R.id.rl_btn_bright).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Taps before data arrives, or on an empty or missing list, are ignored, so no
                // empty GiftListDialog is opened.
                if (giftInfoResult == null) return;
                List<MedalInfo> list = giftInfoResult.getReceived();
                if (list == null || list.size() == 0) return;
                // false marks the received list, while the not-received button below passes true;
                // the cast requires the host activity to be a FragmentActivity.
                GiftListDialog.newInstance(list,false,recordId)
                        .show(((FragmentActivity) mActivity).getSupportFragmentManager(),GiftListDialog.class.getSimpleName());
            }
        });
        mRootView.findViewById(R.id.rl_btn_nu_bright).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (giftInfoResult == null) return;
                List<MedalInfo> list = giftInfoResult.getNo_received();
                if (list == null || list.size() == 0) return;
                GiftListDialog.newInstance(list,true,recordId)
                        .show(((FragmentActivity) mActivity).getSupportFragmentManager(),GiftListDialog.class.getSimpleName());
            }
        });
        mRootView.findViewById(R.id.iv_close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                closeCurrPage();
            }
        });
        mRootView.findViewById(R.id.iv_rule).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens the rules dialog on top of this one, using the same FragmentActivity cast.
                GiftRuleDialog.newInstance()
                        .show(((FragmentActivity) mActivity).getSupportFragmentManager(),GiftRuleDialog.class.getSimpleName());
            }
        });
    }

    /**
     * Fills every view from giftInfoResult; a missing result or missing user_info closes the
     * dialog instead of showing it half filled.
     */
    private void bindGiftInfo() {
        if (giftInfoResult == null) {
            closeCurrPage();
            return;
        }
        LiveRoomUserInfo userInfo = giftInfoResult.getUser_info();
        if (userInfo == null) {
            closeCurrPage();
            return;
        }
        // 等级
        rl_level.setBackgroundResource(BitmapUtil.getGradeBackgroundRes(userInfo.getUser_grade(),true));
        // The grade is shown as a number on a background that BitmapUtil picks for that grade.
        tv_level.setText(userInfo.getUser_grade()+"");
        // 头像
        String avatar = userInfo.getAvatar();
        // With a null avatar the image view keeps whatever the layout gives it.
        if (avatar != null) {
            ImageLoader.loadImage(this,avatar,iv_avatar);
        }
        // 昵称
        tv_nickname.setText(userInfo.getNickname());
        // 点亮数
        String numBright = giftInfoResult.getReceived_num()+"";
        String allNum = "/"+giftInfoResult.getAll_num();
        // The five-character label and its trailing space fill indices 0 to 5, so the lit count
        // always starts at index 6; changing the label means changing that offset.
        String str = "点亮礼物数 "+numBright+allNum;
        SpannableString spannableString = new SpannableString(str);
        ForegroundColorSpan span = new ForegroundColorSpan(Color.parseColor("#F3D962"));
        // Example: received_num 3 and all_num 10 give the label followed by "3/10"; the span
        // covers indices 6 to 7, colouring only "3" and leaving "/10" plain.
        spannableString.setSpan(span,6,6+numBright.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        tv_gift_num.setText(spannableString);

        // Each list gets its own horizontal LinearLayoutManager, because one layout manager cannot
        // be attached to two RecyclerViews.
        LinearLayoutManager receiveLayout = new LinearLayoutManager(mActivity);
        receiveLayout.setOrientation(LinearLayoutManager.HORIZONTAL);
        rcv_receive.setLayoutManager(receiveLayout);
        // The boolean tells GiftAdapter which list it renders: false for received gifts, true for
        // gifts not yet received.
        BaseQuickAdapter<MedalInfo, BaseViewHolder> receiveAdapter = new GiftAdapter(false);
        receiveAdapter.setNewData(giftInfoResult.getReceived());
        rcv_receive.setAdapter(receiveAdapter);

        LinearLayoutManager unReceiveLayout = new LinearLayoutManager(mActivity);
        unReceiveLayout.setOrientation(LinearLayoutManager.HORIZONTAL);
        rcv_un_receive.setLayoutManager(unReceiveLayout);
        BaseQuickAdapter<MedalInfo, BaseViewHolder> unReceiveAdapter = new GiftAdapter(true);
        unReceiveAdapter.setNewData(giftInfoResult.getNo_received());
        rcv_un_receive.setAdapter(unReceiveAdapter);

        // Empty views are built in code with the same padding, centring and colour; the received
        // list's message says the host has lit no gifts yet, the other says every gift is lit.
        TextView tvEmpty = new TextView(mActivity);
        tvEmpty.setPadding(0, DeviceUtils.dpToPx(mActivity,15),0,0);
        tvEmpty.setTextColor(Color.parseColor("#9772BC"));
        tvEmpty.setGravity(Gravity.CENTER_HORIZONTAL);
        tvEmpty.setText("主播暂时没有点亮的礼物");
        receiveAdapter.setEmptyView(tvEmpty);
        TextView tvUnReceiveEmpty = new TextView(mActivity);
        tvUnReceiveEmpty.setPadding(0, DeviceUtils.dpToPx(mActivity,15),0,0);
        tvUnReceiveEmpty.setGravity(Gravity.CENTER_HORIZONTAL);
        tvUnReceiveEmpty.setTextColor(Color.parseColor("#9772BC"));
        tvUnReceiveEmpty.setText("主播已点亮全部礼物");
        unReceiveAdapter.setEmptyView(tvUnReceiveEmpty);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.agora_dialog_liveroom_gift;
    }

    @Override
    protected float getDimAmount() {
        return 0;
    }

    @Override
    protected float getLayoutWidth() {
        return 1f;
    }

    @Override
    protected int getGravity() {
        return Gravity.BOTTOM;
    }

    @Override
    protected void initEventAndData(Bundle savedInstanceState) {
        // Arguments are read first, then saved state, when present, overrides them; both use the
        // same keys as newInstance and onSaveInstanceState.
        Bundle args = getArguments();
        if (args != null) {
            uid = args.getString("live_room_user_id");
            recordId = args.getString("live_room_record_id");
        }
        if (savedInstanceState !=  null) {
            uid = savedInstanceState.getString("live_room_user_id");
            recordId = savedInstanceState.getString("live_room_record_id");
        }
        // Views must exist before the request starts, since its callback binds data into them.
        initView();
        initData();
    }

    @Override
    protected BasePresenter initPresenter() {
        return null;
    }

    @Override
    public void onDestroyView() {
        // Cancelling the request stops a late onNext from binding data into views that no longer
        // exist.
        if (giftInfoDisposable != null) {
            giftInfoDisposable.dispose();
        }
        super.onDestroyView();
    }

    @Override
    public void onSaveInstanceState(@NonNull Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putString("live_room_user_id",uid);
        outState.putString("live_room_record_id",recordId);
    }

    /**
     * Stores both ids in the arguments bundle so the system can recreate the dialog with them.
     */
    public static LiveRoomGiftDialog newInstance(String uid,String recordId) {
        Bundle args = new Bundle();
        args.putString("live_room_user_id",uid);
        args.putString("live_room_record_id",recordId);
        LiveRoomGiftDialog dialog = new LiveRoomGiftDialog();
        dialog.setArguments(args);
        return dialog;
    }
}
