/*
 * Shows a paged screen of continuous sign-in entries, each with two reward lists, and lets the
 * user claim the current entry. initEventAndData reads the entries, a start index and one status
 * per entry from the intent extras, or from saved state when it exists, then builds the views. The
 * shared fields currentIndex and rewardMode decide what setupWeekdays, loadGifts and
 * updateSignButton show, so each of those is called again after the arrows or radio buttons change
 * either field. A successful sign request opens ShowGetGiftsActivity with receivedGifts and closes
 * this screen.
 */
package com.cydalin.pay.welfare.sign;

import android.annotation.SuppressLint;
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

/**
 * 连续签到弹窗
 */
public class ShowContinuousSignInGiftActivity extends YRBaseActivity implements View.OnClickListener {

    /**
     * Keys come from ConfigStrings and are used for both the intent extras and the saved-state
     * bundle, so a caller must put its data under these same constants.
     */
    public static final String continuousDataKey = ConfigStrings.getString("");
    public static final String indexKey = ConfigStrings.getString("");
    public static final String signStatusKey = ConfigStrings.getString("");
    private ImageView subtractButton;
    private ImageView addButton;
    private RecyclerView weekRecyclerView;
    private Button signButton;
    private RadioButton userRadioButton;
    private RadioButton vipRadioButton;
    private WarpLinearLayout giftContainer;
    private SignGiftAdapter giftAdapter;
    private ProgressBar progressBar;
    WeekdayAdapter weekAdapter;
    /**
     * One entry per page; currentIndex indexes both this list and signStatuses, so the two lists
     * are expected to have the same length.
     */
    private List<SignInfoBean.ContinuousDatalistBean> continuousDataList = new ArrayList<>();
    List<WeekdayBean> weekdays = new ArrayList<>();
    private List<SignGiftInfo> currentGifts = new ArrayList<>();
    /**
     * Filled once in initEventAndData from the starting entry and never rebuilt when paging, so it
     * is what the success screen receives whatever page is showing.
     */
    private List<SignGiftInfo> receivedGifts = new ArrayList<>();
    /**
     * Status per entry: updateSignButton styles codes 0, 1 and 2, and leaves the button unchanged
     * for 3. Only 1 allows a sign request, and 3 on the last entry fills the progress bar.
     */
    private List<Integer> signStatuses = new ArrayList<>();
    private int currentIndex;
    /**
     * 1 selects the entry's get_$1 reward list and any other value selects get_$2; onClick sets 2
     * from the VIP radio button.
     */
    public int rewardMode = 1;

    RelativeLayout contentLayout;

    @Override
    protected int getLayoutId() {
        return R.layout.pay_activity_show_continuous_sign_in_gift;
    }


