/*
 * Opens the live room's web pages, activities and dialogs for one host activity, showing each
 * dialog through its support fragment manager, tagged with the dialog's simple class name. Every
 * opener first calls isRepeatedClick and returns without acting when it reports a repeat. Because
 * the click timestamp is static, all router instances share this throttle. URL openers append
 * anchor_id, plus record_id for the lottery, as query parameters before passing the result to
 * AppNavigator. Callbacks from the PK and game dialogs run later, when the user chooses, and are
 * not throttled themselves.
 */
package com.zenrivio.agora.business.live.liveroom;

import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

import com.zenrivio.agora.AppNavigator;
import com.zenrivio.agora.R;
import com.zenrivio.agora.business.live.liveroom.pk.view.dialog.GameListDialog;
import com.zenrivio.agora.business.live.liveroom.pk.view.dialog.LiveButtonMoreAdapter;
import com.zenrivio.agora.business.live.liveroom.pk.view.dialog.LiveButtonMoreDialog;
import com.zenrivio.agora.business.live.liveroom.pk.view.dialog.PkFightingListDialog;
import com.zenrivio.agora.business.p2p.game.GameTreasure.GameTreasureBoxActivity;
import com.zenrivio.agora.business.p2p.game.MagicCard.GameMagicCardActivity;
import com.zenrivio.agora.dialog.liveuserinfo.LiveRoomUserInfoDialog;
import com.zenrivio.agora.dialog.liveuserinfo.LiveRoomUserListDialog;
import com.zenrivio.agora.dialog.liveuserinfo.action.UserActionDialog;
import com.zenrivio.agora.dialog.liveuserinfo.banner.BannerListFragment;
import com.zenrivio.agora.widget.InputTextDialog;
import com.zenrivio.agora.widget.LoadingDialog;
import com.mivomex.base.AppContext;
import com.mivomex.base.mvp.YRBaseActivity;
import com.raldalio.messagecenter.common.gift.send.SendRequestGiftDialog;
import com.zalvotix.usermanager.model.LotteryDrawConfig;

public class LiveRoomRouter {

    /**
     * Host activity: the dialogs use its fragment manager, and the game activities are started
     * from it.
     */
    private YRBaseActivity activity;
    /**
     * Static, so a click accepted by one router instance throttles clicks in every other instance.
     */
    private static long lastClickTime;

    public LiveRoomRouter(YRBaseActivity activity) {
        this.activity = activity;
    }

    public void openUrlWithAnchor(String url, String anchor_id) {

        if (isRepeatedClick()) return;

        // appendQueryParameter adds rather than replaces, so a URL that already carries anchor_id
        // ends up with the key twice; Uri percent-encodes the value.
        Uri.Builder uri = Uri.parse(url).buildUpon();
        uri.appendQueryParameter("anchor_id", anchor_id);
        Uri finalURI = uri.build();

        AppNavigator.openLiveRoomWeb(activity, finalURI.toString());
    }

    public void showDefaultDialog() {
        if (isRepeatedClick()) return;

        // The beauty options dialog is referenced by its fully qualified name and gets no callback
        // here.
        beautykit.sdk.beauty.dialog.BeautyOptionsDialog dialog = beautykit.sdk.beauty.dialog.BeautyOptionsDialog.newInstance();

        dialog.show(activity.getSupportFragmentManager(),
                beautykit.sdk.beauty.dialog.BeautyOptionsDialog.class.getSimpleName());
    }

    public void showPkDialog(boolean onMicrophone, LiveButtonMoreAdapter.ButtonClickListener listener) {
        if (isRepeatedClick()) return;

        LiveButtonMoreDialog liveButtonMoreDialog = LiveButtonMoreDialog.newInstance(onMicrophone);
        // Forwards the dialog's pos, id and rule unchanged to the caller's listener.
        liveButtonMoreDialog.setCallback(new LiveButtonMoreDialog.OnButtonClickListener() {
            @Override
            public void CallBack(int pos, String id, String rule) {
                listener.CallBack(pos, id, rule);
            }
        });
        liveButtonMoreDialog.show(activity.getSupportFragmentManager(), LiveButtonMoreDialog.class.getSimpleName());
    }

    public void openLotteryDraw(String anchor_id, String record_id) {
        if (isRepeatedClick()) return;

        // The lottery page opens only when the init data has a lottery config with a non-empty H5
        // URL. Otherwise the call does nothing, though it still counts as a click.
        LotteryDrawConfig lottery = AppContext.getInstance().getAppInitData().getLottery_draw_config();
        if (lottery != null && !TextUtils.isEmpty(lottery.getH5_url())) {
            Uri.Builder uri = Uri.parse(lottery.getH5_url()).buildUpon();
            uri.appendQueryParameter("anchor_id", anchor_id);
            uri.appendQueryParameter("record_id", record_id);
            Uri finalURI = uri.build();
            AppNavigator.openLiveRoomWebWithScale(activity, finalURI.toString(), "");
        }
    }

