/*
 * Lets the viewer pick one sticker from a JSON payload that also carries two avatars and a loss
 * record id, and sends the chosen sticker through the gift API. initEventAndData parses the
 * payload (from the arguments, or from saved state after recreation) into stickerMessage and
 * creates the StickerAdapter before calling initView. initView fills the views, preselects a
 * sticker and wires the close, item and send clicks. The send click reads the adapter's selected
 * position back against the same list given to the adapter. sendGift then either closes the dialog
 * with a toast or routes each error code to its own dialog, navigation or toast.
 */
package com.zenrivio.agora.sticker;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.zenrivio.agora.R;
import com.zenrivio.agora.bean.MvpStickerMessageBean;
import com.zenrivio.agora.bean.MvpStickerMessageBeanForResp;
import com.zenrivio.agora.bean.StickerSelectBean;
import com.mivomex.base.ui.AppConfig;
import com.mivomex.base.constant.ErrorCode;
import com.mivomex.base.rx.observer.BaseObserver;
import com.mivomex.base.rx.observer.RespTransformers;
import com.mivomex.base.mvp.ActivityTracker;
import com.mivomex.base.mvp.BaseDialog;
import com.mivomex.base.mvp.BasePresenter;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.raldalio.messagecenter.api.MsgApi;
import com.raldalio.messagecenter.bean.resp.SendGiftResp;
import com.cyledex.router.Router;
import com.cyledex.router.route.RouteBuilder;
import com.zalvotix.usermanager.constant.OriginType;
import com.sollanor.tool.ImageLoader;
import com.valmedor.uikit.dialog.CommonDialog;
import com.valmedor.uikit.dialog.CommonDialog2;
import com.valmedor.uikit.shapeview.YRCircleImageView;

public class StickerSelectDialog extends BaseDialog implements View.OnClickListener {

    private ImageView sendButton;
    private StickerAdapter stickerAdapter;
    private RecyclerView stickerList;
    private YRCircleImageView winnerAvatar, loserAvatar;
    private MvpStickerMessageBean stickerMessage;
    private String stickerJson;

    /**
     * The raw JSON string is kept as text in the arguments and is parsed again on each
     * initEventAndData.
     */
    public static StickerSelectDialog getInstance(String jsonObject) {
        StickerSelectDialog fragment = new StickerSelectDialog();
        Bundle bundle = new Bundle();
        bundle.putString("sticker_live_json_object", jsonObject);
        fragment.setArguments(bundle);
        return fragment;
    }