    @Override
    protected void initEventAndData(Bundle savedInstanceState) {
        Bundle extras = getIntent().getExtras();
        continuousDataList = (List<SignInfoBean.ContinuousDatalistBean>) extras.getSerializable(continuousDataKey);
        currentIndex = extras.getInt(indexKey, 0);
        signStatuses = (List<Integer>) extras.getSerializable(signStatusKey);

        // Saved state, when present, overrides the values just read from the extras.
        if (null != savedInstanceState) {
            continuousDataList = (List<SignInfoBean.ContinuousDatalistBean>) savedInstanceState.getSerializable(continuousDataKey);
            currentIndex = (int) savedInstanceState.getSerializable(indexKey);
            signStatuses = (List<Integer>) savedInstanceState.getSerializable(signStatusKey);
        }

        subtractButton = findViewById(R.id.iv_subtract);
        subtractButton.setOnClickListener(this);
        addButton = findViewById(R.id.iv_add);
        addButton.setOnClickListener(this);
        contentLayout = findViewById(R.id.rl_content);
        contentLayout.setOnClickListener(this);

        // The list chosen here depends only on isMiZuVip(), not on rewardMode: get_$1 when it is
        // false, get_$2 when it is true. A null list leaves receivedGifts empty.
        if (!UserManager.getInstance(mContext).getUserInfo().isMiZuVip()){
            if (continuousDataList.get(currentIndex).getReward_list().get_$1() != null) {
                for (int i = 0; i < continuousDataList.get(currentIndex).getReward_list().get_$1().size(); i++) {
                    receivedGifts.add(new SignGiftInfo(continuousDataList.get(currentIndex).getReward_list().get_$1().get(i).getIcon(),
                            continuousDataList.get(currentIndex).getReward_list().get_$1().get(i).getTitle(),
                            continuousDataList.get(currentIndex).getReward_list().get_$1().get(i).getNum()));
                }
            }
        }else {
            if (continuousDataList.get(currentIndex).getReward_list().get_$2() != null){
                for (int i = 0; i < continuousDataList.get(currentIndex).getReward_list().get_$2().size(); i++) {
                    receivedGifts.add(new SignGiftInfo(continuousDataList.get(currentIndex).getReward_list().get_$2().get(i).getIcon(),
                            continuousDataList.get(currentIndex).getReward_list().get_$2().get(i).getTitle(),
                            continuousDataList.get(currentIndex).getReward_list().get_$2().get(i).getNum()));
                }
            }
        }

        giftContainer = findViewById(R.id.wll_gift);
        progressBar = findViewById(R.id.progress_bar_week);
        // The bar runs from 0 to 400 in steps of 100 per entry.
        progressBar.setMax(400);

        for (int i = 0; i < signStatuses.size(); i++) {
            int sign = signStatuses.get(i);
        }

        // Only a completed last entry fills the bar. Otherwise it stops 90 into the current step,
        // e.g. index 2 gives 2*100+90 = 290 of 400.
        if (signStatuses.size() == currentIndex + 1 && signStatuses.get(currentIndex) == 3){
            progressBar.setProgress(400);
        }else {
            progressBar.setProgress((currentIndex*100)+90);

        }

        weekRecyclerView = findViewById(R.id.rv_week);
        // Each WeekdayBean carries its own status plus the shared currentIndex, so the adapter can
        // mark the current entry.
        for (int i = 0; i < signStatuses.size(); i++) {
            weekdays.add(new WeekdayBean(signStatuses.get(i), currentIndex));
        }
        weekAdapter = new WeekdayAdapter();
        weekAdapter.setNewData(weekdays);
        // Four columns per grid row.
        weekRecyclerView.setLayoutManager(new GridLayoutManager(mContext, 4));
        weekRecyclerView.setAdapter(weekAdapter);

        // This adapter is never attached to a view; the gifts are drawn by renderGiftViews into
        // giftContainer instead.
        giftAdapter = new SignGiftAdapter();
        giftAdapter.setNewData(currentGifts);
        userRadioButton = findViewById(R.id.rg_user);
        userRadioButton.setOnClickListener(this);
        vipRadioButton = findViewById(R.id.rg_vip);
        vipRadioButton.setText(AppConfig.getInstance().getString2(R.string.pay_clan_continuous_check_in));
        vipRadioButton.setOnClickListener(this);

        // The initial radio choice and rewardMode follow isMiZuVip(), then loadGifts draws the
        // matching list.
        if (UserManager.getInstance(mContext).getUserInfo().isMiZuVip()){
            rewardMode = 2;
            vipRadioButton.setChecked(true);
            userRadioButton.setChecked(false);

            loadGifts();
        }else {
            rewardMode = 1;
            userRadioButton.setChecked(true);
            vipRadioButton.setChecked(false);
            loadGifts();
        }

        signButton = findViewById(R.id.btn_sign_status);
        signButton.setOnClickListener(this);
        updateSignButton();

        // The arrows are hidden at the ends of the range so the index cannot step past the first
        // or last entry at startup.
        if (currentIndex == 0) {
            subtractButton.setVisibility(View.INVISIBLE);
        }

        if (currentIndex + 1 == signStatuses.size()) {
            addButton.setVisibility(View.INVISIBLE);
        }
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        // After the index changes, the weekday grid, the button and the gift views are all rebuilt
        // from the new entry.
        if (id == R.id.iv_subtract) {
            currentIndex--;
            if (currentIndex <= 0) {
                subtractButton.setVisibility(View.INVISIBLE);
            }

            setupWeekdays();
            updateSignButton();
            loadGifts();

            addButton.setVisibility(View.VISIBLE);

            if (signStatuses.size() == currentIndex + 1 && signStatuses.get(currentIndex) == 3){
                // A completed last entry sets 800, which the bar clamps to its maximum of 400.
                progressBar.setProgress(800);
            }else {
                progressBar.setProgress((currentIndex*100)+90);

            }
        } else if (id == R.id.iv_add) {
            // The add arrow is hidden once the index reaches 2, a fixed bound rather than one
            // taken from the list size.
            currentIndex++;
            if (currentIndex >= 2) {
                addButton.setVisibility(View.INVISIBLE);
            }

            setupWeekdays();
            loadGifts();
            updateSignButton();

            subtractButton.setVisibility(View.VISIBLE);

            if (signStatuses.size() == currentIndex + 1 && signStatuses.get(currentIndex) == 3){
                progressBar.setProgress(800);
            }else {
                progressBar.setProgress((currentIndex*100)+90);
            }

        } else if (id == R.id.rg_user) {
            rewardMode = 1;
            loadGifts();
            updateSignButton();

        } else if (id == R.id.rg_vip) {
            rewardMode = 2;
            loadGifts();
            updateSignButton();

        } else if (id == R.id.btn_sign_status) {
            // A user for whom isMiZuVip() is false who has the mode-2 tab selected is routed to
            // another page, with int extras 7 and 0, instead of signing; return skips the sign
            // request.
            if (!UserManager.getInstance(mContext).getUserInfo().isMiZuVip()) {
                if (rewardMode == 2){
                    RouteBuilder routeBuilder = Router.getInstance().build(ConfigStrings.getString(""));
                    routeBuilder.withInt(ConfigStrings.getString(""), 7);
                    routeBuilder.withInt(ConfigStrings.getString(""), 0);
                    routeBuilder.navigate(mContext);
                    return;
                }
            }

            // Only status 1 submits, sending type 3 and the entry's sign_id; other statuses make
            // the button a no-op.
            if (signStatuses.get(currentIndex) == 1) {
                requestSign(3, continuousDataList.get(currentIndex).getSign_id());
            }
        } else if (id == R.id.rl_content) {
            // Tapping the background area closes the screen.
            onBackPressed();
        }
    }

