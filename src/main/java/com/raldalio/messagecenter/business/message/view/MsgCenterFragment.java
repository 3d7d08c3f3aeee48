/*
 * Hosts the message center screen: a chat summary list with a header strip from HeaderViewHelper,
 * a loading view, a tip bar that opens app settings, and a floating button. initEventAndData
 * creates the adapter and header helper, wires their listeners and then calls the presenter's
 * init. The presenter then drives the screen back through the View methods: loading, tip, header
 * modules, banner and list data. Tapping a row opens a P2P session or the remark editor, and long
 * presses offer deletion. refreshData runs on resume and when the fragment is shown again, gated
 * by mFragmentIsShow.
 */
package com.raldalio.messagecenter.business.message.view;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.cymenia.ConfigStrings;
import com.mivomex.base.mvp.BaseMvpFragment;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.raldalio.messagecenter.R;
import com.raldalio.messagecenter.bean.IMChatMsgBean;
import com.raldalio.messagecenter.bean.LiveRoomBannerBean;
import com.raldalio.messagecenter.bean.MsgCenterHeaderBean;
import com.raldalio.messagecenter.business.message.MsgCenterContract;
import com.raldalio.messagecenter.business.message.MsgCenterPresenter;
import com.raldalio.messagecenter.business.secret.EditRemarkActivity;
import com.raldalio.messagecenter.session.SessionHelper;
import com.raldalio.messagecenter.util.IMMessageUtil;
import com.netease.nim.uikit.business.uinfo.UserInfoHelper;
import com.netease.nim.uikit.common.ui.dialog.CustomAlertDialog;
import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.msg.MsgService;
import com.netease.nimlib.sdk.msg.constant.SessionTypeEnum;
import com.cyledex.router.Router;
import com.cyledex.router.route.RouteBuilder;
import com.zalvotix.usermanager.UserManager;
import com.sollanor.tool.PermissionUtils;
import com.valmedor.uikit.loading.LoadingView;

import java.util.List;

public class MsgCenterFragment extends BaseMvpFragment<MsgCenterContract.Presenter> implements View.OnClickListener, MsgCenterContract.View {
    private LinearLayout mLlTipOpenFloatWindow;
    private RecyclerView mRvChatList;
    private ChatMsgListAdapter mAdapter; // 消息列表适配
    private LoadingView mLoadingInit;
    private HeaderViewHelper mHeaderViewHelper; // 消息中心banner

    @Override
    protected MsgCenterContract.Presenter initPresenter() {
        return new MsgCenterPresenter(mActivity, this);
    }

    /**
     * Starts true so that the first onResume refreshes. onHiddenChanged keeps it in step, so a
     * hidden fragment does not refresh when resumed.
     */
    private boolean mFragmentIsShow = true;

    @Override
    protected int getLayoutId() {
        return R.layout.msgcenter_fragment_msg_center;
    }