    private void initView() {
        stickerList = mRootView.findViewById(R.id.rv_sticker_list);
        winnerAvatar = mRootView.findViewById(R.id.civ_winner_avatar);
        loserAvatar = mRootView.findViewById(R.id.civ_loser_avatar);

        stickerList = mRootView.findViewById(R.id.rv_sticker_list);
        sendButton = mRootView.findViewById(R.id.iv_send_button);

        // Closing goes through a confirmation dialog; only its right button closes this dialog,
        // and the left button leaves it open.
        mRootView.findViewById(R.id.iv_close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                CommonDialog.Builder dialog = new CommonDialog.Builder(ActivityTracker.getCurrentActivity());
                dialog.setTitle("整蛊提醒");
                dialog.setContent("多么宝贵的一次整蛊机会呀！真的要放弃吗？");
                dialog.setCancelable(false);
                dialog.setLeftText("取消");
                dialog.setRightText("确定");

                dialog.setClickListener(new CommonDialog.ClickListener() {
                    @Override
                    public void OnRightClickListener() {
                        closeCurrPage();

                    }

                    @Override
                    public void OnLeftClickListener() {

                    }
                });
                dialog.build().show();
            }
        });


        // stickerMessage must already be parsed here, which initEventAndData ensures by calling
        // initView last.
        ImageLoader.loadImage(mActivity, stickerMessage.getWin_avatar(), winnerAvatar);
        ImageLoader.loadImage(mActivity, stickerMessage.getLoss_avatar(), loserAvatar);

        LinearLayoutManager manager = new LinearLayoutManager(mActivity);
        manager.setOrientation(RecyclerView.HORIZONTAL);
        stickerList.setLayoutManager(manager);
        stickerList.setAdapter(stickerAdapter);
        stickerAdapter.setNewData(stickerMessage.getSticker_bad_list());
        // Position 1 is preselected, or position 0 when the list has only one entry, so the send
        // button reads a sticker that is in the list.
        stickerAdapter.setSelectedPosition(stickerAdapter.getData().size() > 1 ? 1 : 0);

        stickerAdapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                // Tapping a row only moves the highlight; nothing is sent until the send button is
                // pressed.
                stickerAdapter.setSelectedPosition(position);
            }
        });

        sendButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The adapter position is looked up in stickerMessage's list, the one passed to
                // setNewData above, so positions line up as long as that list is not reordered.
                StickerSelectBean stickerSelectBean = stickerMessage.getSticker_bad_list().get(stickerAdapter.getSelectedPosition());
                sendGift(stickerSelectBean.getId(), stickerMessage.getLoss_record_id());
            }
        });
    }

    @Override
    protected int getLayoutId() {
        return R.layout.agora_dialog_mvp_sticker_select;
    }

    @Override
    protected void initEventAndData(Bundle savedInstanceState) {
        Bundle args = getArguments();
        if (args != null) {
            stickerJson = args.getString("sticker_live_json_object");
        }
        // Saved state is applied after the arguments, so after recreation the saved copy of the
        // JSON is used.
        if (savedInstanceState != null) {
            stickerJson = savedInstanceState.getString("sticker_live_json_object");
        }
        JsonParser parser = new JsonParser();
        // The payload is parsed, turned back into a string so AppConfig can substitute
        // placeholders in the text, and parsed again before Gson maps it to the response wrapper.
        JsonObject json = (JsonObject) parser.parse(stickerJson);
        Gson gson = new Gson();
        json = gson.fromJson(AppConfig.getInstance().replacePlaceholders(json.toString()), JsonObject.class);

        MvpStickerMessageBeanForResp stickerMessageBeanForResp = gson.fromJson(json, MvpStickerMessageBeanForResp.class);
        stickerMessage = stickerMessageBeanForResp.getData();
        // The adapter is created before initView because initView attaches it to the list and
        // loads data into it.
        stickerAdapter = new StickerAdapter();
        initView();
    }

    @Override
    public void onClick(View v) {
        int i = v.getId();
    }


    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putString("sticker_live_json_object", stickerJson);
    }

    @Override
    protected BasePresenter initPresenter() {
        return null;
    }

    @Override
    protected float getDimAmount() {
        return 0.0f;
    }

    @Override
    protected int getGravity() {
        return Gravity.CENTER;
    }

    @Override
    protected float getLayoutWidth() {
        return 1;
    }

    public void sendGift(int giftId, String loss_record_id) {

        MsgApi.postSendGift(0, giftId, loss_record_id, "1", true)
                .compose(RespTransformers.<SendGiftResp>unwrapNewResp())
                .subscribe(new BaseObserver<SendGiftResp>(null, mCompositeDisposable) {

                    // Returning false from this hook keeps the base observer from toasting
                    // business errors itself, leaving them to handleException.
                    @Override
                    public boolean isToastBusinessError() {
                        return false;
                    }

                    @Override
                    public boolean isToastCommError() {
                        return super.isToastCommError();
                    }

                    @Override
                    public void handleResult(SendGiftResp result) {
                        // Success closes the dialog and confirms with a toast.
                        closeCurrPage();
                        toastMessage("赠送成功");
                    }

                    @Override
                    public void handleException(Throwable e, String errorCode, String errorMessage) {
                        // Each branch handles one error code. The balance-too-low code and any
                        // unmatched code fall through to closeCurrPage at the end, while the
                        // first-recharge, refused and show-message codes return with the dialog
                        // still open.
                        if (ErrorCode.NETWORK_ERROR_BALANCE_NOT_ENOUGH.getType().equals(errorCode)) {
                            // The recharge prompt appears only when the server sent a message;
                            // with an empty message the dialog just closes.
                            if (!TextUtils.isEmpty(errorMessage)) {
                                CommonDialog2.CommonDialogBuilder dialog = new CommonDialog2.CommonDialogBuilder(mActivity);
                                dialog.setTitle("余额不足");
                                dialog.setContent("你的" + AppConfig.getInstance().getUserUnit() + "不足，充值后可送给主播礼物哦～");
                                dialog.setGravity(Gravity.CENTER);
                                dialog.setRightText("充值");
                                dialog.setLeftText("取消");
                                dialog.setListener(new CommonDialog2.CommonDialogListener() {
                                    @Override
                                    public void onPosClick() {
                                        // The positive button opens the recharge route, tagged
                                        // with the live-list origin and origin id 0.
                                        RouteBuilder routeBuilder = Router.getInstance().build("mmffapp://com.mmff.ffmm/pay/recharge");
                                        routeBuilder.withString("origin", OriginType.ORIGIN_BY_LiveList.getType());
                                        routeBuilder.withInt("origin_id", 0);
                                        routeBuilder.navigate(mActivity);
                                    }

                                    @Override
                                    public void onNegClick() {

                                    }
                                });
                                dialog.build().show();
                            }
                        } else if (ErrorCode.NETWORK_ERROR_FIRST_RECHARGE.getType().equals(errorCode)) {
                            // A first-recharge error goes straight to the first-recharge page
                            // without a prompt and leaves this dialog open.
                            Router.getInstance().build("mmffapp://com.mmff.ffmm/pay/first_recharge").navigate(mActivity);
                            return;
                        } else if (ErrorCode.NETWORK_ERROR_REFUSED.getType().equals(errorCode)) {
                            return;
                        } else if (ErrorCode.NETWORK_ERROR_SHOW_MSG.getType().equals(errorCode)) {
                            // The server's own message is shown as given.
                            toastMessage(errorMessage);
                            return;
                        }
                        // Reached for the low-balance case, whether or not the prompt was shown,
                        // and for any code not listed above; for example, a generic failure code
                        // closes the picker.
                        closeCurrPage();

                    }
                });

    }
}
