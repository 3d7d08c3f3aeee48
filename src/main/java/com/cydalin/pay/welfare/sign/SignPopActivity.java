/*
 * Shows the sign-in pop-up. On start it clears the app's open-live-sign flag, fills the tip texts
 * from app config, requests the sign-in info and renders one grid cell per day. The response sets
 * the shared state that the click handlers read later: the day list, the sign list, and
 * currentSignId from the day whose status is 1. Tapping a day opens a detail screen with that
 * state, and a child tap on a day's title offers a retroactive sign. The get button submits a
 * normal sign for currentSignId, and a successful submit may route to a recommendation before it
 * closes the pop-up.
 */
package com.cydalin.pay.welfare.sign;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.cymenia.ConfigStrings;
import com.mivomex.base.AppContext;
import com.mivomex.base.mvp.BasePresenter;
import com.mivomex.base.mvp.YRBaseActivity;
import com.mivomex.base.ui.AppConfig;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.cydalin.pay.R;
import com.cydalin.pay.api.PayApi;
import com.cydalin.pay.bean.SignGiftBean;
import com.cydalin.pay.bean.SignGiftInfo;
import com.cydalin.pay.bean.SignInfoBean;
import com.cydalin.pay.bean.SignRespBean;
import com.cyledex.router.Router;
import com.cyledex.router.route.RouteBuilder;
import com.zalvotix.usermanager.UserManager;
import com.zalvotix.usermanager.model.BaseNewRespBean;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

import org.jetbrains.annotations.Nullable;

/**
 * 签到弹窗
 */
public class SignPopActivity extends YRBaseActivity {

    /**
     * Sign id of the status-1 day from the latest response. It stays 0 until a response sets it,
     * and the get button submits whatever value it holds.
     */
    private int currentSignId;

    private TextView bigTitleView;

    private TextView subTitleView;

    private RecyclerView signGiftRecycler;

    /**
     * Display beans rebuilt from each response and handed to dayAdapter through setNewData.
     */
    private List<SignGiftBean> signGifts = new ArrayList<>();
    /**
     * Raw day data from the response, indexed by grid position in both click handlers, so it must
     * stay in the same order as signGifts.
     */
    private List<SignInfoBean.DefaultDatalistBean> dayItems = new ArrayList<>();
    /**
     * Replaced by the response's sign list and forwarded unchanged to the day detail screen.
     */
    private List<Integer> signList = new ArrayList<>();
    private SignPopAdapter dayAdapter;
    private RetroactiveDialog retroactiveDialog;
    /**
     * Rewards for the day that was last child-clicked, cleared and refilled on every child click.
     */
    private List<SignGiftInfo> rewardGifts = new ArrayList<>();

    @Override
    protected int getLayoutId() {
        return R.layout.pay_activity_sign_pop;
    }