    // 提交签到请求
    @SuppressLint("CheckResult")
    private void requestSign(int mode, int signDate) {
        // The loading view is hidden in both observer callbacks, on failure and on success.
        showLoadingView();
        // The response is unwrapped by RespTransformers before reaching the observer, which also
        // receives mCompositeDisposable.
        PayApi.signByType1(mode, signDate)
                .compose(RespTransformers.unwrapNewResp())
                .subscribe(new BaseObserver<SignRespBean>(null, mCompositeDisposable) {
                    @Override
                    public void handleException(Throwable e, String code, String msg) {
                        hideLoadingView();
                        // Shows the message passed to handleException.
                        Toast.makeText(mContext, msg, Toast.LENGTH_SHORT).show();
                    }

                    @Override
                    public void handleResult(SignRespBean result) {
                        hideLoadingView();
                        Toast.makeText(mContext, ConfigStrings.getString(""), Toast.LENGTH_SHORT).show();
                        // Passes receivedGifts to the gift screen, then closes this one, so back
                        // navigation does not return here.
                        Intent intent = new Intent(ShowContinuousSignInGiftActivity.this, ShowGetGiftsActivity.class);
                        Bundle bundle = new Bundle();
                        bundle.putSerializable(ConfigStrings.getString(""), (Serializable) receivedGifts);
                        intent.putExtras(bundle);
                        startActivity(intent);
                        onBackPressed();
                    }
                });
    }

    @Override
    protected BasePresenter initPresenter() {
        return null;
    }


