/*
 * Shows a grid of selectable numbers, lets the user search them, and binds the one tapped.
 * initEventAndData looks up the views, wires the clicks and loads the list with an empty query.
 * searchNumbers then fills the adapter or shows the empty state. Tapping a number highlights it,
 * shows its fid and posts it through bindNumber, whose ActionResultObserver dialogs can lead on to
 * submitNumber. The network callbacks and the click handlers share the list views, the adapter's
 * selection and the loading layout.
 */
package com.seltera.userinfo.business.goodmobile;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.cymenia.ConfigStrings;
import com.mivomex.base.rx.observer.BaseObserver;
import com.mivomex.base.rx.observer.RespTransformers;
import com.mivomex.base.mvp.BasePresenter;
import com.mivomex.base.mvp.YRBaseActivity;
import com.mivomex.base.ui.AppConfig;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.zalvotix.usermanager.model.BaseNewRespBean;
import com.valmedor.uikit.dialog.CommonDialog;
import com.seltera.userinfo.Navigator;
import com.seltera.userinfo.R;
import com.seltera.userinfo.api.UserInfoApi;
import com.seltera.userinfo.bean.GoodMobileRespBean;

import io.reactivex.Observable;

/**
 * 功能描述:靓号识别页面
 */
public class GoodMobileActivity extends YRBaseActivity implements View.OnClickListener {

    private GoodMobileAdapter adapter;
    TextView searchChange;
    TextView numberShow;
    TextView chatService;
    private ImageView searchIcon;
    private ImageView backIcon;
    private EditText searchInput;
    private RecyclerView mobileList;
    @Override
    protected int getLayoutId() {
        return R.layout.userinfo_good_mobile;
    }

