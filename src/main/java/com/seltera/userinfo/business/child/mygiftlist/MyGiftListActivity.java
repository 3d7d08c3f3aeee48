/*
 * Shows the user's bag gifts in a four-column grid. initEventAndData finds the views and starts
 * the loading animation, then requests the gift list. On success the loading view is hidden, and
 * then either an adapter is attached or the same loading view is shown again in its empty state.
 * On failure the loading view is only hidden. No presenter is used.
 */
package com.seltera.userinfo.business.child.mygiftlist;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.mivomex.base.mvp.BasePresenter;
import com.mivomex.base.mvp.YRBaseActivity;
import com.mivomex.base.rx.observer.BaseObserver;
import com.mivomex.base.rx.observer.RespTransformers;
import com.valmedor.uikit.loading.LoadingView;
import com.seltera.userinfo.R;
import com.seltera.userinfo.api.UserInfoApi;
import com.raldalio.messagecenter.bean.AvchatGiftData;
import com.seltera.userinfo.bean.GetAvchatGiftListResp;

import java.util.List;

public class MyGiftListActivity extends YRBaseActivity {

   private RecyclerView giftRecyclerView;
   private LoadingView loadingView;
   @Override
   protected int getLayoutId() {
      return R.layout.userinfo_activity_mygift_list;
   }


   @Override
   protected BasePresenter initPresenter() {
      return null;
   }

   /**
    * Call this only after initView, since loadingView is assigned there.
    */
   public void hideInitLoadingView() {
      loadingView.setVisibility(View.GONE);
      loadingView.stop();
   }


   @Override
   protected void initEventAndData(Bundle savedInstanceState) {
      initView();
      loadData();
   }

   public void initView() {
      loadingView = findViewById(R.id.loading_init);
      giftRecyclerView = findViewById(R.id.rv_user_list);

      showInitLoadingView();
   }

   public void loadData() {
      // The observer is registered with the base class's mCompositeDisposable. Its callbacks touch
      // views, which is why loadData runs only after initView.
      BaseObserver<GetAvchatGiftListResp> observer = new BaseObserver<GetAvchatGiftListResp>(this, mCompositeDisposable) {
         @Override
         public void handleResult(GetAvchatGiftListResp data) {
            hideInitLoadingView();
            List<AvchatGiftData> list = data.getUser_bag_gift_lists();
            // A null list and an empty list both lead to the empty state.
            if (list != null && list.size() > 0) {
               // The layout manager is set only here, so in the empty case the RecyclerView has
               // none.
               giftRecyclerView.setLayoutManager(new GridLayoutManager(MyGiftListActivity.this, 4));
               MyGiftListAdapter mAdapter = new MyGiftListAdapter(MyGiftListActivity.this.mContext, list);
               giftRecyclerView.setAdapter(mAdapter);
            } else {
               showEmptyView(null);
            }
         }
         @Override
         public void handleException(Throwable throwable, String msg, String code) {
            // After an error the screen stays blank, showing neither the list nor the empty view.
            hideInitLoadingView();
         }
      };
      UserInfoApi.getAvchatGiftList().compose(RespTransformers.unwrapNewResp())
              .subscribeWith(observer);
   }


   public void showEmptyView(String hint) {
      if (TextUtils.isEmpty(hint)) {
      }
      // The loading view also serves as the empty placeholder, so it must be made visible again
      // after hideInitLoadingView set it to GONE.
      loadingView.setVisibility(View.VISIBLE);
      loadingView.showEmpty();
   }


   //----------------------------InitialLoadingView------------------------------
   public void showInitLoadingView() {
      loadingView.setVisibility(View.VISIBLE);
      loadingView.start();
      loadingView.showLoadingAnimation();
   }

}
