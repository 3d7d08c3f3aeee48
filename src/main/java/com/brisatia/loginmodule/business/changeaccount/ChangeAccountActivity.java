/*
 * Lists the accounts available for switching, lets the user select one row and switches login to
 * it. The presenter loads the list and returns it through showAccountList, which gives the same
 * list to both the page and the adapter. The adapter holds the selected index, and the login
 * button reads the entry at that index and sends its token and uid to the presenter.
 */
package com.brisatia.loginmodule.business.changeaccount;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.brisatia.loginmodule.BaseLoginActivity;
import com.brisatia.loginmodule.bean.LoginAccountListRespBean;
import com.brisatia.loginmodule.util.LoginPrefs;
import com.mmff.ffmm.R;

import java.util.List;

/**
 * 切换登录账号
 */
public class ChangeAccountActivity extends BaseLoginActivity<ChangeAccountPresenter> implements ChangeAccountView {
    RecyclerView recyclerView;


    /**
     * Same list object the adapter shows, so the adapter's selected index addresses it directly;
     * null until showAccountList runs, or if the response list is null.
     */
    private List<LoginAccountListRespBean.UserListEntity> accountList;
    ChangeAccountAdapter adapter = new ChangeAccountAdapter();
    private TextView switchButton;
    /**
     * Time of the last accepted tap on the switch button; it starts at 0, so the first tap always
     * passes.
     */
    private long lastClickTime;


    @Override
    protected void initEventAndData(Bundle savedInstanceState) {
        recyclerView = findViewById(R.id.rv_list);
        switchButton = findViewById(R.id.tv_login);
        recyclerView.setLayoutManager(new LinearLayoutManager(mContext));
        adapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter baseQuickAdapter, View view, int i) {
                // Any tap on a row's registered child view selects that row; the full refresh
                // redraws both the old and the new selection.
                adapter.setSelectedPosition(i);
                adapter.notifyDataSetChanged();
            }
        });
        recyclerView.setAdapter(adapter);
        adapter.setNewData(accountList);
        // Passes the last login type stored in LoginPrefs as the request argument.
        mPresenter.fetchAccountList(LoginPrefs.getLastLoginType(mContext));
        switchButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                long current = System.currentTimeMillis();
                // ignore repeated taps within one second
                if (current - lastClickTime < 1000) {
                    return;
                }
                // Only accepted taps move the window: taps at 5000, 5600 and 6100 ms pass, are
                // ignored, then pass, because 6100 minus 5000 is 1100. A tap that is rejected by
                // the bounds check below still counts as accepted here.
                lastClickTime = current;
                // With an empty list, the default selection 0 is not below size 0, so the tap is
                // dropped.
                if (accountList == null || adapter.getSelectedPosition() >= accountList.size()) {
                    return;
                }
                LoginAccountListRespBean.UserListEntity userListEntity = accountList.get(adapter.getSelectedPosition());
                if (userListEntity != null) {
                    mPresenter.switchAccount(accountList.get(adapter.getSelectedPosition()).getToken(),
                            accountList.get(adapter.getSelectedPosition()).getUid());
                }

            }
        });
    }

    @Override
    protected ChangeAccountPresenter initPresenter() {
        // The activity serves as both the Context and the view.
        return new ChangeAccountPresenterImpl(this, this);
    }

    @Override
    public void showAccountList(List<LoginAccountListRespBean.UserListEntity> userList) {
        this.accountList = userList;
        adapter.setNewData(userList);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.loginmodule_activity_change_account;
    }
}