    @Override
    protected void initEventAndData(Bundle savedInstanceState) {
        initView();
        backIcon.setOnClickListener(this);
        searchIcon.setOnClickListener(this);
        searchChange.setOnClickListener(this);
        // The first load uses an empty query. It must run after initView, because its callbacks
        // touch views that initView looks up.
        searchNumbers("");
    }
    /**
     * The same layout stands in for the list before the first load and when a search finds
     * nothing. showDataEmpty and hideInitLoadingView swap it with mobileList.
     */
    private LinearLayout loadingLayout;
    private void initView() {
        TextView tvRuleLine1 = (TextView) findViewById(R.id.tv_rule_line1);
        TextView tvRuleLine2 = (TextView) findViewById(R.id.tv_rule_line2);
        TextView tvRuleLine3 = (TextView) findViewById(R.id.tv_rule_line3);
        tvRuleLine1.setText(AppConfig.getInstance().getString2(R.string.usermodule_good_moblie_rule_line1));
        tvRuleLine2.setText(AppConfig.getInstance().getString2(R.string.usermodule_good_moblie_rule_line2));
        tvRuleLine3.setText(AppConfig.getInstance().getString2(R.string.usermodule_good_moblie_rule_line3));
        mobileList = (RecyclerView) findViewById(R.id.rl_mobile_list);
        searchInput = (EditText) findViewById(R.id.et_search_content);
        searchIcon = (ImageView) findViewById(R.id.iv_search);
        searchChange = (TextView) findViewById(R.id.tv_search_change);
        backIcon = (ImageView) findViewById(R.id.iv_back);
        numberShow = (TextView) findViewById(R.id.tv_number_show);
        chatService = (TextView) findViewById(R.id.tv_chat_service);
        loadingLayout = (LinearLayout) findViewById(R.id.ll_loading_init);

        adapter = new GoodMobileAdapter();
        // Three numbers per row.
        mobileList.setLayoutManager(new GridLayoutManager(this, 3));
        mobileList.setAdapter(adapter);
        adapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                // The item at the tapped position supplies both the id and fid for the bind
                // request and the number shown above the grid. setSelectedPosition then redraws
                // the grid so only that cell is highlighted.
                bindNumber(GoodMobileActivity.this.adapter.getItem(position).getId(), GoodMobileActivity.this.adapter.getItem(position).getFid());
                numberShow.setText(GoodMobileActivity.this.adapter.getItem(position).getFid());
                GoodMobileActivity.this.adapter.setSelectedPosition(position);
            }
        });
        chatService.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The route target comes from ConfigStrings rather than a fixed value.
                Navigator.routeWithString(mContext, ConfigStrings.getString(""));
            }
        });
    }

    /**
     * 搜索靓号
     */
    private void searchNumbers(String number){
        // The response is unwrapped with unwrapNewResp before it reaches handleResult. Each
        // search, the initial one included, reuses mCompositeDisposable so its subscription is
        // tracked with the activity's others.
        Observable searchcall = UserInfoApi.getGoodMobile(number);
        searchcall.map(RespTransformers.unwrapNewResp())
                .subscribe(new BaseObserver<GoodMobileRespBean>(this,mCompositeDisposable) {
                    @Override
                    public void handleResult(GoodMobileRespBean response) {
                        GoodMobileActivity.this.hideLoadingView();
                        // A null response or an empty list shows the empty state without clearing
                        // the adapter, so old results stay loaded but hidden. One or more items
                        // replace the data and show the grid again.
                        if(response!=null&&response.getList().size()>=1){
                            hideInitLoadingView();
                            adapter.setNewData(response.getList());
                        }else{
                            showDataEmpty();
                        }

                    }

                    @Override
                    public void handleException(Throwable e, String code, String msg) {
                        // A failed search only hides the loading view and leaves whatever was
                        // visible before.
                        GoodMobileActivity.this.hideLoadingView();
                    }

                });
    }


    @Override
    protected BasePresenter initPresenter() {
        return null;
    }

    @Override
    public void onClick(View v) {
        // The search icon ignores blank input, so an empty box does nothing. The change link
        // always searches; with an empty box it sends "" and repeats the initial request.
        int viewId = v.getId();
        if(viewId==R.id.iv_search){
            if(!TextUtils.isEmpty(searchInput.getText().toString().trim())){
                searchNumbers(searchInput.getText().toString().trim());
            }
        }
        else if(viewId==R.id.tv_search_change){
            searchNumbers(searchInput.getText().toString().trim());
        }
        else if(viewId==R.id.iv_back){
            closeCurrPage();
        }
    }
    public void showDataEmpty(){
        mobileList.setVisibility(View.GONE);
        loadingLayout.setVisibility(View.VISIBLE);
    }

    public void hideInitLoadingView() {
        mobileList.setVisibility(View.VISIBLE);
        loadingLayout.setVisibility(View.GONE);
    }
    /**
     * Saves the chosen id and fid with saveUserData. Success toasts the server message. Failure
     * shows a cancelable dialog with the error text, whose buttons run no action. Both toast flags
     * return false, so that dialog is the only error output.
     */
    final void submitNumber(String id,String fid){
        Observable regcall = UserInfoApi.saveUserData(id,fid);
        regcall.map(RespTransformers.unwrapCodeResp())
                .subscribe(new BaseObserver<BaseNewRespBean>(this,mCompositeDisposable) {
                    @Override
                    public boolean isToastCommError() {
                        return false;
                    }

                    @Override
                    public boolean isToastBusinessError() {
                        return false;
                    }

                    @Override
                    public void handleResult(BaseNewRespBean response) {
                        GoodMobileActivity.this.toastMessage(response.getMessage());
                    }
                    @Override
                    public void handleException(Throwable e, String code, String errorMsg) {
                        CommonDialog.Builder builder = new CommonDialog.Builder(GoodMobileActivity.this.mContext);
                        builder.setTitle(ConfigStrings.getString(""));
                        builder.setCancelable(true);
                        builder.setMessage(errorMsg);
                        builder.setRightText(ConfigStrings.getString(""));
                        builder.setListener(new CommonDialog.OnDialogClickListener() {
                            @Override
                            public void OnLeftClickListener() {
                            }

                            @Override
                            public void OnRightClickListener() {

                            }
                        });
                        builder.build().show();
                    }

                });
    }

    private void bindNumber(String id,String fid){
        // Posts the tapped item with postUserData and unwraps the reply with unwrapCodeResp.
        // ActionResultObserver receives the id and fid so its success dialog can pass them on to
        // submitNumber.
        Observable regcall = UserInfoApi.postUserData(id,fid);
        regcall.map(RespTransformers.unwrapCodeResp())
                .subscribe(new ActionResultObserver(this,this,mCompositeDisposable, id,fid));
    }

}
