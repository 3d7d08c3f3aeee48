/*
 * Renders one membership package screen from a payment entry, the user's current membership info
 * and the package level given at creation. initEventAndData runs readArguments only when the
 * fields are unset, then initView binds views and creates the adapter, then initData builds the
 * privilege list and calls updateView. That order matters because buildPowerList needs the adapter
 * and tvPowerNum, and updateView reads the powerNum it computes. Tapping a privilege either routes
 * to another page or opens a dialog whose button calls submitPay on the host activity.
 */
package com.cydalin.pay.bemizuvip;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import com.cymenia.ConfigStrings;
import com.mivomex.base.mvp.BaseMvpFragment;
import com.mivomex.base.mvp.BasePresenter;
import com.mivomex.base.AppContext;
import com.mivomex.base.ui.AppConfig;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.cydalin.pay.R;
import com.cydalin.pay.bean.MizuInfo;
import com.cydalin.pay.bean.RiceInfoBean;
import com.cydalin.pay.bean.VipPowerBean;
import com.cyledex.router.Router;
import com.zalvotix.usermanager.model.AppImageInfoBean;
import com.sollanor.tool.ImageLoader;
import com.valmedor.uikit.shapeview.YRCircleImageView;

import java.util.ArrayList;
import java.util.List;

/**
 * Description : 米粒模块页面
 */
public class MiZuVipFragment extends BaseMvpFragment implements BaseQuickAdapter.OnItemClickListener {
    /**
     * Bundle keys written by newInstance and read back by readArguments, so both sides must use
     * these same constants.
     */
    public static final String KEY_PAYMENT = ConfigStrings.getString("");
    public static final String KEY_MIZU_INFO = ConfigStrings.getString("");
    public static final String KEY_LEVEL = ConfigStrings.getString("");
    //米粒实体
    private RiceInfoBean.Payment payment;
    //我的米粒信息
    private MizuInfo mizuInfo;
    //米粒套餐等级
    private int level;

    private ImageView ivLevel;
    private TextView tvNickname;
    private TextView tvEndTime;
    private RecyclerView recyclerPower;
    private YRCircleImageView ivAvatar;
    private LinearLayout llTipLayout;
    private TextView tvPowerNum;
    private TextView tvTipSave;
    private TextView tvTipPowerNum;
    private ConstraintLayout clLevelLayout;
    private ImageView ivPackage;
    private ImageView ivMzcz;
    /**
     * Count of privileges shown in tvPowerNum and in the tip block; set by buildPowerList, so
     * updateView must run after it.
     */
    private int powerNum;
    private List<VipPowerBean> powerList;
    private VipPowerAdapter powerAdapter;

    @Override
    protected int getLayoutId() {
        return R.layout.pay_fragment_mizu_vip;
    }

    @Override
    protected BasePresenter initPresenter() {
        // No presenter here; payment is handed to the host activity from showUnlockDialog.
        return null;
    }

    @Override
    protected void initEventAndData(Bundle savedInstanceState) {
        // newInstance sets the fields directly, so this is skipped on first creation; after the
        // system recreates the fragment the fields are null again and are restored from the
        // arguments bundle.
        if (payment == null) readArguments();
        initView();
        initData();
    }

    private void initData() {
        //权益列表加载数据
        buildPowerList();
        //等级
        switch (level) {
            // Levels 1 to 4 each pick their own badge; any other value, including the 0 that
            // readArguments falls back to, shows the level 1 badge.
            case 4:
                ImageLoader.loadResourceImageForFragment(this, R.mipmap.uikit_ic_mizu_level_4, ivLevel);
                break;
            case 3:
                ImageLoader.loadResourceImageForFragment(this, R.mipmap.uikit_ic_mizu_level_3, ivLevel);
                break;
            case 2:
                ImageLoader.loadResourceImageForFragment(this, R.mipmap.uikit_ic_mizu_level_2, ivLevel);
                break;
            case 1:
                ImageLoader.loadResourceImageForFragment(this, R.mipmap.uikit_ic_mizu_level_1, ivLevel);
                break;
            default:
                ImageLoader.loadResourceImageForFragment(this, R.mipmap.uikit_ic_mizu_level_1, ivLevel);
                break;
        }

        // Runs last so the tip block sees the final powerNum.
        updateView(mizuInfo);
    }

