/*
 * Shows two entry rows. The first opens MyTrickListActivity and is visible only when the current
 * user is goddess but not live goddess. The second opens a call screen chosen by the goddess flag.
 * Both flags are read once at creation and captured for the click handlers.
 */
package com.seltera.userinfo.business.child.friend;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.mivomex.base.mvp.BasePresenter;
import com.mivomex.base.mvp.YRBaseActivity;
import com.zalvotix.usermanager.UserManager;
import com.seltera.userinfo.Navigator;
import com.seltera.userinfo.R;

public class MyFriendsActivity extends YRBaseActivity {

    @Override
    protected int getLayoutId() {
        return R.layout.userinfo_activity_my_friend;
    }

    @Override
    protected void initEventAndData(Bundle savedInstanceState) {
        View myCardView = findViewById(R.id.rl_my_trick);
        final boolean isGoddess = UserManager.getInstance(mContext).getUserInfo().isGoddess();
        final boolean isLiveGoddess = UserManager.getInstance(mContext).getUserInfo().isLiveGoddess();

        // For example, goddess true with live goddess false shows the row, while true with true
        // hides it.
        if (isGoddess && !isLiveGoddess) {
            myCardView.setVisibility(View.VISIBLE);
        } else {
            myCardView.setVisibility(View.GONE);
        }
        myCardView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(mContext, MyTrickListActivity.class);
                startActivity(intent);
            }
        });
        // 我的通话
        findViewById(R.id.rl_my_call).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Goddess users open their own call screen, and all other users open the call
                // record list.
                if (isGoddess) {
                    Navigator.openMyCall(mContext);
                } else {
                    Navigator.openCallListsRecord(mContext);
                }

            }
        });
    }

    @Override
    protected BasePresenter initPresenter() {
        return null;
    }
}
