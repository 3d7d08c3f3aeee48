/*
 * A dialog fragment that shows one requested gift (price, image, count and name) and lets the user
 * send it to a remote account. getInstance packs the account id and gift into arguments.
 * initEventAndData restores them, preferring saved state, then binds views and fills them. Sending
 * calls MsgApi.postSendGift and unwraps the reply, closing on success. On failure it shows the
 * balance dialog or routes to another screen, depending on the error code.
 */
package com.raldalio.messagecenter.common.gift.receive;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.cymenia.ConfigStrings;
import com.mivomex.base.rx.observer.BaseObserver;
import com.mivomex.base.rx.observer.RespTransformers;
import com.mivomex.base.constant.ErrorCode;
import com.mivomex.base.mvp.BaseDialog;
import com.mivomex.base.mvp.BasePresenter;
import com.raldalio.messagecenter.R;
import com.raldalio.messagecenter.api.MsgApi;
import com.raldalio.messagecenter.bean.OneGiftData;
import com.raldalio.messagecenter.bean.resp.SendGiftResp;
import com.raldalio.messagecenter.common.ShowBalanceOutPop;
import com.cyledex.router.Router;
import com.sollanor.tool.ImageLoader;

/**
 * 请求礼物信息
 */
public class ReceiveQuestGiftInfoDialog extends BaseDialog implements View.OnClickListener {
    private static final String EXTRA_KEY_REMOTE_IM_ID = ConfigStrings.getString("");
    private static final String EXTRA_KEY_GIFT_INFO = ConfigStrings.getString("");

    private String mRemoteIMId;
    private OneGiftData mGiftData;

    private TextView mTvTitle;
    private ImageView mIvGift;
    private TextView mTvGiftNumber;
    private TextView tv_gift_name;

    ShowBalanceOutPop mSShowBalanceOutPop;

    /**
     * Build the dialog through this factory, because it reads its id and gift only from arguments
     * or saved state, and iniData needs mGiftData to be set.
     */
    public static ReceiveQuestGiftInfoDialog getInstance(String targetImId, OneGiftData giftData) {
        Bundle bundle = new Bundle();
        bundle.putString(EXTRA_KEY_REMOTE_IM_ID, targetImId);
        bundle.putSerializable(EXTRA_KEY_GIFT_INFO, giftData);

        ReceiveQuestGiftInfoDialog dialog = new ReceiveQuestGiftInfoDialog();
        dialog.setArguments(bundle);
        return dialog;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.msgcenter_dialog_receive_request_gift_info;
    }

    @Override
    protected void initEventAndData(Bundle savedInstanceState) {
        Bundle arguments = getArguments();
        if (arguments != null) {
            mRemoteIMId = arguments.getString(EXTRA_KEY_REMOTE_IM_ID);
            mGiftData = (OneGiftData) arguments.getSerializable(EXTRA_KEY_GIFT_INFO);
        }
        // Saved state is read after the arguments, so the values saved in onSaveInstanceState win
        // after recreation.
        if (savedInstanceState != null) {
            mRemoteIMId = savedInstanceState.getString(EXTRA_KEY_REMOTE_IM_ID);
            mGiftData = (OneGiftData) savedInstanceState.getSerializable(EXTRA_KEY_GIFT_INFO);
        }

        // The views must be bound before iniData, which writes into them.
        initView();
        iniData();
    }

    @Override
    protected BasePresenter initPresenter() {
        return null;
    }

    private void iniData() {

        int gold_number = mGiftData.getGift_price();
        String gold_name = mGiftData.getGold_name();
        String gift_img = mGiftData.getGift_images();

        String gift_num = mGiftData.getGift_num();
        String giftName = mGiftData.getGift_name();

        // The configured title pattern receives the price and then the currency name.
        mTvTitle.setText(String.format(ConfigStrings.getString(""), gold_number, gold_name));
        ImageLoader.loadImage(mActivity, gift_img, mIvGift);
        mTvGiftNumber.setText(gift_num);
        tv_gift_name.setText(giftName);
    }

    private void initView() {
        mTvTitle = mRootView.findViewById(R.id.tv_title);
        mIvGift = mRootView.findViewById(R.id.iv_gift);
        mTvGiftNumber = mRootView.findViewById(R.id.tv_gift_number);
        tv_gift_name = mRootView.findViewById(R.id.tv_gift_name);

        mRootView.findViewById(R.id.iv_close).setOnClickListener(this);
        mRootView.findViewById(R.id.iv_send_gift).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (R.id.iv_close == id) {
            dismiss();
        } else if (R.id.iv_send_gift == id) {
            sendGift();
        }
    }

    /**
     * Both values are persisted so that a recreated dialog keeps its target and gift.
     */
    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putString(EXTRA_KEY_REMOTE_IM_ID, mRemoteIMId);
        outState.putSerializable(EXTRA_KEY_GIFT_INFO, mGiftData);
    }

    /**
     * 发送礼物
     */
    public void sendGift() {
        // The loading view is shown before the request and hidden in both the success and the
        // failure callbacks.
        showLoadingView();
        int giftId = mGiftData.getGift_id();
        String giftNumber = mGiftData.getGift_num();

        // Sends the stored gift id, the target IM id and the stored count, with a leading 0 and a
        // trailing false fixed for this call.
        MsgApi.postSendGift(0,giftId, mRemoteIMId, giftNumber, false)
                .compose(RespTransformers.unwrapNewResp())
                .subscribe(new BaseObserver<SendGiftResp>(this, mCompositeDisposable) {
                    @Override
                    public void handleResult(SendGiftResp resp) {
                        hideLoadingView();

                        // The dialog closes only after the server confirms the send.
                        dismiss();
                    }

                    @Override
                    public void handleException(Throwable e,String errorCode,String errorMessage) {
                        hideLoadingView();
                        // For a low balance with a non-empty message, one ShowBalanceOutPop is
                        // created lazily on the activity with origin 6 and reused on later
                        // failures; an empty message shows nothing.
                        if (ErrorCode.NETWORK_ERROR_BALANCE_NOT_ENOUGH.getType().equals(errorCode)) {
                            if (!TextUtils.isEmpty(errorMessage))
                            {
                                if (mSShowBalanceOutPop == null) {
                                    mSShowBalanceOutPop = new ShowBalanceOutPop(mActivity, errorMessage, 6,0);
                                }
                                mSShowBalanceOutPop.show();
                            }
                        } else if (ErrorCode.NETWORK_ERROR_FIRST_RECHARGE.getType().equals(errorCode)) {
                            // First-recharge errors route to a configured screen, and any other
                            // error code gets no handling here.
                            Router.getInstance().build(ConfigStrings.getString("")).navigate(mActivity);
                        }
                    }

                    @Override
                    public boolean isToastBusinessError() {
                        // Returning false turns off the base toast for business errors, while
                        // common errors keep the parent's setting.
                        return false;
                    }

                    @Override
                    public boolean isToastCommError() {
                        return super.isToastCommError();
                    }

                });

    }
}
