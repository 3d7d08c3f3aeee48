/*
 * Collects a real name and ID number and sends them to the face-verify check. Both text fields are
 * edited in ModifyActivity and written back through onActivityResult under request codes 11 and
 * 12. When the check succeeds, the returned URL is opened and the screen closes. When it fails,
 * the screen falls back to the photo form in SettingIDActivity under request code 10, and
 * returning from that form closes this screen as well. The tips line ends in a colored link that
 * opens a routed page.
 */
package com.seltera.userinfo.business.authentication;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.TextView;

import com.cymenia.ConfigStrings;
import com.mivomex.base.AppContext;
import com.mivomex.base.mvp.BasePresenter;
import com.mivomex.base.mvp.YRBaseActivity;
import com.mivomex.base.rx.observer.BaseObserver;
import com.mivomex.base.rx.observer.RespTransformers;
import com.cyledex.router.Router;
import com.cyledex.router.route.RouteBuilder;
import com.sollanor.tool.DeviceUtils;
import com.seltera.userinfo.R;
import com.seltera.userinfo.api.UserInfoApi;
import com.seltera.userinfo.bean.VerifyBean;
import com.seltera.userinfo.business.child.editmydata.ModifyActivity;

import org.jetbrains.annotations.NotNull;

public class BaseSettingIDActivity extends YRBaseActivity implements View.OnClickListener {
    /**
     * Read once when the class loads, then appended to AppContext's server H5 base to build the
     * protocol page address.
     */
    private static String protocolPath = ConfigStrings.getString("");

    TextView nameView;
    TextView cardView;
    TextView tipsView;
    /**
     * Built in initView from the prefix and link text, then given to tipsView. Only the link part
     * carries the color and click spans.
     */
    SpannableStringBuilder tipsText = null;

    @Override
    protected int getLayoutId() {
        return R.layout.userinfo_activity_base_setting_id;
    }

    @Override
    protected void initEventAndData(Bundle savedInstanceState) {
        initView();
    }

