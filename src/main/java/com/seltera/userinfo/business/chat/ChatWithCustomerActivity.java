/*
 * Offers two ways to contact support. One row navigates through the router to an in-app page,
 * passing a single string extra. The other launches an intent whose URI surrounds the app's
 * configured QQ contact value. It does that only after isQqInstalled finds a matching installed
 * package, and shows a toast otherwise.
 */
package com.seltera.userinfo.business.chat;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;

import com.cymenia.ConfigStrings;
import com.mivomex.base.AppContext;
import com.mivomex.base.mvp.BasePresenter;
import com.mivomex.base.mvp.YRBaseActivity;
import com.cyledex.router.Router;
import com.cyledex.router.route.RouteBuilder;
import com.seltera.userinfo.R;

import java.util.List;

/**
 * 联系客服
 */
public class ChatWithCustomerActivity extends YRBaseActivity implements View.OnClickListener {

    /**
     * Built once in initEventAndData as a config prefix, then the contact value from the app init
     * data, then a config suffix. Only the QQ click branch reads it.
     */
    String qqUri;

    @Override
    protected int getLayoutId() {
        return R.layout.userinfo_activity_chat_with_customer;
    }

    @Override
    protected void initEventAndData(Bundle savedInstanceState) {
        initView();
        // If getContactInfoQQ returns null, string concatenation inserts the text "null" into the
        // URI rather than throwing.
        qqUri = ConfigStrings.getString("") + AppContext.getInstance().getAppInitData().getContactInfoQQ() + ConfigStrings.getString("");
    }

    @Override
    protected BasePresenter initPresenter() {
        // There is no presenter; both click actions run directly in this activity.
        return null;
    }

    private void initView() {
        findViewById(R.id.ll_chat_services).setOnClickListener(this);
        findViewById(R.id.ll_chat_with_qq).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.ll_chat_services) {
            RouteBuilder routeBuilder = Router.getInstance().route(ConfigStrings.getString(""));
            routeBuilder.withString(ConfigStrings.getString(""), ConfigStrings.getString(""));
            routeBuilder.navigate(mContext);
        } else if (id == R.id.ll_chat_with_qq) {
            // This check runs before startActivity, so with no matching package installed the
            // toast branch runs and no intent is launched.
            if (isQqInstalled(this)) {
                Intent it = new Intent(ConfigStrings.getString(""), Uri.parse(qqUri));
                startActivity(it);
            } else {
                toastMessage(ConfigStrings.getString(""));
            }
        }
    }

    /**
     * Scans every installed package (flags 0) and compares packageName with one configured name.
     * Returns true on the first match and false when the list is null or nothing matches.
     */
    public static boolean isQqInstalled(Context context) {
        final PackageManager packageManager = context.getPackageManager();
        List<PackageInfo> pinfo = packageManager.getInstalledPackages(0);
        if (pinfo != null) {
            for (int i = 0; i < pinfo.size(); i++) {
                String pn = pinfo.get(i).packageName;
                if (pn.equals(ConfigStrings.getString(""))) {
                    return true;
                }
            }
        }
        return false;
    }
}
