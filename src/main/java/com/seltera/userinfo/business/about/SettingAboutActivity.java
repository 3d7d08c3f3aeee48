package com.seltera.userinfo.business.about;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.mivomex.base.AppContext;
import com.mivomex.base.mvp.BasePresenter;
import com.mivomex.base.mvp.YRBaseActivity;
import com.mivomex.base.rx.observer.BaseObserver;
import com.mivomex.base.rx.observer.RespTransformers;
import com.sollanor.tool.DeviceUtils;
import com.sollanor.tool.ImageLoader;
import com.seltera.userinfo.Navigator;
import com.seltera.userinfo.R;
import com.seltera.userinfo.api.UserInfoApi;
import com.seltera.userinfo.bean.AboutDataBean;
import com.seltera.userinfo.bean.AboutDataResult;

import io.reactivex.Observable;

public class SettingAboutActivity extends YRBaseActivity {
    private TextView channel;
    private TextView copyrightInfo;
    private ImageView logo;

    /**
     * Set only from a successful response. The protocol click handlers read it at click time, so
     * they are attached only after it holds a non-null bean.
     */
    private AboutDataBean aboutData;

    @SuppressLint("ClickableViewAccessibility")
    private void initView() {
        channel = findViewById(R.id.tv_channel);
        copyrightInfo = findViewById(R.id.copyright_info);
        logo = findViewById(R.id.iv_about_logo);
        // The channel comes from this context plus the request token held by the app-wide context.
        // It is shown at once and does not wait for the network request.
        String channelVal = DeviceUtils.resolveChannel(this, AppContext.getInstance().getRequestToken());
        channel.setText(channelVal);
    }

    private void loadAboutData() {
        showLoadingView();
        Observable<AboutDataResult> apiCall = UserInfoApi.getAboutData().map(RespTransformers.unwrapNewResp());
        BaseObserver<AboutDataResult> observer = new BaseObserver<AboutDataResult>(this, mCompositeDisposable ) {
            @Override
            public void handleException(Throwable throwable, String status, String message) {
                hideLoadingView();
            }

            @Override
            public void handleResult(AboutDataResult aboutDataResult) {
                hideLoadingView();
                // Either the result or its html bean may be missing. Both cases end here after the
                // loading view is hidden, so the rows stay unclickable.
                if (aboutDataResult == null) {
                    return;
                }

                aboutData = aboutDataResult.getHtml();
                if (aboutData == null) {
                    return;
                }

                String logoUrl = aboutData.getAbout_logo();
                ImageLoader.loadImage(mContext, logoUrl, logo);

                copyrightInfo.setText(aboutData.getCopyright_info());
                // Bound here rather than in initView, so no handler can run while aboutData is
                // still null.
                bindProtocolClicks();
            }
        };
        apiCall.subscribe(observer);
    }

    private void bindProtocolClicks() {
        findViewById(R.id.ll_protocol).setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                // Each row passes its own link plus an empty second string. The link is read from
                // aboutData when the row is clicked, not when it is bound.
                Navigator.routeWithTwoStrings(mContext, aboutData.getUser_protocol_link(), "");
            }
        });
        findViewById(R.id.ll_privacy).setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                Navigator.routeWithTwoStrings(mContext, aboutData.getPrivacy_protocol_link(), "");
            }
        });
        findViewById(R.id.ll_charge).setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                Navigator.routeWithTwoStrings(mContext, aboutData.getRecharge_protocol_link(), "");
            }
        });
        findViewById(R.id.ll_statement).setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                Navigator.routeWithTwoStrings(mContext, aboutData.getRelief_protocol_link(), "");
            }
        });
        findViewById(R.id.ll_civilization).setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                Navigator.routeWithTwoStrings(mContext,  aboutData.getCulture_protocol_link(), "");
            }
        });
    }

    @Override
    protected int getLayoutId() {
        return R.layout.userinfo_setting_about_fragment;
    }

    @Override
    protected BasePresenter initPresenter() {
        return null;
    }

    @Override
    protected void initEventAndData(Bundle savedInstanceState) {
        initView();
        loadAboutData();
    }
}