    @Override
    protected void initEventAndData(Bundle savedInstanceState) {
        // The floating button is shown only when the user is both not logged in and not marked as
        // recharged. getUserInfo() is still called in the logged-out case.
        if (!UserManager.getInstance(mActivity).isLogin() && !UserManager.getInstance(mActivity).getUserInfo().getIsRecharge()) {
            View btnFloatingWidow = mContentView.findViewById(R.id.iv_floating_window);
            btnFloatingWidow.setVisibility(View.VISIBLE);
            btnFloatingWidow.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The route is rebuilt on every tap, with two integer extras both set to 0.
                    RouteBuilder builder = Router.getInstance().build(ConfigStrings.decode(""));
                    builder.put(ConfigStrings.decode(""), 0);
                    builder.put(ConfigStrings.decode(""), 0);
                    builder.navigate(mActivity);
                }
            });
        }

        mLlTipOpenFloatWindow = (LinearLayout) mContentView.findViewById(R.id.ll_tips_open_float_window);
        mRvChatList = (RecyclerView) mContentView.findViewById(R.id.rv_chat_List);
        mLoadingInit = (LoadingView) mContentView.findViewById(R.id.loading_init);

        mContentView.findViewById(R.id.tv_ignore).setOnClickListener(this);
        mContentView.findViewById(R.id.tv_open).setOnClickListener(this);

        // The adapter gets this fragment for its image loads. The header helper inflates its root
        // here, and addHeaderView puts it above the chat rows.
        mAdapter = new ChatMsgListAdapter(mActivity, this);
        mHeaderViewHelper = new HeaderViewHelper(mActivity, this, mPresenter);
        mAdapter.addHeaderView(mHeaderViewHelper.getRootView());
        mAdapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                // msgBean is read before the id check, so it is used by both the session and the
                // edit branch.
                IMChatMsgBean msgBean = mAdapter.getItem(position);
                if (R.id.rl_content == view.getId()) {
                    String contactId = msgBean.getContactId();
                    SessionHelper.startP2PSession(mActivity, contactId);
                }else if (view.getId() ==R.id.iv_edit) {
                    Intent  intent = new Intent(mActivity, EditRemarkActivity.class);
                    String account = msgBean.getContactId();
                    // Drops the first two characters of the contact id, so "ab123" becomes "123".
                    // An id shorter than two characters throws StringIndexOutOfBoundsException.
                    String substring = account.substring(2);
                    intent.putExtra(ConfigStrings.decode(""),substring);
                    startActivity(intent);
                }
            }
        });
        mAdapter.setOnItemChildLongClickListener(new BaseQuickAdapter.OnItemChildLongClickListener() {
            @Override
            public boolean onItemChildLongClick(BaseQuickAdapter adapter, final View itemView, int position) {
                // Only a long press on rl_content opens the dialog and returns true to consume the
                // event. Any other child returns false.
                if (R.id.rl_content == itemView.getId()) {
                    final IMChatMsgBean msgBean = mAdapter.getItem(position);
                    CustomAlertDialog alertDialog = new CustomAlertDialog(getActivity());
                    alertDialog.setTitle(UserInfoHelper.getUserTitleName(msgBean.getContactId(), SessionTypeEnum.P2P));
                    alertDialog.addItem(getString(com.netease.nim.uikit.R.string.main_msg_list_delete_chatting), new CustomAlertDialog.onSeparateItemClickListener() {
                        @Override
                        public void onClick() {
                            // Removes the recent contact, clears the local P2P chat history, and
                            // then removes the row from the adapter at the same position.
                            IMMessageUtil.deleteRecentContact(msgBean.getContactId());
                            NIMClient.getService(MsgService.class).clearChattingHistory(msgBean.getContactId(), SessionTypeEnum.P2P);
                            adapter.remove(position);
                        }
                    });
                    alertDialog.show();
                    return true;
                }
                return false;
            }
        });
        mAdapter.setOnItemLongClickListener(new BaseQuickAdapter.OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(BaseQuickAdapter adapter, final View itemView, int position) {
                // Position 0 returns at once with no dialog.
                if (position == 0) {
                    return false;
                }
                final IMChatMsgBean msgBean = mAdapter.getItem(position);
                CustomAlertDialog alertDialog = new CustomAlertDialog(getActivity());
                alertDialog.setTitle(UserInfoHelper.getUserTitleName(msgBean.getContactId(), SessionTypeEnum.P2P));
                alertDialog.addItem(getString(com.netease.nim.uikit.R.string.main_msg_list_delete_chatting), new CustomAlertDialog.onSeparateItemClickListener() {
                    @Override
                    public void onClick() {
                        // Deletion here is delegated to the presenter by position instead of being
                        // done in the fragment.
                        mPresenter.deleteItemByPosition(position);
                    }
                });
                alertDialog.show();
                // Returns false even after showing the dialog, so the long press is not marked as
                // consumed.
                return false;
            }
        });


        // A LinearLayoutManager with default settings lays the rows out vertically.
        mRvChatList.setLayoutManager(new LinearLayoutManager(mActivity));
        mRvChatList.setAdapter(mAdapter);

        // Called last because presenter callbacks such as showHeaderModule and showMsgList use
        // mHeaderViewHelper and mAdapter, which are assigned above.
        mPresenter.init();
    }

    @Override
    public CharSequence getTitle() {
        return ConfigStrings.decode("");
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (R.id.tv_ignore == id) {
            setVisibleOpenFloatWindowTip(false);
        } else if (R.id.tv_open == id) {
            // The tip is hidden right after opening settings, whether or not the user changes
            // anything there.
            PermissionUtils.openAppSettings(mActivity);
            setVisibleOpenFloatWindowTip(false);
        }
    }

    @Override
    public void setVisibleOpenFloatWindowTip(boolean show) {

        if (show) {
            mLlTipOpenFloatWindow.setVisibility(View.VISIBLE);
        } else {
            mLlTipOpenFloatWindow.setVisibility(View.GONE);
        }
    }

    @Override
    public void showInitLoading() {
        mLoadingInit.setVisibility(View.VISIBLE);
        // The view is made visible before start() so the animation runs on screen. hideInitLoading
        // only changes visibility.
        mLoadingInit.start();
    }

    @Override
    public void hideInitLoading() {
        mLoadingInit.setVisibility(View.GONE);
    }

    @Override
    public void hintWindow() {
        // Looks the button up again each time instead of keeping a field for it.
        View btnFloatingWidow = mContentView.findViewById(R.id.iv_floating_window);
        btnFloatingWidow.setVisibility(View.GONE);
    }

    @Override
    public void showHeaderModule(List<MsgCenterHeaderBean> headerBeanList) {
        // Appends modules to the header strip; calling this twice adds a second set.
        mHeaderViewHelper.addModule(headerBeanList);
    }

    @Override
    public void showBanner(LiveRoomBannerBean liveRoomBannerBean) {
        mHeaderViewHelper.showBanner(liveRoomBannerBean);
    }

    @Override
    public void refreshHeaderModule(MsgCenterHeaderBean header) {
        mHeaderViewHelper.updateModule(header);
    }

    @Override
    public void showMsgList(List<IMChatMsgBean> msgList) {
        // setNewData replaces the whole data set rather than merging with it.
        mAdapter.setNewData(msgList);
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // Showing the fragment again refreshes the data. Hiding it only records the state.
        mFragmentIsShow = !hidden;
        if (mFragmentIsShow) {
            if (mPresenter != null) {
                mPresenter.refreshData();
            }
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        if (mFragmentIsShow) {
            // The null check skips the refresh when no presenter exists yet.
            if (mPresenter != null) {
                mPresenter.refreshData();
            }
        }
    }
}