    private void loadGifts() {
        // Clears and refills the same list that giftAdapter and renderGiftViews read. A null
        // reward list for the selected mode leaves it empty.
        currentGifts.clear();
        if (rewardMode == 1) {
            if (continuousDataList.get(currentIndex).getReward_list().get_$1() != null){
                for (int i = 0; i < continuousDataList.get(currentIndex).getReward_list().get_$1().size(); i++) {
                    currentGifts.add(new SignGiftInfo(continuousDataList.get(currentIndex).getReward_list().get_$1().get(i).getIcon(),
                            continuousDataList.get(currentIndex).getReward_list().get_$1().get(i).getTitle(),
                            continuousDataList.get(currentIndex).getReward_list().get_$1().get(i).getNum()));
                }
            }

        } else {
            if (continuousDataList.get(currentIndex).getReward_list().get_$2() != null){
                for (int i = 0; i < continuousDataList.get(currentIndex).getReward_list().get_$2().size(); i++) {
                    currentGifts.add(new SignGiftInfo(continuousDataList.get(currentIndex).getReward_list().get_$2().get(i).getIcon(),
                            continuousDataList.get(currentIndex).getReward_list().get_$2().get(i).getTitle(),
                            continuousDataList.get(currentIndex).getReward_list().get_$2().get(i).getNum()));
                }
            }

        }
        giftAdapter = new SignGiftAdapter();
        giftAdapter.setNewData(currentGifts);

        renderGiftViews();
    }

    private void renderGiftViews() {
        // When the list is empty, the container is not cleared, so the items drawn for the
        // previous entry or mode stay visible.
        if (currentGifts != null && currentGifts.size() > 0) {
            giftContainer.removeAllViews();
            for (SignGiftInfo gift : currentGifts) {
                // A fresh item view is inflated for each gift and added directly to the wrapping
                // layout, without a RecyclerView.
                View item = LayoutInflater.from(mContext).inflate(R.layout.pay_item_dialog_sign_gift, null);
                TextView tvName = item.findViewById(R.id.tv_gift_name);
                TextView tvCount = item.findViewById(R.id.tv_gift_num);
                ImageView ivIcon = item.findViewById(R.id.iv_gift);
                tvName.setText(gift.getGiftName());
                // Prefixes a ConfigStrings text to the gift count.
                tvCount.setText(ConfigStrings.getString("") + gift.getGiftNum());
                ImageLoader.loadImage(mContext,gift.getPicUrl(),ivIcon);
                giftContainer.addView(item);
            }
        }
    }

    /**
     * Rebuilds every WeekdayBean so each one carries the new currentIndex, then attaches a new
     * adapter and layout manager rather than updating the old adapter.
     */
    private void setupWeekdays() {
        weekdays.clear();
        for (int i = 0; i < signStatuses.size(); i++) {
            weekdays.add(new WeekdayBean(signStatuses.get(i), currentIndex));
        }
        weekAdapter = new WeekdayAdapter();
        weekAdapter.setNewData(weekdays);
        weekRecyclerView.setLayoutManager(new GridLayoutManager(mContext, 4));
        weekRecyclerView.setAdapter(weekAdapter);
    }

    private void updateSignButton() {
        // Must run after currentIndex and rewardMode are set, since it reads both; the VIP
        // override below is applied last and so wins over the status styling.
        int index = signStatuses.get(currentIndex);
        switch (index) {
            case 0:
                signButton.setBackgroundResource(R.drawable.pay_rect_corner_20_db);
                signButton.setTextColor(Color.WHITE);
                signButton.setText(ConfigStrings.getString(""));
                break;
            case 1:
                signButton.setBackgroundResource(R.drawable.pay_immediately_sign_in_bg);
                signButton.setTextColor(Color.WHITE);
                signButton.setText(ConfigStrings.getString(""));
                break;
            case 2:
                signButton.setBackgroundResource(R.drawable.pay_rect_corner_20_db);
                signButton.setTextColor(Color.WHITE);
                signButton.setText(ConfigStrings.getString(""));
                break;
            case 3:
                break;
        }

        if (!UserManager.getInstance(mContext).getUserInfo().isMiZuVip()) {
            if (rewardMode == 2){
                signButton.setBackgroundResource(R.drawable.pay_immediately_sign_in_bg);
                signButton.setTextColor(Color.WHITE);
                // Builds the label as a ConfigStrings text, the AppConfig clan value and another
                // ConfigStrings text.
                signButton.setText(ConfigStrings.getString("")+ AppConfig.getInstance().getClan()+ConfigStrings.getString(""));
            }
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Stores the same three values initEventAndData reads back, so paging position survives
        // recreation.
        outState.putSerializable(continuousDataKey, (Serializable) continuousDataList);
        outState.putInt(indexKey, currentIndex);
        outState.putSerializable(signStatusKey, (Serializable) signStatuses);
    }
}
