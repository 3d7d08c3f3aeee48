/*
 * Drives the message tab. init builds the header modules (gentry only for goddess accounts, then
 * nearby, secret and banner). It then registers for recent-contact changes, user-info changes and
 * a refresh event, fetches the banner and loads the conversations. mMsgList is the single copy of
 * the rows: refreshData rebuilds it from the NIM SDK's recent contacts, mergeChanged replaces rows
 * by contact id, and deleteItemByPosition removes one. Each of these ends in showSorted, which
 * orders the rows newest first and hands the view a copy. onDestroy undoes init's three
 * registrations.
 */
package com.raldalio.messagecenter.business.message;

import android.content.Context;
import android.content.Intent;
import android.provider.Settings;
import android.view.View;

import com.mivomex.base.mvp.BasePresenter2;
import com.mivomex.base.rx.observer.BaseObserver;
import com.mivomex.base.rx.observer.RespTransformers;
import com.raldalio.messagecenter.MessageCenterAppLike;
import com.raldalio.messagecenter.R;
import com.raldalio.messagecenter.api.MsgApi;
import com.raldalio.messagecenter.bean.IMChatMsgBean;
import com.raldalio.messagecenter.bean.IMUserInfoBean;
import com.raldalio.messagecenter.bean.LiveRoomBannerBean;
import com.raldalio.messagecenter.bean.MsgCenterHeaderBean;
import com.raldalio.messagecenter.business.gentry.GentryListFragment;
import com.raldalio.messagecenter.business.message.view.ContactListActivity;
import com.raldalio.messagecenter.business.nearby.NearByFragment;
import com.raldalio.messagecenter.business.secret.SecretListFragment;
import com.raldalio.messagecenter.event.RefreshMsgCenterMsgListEvent;
import com.raldalio.messagecenter.msgreceive.interfaces.OnChatListChangeListener;
import com.raldalio.messagecenter.msgreceive.interfaces.OnIMUserInfoChangeListener;
import com.raldalio.messagecenter.util.DataChangeUtil;
import com.raldalio.messagecenter.util.IMMessageUtil;
import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.msg.MsgService;
import com.netease.nimlib.sdk.msg.constant.SessionTypeEnum;
import com.zalvotix.usermanager.UserManager;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

/**
 * 消息中心：头部模块、横幅和最近会话列表；会话与资料变化时跟着刷新
 */
