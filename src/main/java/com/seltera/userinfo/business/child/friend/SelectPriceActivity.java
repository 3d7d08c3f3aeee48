/*
 * Lets the user pick one price from a list supplied by the server and returns it to the caller.
 * The starting choice comes from the launching Intent, falling back to a default when the extra is
 * absent or empty. Tapping a row replaces selectedPrice, and the top bar's text menu sends it back
 * with RESULT_OK and finishes. That menu does nothing until the price list has loaded, because
 * only a successful response creates priceAdapter.
 */
package com.seltera.userinfo.business.child.friend;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.cymenia.ConfigStrings;
import com.mivomex.base.mvp.BasePresenter;
import com.mivomex.base.mvp.YRBaseActivity;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.zalvotix.usermanager.model.BaseNewRespBean;
import com.valmedor.uikit.TopBarView;
import com.seltera.userinfo.R;
import com.seltera.userinfo.api.UserInfoApi;

import java.util.List;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

public class SelectPriceActivity extends YRBaseActivity {
    /**
     * Public, and the adapter is built with this activity; it holds the current choice that is
     * returned on confirm.
     */
    public String selectedPrice = ConfigStrings.getString("");
    private TopBarView topBar;
    private RecyclerView priceList;
    private SelectPriceAdapter priceAdapter;

    @Override
    protected int getLayoutId() {
        return R.layout.userinfo_activity_select_price;
    }

    @Override
    protected void initEventAndData(Bundle savedInstanceState) {
        Intent intent = getIntent();
        // If the extra is present but empty or null, the next check replaces it with the default.
        if (intent != null && intent.hasExtra(ConfigStrings.getString(""))) {
            selectedPrice = intent.getStringExtra(ConfigStrings.getString(""));
        }
        if (TextUtils.isEmpty(selectedPrice)) {
            selectedPrice = ConfigStrings.getString("");
        }
        topBar = findViewById(R.id.title_layout);
        priceList = findViewById(R.id.rcv_price_list);
        priceList.setLayoutManager(new LinearLayoutManager(this));
        topBar.setOnMenuClickListener(new TopBarView.OnMenuClickListener() {

            @Override
            public void onClickTextMenu() {
                // A null adapter means the list never loaded, so the tap is ignored and the screen
                // stays open.
                if (priceAdapter != null) {
                    Intent data = new Intent();
                    // The result carries whichever price was last tapped, or the starting value if
                    // no row was tapped.
                    data.putExtra(ConfigStrings.getString(""), selectedPrice);
                    SelectPriceActivity.this.setResult(Activity.RESULT_OK, data);
                    SelectPriceActivity.this.finish();
                }
            }

            @Override
            public void onClickImageMenu() {

            }
        });
        //获取可选的价格列表
        UserInfoApi.getPriceList().subscribe(new Observer<BaseNewRespBean<List<String>>>() {
            @Override
            public void onSubscribe(Disposable d) {

            }

            @Override
            public void onNext(BaseNewRespBean<List<String>> respBean) {
                // A null response or any code other than 200 leaves priceAdapter null, so the
                // confirm menu stays inert.
                if (respBean == null || respBean.getCode() != 200) {
                    return;
                }
                List<String> list = respBean.getData();
                // Each successful response builds a fresh adapter and attaches it.
                priceAdapter = new SelectPriceAdapter(SelectPriceActivity.this);
                priceAdapter.addData(list);
                priceList.setAdapter(priceAdapter);
                priceAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
                    @Override
                    public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                        // The choice is only stored here. Nothing is returned until the menu is
                        // tapped, and notifyDataSetChanged rebinds every row after the change.
                        selectedPrice = (String) adapter.getItem(position);
                        adapter.notifyDataSetChanged();
                    }
                });
            }

            @Override
            public void onError(Throwable e) {
                e.printStackTrace();
            }

            @Override
            public void onComplete() {

            }
        });
    }

    @Override
    protected BasePresenter initPresenter() {
        return null;
    }
}
