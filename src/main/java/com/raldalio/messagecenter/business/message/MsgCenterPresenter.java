package com.raldalio.messagecenter.business.message;

import android.content.Context;
import android.provider.Settings;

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
import com.raldalio.messagecenter.event.RefreshMsgCenterMsgListEvent;
import com.raldalio.messagecenter.msgreceive.interfaces.OnChatListChangeListener;
import com.raldalio.messagecenter.msgreceive.interfaces.OnIMUserInfoChangeListener;
import com.raldalio.messagecenter.util.DataChangeUtil;
import com.raldalio.messagecenter.util.IMMessageUtil;
import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.msg.MsgService;
import com.netease.nimlib.sdk.msg.constant.SessionTypeEnum;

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
        headers.add(banner);
        mView.showHeaderModule(headers);
        mView.setVisibleOpenFloatWindowTip(!Settings.canDrawOverlays(mContext));

        MessageCenterAppLike.getRecentContactObserver().addOnChatListChangeListener(mChatListListener);
        MessageCenterAppLike.getUserInfoObserver().addOnIMUserInfoChangeListener(mUserInfoListener);
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        loadBanner();
        refreshData();
        mView.hideInitLoading();
    }

    private void loadBanner() {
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
        mMsgList.clear();
        mMsgList.addAll(DataChangeUtil.changeRecentContactToIMChatMsgBean(
                NIMClient.getService(MsgService.class).queryRecentContactsBlock()));
        showSorted();
    }

    @Override
    public void deleteItemByPosition(int position) {
        if (position < 0 || position >= mMsgList.size()) {
            return;
        }
        String contactId = mMsgList.remove(position).getContactId();
        IMMessageUtil.deleteRecentContract(contactId);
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
                return Long.compare(b.getTime(), a.getTime());
            }
        });
        mView.showMsgList(new ArrayList<>(mMsgList));
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        MessageCenterAppLike.getRecentContactObserver().removeOnChatListChangeListener(mChatListListener);
        MessageCenterAppLike.getUserInfoObserver().removeOnIMUserInfoChangeListener(mUserInfoListener);
        EventBus.getDefault().unregister(this);
    }
}