    @Override
    protected void initEventAndData(Bundle savedInstanceState) {
        AppContext.getInstance().getAppInitData().setOpenLiveSign(0);
        TextView textView = findViewById(R.id.tv_tips);
        TextView tv_tip01 = findViewById(R.id.tv_tip01);
        tv_tip01.setText(ConfigStrings.getString("")+ AppConfig.getInstance().getClan()+ConfigStrings.getString("")+AppConfig.getInstance().getUserUnit()+ConfigStrings.getString(""));
        textView.setText(ConfigStrings.getString("")+ AppConfig.getInstance().getClan());
        //关闭
        findViewById(R.id.iv_btn_close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        findViewById(R.id.ll_btn_bottom).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Router.getInstance().build(ConfigStrings.getString("")).navigate(mContext);
            }
        });
        //领取
        findViewById(R.id.iv_btn_get).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Type 1 is the normal sign for the current day. The retroactive path below uses
                // type 2 with a chosen day's id.
                submitSign(1, currentSignId);
            }
        });

        bigTitleView = findViewById(R.id.tv_sign_info);
        subTitleView = findViewById(R.id.tv_next_sign_info);
        signGiftRecycler = findViewById(R.id.rv_sign_gift);
        dayAdapter = new SignPopAdapter();
        // The grid has four columns, and the span lookup gives position 6 two columns. Positions
        // 0–3 fill row one, and 4, 5 and the double-width 6 fill row two.
        GridLayoutManager layoutManager=new GridLayoutManager(mContext,4);
        signGiftRecycler.setLayoutManager(layoutManager);
        signGiftRecycler.setAdapter(dayAdapter);
        layoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int position) {
                if(position==6){
                    return 2;
                }else{
                    return 1;
                }
            }
        });
        // A day tap sends the position, the raw day list and the sign list to the detail screen.
        // Both lists are cast to Serializable, so their runtime types must implement it or the
        // cast throws.
        dayAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                SignGiftBean signGiftBean = dayAdapter.getItem(position);
                if(null==signGiftBean){
                    return;
                }
                Intent iSignInDayItemClick = new Intent(mContext, ShowTabSignInGiftActivity.class);
                Bundle bundle = new Bundle();
                bundle.putInt(ConfigStrings.getString(""), position);
                bundle.putSerializable(ConfigStrings.getString(""), (Serializable) dayItems);
                bundle.putSerializable(ConfigStrings.getString(""), (Serializable) signList);
                iSignInDayItemClick.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                iSignInDayItemClick.putExtras(bundle);
                // Request code 1 is matched in onActivityResult, where result code 1 also closes
                // this pop-up.
                startActivityForResult(iSignInDayItemClick,1);
            }
        });

        dayAdapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                int id = view.getId();
                // The reward list is rebuilt before the view id is checked, so a click on any
                // child refreshes rewardGifts, not only a click on the title. isMiZuVip users read
                // get_$2 and others read get_$1.
                rewardGifts.clear();
                List<SignInfoBean.DefaultDatalistBean.RewardListBean._$1Bean> rewardList = null;
                if(UserManager.getInstance(mContext).getUserInfo().isMiZuVip()){
                    // The lookup is by adapter position, which works only while dayItems and the
                    // adapter data are the same length and order.
                    rewardList = dayItems.get(position).getReward_list().get_$2();
                }else{
                    rewardList = dayItems.get(position).getReward_list().get_$1();
                }
                for(int i=0;i<rewardList.size();i++){
                    rewardGifts.add(new SignGiftInfo(rewardList.get(i).getIcon(),rewardList.get(i).getTitle(),rewardList.get(i).getNum()));
                }
                if (id ==  R.id.tv_week){
                    // The dialog is created once and reused. Its listeners are set again on each
                    // show and replace the earlier ones, because a view holds a single click
                    // listener.
                    if(null==retroactiveDialog){
                        retroactiveDialog = new RetroactiveDialog(mContext);
                    }
                    if(!retroactiveDialog.isShowing()){
                        retroactiveDialog.show();
                        retroactiveDialog.findViewById(R.id.iv_close).setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                retroactiveDialog.dismiss();
                            }
                        });
                        retroactiveDialog.findViewById(R.id.btn_retroactive).setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                retroactiveDialog.dismiss();
                                // Only VIP users retro-sign directly, with type 2 and this day's
                                // sign id. Other users are routed elsewhere with the int extras 7
                                // and 0.
                                if(UserManager.getInstance(mContext).getUserInfo().isMiZuVip()){
                                    submitSign(2, dayItems.get(position).getSign_id());
                                }else{
                                    RouteBuilder routeBuilder = Router.getInstance().build(ConfigStrings.getString(""));
                                    routeBuilder.withInt(ConfigStrings.getString(""), 7);
                                    routeBuilder.withInt(ConfigStrings.getString(""), 0);
                                    routeBuilder.navigate(mContext);
                                }
                            }
                        });
                    }
                }
            }
        });
        //请求签到数据
        PayApi.getSignInfo().subscribe(new Observer<BaseNewRespBean<SignInfoBean>>() {
            @Override
            public void onComplete() {
            }

            @Override
            public void onSubscribe(Disposable d) {
            }

            @Override
            public void onNext(BaseNewRespBean<SignInfoBean> signInfoBeanBaseResp) {
                if(signInfoBeanBaseResp.getCode() == 200){
                    showSignInfo(signInfoBeanBaseResp.getData());
                }
            }

            @Override
            public void onError(Throwable e) {
                e.printStackTrace();
            }
        });

    }

    /**
     * Result code 1 from the day detail screen (request 1) closes the pop-up as well. Any other
     * result keeps it open.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if(requestCode==1){
            if(resultCode==1){
                finish();
            }
        }
    }

    @Override
    protected BasePresenter initPresenter() {
        // No presenter is used, because this screen calls PayApi directly.
        return null;
    }


    private void submitSign(int type,int sign_id){
        // The loading view is hidden in onNext and in onError, since onComplete does nothing.
        showLoadingView();
        PayApi.signByType2(type,sign_id).subscribe(new Observer<BaseNewRespBean<SignRespBean>>() {
            @Override
            public void onComplete() {

            }

            @Override
            public void onSubscribe(Disposable d) {

            }

            @Override
            public void onNext(BaseNewRespBean<SignRespBean> baseResp) {
                hideLoadingView();
                // Success means a non-null body with code 200. The message is toasted, and the
                // pop-up finishes whether or not a recommendation route is opened.
                if (null!=baseResp && baseResp.getCode() == 200) {
                    toastMessage(baseResp.getMessage());
                    SignRespBean data = baseResp.getData();
                    //有推荐信息时跳转
                    if(null!=data && data.getRecommend_info()!=null){
                        // The recommendation's record id is passed as an int extra together with a
                        // boolean extra set to true.
                        RouteBuilder routeBuilder = Router.getInstance().build(ConfigStrings.getString(""));
                        routeBuilder.withInt(ConfigStrings.getString(""), data.getRecommend_info().getRecord_id());
                        routeBuilder.withBoolean(ConfigStrings.getString(""), true);
                        routeBuilder.navigate(mContext);
                    }
                    finish();
                } else {
                    if(null!=baseResp){
                        toastMessage(baseResp.getMessage());
                    }else{
                        // A null body falls back to a configured message.
                        toastMessage(ConfigStrings.getString(""));
                    }
                }
            }

            @Override
            public void onError(Throwable e) {
                e.printStackTrace();
                toastMessage(ConfigStrings.getString(""));
                hideLoadingView();
            }
        });
    }

    /**
     * 显示签到信息
     */
    public void showSignInfo(SignInfoBean signInfo) {
        // A null body returns before anything is cleared, so the previous grid and state stay.
        if(null==signInfo){
            return;
        }
        signGifts.clear();
        bigTitleView.setText(signInfo.getBig_title());
        subTitleView.setText(signInfo.getSub_title());
        // The list is taken by reference, so the detail screen later receives this same list.
        signList =signInfo.getSign_list();


        for(int i=0;i<signInfo.getDefault_datalist().size();i++){
            SignInfoBean.DefaultDatalistBean signDay = signInfo.getDefault_datalist().get(i);
            // If several days have status 1, the last one wins. If none does, currentSignId keeps
            // its previous value.
            if(signDay.getStatus()==1){
                currentSignId = signDay.getSign_id();
            }
            signGifts.add(new SignGiftBean(signDay.getTitle(),signDay.getStatus(),true));
        }
        dayAdapter.setNewData(signGifts);
        // dayItems is replaced after the adapter update. Both come from the same default_datalist,
        // so grid positions line up one to one.
        dayItems = signInfo.getDefault_datalist();
    }

}