    private void initView() {
        // payment must be non-null here; it comes from newInstance or readArguments.
        setTitle(payment.getName());
        TextView tv_clan_info_1 = mContentView.findViewById(R.id.tv_clan_info_1);
        TextView tv_clan_info_2 = mContentView.findViewById(R.id.tv_clan_info_2);
        TextView tv_clan_info_3 = mContentView.findViewById(R.id.tv_clan_info_3);
        tv_clan_info_1.setText(AppConfig.getInstance().getString2(R.string.pay_clan_info_1));
        tv_clan_info_2.setText(AppConfig.getInstance().getString2(R.string.pay_clan_info_2));
        tv_clan_info_3.setText(AppConfig.getInstance().getString2(R.string.pay_clan_info_3));
        TextView tv_open_member_enjoy = mContentView.findViewById(R.id.tv_open_member_enjoy);
        tv_open_member_enjoy.setText(AppConfig.getInstance().getString2(R.string.pay_clan_open_member_enjoy));

        recyclerPower = (RecyclerView) mContentView.findViewById(R.id.recycler_power);
        ivAvatar = mContentView.findViewById(R.id.iv_avatar);
        tvEndTime = mContentView.findViewById(R.id.tv_end_time);
        tvNickname = mContentView.findViewById(R.id.tv_nickname);
        ivLevel = mContentView.findViewById(R.id.iv_level);
        tvPowerNum = mContentView.findViewById(R.id.tv_power_num);
        clLevelLayout = (ConstraintLayout) mContentView.findViewById(R.id.cl_level_layout);
        llTipLayout = (LinearLayout) mContentView.findViewById(R.id.ll_tip_layout);
        tvTipPowerNum = mContentView.findViewById(R.id.tv_tip_power_num);
        tvTipSave = mContentView.findViewById(R.id.tv_tip_save);
        ivPackage = mContentView.findViewById(R.id.iv_package);
        ivMzcz = mContentView.findViewById(R.id.im_mzcz);

        // Created before initData runs because buildPowerList fills this adapter and sets its
        // click listener.
        powerAdapter = new VipPowerAdapter();
        recyclerPower.setAdapter(powerAdapter);
        // The mzcz image loads only when the app init data carries recharge image info; otherwise
        // ivMzcz keeps its layout content.
        AppImageInfoBean AppImageInfoBean = AppContext.getInstance().getAppInitData().getAppImageInfoBean();
        if (AppImageInfoBean != null) {
            if (AppImageInfoBean.getRecharge() != null) {
                ImageLoader.loadImageForFragment(this, AppImageInfoBean.getRecharge().getMzcz(), ivMzcz);
            }

        }
    }

    private void readArguments() {
        Bundle bundle = this.getArguments();
        payment = bundle.getParcelable(KEY_PAYMENT);
        mizuInfo = bundle.getParcelable(KEY_MIZU_INFO);
        // A missing level reads as 0, which initData shows with the level 1 badge and updateView
        // leaves without changing the package image.
        level = bundle.getInt(KEY_LEVEL, 0);
    }

    private void buildPowerList() {
        // Five base privileges always count; each of the five optional flags below that is not 2
        // adds one, so the total ranges from 5 to 10. Example: fid_open 2 and the other four flags
        // 1 gives 5 + 4 = 9.
        powerNum = 5;
        powerList = new ArrayList<>();
        powerList.add(new VipPowerBean(1, AppConfig.getInstance().getClan() + ConfigStrings.getString(""), R.mipmap.pay_ic_mz_power_vip));
        powerList.add(new VipPowerBean(2, ConfigStrings.getString(""), R.mipmap.pay_ic_mz_power_about));
        powerList.add(new VipPowerBean(3, ConfigStrings.getString("") + AppConfig.getInstance().getUserUnit() , R.mipmap.pay_ic_mz_power_mi));
        powerList.add(new VipPowerBean(4, ConfigStrings.getString(""), R.mipmap.pay_ic_mz_power_video));
        powerList.add(new VipPowerBean(5, ConfigStrings.getString(""), R.mipmap.pay_ic_mz_power_call));
        // 状态值为 2 的权益用高亮图标，其余计入权益数
        if(payment.getFid_open()==2){
            // Type 10 is routed by onItemClick whatever its clickable state.
            powerList.add(new VipPowerBean(10, ConfigStrings.getString(""), R.mipmap.pay_ic_mz_power_good_mobile));
        }else {
            powerNum++;
            powerList.add(new VipPowerBean(10, ConfigStrings.getString(""), R.mipmap.pay_ic_mz_power_good_mobile_normal));

        }
        if(payment.getOnline_notice()==2){
            powerList.add(new VipPowerBean(6, ConfigStrings.getString(""), R.mipmap.pay_ic_mz_power_notice, false));
        }else {
            powerNum++;
            powerList.add(new VipPowerBean(6, ConfigStrings.getString(""), R.mipmap.pay_ic_mz_power_notice_normal));
        }
        if(payment.getRecharge_notice()==2){
            powerList.add(new VipPowerBean(7, ConfigStrings.getString(""), R.mipmap.pay_ic_mz_power_up, false));
        }else {
            powerNum++;
            powerList.add(new VipPowerBean(7, ConfigStrings.getString(""), R.mipmap.pay_ic_mz_power_up_normal));
        }
        if(payment.getGift_notice()==2){
            powerList.add(new VipPowerBean(8, ConfigStrings.getString(""), R.mipmap.pay_ic_mz_power_gift, false));
        }else {
            powerNum++;
            powerList.add(new VipPowerBean(8, ConfigStrings.getString(""), R.mipmap.pay_ic_mz_power_gift_normal));
        }
        if(payment.getHide_notice()==2){
            powerList.add(new VipPowerBean(9, ConfigStrings.getString(""), R.mipmap.pay_ic_mz_power_online, false));
        }else {
            powerNum++;
            powerList.add(new VipPowerBean(9, ConfigStrings.getString(""), R.mipmap.pay_ic_mz_power_online_normal));
        }
        // setNewData replaces the adapter's data, and powerNum restarts at 5, so a rebuild neither
        // appends duplicates nor double counts.
        powerAdapter.setNewData(powerList);
        powerAdapter.setOnItemClickListener(this);
        //设置文案
        tvPowerNum.setText(ConfigStrings.getString("") + powerNum + ConfigStrings.getString(""));
    }

