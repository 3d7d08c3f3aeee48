/*
 * Shows one day of a sign-in week as a dialog-style screen, with that day's reward list, a strip
 * of day cells and one action button. The intent extras (or saved state) give the per-day info
 * list, a per-day status list and the starting day index; together these set position and drive
 * every view update. Arrow clicks move position, then the day cells, button and gifts are rebuilt
 * from the same shared fields. The button signs in, opens a make-up sign-in dialog, or routes
 * non-VIP users elsewhere, and a successful request finishes the screen with result 1.
 */
package com.cydalin.pay.welfare.sign;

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
import com.mivomex.base.ui.AppConfig;
import com.mivomex.base.mvp.BasePresenter;
import com.mivomex.base.mvp.YRBaseActivity;
import com.mivomex.base.rx.observer.BaseObserver;
import com.mivomex.base.rx.observer.RespTransformers;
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

/**
 * 签到礼包弹窗
 */
public class ShowTabSignInGiftActivity extends YRBaseActivity implements View.OnClickListener {

    /**
     * Per-day sign-in data indexed by position; each entry holds a sign_id and two reward lists,
     * one per member type.
     */
    private List<SignInfoBean.DefaultDatalistBean> signInfoList = new ArrayList<>();
    /**
     * Index of the day being shown; it must be a valid index into both signInfoList and
     * signStatusList, because every refresh reads both at this index.
     */
    private int position;
    /**
     * Status code per day: 1 makes the button sign in, 2 opens the make-up dialog, and 0 and 3
     * give the button no action; 3 on the last day also fills the progress bar.
     */
    private List<Integer> signStatusList = new ArrayList<>();

    WeekdayAdapter weekdayAdapter;

    private RadioButton rgUser;
    private RadioButton rgVip;
    public final static String KEY_SIGN_LIST = ConfigStrings.getString("");
    public final static String KEY_POSITION = ConfigStrings.getString("");
    public final static String KEY_SIGN_STATUS_LIST = ConfigStrings.getString("");

    /**
     * Rebuilt from signStatusList each time position changes, so every cell gets the current
     * position along with its own status.
     */
    List<WeekdayBean> weekdayList = new ArrayList<>();
    /**
     * Filled by loadRewards and read by showGifts; the same list is also handed to giftAdapter,
     * but only wllGift displays it here.
     */
    private List<SignGiftInfo> giftList = new ArrayList<>();
    private SignGiftAdapter giftAdapter;
    private ProgressBar progressBar;

    private ImageView ivSubtract;
    private ImageView ivAdd;
    private Button btnSignStatus;
    RelativeLayout rlContent;
    private WarpLinearLayout wllGift;
    private RecyclerView rvWeek;

    /**
     * Created once on first make-up click and reused, so repeated clicks never stack several
     * dialogs.
     */
    private RetroactiveDialog retroactiveDialog;

    public int memberType = 1;//1:普通用户，2:VIP用户

    @Override
    protected int getLayoutId() {
        return R.layout.pay_activity_show_sign_in_gift;
    }

    @Override
    protected BasePresenter initPresenter() {
        return null;
    }

