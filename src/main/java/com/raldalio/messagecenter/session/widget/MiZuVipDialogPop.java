/*
 * Dialog shown when chatting requires a MiZu membership. The constructor keeps the title, content
 * and OnCloseclick callback, and onCreate builds a title-less window showing both texts. The open
 * button calls payMoney and the close icon calls onCloseclick, each after dismissing the dialog.
 */
package com.raldalio.messagecenter.session.widget;

import android.app.Activity;
import android.app.Dialog;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import com.raldalio.messagecenter.R;
import com.zalvotix.usermanager.constant.OriginType;

/**
 * 需要开通密芝才能继续聊天：显示原因，去开通或关闭（去开通的去处由调用方的 payMoney 决定）
 */
public class MiZuVipDialogPop extends Dialog {
    private final String mTitle;
    private final String mContent;
    /**
     * Must be non-null, because both buttons call it without a check.
     */
    private final OnCloseclick mOnCloseclick;

    public MiZuVipDialogPop(Activity activity, String title, String content, boolean isCloseParentActivity,
                            boolean isFullScreen, OriginType originType, int fromId, String uid, OnCloseclick onCloseclick) {
        super(activity, R.style.UikitAlertDialogStyle);
        mTitle = title;
        mContent = content;
        mOnCloseclick = onCloseclick;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Requested before setContentView, because window features must be set before content is
        // added.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.msgcenter_dialog_mizu_vip);
        ((TextView) findViewById(R.id.tv_mizu_title)).setText(mTitle);
        ((TextView) findViewById(R.id.tv_mizu_content)).setText(mContent);
        findViewById(R.id.tv_mizu_open).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // In both handlers the dialog is dismissed before the callback runs.
                dismiss();
                mOnCloseclick.payMoney();
            }
        });
        findViewById(R.id.iv_mizu_close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
                mOnCloseclick.onCloseclick();
            }
        });
    }

    public interface OnCloseclick {
        void onCloseclick();

        void payMoney();
    }
}