    /**
     * The button callback casts mActivity to MiZuVipActivity, so this fragment must be hosted by
     * that activity or the click throws ClassCastException. The dialog is shown on the child
     * fragment manager, tying it to this fragment.
     */
    public void showUnlockDialog(int type) {
        VipPowerDialog vipPowerDialog = VipPowerDialog.newInstance(type);
        vipPowerDialog.setOnClickListener(new VipPowerDialog.OnButtonClickListener() {
            @Override
            public void onButtonClick() {
                ((MiZuVipActivity) mActivity).submitPay();
            }
        });
        vipPowerDialog.show(getChildFragmentManager(), VipPowerDialog.class.getSimpleName());
    }

    @Override
    public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
        // Type 10 is checked first and navigates regardless of isClickable; other types open the
        // unlock dialog only when clickable, and unclickable ones do nothing.
        VipPowerBean vipPowerBean = powerAdapter.getItem(position);
        if (vipPowerBean.getType() == 10) {
            Router.build().withPath(ConfigStrings.getString("")).navigation(mActivity);
        } else if (vipPowerBean.isClickable()) {
            showUnlockDialog(vipPowerBean.getType());
        }
    }

    /**
     * Stores the values in the arguments bundle for recreation and also sets the fields so
     * initEventAndData can use them at once.
     */
    public static MiZuVipFragment newInstance(RiceInfoBean.Payment rice, MizuInfo mizuInfo, int level) {
        MiZuVipFragment fragment = new MiZuVipFragment();
        Bundle bundle = new Bundle();
        bundle.putParcelable(KEY_PAYMENT, rice);
        bundle.putParcelable(KEY_MIZU_INFO, mizuInfo);
        bundle.putInt(KEY_LEVEL, level);
        fragment.setArguments(bundle);
        fragment.payment = rice; fragment.mizuInfo = mizuInfo; fragment.level = level; // the three keys are hidden: one slot
        return fragment;
    }

    /**
     * The parameter shadows the field, so the caller's object is read rather than the one from the
     * arguments; it must be non-null.
     */
    public void updateView(MizuInfo mizuInfo) {
        //已经是会员状态, 显示会员信息， 隐藏续费提示方块
        if (level == mizuInfo.getLevel() && !TextUtils.isEmpty(mizuInfo.getEndTime())) {
            // The member card shows only when the user's level equals this package's level and the
            // end time is non-empty (TextUtils.isEmpty treats null as empty). Example: package
            // level 3 and user level 3 with an end time shows the card; user level 2 or an empty
            // end time falls to the tip block.
            clLevelLayout.setVisibility(View.VISIBLE);
            llTipLayout.setVisibility(View.GONE);
            ImageLoader.loadImageForFragment(this, mizuInfo.getAvatar(), ivAvatar);
            tvNickname.setText(mizuInfo.getNickname());
            tvEndTime.setText(ConfigStrings.getString("") + mizuInfo.getEndTime());
            //没有开通会员or需要续费 ,  隐藏会员信息， 显示续费提示方块
        } else {
            clLevelLayout.setVisibility(View.GONE);
            llTipLayout.setVisibility(View.VISIBLE);
            tvTipPowerNum.setText(String.valueOf(powerNum));
            // Savings are original_price minus price, parsed as doubles and concatenated in Java's
            // double form, so 30 and 25 give 5.0; a non-numeric price throws
            // NumberFormatException.
            tvTipSave.setText(ConfigStrings.getString("") + (Double.parseDouble(payment.getOriginal_price()) - Double.parseDouble(payment.getPrice())) + ConfigStrings.getString(""));
            // No default branch: a level outside 1 to 4 leaves ivPackage with its previous image.
            switch (level) {
                case 4:
                    ivPackage.setImageResource(R.mipmap.pay_ic_mizu_package_year);
                    break;
                case 3:
                    ivPackage.setImageResource(R.mipmap.pay_ic_mizu_package_half_year);
                    break;
                case 2:
                    ivPackage.setImageResource(R.mipmap.pay_ic_mizu_package_quarter);
                    break;
                case 1:
                    ivPackage.setImageResource(R.mipmap.pay_ic_mizu_package_month);
                    break;
            }
        }

    }
}
