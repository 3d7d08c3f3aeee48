/*
 * Shows the user's level-welfare page: profile and experience progress, a horizontal strip of
 * gift-card names, a three-column grid of the selected card's rewards, and a swipeable gallery of
 * cards. initView wires the three lists to shared backing lists. loadData fetches level info and
 * hands it to bindLevelInfo, which refills those lists and the header views. A claim through
 * receiveReward calls loadData again, so the whole page is rebound from the server after each
 * claim. Each request shows a loading view and hides it on both success and error.
 */
package com.cydalin.pay.welfare.levelwelfare;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.cymenia.ConfigStrings;
import com.mivomex.base.rx.observer.BaseObserver;
import com.mivomex.base.rx.observer.RespTransformers;
import com.mivomex.base.mvp.BaseMvpFragment;
import com.mivomex.base.mvp.BasePresenter;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.cydalin.pay.R;
import com.cydalin.pay.PayRouter;
import com.cydalin.pay.api.UserTaskApi;
import com.cydalin.pay.bean.GetUserLevelInfoRespBean;
import com.cydalin.pay.bean.LevelCardBean;
import com.sollanor.tool.ImageLoader;
import com.valmedor.uikit.banner.GalleryRecyclerView;
import com.valmedor.uikit.util.BitmapUtil;
import com.valmedor.uikit.shapeview.YRCircleImageView;

import java.util.ArrayList;
import java.util.List;

public class LevelWelfareFragment extends BaseMvpFragment {

  private YRCircleImageView avatarView;
  private TextView nameText, gradeText, currentLevelText, nextLevelText, nowExpText;
  private TextView cardRemarksText;
  private RecyclerView cardTabList;
  private RewardGiftAdapter rewardAdapter;
  private RecyclerView rewardRecycler;
  private GalleryRecyclerView cardGallery;
  private LevelGiftCardAdapter cardAdapter;
  private LevelTabAdapter cardTabAdapter;
  private RelativeLayout levelLayout;
  private ProgressBar expProgressBar;
  private View nowNumberView;
  private View lessNumberView;
  /**
   * These backing lists are shared with the adapters. They are cleared and refilled in place
   * rather than replaced, so each adapter keeps seeing the same list and only needs to be
   * notified.
   */
  private List<String> cardNames = new ArrayList<>();
  private List<LevelCardBean.RewardListEntity> rewardList = new ArrayList<>();
  private List<LevelCardBean> cardList = new ArrayList<>();

