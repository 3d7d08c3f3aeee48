/*
 * Lets the user report another user by choosing reasons from a server-provided list and adding
 * optional text. On start it reads the target id from the intent and sets up a list whose rows
 * toggle their tag id in chosen. It then fetches the reasons with getReportInfo. Each row's check
 * mark is read from chosen at bind time, so a toggle only needs that row redrawn. submit requires
 * at least one reason; success closes the screen and failure only hides the loading view.
 */
package com.seltera.userinfo.business.personal.complaint;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.cymenia.ConfigStrings;
import com.mivomex.base.mvp.BasePresenter;
import com.mivomex.base.mvp.YRBaseActivity;
import com.mivomex.base.rx.observer.BaseObserver;
import com.mivomex.base.rx.observer.RespTransformers;
import com.seltera.userinfo.R;
import com.seltera.userinfo.api.UserInfoApi;
import com.seltera.userinfo.bean.GetReportInfoRespBean;
import com.seltera.userinfo.bean.Tags;
import com.valmedor.uikit.TopBarView;
import com.zalvotix.usermanager.model.BaseRespBean;

import java.util.ArrayList;
import java.util.List;

/** Report a user: pick the reasons the server offers, add a description, send. */
public class ReportActivity extends YRBaseActivity<BasePresenter> {
    /**
     * Holds the selected tag ids in the order they were picked, which is also the order sent to
     * the server. An id never appears twice, because a second tap removes it.
     */
    private final List<Integer> chosen = new ArrayList<>();
    private BaseQuickAdapter<Tags, BaseViewHolder> reasons;
    private EditText otherEdit;
    private String userId;

    @Override
    protected int getLayoutId() {
        return R.layout.userinfo_activity_report;
    }

    @Override
    protected BasePresenter initPresenter() {
        return null;
    }

    @Override
    protected void initEventAndData(Bundle savedInstanceState) {
        // Null if the extra is absent; the value is passed to submitReport unchanged.
        userId = getIntent().getStringExtra(ConfigStrings.decode(""));
        ((TopBarView) findViewById(R.id.top_bar_view)).setTitle("Report");
        // Optional extra text; it is sent trimmed and may be empty.
        otherEdit = findViewById(R.id.et_feedback_content);
        RecyclerView list = findViewById(R.id.rv_list);
        list.setLayoutManager(new LinearLayoutManager(this));
        reasons = new BaseQuickAdapter<Tags, BaseViewHolder>(R.layout.userinfo_item_user) {
            @Override
            protected void convert(BaseViewHolder helper, Tags item) {
                helper.setText(R.id.tv_user_nickname, item.getTitle());
                helper.setText(R.id.tv_user_state, chosen.contains(item.getId()) ? "✓" : "");
            }
        };
        reasons.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // The id must stay a boxed Integer, so that remove(Object) removes by value. With
                // an int, remove would treat it as an index and drop the wrong entry or throw.
                Integer id = reasons.getItem(position).getId();
                // remove returns false when the id was not chosen, so this one branch handles both
                // unchecking and checking. For example, with chosen [3], tapping id 5 gives [3,
                // 5], and tapping 3 then gives [5].
                if (!chosen.remove(id)) {
                    chosen.add(id);
                }
                // Only this row is rebound, and rebinding re-reads chosen for its check mark.
                reasons.notifyItemChanged(position);
            }
        });
        list.setAdapter(reasons);
        findViewById(R.id.btn_submit).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                submit();
            }
        });
        UserInfoApi.getReportInfo().compose(RespTransformers.<GetReportInfoRespBean>unwrapNewResp())
                .subscribe(new BaseObserver<GetReportInfoRespBean>(this, mCompositeDisposable) {
                    @Override
                    public void handleResult(GetReportInfoRespBean data) {
                        reasons.setNewData(data.getList());
                    }

                    // If the reasons fail to load, the list stays empty and submit can never pass
                    // its empty check.
                    @Override
                    public void handleException(Throwable e, String code, String msg) {
                    }
                });
    }

    private void submit() {
        if (chosen.isEmpty()) {
            toastMessage("Please choose a reason");
            return;
        }
        showLoadingView();
        // TextUtils.join uses each id's toString, so chosen [5, 2] is sent as "5,2". The last
        // argument is an empty string.
        UserInfoApi.submitReport(userId, TextUtils.join(",", chosen), otherEdit.getText().toString().trim(), "")
                .map(RespTransformers.<BaseRespBean>unwrapBaseResp())
                .subscribe(new BaseObserver<BaseRespBean>(this, mCompositeDisposable) {
                    @Override
                    public void handleResult(BaseRespBean resp) {
                        hideLoadingView();
                        toastMessage("Report sent");
                        finish();
                    }

                    @Override
                    public void handleException(Throwable e, String code, String msg) {
                        hideLoadingView();
                    }
                });
    }
}
