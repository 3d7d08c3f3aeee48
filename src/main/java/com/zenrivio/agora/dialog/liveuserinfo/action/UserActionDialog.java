/*
 * A full-width bottom sheet that asks a viewer leaving a room how to leave, and reports the choice
 * to a listener set with setListener. Each of the two leave buttons closes the sheet before it
 * calls its listener method. The stay button only closes it.
 */
package com.zenrivio.agora.dialog.liveuserinfo.action;

import android.os.Bundle;
import android.view.Gravity;

import com.zenrivio.agora.R;
import com.mivomex.base.mvp.BaseDialog;
import com.mivomex.base.mvp.BasePresenter;

/**
 * The viewer's "leave the room?" sheet: leave and keep watching in a floating window, leave, or stay.
 */
public class UserActionDialog extends BaseDialog {

    /**
     * This is not part of the arguments. Each leave click checks it for null, so the sheet still
     * closes when no listener was set.
     */
    private UserActionListener listener;

    /**
     * The anchor id is stored in the arguments under "anchor_id". Nothing in this class reads it
     * back.
     */
    public static UserActionDialog getInstance(String anchorId) {
        UserActionDialog dialog = new UserActionDialog();
        Bundle args = new Bundle();
        args.putString("anchor_id", anchorId);
        dialog.setArguments(args);
        return dialog;
    }

    public void setListener(UserActionListener listener) {
        this.listener = listener;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.agora_dialog_user_action;
    }

    @Override
    protected BasePresenter initPresenter() {
        return null;
    }

    @Override
    protected void initEventAndData(Bundle savedInstanceState) {
        // The sheet is closed before the listener is told, so whatever the listener opens or
        // finishes happens with the sheet already gone.
        mRootView.findViewById(R.id.tv_leave_with_window).setOnClickListener(v -> {
            closeCurrPage();
            if (listener != null) {
                listener.onCloseConfirm();
            }
        });
        mRootView.findViewById(R.id.tv_leave).setOnClickListener(v -> {
            closeCurrPage();
            if (listener != null) {
                listener.onCloseNoWindow();
            }
        });
        mRootView.findViewById(R.id.tv_stay).setOnClickListener(v -> closeCurrPage());
    }

    @Override
    protected int getGravity() {
        return Gravity.BOTTOM;
    }

    @Override
    protected float getLayoutWidth() {
        return 1;
    }

    /** What the viewer chose: leave keeping a floating window, or leave without one. */
    public interface UserActionListener {
        void onCloseConfirm();

        void onCloseNoWindow();
    }
}