    /**
     * Must run before any onActivityResult, because that method writes into nameView and cardView.
     * Every clickable view, submit included, shares this class's onClick.
     */
    public void initView() {
        nameView = (TextView) findViewById(R.id.name);
        cardView = (TextView) findViewById(R.id.card);
        tipsView = (TextView) findViewById(R.id.tv_tips);

        View submitView = findViewById(R.id.iv_submit);
        submitView.setOnClickListener(this);

        findViewById(R.id.tv_res_auth).setOnClickListener(this);
        findViewById(R.id.real_name).setOnClickListener(this);
        findViewById(R.id.id_card).setOnClickListener(this);
        findViewById(R.id.tv_protocol).setOnClickListener(this);

        // The second part of the tips text is colored and opens a page when clicked
        String tipsPrefix = ConfigStrings.getString("");
        String linkText = ConfigStrings.getString("");
        tipsText = new SpannableStringBuilder(tipsPrefix + linkText);
        // The span runs from the prefix length to the prefix length plus the link length. For
        // example, a 10-char prefix and a 4-char link give the range 10 to 14, so only the link is
        // colored. SPAN_EXCLUSIVE_INCLUSIVE makes text appended at the end join the span.
        tipsText.setSpan(new ForegroundColorSpan(mContext.getResources().getColor(R.color.text_click_color_red)), tipsPrefix.length(), tipsPrefix.length() + linkText.length(), Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
        tipsText.setSpan(new ClickableSpan() {
            @Override
            public void onClick(@NotNull View widget) {
                // Opens a configured route with one configured string extra, using the same Router
                // pattern as the protocol link in onClick.
                RouteBuilder routeBuilder = Router.getInstance().build(ConfigStrings.getString(""));
                routeBuilder.withString(
                        ConfigStrings.getString(""),
                        ConfigStrings.getString(""));
                routeBuilder.navigation(mContext);
            }

            @Override
            public void updateDrawState(TextPaint ds) {
                ds.setUnderlineText(false);    //去掉下划线
            }
        }, tipsPrefix.length(), tipsPrefix.length() + linkText.length(), Spannable.SPAN_EXCLUSIVE_INCLUSIVE);

        // Without LinkMovementMethod the TextView does not pass touches to the ClickableSpan, so
        // the link would not react.
        tipsView.setMovementMethod(LinkMovementMethod.getInstance());                // 设置可点击TextView
        // The highlight color is set only when the configured value is non-empty, so
        // Color.parseColor never receives an empty value.
        if (!TextUtils.isEmpty(ConfigStrings.getString(""))) tipsView.setHighlightColor(Color.parseColor(ConfigStrings.getString("")));
        tipsView.setText(tipsText);
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // The request codes match onClick: 11 is the name, 12 is the ID number and 10 is
        // SettingIDActivity. An empty or missing result leaves the field as it was.
        if (requestCode == 11) {
            if (resultCode == Activity.RESULT_OK && data != null) {
                String result = data.getStringExtra(ConfigStrings.getString(""));
                if (!TextUtils.isEmpty(result)) {
                    nameView.setText(result);
                }
            }
        } else if (requestCode == 12) {
            if (resultCode == Activity.RESULT_OK && data != null) {
                String result = data.getStringExtra(ConfigStrings.getString(""));
                if (!TextUtils.isEmpty(result)) {
                    cardView.setText(result);
                }
            }
        } else if (requestCode == 10) {
            // Returning from SettingIDActivity closes this screen as well
            finish();
        }

    }

    @Override
    protected BasePresenter initPresenter() {
        return null;
    }


    /**
     * ModifyActivity gets an int extra of 1 or 2, which selects the field to edit. The matching
     * request code routes the answer back to the right TextView.
     */
    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.iv_submit) {
            submit();
        } else if (view.getId() == R.id.tv_res_auth) {
            Intent intent = new Intent(this, SettingIDActivity.class);
            startActivityForResult(intent, 10);
        } else if (view.getId() == R.id.real_name) {
            Intent intent = new Intent(this, ModifyActivity.class);
            intent.putExtra(ConfigStrings.getString(""), 1);
            startActivityForResult(intent, 11);
        } else if (view.getId() == R.id.id_card) {
            Intent intent = new Intent(this, ModifyActivity.class);
            intent.putExtra(ConfigStrings.getString(""), 2);
            startActivityForResult(intent, 12);
        } else if (view.getId() == R.id.tv_protocol) {
            // The target URL is the server H5 base plus protocolPath, passed as a string extra to
            // a configured route.
            RouteBuilder routeBuilder = Router.getInstance().build(ConfigStrings.getString(""));
            routeBuilder.withString(
                    ConfigStrings.getString(""),
                    AppContext.getInstance().getServerH5() + protocolPath);
            routeBuilder.navigation(this);
        }
    }

    /**
     * Both fields must be non-empty, otherwise a toast is shown and no request is made. Otherwise
     * the loading view is shown, checkFaceVerify is called, and the response is unwrapped before
     * it reaches the observer. Each callback hides the loading view first.
     */
    private void submit() {
        final String realName = nameView.getText().toString();
        String idCard = cardView.getText().toString();
        if (TextUtils.isEmpty(realName) || TextUtils.isEmpty(idCard)) {
            toastMessage(ConfigStrings.getString(""));
            return;
        }

        showLoadingView();
        UserInfoApi.checkFaceVerify(realName, idCard)
                .map(RespTransformers.unwrapNewResp())
                .subscribe(new BaseObserver<VerifyBean>(null, mCompositeDisposable) {
                    @Override
                    public void handleException(Throwable e, String errorCode, String msg) {
                        hideLoadingView();
                        toastMessage(msg);
                        // redirect
                        Intent intent = new Intent(BaseSettingIDActivity.this, SettingIDActivity.class);
                        startActivityForResult(intent, 10);
                    }

                    @Override
                    public void handleResult(VerifyBean data) {
                        hideLoadingView();
                        DeviceUtils.openLink(mContext, data.getUrl());
                        finish();
                    }
                });
    }
}