    @SuppressWarnings("unchecked")
    @Override
    protected void initEventAndData(Bundle savedInstanceState) {
        // The three extras are read without null checks, so a caller must pass all of them.
        Bundle bundle = getIntent().getExtras();
        signInfoList = (List<SignInfoBean.DefaultDatalistBean>) bundle.getSerializable(KEY_SIGN_LIST);
        position = bundle.getInt(KEY_POSITION, 0);
        signStatusList = (List<Integer>) bundle.getSerializable(KEY_SIGN_STATUS_LIST);

        // On re-creation the saved values replace the intent extras, keeping the day the user had
        // moved to instead of the starting one.
        if (savedInstanceState != null) {
            signInfoList = (List<SignInfoBean.DefaultDatalistBean>) savedInstanceState.getSerializable(KEY_SIGN_LIST);
            position = (Integer) savedInstanceState.getSerializable(KEY_POSITION);
            signStatusList = (List<Integer>) savedInstanceState.getSerializable(KEY_SIGN_STATUS_LIST);
        }
        ivSubtract = findViewById(R.id.iv_subtract);
        ivSubtract.setOnClickListener(this);
        ivAdd = findViewById(R.id.iv_add);
        ivAdd.setOnClickListener(this);
        rlContent = findViewById(R.id.rl_content);
        rlContent.setOnClickListener(this);
        wllGift = findViewById(R.id.wll_gift);
        progressBar = findViewById(R.id.progress_bar_week);

        // The bar runs 0 to 800 in steps of 100 per day: position 2 gives 2*100+90 = 290, slightly
        // short of the next step, while a status of 3 on the last day jumps to the full 800.
        progressBar.setMax(800);

        if (signStatusList.size() == position + 1 && signStatusList.get(position) == 3) {
            progressBar.setProgress(800);
        } else {
            progressBar.setProgress(position * 100 + 90);
        }

        rvWeek = findViewById(R.id.rv_week);
        // Eight grid columns hold one cell per day; each cell gets the current position so it can
        // compare its own day with it.
        for (int i = 0; i < signStatusList.size(); i++) {
            weekdayList.add(new WeekdayBean(signStatusList.get(i), position));
        }
        weekdayAdapter = new WeekdayAdapter();
        weekdayAdapter.setNewData(weekdayList);
        rvWeek.setLayoutManager(new GridLayoutManager(mContext, 8));
        rvWeek.setAdapter(weekdayAdapter);

        giftAdapter = new SignGiftAdapter();
        giftAdapter.setNewData(giftList);
        rgUser = findViewById(R.id.rg_user);
        rgUser.setOnClickListener(this);
        rgVip = findViewById(R.id.rg_vip);
        rgVip.setText(AppConfig.getInstance().getString2(R.string.pay_clan_sign_in));
        rgVip.setOnClickListener(this);


        // The starting tab follows the user's VIP state: VIP users see the type-2 rewards, others
        // the type-1 rewards; memberType must be set before loadRewards reads it.
        if (UserManager.getInstance(mContext).getUserInfo().isMiZuVip()) {
            memberType = 2;
            rgVip.setChecked(true);
            rgUser.setChecked(false);
            loadRewards();
        } else {
            memberType = 1;
            rgUser.setChecked(true);
            rgVip.setChecked(false);
            loadRewards();
        }
        btnSignStatus = findViewById(R.id.btn_sign_status);
        btnSignStatus.setOnClickListener(this);
        updateSignButton();

        // Hide an arrow at either end so the first load cannot step outside the list; onClick
        // handles later moves.
        if (position == 0) {
            ivSubtract.setVisibility(View.INVISIBLE);
        }
        if (position + 1 == signStatusList.size()) {
            ivAdd.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * Clears and refills wllGift with one inflated item per gift, showing name, a prefixed count
     * and an image loaded from its URL; an empty list returns before removeAllViews, so the old
     * gift views stay.
     */
    private void showGifts() {
        if (null != giftList && giftList.size() > 0) {
            wllGift.removeAllViews();
            for (SignGiftInfo info : giftList) {
                View itemView = LayoutInflater.from(mContext).inflate(R.layout.pay_item_dialog_sign_gift, null);
                TextView tvGiftName = itemView.findViewById(R.id.tv_gift_name);
                TextView tvGiftNum = itemView.findViewById(R.id.tv_gift_num);
                ImageView ivGift = itemView.findViewById(R.id.iv_gift);
                tvGiftName.setText(info.getGiftName());
                tvGiftNum.setText(ConfigStrings.getString("") + info.getGiftNum());
                ImageLoader.loadImage(mContext, info.getPicUrl(), ivGift);
                wllGift.addView(itemView);
            }

        }
    }

    /**
     * Builds a new adapter rather than updating the old one, so every cell is redrawn against the
     * new position.
     */
    private void setupWeekView() {
        weekdayList.clear();
        for (int i = 0; i < signStatusList.size(); i++) {
            weekdayList.add(new WeekdayBean(signStatusList.get(i), position));
        }
        weekdayAdapter = new WeekdayAdapter();
        weekdayAdapter.setNewData(weekdayList);
        rvWeek.setLayoutManager(new GridLayoutManager(mContext, 8));
        rvWeek.setAdapter(weekdayAdapter);
    }


    /**
     * Sets the button's look from the current day's status, then overrides it for a non-VIP user
     * on the VIP tab; the override must come last so it wins over the status case.
     */
    private void updateSignButton() {
        // Statuses 1 and 2 share the same background, as do 0 and 3; any other value leaves the
        // button as it was.
        switch (signStatusList.get(position)) {
            case 0:
                btnSignStatus.setBackgroundResource(R.drawable.pay_rect_corner_20_db);
                btnSignStatus.setTextColor(Color.WHITE);
                btnSignStatus.setText(ConfigStrings.getString(""));
                break;
            case 1:
                btnSignStatus.setBackgroundResource(R.drawable.pay_immediately_sign_in_bg);
                btnSignStatus.setTextColor(Color.WHITE);
                btnSignStatus.setText(ConfigStrings.getString(""));
                break;
            case 2:
                btnSignStatus.setBackgroundResource(R.drawable.pay_immediately_sign_in_bg);
                btnSignStatus.setTextColor(Color.WHITE);
                btnSignStatus.setText(ConfigStrings.getString(""));
                break;
            case 3:
                btnSignStatus.setBackgroundResource(R.drawable.pay_rect_corner_20_db);
                btnSignStatus.setTextColor(Color.WHITE);
                btnSignStatus.setText(ConfigStrings.getString(""));
                break;
        }
        // Matches the first check in the button's click branch, so this label always marks the
        // click that routes away instead of signing in.
        if (!UserManager.getInstance(mContext).getUserInfo().isMiZuVip() && memberType == 2) {
            btnSignStatus.setBackgroundResource(R.drawable.pay_immediately_sign_in_bg);
            btnSignStatus.setTextColor(Color.WHITE);
            btnSignStatus.setText(ConfigStrings.getString("") + AppConfig.getInstance().getClan() + ConfigStrings.getString(""));
        }
    }

    /**
     * Copies the current day's rewards for the chosen member type into SignGiftInfo items (icon,
     * title, count) and redraws them; a null reward list for that type leaves giftList empty.
     */
    private void loadRewards() {
        giftList.clear();
        if (memberType == 1) {
            if (signInfoList.get(position).getReward_list().get_$1() != null) {
                for (int i = 0; i < signInfoList.get(position).getReward_list().get_$1().size(); i++) {
                    giftList.add(new SignGiftInfo(signInfoList.get(position).getReward_list().get_$1().get(i).getIcon(),
                            signInfoList.get(position).getReward_list().get_$1().get(i).getTitle(),
                            signInfoList.get(position).getReward_list().get_$1().get(i).getNum()));
                }
            }

        } else {
            if (signInfoList.get(position).getReward_list().get_$2() != null) {
                for (int i = 0; i < signInfoList.get(position).getReward_list().get_$2().size(); i++) {
                    giftList.add(new SignGiftInfo(signInfoList.get(position).getReward_list().get_$2().get(i).getIcon(),
                            signInfoList.get(position).getReward_list().get_$2().get(i).getTitle(),
                            signInfoList.get(position).getReward_list().get_$2().get(i).getNum()));
                }
            }
        }
        showGifts();
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.iv_subtract) {
            // Decrement has no lower bound of its own; the hidden arrow at position 0 is what
            // keeps it from going negative.
            position--;
            if (position <= 0) {
                ivSubtract.setVisibility(View.INVISIBLE);
            }
            // Either order of updateSignButton and loadRewards works, since neither reads what the
            // other writes.
            setupWeekView();
            updateSignButton();
            loadRewards();
            ivAdd.setVisibility(View.VISIBLE);

            if (signStatusList.size() == position + 1 && signStatusList.get(position) == 3) {
                progressBar.setProgress(800);
            } else {
                progressBar.setProgress(position * 100 + 90);
            }
        } else if (id == R.id.iv_add) {
            position++;
            // The arrow hides at index 6, a fixed bound that does not read signStatusList's size
            // as the first load does.
            if (position >= 6) {
                ivAdd.setVisibility(View.INVISIBLE);
            }
            setupWeekView();
            loadRewards();
            updateSignButton();
            ivSubtract.setVisibility(View.VISIBLE);

            if (signStatusList.size() == position + 1 && signStatusList.get(position) == 3) {
                progressBar.setProgress(800);
            } else {
                progressBar.setProgress(position * 100 + 90);
            }
        } else if (id == R.id.rg_user) {
            memberType = 1;
            loadRewards();
            updateSignButton();
        } else if (id == R.id.rg_vip) {
            memberType = 2;
            loadRewards();
            updateSignButton();
        } else if (id == R.id.btn_sign_status) {
            // A non-VIP user on the VIP tab is routed with two int extras, 7 and 0, and no sign-in
            // request is sent.
            if (!UserManager.getInstance(mContext).getUserInfo().isMiZuVip() && memberType == 2) {
                RouteBuilder routeBuilder = Router.getInstance().build(ConfigStrings.getString(""));
                routeBuilder.withInt(ConfigStrings.getString(""), 7);
                routeBuilder.withInt(ConfigStrings.getString(""), 0);
                routeBuilder.navigate(mContext);
            } else {
                // The sign request type equals the status code: status 1 sends type 1 with that
                // day's sign_id, and a make-up sign-in sends type 2.
                if (signStatusList.get(position) == 1) {
                    //签到
                    requestSign(1, signInfoList.get(position).getSign_id());
                } else if (signStatusList.get(position) == 2) {
                    //补签
                    if (retroactiveDialog == null) {
                        retroactiveDialog = new RetroactiveDialog(mContext);
                    }
                    // Listeners are set after show() each time, which also ensures the dialog's
                    // views exist before findViewById is used.
                    if (!retroactiveDialog.isShowing()) {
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
                                // The VIP check is repeated when the confirm button is clicked, so
                                // only a VIP user sends a make-up request; others are routed with
                                // the same extras as the button's non-VIP branch.
                                if (!UserManager.getInstance(mContext).getUserInfo().isMiZuVip()) {
                                    RouteBuilder routeBuilder = Router.getInstance().build(ConfigStrings.getString(""));
                                    routeBuilder.withInt(ConfigStrings.getString(""), 7);
                                    routeBuilder.withInt(ConfigStrings.getString(""), 0);
                                    routeBuilder.navigate(mContext);
                                } else {
                                    requestSign(2, signInfoList.get(position).getSign_id());
                                }

                            }
                        });
                    }
                }

            }
        } else if (id == R.id.rl_content) {
            // A tap on the content area closes the screen just as the back key would.
            onBackPressed();
        }

    }

    /**
     * The response is unwrapped by RespTransformers before it reaches the observer; a failure only
     * shows the server message, so the screen stays open for a retry.
     */
    private void requestSign(int head_type, int sign_id) {
        PayApi.signByType1(head_type, sign_id)
                .compose(RespTransformers.unwrapNewResp())
                .subscribe(new BaseObserver<SignRespBean>(null, mCompositeDisposable) {
                    @Override
                    public void handleException(Throwable e, String code, String message) {
                        Toast.makeText(mContext, message, Toast.LENGTH_SHORT).show();
                    }

                    @Override
                    public void handleResult(SignRespBean signRespBean) {
                        //签到成功
                        toastMessage(ConfigStrings.getString(""));
                        // The follow-up route opens only if the response carries recommend info,
                        // passing its record_id and a true flag.
                        if (signRespBean != null && signRespBean.getRecommend_info() != null) {
                            RouteBuilder routeBuilder = Router.getInstance().build(ConfigStrings.getString(""));
                            routeBuilder.withInt(ConfigStrings.getString(""), signRespBean.getRecommend_info().getRecord_id());
                            routeBuilder.withBoolean(ConfigStrings.getString(""), true);
                            routeBuilder.navigate(mContext);
                        }
                        // Result code 1 tells the caller a sign-in succeeded, so it can refresh
                        // its own statuses; the screen closes whether or not the route was opened.
                        setResult(1);
                        finish();
                    }
                });
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        // Saves the same three values that initEventAndData reads back, under the same keys, so
        // position survives re-creation.
        super.onSaveInstanceState(outState);
        outState.putSerializable(KEY_SIGN_LIST, (Serializable) signInfoList);
        outState.putInt(KEY_POSITION, position);
        outState.putSerializable(KEY_SIGN_STATUS_LIST, (Serializable) signStatusList);
    }
}
