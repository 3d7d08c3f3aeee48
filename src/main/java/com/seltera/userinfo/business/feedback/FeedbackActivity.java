/*
 * Shows a feedback form with a problem description and a contact field, and sends both through
 * UserInfoApi.submitFeedback when the submit button is tapped. initEventAndData binds the two
 * inputs and the button. submit checks the input and shows the loading view. RespTransformers
 * unwraps the response before a BaseObserver tied to mCompositeDisposable receives it. Success
 * thanks the user and closes the screen. Failure only hides the loading view, so the typed text
 * stays for another try.
 */
package com.seltera.userinfo.business.feedback;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;

import com.mivomex.base.mvp.BasePresenter;
import com.mivomex.base.mvp.YRBaseActivity;
import com.mivomex.base.rx.observer.BaseObserver;
import com.mivomex.base.rx.observer.RespTransformers;
import com.seltera.userinfo.R;
import com.seltera.userinfo.api.UserInfoApi;
import com.valmedor.uikit.TopBarView;
import com.zalvotix.usermanager.model.BaseRespBean;

/** Feedback: what went wrong and how to reach me, sent to /v1/report/feedback. */
public class FeedbackActivity extends YRBaseActivity<BasePresenter> {
    private EditText contentEdit;
    private EditText contactEdit;

    @Override
    protected int getLayoutId() {
        return R.layout.userinfo_activity_feedback;
    }

    @Override
    protected BasePresenter initPresenter() {
        // No presenter is used here; the network call is made straight from the activity.
        return null;
    }

    @Override
    protected void initEventAndData(Bundle savedInstanceState) {
        ((TopBarView) findViewById(R.id.top_bar_view)).setTitle("Feedback");
        contentEdit = findViewById(R.id.et_feedback_content);
        contactEdit = findViewById(R.id.et_feedback_contact);
        findViewById(R.id.btn_submit).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                submit();
            }
        });
    }

    private void submit() {
        // Only the description is required. Whitespace-only input trims to empty and is rejected
        // before any request is made, while the contact may be sent empty.
        String content = contentEdit.getText().toString().trim();
        if (TextUtils.isEmpty(content)) {
            toastMessage("Please describe the problem");
            return;
        }
        showLoadingView();
        // Arguments go in the order contact, content, then an empty third value; that order must
        // match submitFeedback's parameter list.
        UserInfoApi.submitFeedback(contactEdit.getText().toString().trim(), content, "")
                .map(RespTransformers.<BaseRespBean>unwrapBaseResp())
                .subscribe(new BaseObserver<BaseRespBean>(this, mCompositeDisposable) {
                    @Override
                    public void handleResult(BaseRespBean resp) {
                        hideLoadingView();
                        toastMessage("Thank you for your feedback");
                        finish();
                    }

                    @Override
                    public void handleException(Throwable e, String code, String msg) {
                        hideLoadingView();
                    }
                });
    }
}