  /**
   * Must run before any data binding, because bindLevelInfo uses the adapters and views assigned
   * here.
   */
  private void initView() {
    avatarView = mContentView.findViewById(R.id.civ_head);
    nameText = mContentView.findViewById(R.id.tv_name);
    gradeText = mContentView.findViewById(R.id.tv_user_grade);
    cardTabList = mContentView.findViewById(R.id.rl_level_card_tab);
    rewardRecycler = mContentView.findViewById(R.id.rl_level_card_info);
    currentLevelText = mContentView.findViewById(R.id.tv_current_level);
    nextLevelText = mContentView.findViewById(R.id.tv_next_level);
    cardGallery = mContentView.findViewById(R.id.rv_list);
    cardRemarksText = mContentView.findViewById(R.id.tv_card_level_remarks);
    levelLayout = mContentView.findViewById(R.id.rl_level);
    nowExpText = mContentView.findViewById(R.id.tv_now_exp);
    nowNumberView = mContentView.findViewById(R.id.view_now_number);
    lessNumberView = mContentView.findViewById(R.id.view_less_number);

    //礼包tab
    cardTabAdapter = new LevelTabAdapter(cardNames);
    LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getContext());
    linearLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
    cardTabList.setLayoutManager(linearLayoutManager);
    cardTabList.setAdapter(cardTabAdapter);
    // Selecting a tab replaces the grid's rewards with that card's rewards and updates the remarks
    // text. Tabs exist only after a load has filled cardNames, so levelInfo is already set when
    // this handler runs.
    cardTabAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
      @Override public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
        cardTabAdapter.setSelectedPosition(position);
        rewardList.clear();
        rewardList.addAll(levelInfo.getCard_list().get(position).getReward_list());
        rewardAdapter.notifyDataSetChanged();
        LevelCardBean levelCardBean = levelInfo.getCard_list().get(position);
        cardRemarksText.setText(ConfigStrings.getString("")
            + levelCardBean.getLevel()
            + ConfigStrings.getString("")
            + levelCardBean.getName());
      }
    });
    //礼包card
    rewardAdapter = new RewardGiftAdapter(rewardList, this);
    GridLayoutManager gridLayoutManager = new GridLayoutManager(getActivity(), 3);
    rewardRecycler.setLayoutManager(gridLayoutManager);
    rewardRecycler.setAdapter(rewardAdapter);
    rewardAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
      @Override public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
        // Opens the reward's detail dialog at full width with zero decor padding. A height of -2
        // is WRAP_CONTENT, so the dialog is as tall as its content.
        Dialog dialog = new GiftDetailDialog(mActivity, rewardAdapter.getItem(position));
        Window window = dialog.getWindow();
        window.getDecorView().setPadding(0, 0, 0, 0);
        WindowManager.LayoutParams attr = window.getAttributes();
        attr.width = ViewGroup.LayoutParams.MATCH_PARENT;
        attr.height = -2;
        window.setAttributes(attr);
        dialog.show();
      }
    });
    //进度卡
    LinearLayoutManager layoutManager = new LinearLayoutManager(mActivity);
    layoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
    cardGallery.setLayoutManager(layoutManager);
    cardAdapter = new LevelGiftCardAdapter(cardList);
    cardGallery.setAdapter(cardAdapter);
    cardGallery.setFlingSpeed(5000)
        .setPageParams(-15, 40)//设置间距
        .setAnimFactor(0.15f)
        .setAnimType(0);
    cardAdapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
      @Override public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
        LevelCardBean levelCardBean = cardAdapter.getItem(position);
        if (levelCardBean.getGet_status() == 1) { //1领取   2去充值
          receiveReward(levelCardBean.getId());
        } else if (levelCardBean.getGet_status() == 2) {
          PayRouter.open(mActivity);
        }
      }
    });
  }

  @Override protected int getLayoutId() {
    return R.layout.pay_fragment_level_welfare_info;
  }

  @Override protected void initEventAndData(Bundle savedInstanceState) {
    initView();
    loadData();
  }

  /**
   * Shows the loading view, fetches the level info and, once the response is unwrapped, binds it.
   * On failure the server's error message is toasted. Runs on first display and again after each
   * successful claim.
   */
  @SuppressLint("CheckResult") public void loadData() {
    showLoadingView();
    UserTaskApi.getUserLevelInfo()
        .compose(RespTransformers.unwrapNewResp())
        .subscribe(new BaseObserver<GetUserLevelInfoRespBean>(null, mCompositeDisposable) {
          @Override public void handleException(Throwable throwable, String errorCode, String errorMsg) {
            hideLoadingView();
            toastMessage(errorMsg);
          }

          @Override public void handleResult(GetUserLevelInfoRespBean data) {
            hideLoadingView();
            bindLevelInfo(data);
          }
        });
  }

  /**
   * Claims the card with cardId. On success a message is toasted and the page reloads; on failure
   * only the loading view is hidden, with no message. The returned card list is not used, since
   * fresh data comes from loadData.
   */
  @SuppressLint("CheckResult") public void receiveReward(String cardId) {
    showLoadingView();
    UserTaskApi.getLevelReward(cardId)
        .compose(RespTransformers.unwrapNewResp())
        .subscribe(new BaseObserver<List<LevelCardBean>>(null, mCompositeDisposable) {
          @Override public void handleResult(List<LevelCardBean> data) {
            hideLoadingView();
            toastMessage(ConfigStrings.getString(""));
            loadData();
          }

          @Override public void handleException(Throwable throwable, String errorCode, String errorMsg) {
            hideLoadingView();
          }
        });
  }

  @Override protected BasePresenter initPresenter() {
    return null;
  }

  @Override public String getTitle() {
    return ConfigStrings.getString("");
  }

  /**
   * Last loaded level info, kept for the tab click handler; null until the first successful load.
   */
  private GetUserLevelInfoRespBean levelInfo;

  /**
   * Requires a non-empty card list and a first_key that is a valid index into it; otherwise the
   * get calls throw.
   */
  public void bindLevelInfo(GetUserLevelInfoRespBean dataBean) {
    cardNames.clear();
    rewardList.clear();
    cardList.clear();
    for (LevelCardBean cardBean : dataBean.getCard_list()) {
      cardNames.add(cardBean.getName());
    }
    levelInfo = dataBean;
    // The grid list is first filled from card 0, then cleared and refilled from the first_key card
    // below. After binding, the gallery, the tab strip and the grid all point at the first_key
    // card.
    rewardList.addAll(dataBean.getCard_list().get(0).getReward_list());
    cardList.addAll(dataBean.getCard_list());

    cardGallery.setSelectedPosition(levelInfo.getFirst_key());

    cardAdapter.notifyDataSetChanged();
    rewardAdapter.notifyDataSetChanged();
    cardTabAdapter.setSelectedPosition(dataBean.getFirst_key());
    rewardList.clear();
    rewardList.addAll(levelInfo.getCard_list().get(dataBean.getFirst_key()).getReward_list());
    rewardAdapter.notifyDataSetChanged();
    LevelCardBean levelCardBean = levelInfo.getCard_list().get(dataBean.getFirst_key());
    cardRemarksText.setText(ConfigStrings.getString("")
        + levelCardBean.getLevel()
        + ConfigStrings.getString("")
        + levelCardBean.getName());

    ImageLoader.loadImageForFragment(this, dataBean.getAvatar(), avatarView);
    nameText.setText(dataBean.getNickname());
    gradeText.setText(dataBean.getUser_grade() + "");
    // Experience still needed for the next grade: a level exp of 1000 and a current exp of 300
    // give 700.
    int lessNumber = dataBean.getUser_level_exp() - dataBean.getUser_current_exp();
    currentLevelText.setText(ConfigStrings.getString("") + dataBean.getUser_grade());
    nextLevelText.setText(ConfigStrings.getString("")
        + (dataBean.getUser_grade() + 1)
        + ConfigStrings.getString("")
        + lessNumber
        + ConfigStrings.getString(""));
    levelLayout.setBackgroundResource(BitmapUtil.getGradeBackground(dataBean.getUser_grade(), false));
    // The progress bar is looked up on each bind rather than in initView. Its max is the level's
    // total experience and its progress is the current amount.
    expProgressBar = mContentView.findViewById(R.id.progress_bar_exp);
    expProgressBar.setMax(dataBean.getUser_level_exp());
    expProgressBar.setProgress(dataBean.getUser_current_exp());

    // The two views split their row by layout weight, current exp against remaining exp. With 300
    // and 700 the current part takes 30% of the width, matching the progress bar.
    LinearLayout.LayoutParams layoutParams1 =
        new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, dataBean.getUser_current_exp());
    nowNumberView.setLayoutParams(layoutParams1);
    LinearLayout.LayoutParams layoutParams2 =
        new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, lessNumber);
    lessNumberView.setLayoutParams(layoutParams2);
    nowExpText.setText(dataBean.getUser_current_exp() + "");
  }
}