    public void showGameChooser(final String anchor_id,
                          final String userId,
                          final int liveScene) {
        if (isRepeatedClick()) return;

        GameListDialog gameListDialog = new GameListDialog();
        gameListDialog.setListener(new GameListDialog.OnGameClickListener() {
            @Override
            public void onUrlClick(String url, String param) {
                Uri.Builder uri = Uri.parse(url).buildUpon();
                uri.appendQueryParameter("anchor_id", anchor_id);
                Uri finalURI = uri.build();
                AppNavigator.openLiveRoomWebWithScale(activity, finalURI.toString(), param);
            }

            @Override
            public void onTypeTwoClick() { //宝箱
                // Native game screens receive anchor_id and live_scene as intent extras.
                Intent intent = new Intent(activity, GameTreasureBoxActivity.class);
                intent.putExtra("anchor_id", anchor_id);
                intent.putExtra("live_scene", liveScene);
                activity.startActivity(intent);

            }

            @Override
            public void onTypeThreeClick() { //魔术卡
                Intent intent = new Intent(activity, GameMagicCardActivity.class);
                intent.putExtra("anchor_id", anchor_id);
                intent.putExtra("live_scene", liveScene);
                activity.startActivity(intent);
            }
        });
        gameListDialog.show(activity.getSupportFragmentManager(),
                GameListDialog.class.getSimpleName());
    }

    public void showSendGiftDialog(String anchorId, boolean isPK) {

        if (isRepeatedClick()) return;

        SendRequestGiftDialog.getInstance(anchorId, isPK).show(activity.getSupportFragmentManager(),
                SendRequestGiftDialog.class.getSimpleName());
    }

    public void showUserInfoDialog(String ownAnchorId, String anchorId, boolean isItself, String currentRecordId, boolean adminCloseRoom) {
        if (isRepeatedClick()) return;

        LiveRoomUserListDialog.newInstance(ownAnchorId, anchorId, isItself, currentRecordId, adminCloseRoom)
                .show(activity.getSupportFragmentManager(), LiveRoomUserListDialog.class.getSimpleName());
    }

    public void showPkResultDialog(int mOpponentWinCount, int mMyWinCount, int wintype) {
        if (isRepeatedClick()) return;

        PkFightingListDialog.newInstance(mOpponentWinCount, mMyWinCount, wintype)
                .show(activity.getSupportFragmentManager(), PkFightingListDialog.class.getSimpleName());
    }

    public void showUserCardDialog(String ownAnchorId, String self_user_id) {
        if (isRepeatedClick()) return;

        BannerListFragment.newInstance(ownAnchorId, self_user_id)
                .show(activity.getSupportFragmentManager(), BannerListFragment.class.getSimpleName());
    }

    public void showUserProfileDialog(String current_anchor_id,
                                      String user_id,
                                      String live_room_id,
                                      boolean is_getsend_game,
                                      boolean game_point_exchange) {
        if (isRepeatedClick()) return;

        LiveRoomUserInfoDialog.newInstance(current_anchor_id, user_id, live_room_id, is_getsend_game, game_point_exchange)
                .show(activity.getSupportFragmentManager(), LiveRoomUserInfoDialog.class.getSimpleName());
    }

    public void showUserActionDialog(UserActionDialog.UserActionListener listener, String anchorId) {
        if (isRepeatedClick()) return;

        UserActionDialog dialog = UserActionDialog.getInstance(anchorId);
        dialog.setListener(listener);
        dialog.show(activity.getSupportFragmentManager(), UserActionDialog.class.getSimpleName());
    }

    public void showLoadingDialog(boolean flag) {
        // Throttled like the click openers, so a loading dialog requested within the window of
        // another opener is not shown.
        if (isRepeatedClick()) return;

        // A new dialog is built on each call, and this router keeps no reference to it.
        LoadingDialog loadingDialog = new LoadingDialog(activity);
        loadingDialog.show();
        loadingDialog.setLoadingState(flag);
    }

    public void showInputDialog(String hint, String default_message, String send_topbar_text, InputTextDialog.OnTextSendListener onTextSendListener) {
        if (isRepeatedClick()) return;

        InputTextDialog inputTextDialog = new InputTextDialog(activity, R.style.AgoraInputTextMsgDialogStyle);
        // The hint argument goes to setContent, and default_message goes to setHint.
        inputTextDialog.setContent(hint);
        inputTextDialog.setHint(default_message);
        inputTextDialog.setSendText(send_topbar_text);
        inputTextDialog.setOnTextSendListener(onTextSendListener);
        inputTextDialog.show();

    }

    public void onDestroy() {
    }

    // Ignores clicks that come within 250 ms of the previous one
    public boolean isRepeatedClick() {
        // For example, a click at 1000 ms is accepted and stored; one at 1200 ms is rejected and
        // leaves 1000 stored; one at 1260 ms is accepted again. Rejected clicks do not move the
        // timestamp, so steady tapping still lets one click through every 250 ms.
        long currentMills = System.currentTimeMillis();
        if (currentMills - lastClickTime >= 250) {
            lastClickTime = currentMills;
            return false;
        }
        return true;
    }
}
