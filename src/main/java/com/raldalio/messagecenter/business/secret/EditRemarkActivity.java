/*
 * Lets the user enter a remark for one user, whose id arrives as a string intent extra. Confirming
 * sends the text through MsgApi.setRemark while a loading view shows. The server's message is then
 * shown, and the screen closes only when the response code is 200. A counter under the input shows
 * the current character count as the user types.
 */
package com.raldalio.messagecenter.business.secret;

import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.cymenia.ConfigStrings;
import com.mivomex.base.mvp.BasePresenter;
import com.mivomex.base.mvp.YRBaseActivity;
import com.raldalio.messagecenter.R;
import com.raldalio.messagecenter.api.MsgApi;
import com.zalvotix.usermanager.model.BaseNewRespBean;
import com.valmedor.uikit.TextWatcherAdapter;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

public class EditRemarkActivity extends YRBaseActivity {
    private TextView tv_index;
    private EditText et_content;
    private String uid;

    @Override
    protected BasePresenter initPresenter() {
        // No presenter is used; the click handler makes the network call directly.
        return null;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.msgcenter_activity_edit_remark;
    }

    @Override
    protected void initEventAndData(Bundle savedInstanceState) {
        // The id is read once at start and passed unchanged to setRemark.
        uid = getIntent().getStringExtra(ConfigStrings.getString(""));
        // The listener is attached before et_content is looked up below. This works because the
        // field is read only on click, after this method has returned.
        findViewById(R.id.tv_btn_confirm).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showLoadingView();
                String remark = et_content.getText().toString();
                MsgApi.setRemark(uid,remark).subscribe(new Observer<BaseNewRespBean<Void>>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                    }

                    @Override
                    public void onNext(BaseNewRespBean<Void> baseRespBean) {
                        hideLoadingView();
                        if (baseRespBean != null) {
                            toastMessage(baseRespBean.getMessage());
                            // Every non-null response shows its message, but only code 200 closes
                            // the screen; any other code leaves the user on it to try again.
                            if (baseRespBean.getCode() == 200) {
                                finish();
                            }
                        }
                    }

                    @Override
                    public void onError(Throwable throwable) {
                        // On failure the loading view is hidden, no message is shown, and the
                        // screen stays open.
                        hideLoadingView();
                        throwable.printStackTrace();
                    }

                    @Override
                    public void onComplete() {

                    }
                });
            }
        });
        et_content = (EditText)findViewById(R.id.et_content);
        tv_index = (TextView)findViewById(R.id.tv_index);
        et_content.addTextChangedListener(new TextWatcherAdapter() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Shows the current length followed by a configured suffix; for example, five
                // typed characters show "5" with that suffix.
                tv_index.setText(s.length()+ConfigStrings.getString(""));
            }
        });
    }
}
