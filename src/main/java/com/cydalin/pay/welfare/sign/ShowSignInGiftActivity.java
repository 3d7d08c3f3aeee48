/*
 * Shows one day of a sign-in week taken from lists passed in the launching Intent, and lets the
 * user step between days, switch between the ordinary and VIP reward tier, and sign in or make up
 * a missed day. The per-day reward data (signInfoList), the per-day status codes (signStatusList)
 * and selectedPosition are shared state. Each day step rebuilds the week strip, sign button, gift
 * row and progress bar from them. The sign button either routes a non-VIP user who is viewing the
 * VIP tier to another screen, or calls requestSignIn, whose success opens ShowGetGiftsActivity
 * with the earned gifts and closes this screen. The two lists and the position are written in
 * onSaveInstanceState and read back in initEventAndData.
 */
package com.cydalin.pay.welfare.sign;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RadioButton;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.cymenia.ConfigStrings;
import com.mivomex.base.rx.observer.BaseObserver;
import com.mivomex.base.rx.observer.RespTransformers;
import com.mivomex.base.mvp.BasePresenter;
import com.mivomex.base.mvp.YRBaseActivity;
import com.mivomex.base.ui.AppConfig;
import com.cydalin.pay.R;
import com.cydalin.pay.api.PayApi;
import com.cydalin.pay.bean.SignGiftInfo;
import com.cydalin.pay.bean.SignInfoBean;
import com.cydalin.pay.bean.SignRespBean;
import com.cydalin.pay.bean.WeekdayBean;
import com.cyledex.router.Router;
import com.cyledex.router.route.RouteBuilder;
import com.zalvotix.usermanager.UserManager;
import com.sollanor.tool.ImageLoader;
import com.valmedor.uikit.WarpLinearLayout;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class ShowSignInGiftActivity extends YRBaseActivity implements View.OnClickListener {



    private ImageView subtractImage;
    private ImageView addImage;
    /**
     * Index into both signInfoList and signStatusList. Both lists must have an entry at this
     * index, because updateSignButton, loadGiftList and the sign click read it without bounds
     * checks.
     */
    private int selectedPosition;
    private Button signButton;
    private ProgressBar progressBar;
    /**
     * These keys are used both for the launching Intent extras and for the saved-state Bundle, so
     * the same names serve on the read side and the write side.
     */
    public static final String KEY_SIGN_INFO_LIST = ConfigStrings.getString("");
    public static final String KEY_SELECTED_POSITION = ConfigStrings.getString("");
    public static final String KEY_SIGN_STATUS_LIST = ConfigStrings.getString("");
    private RecyclerView weekRecyclerView;
    WeekdayAdapter weekAdapter;
    /**
     * Holds one WeekdayBean per status entry, each carrying the selected index; setupWeekView
     * refills it in place.
     */
    List<WeekdayBean> weekdayList=new ArrayList<>();
    private RadioButton userRadioButton;
    private RadioButton vipRadioButton;
    private WarpLinearLayout giftLayout;
    private List<SignInfoBean.DefaultDatalistBean> signInfoList = new ArrayList<>();
    private List<SignGiftInfo> giftList = new ArrayList<>();
    /**
     * Filled only after a successful sign-in, and handed to the result screen.
     */
    private List<SignGiftInfo> retroactiveGiftList = new ArrayList<>();
    private SignGiftAdapter rewardAdapter;
    /**
     * Per-day status codes. The case labels in updateSignButton mark 1 as today's sign-in, 2 as
     * make-up and 3 as already signed; 0 gets the same background as 3.
     */
    private List<Integer> signStatusList=new ArrayList<>();
    /**
     * Picks the reward tier: 1 reads get_$1 of the day's reward list and 2 reads get_$2, as
     * loadGiftList shows.
     */
    public int userType=1;//1 普通用户 2 vip用户
    private RetroactiveDialog retroactiveDialog;
    RelativeLayout contentLayout;

    @Override
    protected int getLayoutId() {
        return R.layout.pay_activity_show_sign_in_gift;
    }

    @Override
    protected void initEventAndData(Bundle savedInstanceState) {
        // The launching Intent must carry the extras. The lists are cast unchecked and used
        // without null checks in initView.
        Bundle extras = getIntent().getExtras();
        signInfoList = (List<SignInfoBean.DefaultDatalistBean>) extras.getSerializable(KEY_SIGN_INFO_LIST);
        selectedPosition = extras.getInt(KEY_SELECTED_POSITION,0);
        signStatusList= (List<Integer>) extras.getSerializable(KEY_SIGN_STATUS_LIST);
        // Saved state replaces the extras, so after recreation the screen returns to the day the
        // user had stepped to, not the launch position.
        if(savedInstanceState !=null){
            signInfoList= (List<SignInfoBean.DefaultDatalistBean>) savedInstanceState.getSerializable(KEY_SIGN_INFO_LIST);
            selectedPosition=(Integer)savedInstanceState.getSerializable(KEY_SELECTED_POSITION);
            signStatusList= (List<Integer>) savedInstanceState.getSerializable(KEY_SIGN_STATUS_LIST);
        }
        initView();

    }

    private void initView() {

        subtractImage=(ImageView)findViewById(R.id.iv_subtract);
        subtractImage.setOnClickListener(this);
        addImage=(ImageView)findViewById(R.id.iv_add);
        addImage.setOnClickListener(this);
        contentLayout=(RelativeLayout)findViewById(R.id.rl_content);
        contentLayout.setOnClickListener(this);
        giftLayout=(WarpLinearLayout)findViewById(R.id.wll_gift);
        progressBar=(ProgressBar)findViewById(R.id.progress_bar_week);
        // The bar has 800 units with 100 per day, and a selected day fills to 90 units into its
        // slot. For example, position 2 gives 290.
        progressBar.setMax(800);
        int signedCount=0;
        for(int i=0;i<signStatusList.size();i++){
            if(signStatusList.get(i)==3){
                signedCount=signedCount+1;
            }
        }
        // The bar fills completely (800) only when the selected day is the last entry and its
        // status is 3.
        if(signStatusList.size()==selectedPosition+1){
            if(signStatusList.get(selectedPosition)==3){
                progressBar.setProgress(800);
            }else{
                progressBar.setProgress(selectedPosition*100+90);
            }
        }else{
            progressBar.setProgress(selectedPosition*100+90);
        }



        weekRecyclerView=(RecyclerView)findViewById(R.id.rv_week);
        for(int i=0;i<signStatusList.size();i++){
            weekdayList.add(new WeekdayBean(signStatusList.get(i),selectedPosition));
        }
        weekAdapter=new WeekdayAdapter();
        weekAdapter.setNewData(weekdayList);
        // Eight columns, so up to eight days fit on one row.
        weekRecyclerView.setLayoutManager(new GridLayoutManager(mContext,8));
        weekRecyclerView.setAdapter(weekAdapter);

        rewardAdapter=new SignGiftAdapter();
        rewardAdapter.setNewData(giftList);

        userRadioButton=(RadioButton)findViewById(R.id.rg_user);
        userRadioButton.setOnClickListener(this);
        vipRadioButton=(RadioButton)findViewById(R.id.rg_vip);
        vipRadioButton.setText(AppConfig.getInstance().getString2(R.string.pay_clan_sign_in));
        vipRadioButton.setOnClickListener(this);

        // The initial tier follows the account's VIP status. userType is set before loadGiftList
        // because loadGiftList reads it.
        if(UserManager.getInstance(mContext).getUserInfo().isMiZuVip()){
            userType=2;
            vipRadioButton.setChecked(true);
            userRadioButton.setChecked(false);
            loadGiftList();
        }else{
            userType=1;
            userRadioButton.setChecked(true);
            vipRadioButton.setChecked(false);
            loadGiftList();
        }


        signButton=(Button)findViewById(R.id.btn_sign_status);
        signButton.setOnClickListener(this);
        // This must run after userType is set, because the last check in updateSignButton depends
        // on userType == 2.
        updateSignButton();

        // The back arrow is hidden on the first day and the forward arrow on the last entry of the
        // status list.
        if(selectedPosition==0){
            subtractImage.setVisibility(View.INVISIBLE);
        }
        if(selectedPosition+1==signStatusList.size()){
            addImage.setVisibility(View.INVISIBLE);
        }
    }


    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.iv_subtract) {   //上一天
            // No lower bound is checked here. The arrow becomes invisible once the position
            // reaches 0, and an invisible view receives no clicks.
            selectedPosition=selectedPosition-1;
            if(selectedPosition<=0){
                subtractImage.setVisibility(View.INVISIBLE);
            }
            setupWeekView();
            updateSignButton();
            loadGiftList();
            addImage.setVisibility(View.VISIBLE);
            // Same progress rule as in initView: full bar only for a signed last day, otherwise
            // position*100+90.
            if(signStatusList.size()==selectedPosition+1){
                if(signStatusList.get(selectedPosition)==3){
                    progressBar.setProgress(800);
                }else{
                    progressBar.setProgress(selectedPosition*100+90);
                }
            }else{
                progressBar.setProgress(selectedPosition*100+90);
            }

        } else if (id == R.id.iv_add) {//下一天
            selectedPosition=selectedPosition+1;
            // The forward arrow hides once the position reaches index 6, the seventh day.
            if(selectedPosition>=6){
                addImage.setVisibility(View.INVISIBLE);
            }
            setupWeekView();
            loadGiftList();
            updateSignButton();
            subtractImage.setVisibility(View.VISIBLE);
            if(signStatusList.size()==selectedPosition+1){
                if (signStatusList.get(selectedPosition) == 3){
                    progressBar.setProgress(800);
                }else{
                    progressBar.setProgress(selectedPosition*100+90);
                }
            }else{
                progressBar.setProgress(selectedPosition*100+90);
            }

        } else if (id == R.id.rg_user) {//普通用户
            // Switching tier only changes userType and redraws the gifts and button;
            // selectedPosition stays as it is.
            userType=1;
            loadGiftList();
            updateSignButton();

        } else if (id == R.id.rg_vip) {//vip用户
            userType=2;
            loadGiftList();
            updateSignButton();

        } else if (id == R.id.btn_sign_status) {  //签到
            // A non-VIP user on the VIP tier does not sign in. Instead the code navigates to a
            // routed screen with two int extras, 7 and 0.
            if(!UserManager.getInstance(mContext).getUserInfo().isMiZuVip() && userType==2){

                RouteBuilder builder= Router.getInstance().build(ConfigStrings.getString(""));
                builder.putInt(ConfigStrings.getString(""),7);
                builder.putInt(ConfigStrings.getString(""),0);
                builder.navigate(mContext);

            }else{
                // Status 1 signs in directly with type 1 and status 2 opens the make-up dialog.
                // Statuses 0 and 3 do nothing.
                if(signStatusList.get(selectedPosition)==1){//今日签到
                    requestSignIn(1,signInfoList.get(selectedPosition).getSign_id());
                }else if(signStatusList.get(selectedPosition)==2){//补签
                    // The dialog is created once and reused. Its button listeners are set again on
                    // each show, and the isShowing check keeps it from being shown twice.
                    if(retroactiveDialog==null){
                        retroactiveDialog=new RetroactiveDialog(mContext);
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
                                // Make-up is allowed only for VIP accounts here: non-VIP users get
                                // the same route as above, and VIP users request type 2.
                                if(!UserManager.getInstance(mContext).getUserInfo().isMiZuVip() ){
                                    RouteBuilder builder= Router.getInstance().build(ConfigStrings.getString(""));
                                    builder.putInt(ConfigStrings.getString(""),7);
                                    builder.putInt(ConfigStrings.getString(""),0);
                                    builder.navigate(mContext);

                                }else{
                                    requestSignIn(2,signInfoList.get(selectedPosition).getSign_id());
                                }

                            }
                        });

                    }
                }
            }

        }else if (id == R.id.rl_content){
            // Tapping the content area closes the screen.
            onBackPressed();
        }

    }

    /**
     * Rebuilds every bean with the new selectedPosition, then installs a fresh adapter and layout
     * manager rather than updating the existing ones.
     */
    private void setupWeekView() {
        weekdayList.clear();
        for(int i=0;i<signStatusList.size();i++){
            weekdayList.add(new WeekdayBean(signStatusList.get(i),selectedPosition));
        }
        weekAdapter=new WeekdayAdapter();
        weekAdapter.setNewData(weekdayList);
        weekRecyclerView.setLayoutManager(new GridLayoutManager(mContext,8));
        weekRecyclerView.setAdapter(weekAdapter);
    }

    private void updateSignButton() {
        // Styles the button from the selected day's status code. Codes outside 0 to 3 leave the
        // previous style in place.
        switch (signStatusList.get(selectedPosition)){
            case 0:
                signButton.setBackgroundResource(R.drawable.pay_rect_corner_20_db);
                signButton.setTextColor(Color.WHITE);
                signButton.setText(ConfigStrings.getString(""));
                break;
            case 1://今日签到
                signButton.setBackgroundResource(R.drawable.pay_immediately_sign_in_bg);
                signButton.setTextColor(Color.WHITE);
                signButton.setText(ConfigStrings.getString(""));
                break;
            case 2://补签
                signButton.setBackgroundResource(R.drawable.pay_immediately_sign_in_bg);
                signButton.setTextColor(Color.WHITE);
                signButton.setText(ConfigStrings.getString(""));
                break;
            case 3://已签到
                signButton.setBackgroundResource(R.drawable.pay_rect_corner_20_db);
                signButton.setTextColor(Color.WHITE);
                signButton.setText(ConfigStrings.getString(""));
                break;
        }

        // This runs after the switch, so it overrides the status style whenever a non-VIP user
        // views the VIP tier.
        if(!UserManager.getInstance(mContext).getUserInfo().isMiZuVip() && userType==2){
            signButton.setBackgroundResource(R.drawable.pay_immediately_sign_in_bg);
            signButton.setTextColor(Color.WHITE);
            signButton.setText(ConfigStrings.getString("")+ AppConfig.getInstance().getClan()+ConfigStrings.getString(""));

        }
    }

    /**
     * Copies icon, title and count from the selected day's reward list for the current tier into
     * giftList, then renders it. If that tier's list is null, giftList stays empty.
     */
    private void loadGiftList() {
        giftList.clear();
        if(userType==1){
            if(signInfoList.get(selectedPosition).getReward_list().get_$1()!=null){
//                        显示礼物列表
                for(int i=0;i<signInfoList.get(selectedPosition).getReward_list().get_$1().size();i++){
                    giftList.add(new SignGiftInfo(signInfoList.get(selectedPosition).getReward_list().get_$1().get(i).getIcon(),signInfoList.get(selectedPosition).getReward_list().get_$1().get(i).getTitle(),signInfoList.get(selectedPosition).getReward_list().get_$1().get(i).getNum()));
                }
            }
        }else{
            if(signInfoList.get(selectedPosition).getReward_list().get_$2()!=null){
//                        显示礼物列表
                for (int i=0;i<signInfoList.get(selectedPosition).getReward_list().get_$2().size();i++){
                    giftList.add(new SignGiftInfo(signInfoList.get(selectedPosition).getReward_list().get_$2().get(i).getIcon(),signInfoList.get(selectedPosition).getReward_list().get_$2().get(i).getTitle(),signInfoList.get(selectedPosition).getReward_list().get_$2().get(i).getNum()));

                }
            }
        }
        showGifts();

    }

    private void showGifts() {
        // Old gift views are removed only when there is at least one gift to show, so an empty
        // list leaves giftLayout as it was.
        if(null!=giftList&&giftList.size()>0){
            giftLayout.removeAllViews();
            for (SignGiftInfo giftInfo : giftList){
                View view = LayoutInflater.from(mContext).inflate(R.layout.pay_item_dialog_sign_gift, null);
                TextView nameTv = (TextView) view.findViewById(R.id.tv_gift_name);
                TextView giftNum = (TextView) view.findViewById(R.id.tv_gift_num);
                ImageView giftImg = (ImageView) view.findViewById(R.id.iv_gift);
                nameTv.setText(giftInfo.getGiftName());
                // The count text is a fixed prefix followed by the gift number.
                giftNum.setText(ConfigStrings.getString("") + giftInfo.getGiftNum());
                ImageLoader.loadImage(mContext,giftInfo.getPicUrl(),giftImg);
                giftLayout.addView(view);
            }
        }
    }


    @Override
    protected BasePresenter initPresenter() {
        // No presenter is used; requestSignIn calls PayApi directly.
        return null;
    }

    /**
     * type is 1 for today's sign-in and 2 for a make-up, as the callers pass it. The observer is
     * registered with mCompositeDisposable, so its subscription is tracked there.
     */
    private void requestSignIn(int type,int sign_id) {
        PayApi.signByType1(type,sign_id)
                .compose(RespTransformers.<SignRespBean>unwrapNewResp())
                .subscribe(new BaseObserver<SignRespBean>(null, mCompositeDisposable) {
                    @Override
                    public void handleException(Throwable ex, String code, String msg) {
                        // Failures only show the message received in handleException; the screen
                        // state is not changed.
                        Toast.makeText(mContext,msg,Toast.LENGTH_SHORT).show();

                    }

                    @Override
                    public void handleResult(SignRespBean resp) {
                        Toast.makeText(mContext,ConfigStrings.getString(""),Toast.LENGTH_SHORT).show();
                        // The earned gifts are picked by the account's VIP status, not by
                        // userType: get_$1 for non-VIP accounts, get_$2 for VIP accounts.
                        retroactiveGiftList.clear();
                        if(!UserManager.getInstance(mContext).getUserInfo().isMiZuVip()){
                            for(int i=0;i<signInfoList.get(selectedPosition).getReward_list().get_$1().size();i++){
                                retroactiveGiftList.add(new SignGiftInfo(signInfoList.get(selectedPosition).getReward_list().get_$1().get(i).getIcon(),signInfoList.get(selectedPosition).getReward_list().get_$1().get(i).getTitle(),signInfoList.get(selectedPosition).getReward_list().get_$1().get(i).getNum()));
                            }
                        }else{
                            for(int i=0;i<signInfoList.get(selectedPosition).getReward_list().get_$2().size();i++){
                                retroactiveGiftList.add(new SignGiftInfo(signInfoList.get(selectedPosition).getReward_list().get_$2().get(i).getIcon(),signInfoList.get(selectedPosition).getReward_list().get_$2().get(i).getTitle(),signInfoList.get(selectedPosition).getReward_list().get_$2().get(i).getNum()));
                            }
                        }
                        // The result screen is started before this one closes through
                        // onBackPressed, so the user lands on the gift result.
                        Intent intent = new Intent(ShowSignInGiftActivity.this,ShowGetGiftsActivity.class);
                        Bundle bundle = new Bundle();
                        // The cast is needed because putSerializable takes a Serializable.
                        // ArrayList is Serializable, and so is the retroactiveGiftList created
                        // here.
                        bundle.putSerializable(ConfigStrings.getString(""), (Serializable) retroactiveGiftList);
                        intent.putExtras(bundle);
                        startActivity(intent);
                        onBackPressed();
                    }
                });
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        // The position is stored with putInt. initEventAndData reads it back with getSerializable
        // and casts it to Integer, which works because Bundle keeps the value boxed.
        super.onSaveInstanceState(outState);
        outState.putSerializable(KEY_SIGN_INFO_LIST, (Serializable) signInfoList);
        outState.putInt(KEY_SELECTED_POSITION, selectedPosition);
        outState.putSerializable(KEY_SIGN_STATUS_LIST, (Serializable) signStatusList);
    }
}