public class MsgCenterPresenter extends BasePresenter2<MsgCenterContract.View>
        implements MsgCenterContract.Presenter {

    public static final String MODULE_BANNER = "banner";
    public static final String MODULE_GENTRY = "gentry";
    public static final String MODULE_NEARBY = "nearby";
    public static final String MODULE_SECRET = "secret";

    /**
     * Kept in the order last handed to the view, so positions the view reports index it directly.
     */
    private final List<IMChatMsgBean> mMsgList = new ArrayList<>();

    public MsgCenterPresenter(Context context, MsgCenterContract.View view) {
        super(context, view);
    }

    @Override
    public void init() {
        mView.showInitLoading();
        MsgCenterHeaderBean banner = new MsgCenterHeaderBean();
        banner.setModuleId(MODULE_BANNER);
        banner.setModuleAvatar(R.mipmap.msgcenter_ic_header_banner);
        List<MsgCenterHeaderBean> headers = new ArrayList<>();
        // the lists as modules; the banner stays last (showBanner fills the last one)
        if (UserManager.getInstance(mContext).getUserInfo().isGoddess()) {
            headers.add(listModule(MODULE_GENTRY, R.mipmap.msgcenter_ic_header_gentry, GentryListFragment.class));
        }
        headers.add(listModule(MODULE_NEARBY, R.mipmap.msgcenter_ic_header_nearby, NearByFragment.class));
        headers.add(listModule(MODULE_SECRET, R.mipmap.msgcenter_ic_header_secret, SecretListFragment.class));
        headers.add(banner);
        mView.showHeaderModule(headers);
        // The tip shows only while the app may not draw overlays, as checked at init.
        mView.setVisibleOpenFloatWindowTip(!Settings.canDrawOverlays(mContext));

        MessageCenterAppLike.getRecentContactObserver().addOnChatListChangeListener(mChatListListener);
        MessageCenterAppLike.getUserInfoObserver().addOnIMUserInfoChangeListener(mUserInfoListener);
        // Guards against a second registration, which EventBus rejects with an exception;
        // onDestroy unregisters.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        // loadBanner only subscribes, so showBanner may come later, while refreshData fills the
        // list before init returns.
        loadBanner();
        refreshData();
        mView.hideInitLoading();
    }

    /** A header module whose click shows the list as a screen. */
    private MsgCenterHeaderBean listModule(String id, int image, final Class<?> list) {
        MsgCenterHeaderBean module = new MsgCenterHeaderBean();
        module.setModuleId(id);
        module.setModuleAvatar(image);
        module.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only the fragment's class name travels. ContactListActivity instantiates it
                // through the fragment factory, so each list class needs a public no-argument
                // constructor.
                mContext.startActivity(new Intent(mContext, ContactListActivity.class)
                        .putExtra(ContactListActivity.EXTRA_LIST, list.getName()));
            }
        });
        return module;
    }

    private void loadBanner() {
        // Errors are swallowed and a null payload is skipped, so a failed fetch never calls
        // showBanner.
        MsgApi.getBanner().compose(RespTransformers.<LiveRoomBannerBean>unwrapNewResp())
                .subscribe(new BaseObserver<LiveRoomBannerBean>(null) {
                    @Override
                    public void handleResult(LiveRoomBannerBean data) {
                        if (data != null) {
                            mView.showBanner(data);
                        }
                    }

                    @Override
                    public void handleException(Throwable e, String code, String msg) {
                    }
                });
    }

    @Override
    public void refreshData() {
        // Rebuilds from scratch with the SDK's blocking query, converted by DataChangeUtil, so
        // rows merged since the last load are replaced.
        mMsgList.clear();
        mMsgList.addAll(DataChangeUtil.changeRecentContactToIMChatMsgBean(
                NIMClient.getService(MsgService.class).queryRecentContactsBlock()));
        showSorted();
    }

    @Override
    public void deleteItemByPosition(int position) {
        // Stale or out-of-range positions do nothing.
        if (position < 0 || position >= mMsgList.size()) {
            return;
        }
        // The row leaves the local list first. Then IMMessageUtil deletes the recent contact and
        // the SDK clears that contact's P2P history.
        String contactId = mMsgList.remove(position).getContactId();
        IMMessageUtil.deleteRecentContact(contactId);
        NIMClient.getService(MsgService.class).clearChattingHistory(contactId, SessionTypeEnum.P2P);
        showSorted();
    }

    private final OnChatListChangeListener mChatListListener = new OnChatListChangeListener() {
        @Override
        public void onDataChange(List<IMChatMsgBean> changedList) {
            mergeChanged(changedList);
        }
    };

    private final OnIMUserInfoChangeListener mUserInfoListener = new OnIMUserInfoChangeListener() {
        @Override
        public void onDataChange(List<IMUserInfoBean> userInfoList) {
            refreshData();
        }
    };

    private void mergeChanged(List<IMChatMsgBean> changedList) {
        for (IMChatMsgBean changed : changedList) {
            // Walks backwards so that removing index i does not shift rows still to visit. Every
            // row with the changed id is removed and the new one is appended, leaving one row per
            // merged contact. Example: [A, B] merged with B' gives [A, B'] before sorting.
            for (int i = mMsgList.size() - 1; i >= 0; i--) {
                if (mMsgList.get(i).getContactId().equals(changed.getContactId())) {
                    mMsgList.remove(i);
                }
            }
            mMsgList.add(changed);
        }
        showSorted();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onRefreshEvent(RefreshMsgCenterMsgListEvent event) {
        refreshData();
    }

    private void showSorted() {
        Collections.sort(mMsgList, new Comparator<IMChatMsgBean>() {
            @Override
            public int compare(IMChatMsgBean a, IMChatMsgBean b) {
                // The arguments are reversed so larger times come first: 300, 100, 200 sort to
                // 300, 200, 100. Equal times keep their order, since the sort is stable.
                return Long.compare(b.getTime(), a.getTime());
            }
        });
        mView.showMsgList(new ArrayList<>(mMsgList));
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Without these removals, the observers and EventBus would keep calling this destroyed
        // presenter.
        MessageCenterAppLike.getRecentContactObserver().removeOnChatListChangeListener(mChatListListener);
        MessageCenterAppLike.getUserInfoObserver().removeOnIMUserInfoChangeListener(mUserInfoListener);
        EventBus.getDefault().unregister(this);
    }
}
