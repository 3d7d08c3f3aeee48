/*
 * Lists the users passed in as "userList" and offers chat, follow and profile actions on each row.
 * A quick-send button posts the default thank-you text. That text is read from the
 * ThankArticleCache list and index that ThankArticleListActivity writes, and the top bar's text
 * menu opens that editor. Follow and unfollow call the API, and only a response code of 200 flips
 * the local is_follow flag and refreshes the adapter. Every subscription's disposable goes into
 * mCompositeDisposable.
 */
package com.zenrivio.agora.business.live.liveroom.thankuser;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.zenrivio.agora.AppNavigator;
import com.zenrivio.agora.R;
import com.zenrivio.agora.api.LiveRoomApi;
import com.zenrivio.agora.bean.UserDonateBean;
import com.zenrivio.agora.utils.ThankArticleCache;
import com.mivomex.base.rx.observer.BaseObserver;
import com.mivomex.base.rx.observer.RespTransformers;
import com.mivomex.base.mvp.BasePresenter;
import com.mivomex.base.mvp.YRBaseActivity;
import com.zalvotix.usermanager.UserManager;
import com.zalvotix.usermanager.model.BaseNewRespBean;
import com.zalvotix.usermanager.model.BaseRespBean;
import com.valmedor.uikit.TopBarView;

import java.util.List;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

import org.jetbrains.annotations.NotNull;

public class ThankUserListActivity extends YRBaseActivity {
    private List<UserDonateBean> users;

    private TextView quickSendButton;
    private RecyclerView recyclerView;
    private UserDonateAdapter adapter;
    private TopBarView topBar;

    @Override
    protected int getLayoutId() {
        return R.layout.agora_activity_thank_user_list;
    }

    @Override
    protected void initEventAndData(Bundle savedInstanceState) {
        // The serializable extra is cast without a check. Every row handler below indexes this
        // same list by the clicked adapter position.
        users = (List<UserDonateBean>) getIntent().getSerializableExtra("userList");

        quickSendButton = findViewById(R.id.tv_quick_send_message);
        topBar = findViewById(R.id.title);

        recyclerView = findViewById(R.id.rl_user_list);
        recyclerView.setLayoutManager(new LinearLayoutManager(mContext, RecyclerView.VERTICAL, false));
        adapter = new UserDonateAdapter(users);
        recyclerView.setAdapter(adapter);
        adapter.setOnItemChildClickListener((adapter, view, position) -> {
            if (view.getId() == R.id.tv_chat_message) {
                // Chat is refused when the row is the current user. It opens a peer-to-peer chat
                // by the row's yunxin_accid only when is_user is 1, and otherwise shows a refusal
                // toast.
                if (UserManager.getInstance(mContext).getUid().equals(users.get(position).getUid())) {
                    toastMessage("不能私聊自己");
                } else if (users.get(position).getIs_user() == 1) {
                    AppNavigator.openP2pChat(mContext, users.get(position).getYunxin_accid());
                } else {
                    toastMessage("女神之间不能私聊");
                }
            } else if (view.getId() == R.id.tv_follow) {
                // Following is refused for the current user's own uid. Any other row toggles
                // according to its is_follow flag.
                if (UserManager.getInstance(mContext).getUid().equals(users.get(position).getUid())) {
                    toastMessage("不能关注自己");
                } else {
                    toggleFollow(position);
                }
            } else if (view.getId() == R.id.user_avatar) {
                AppNavigator.openPersonalCenter(mContext, users.get(position).getUid());
            }
        });
        quickSendButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int position = ThankArticleCache.getQuickMessageDefault(mContext);
                List<String> strings = ThankArticleCache.getQuickMessageList(mContext);
                // Quick send needs a default that is not -1 and lies inside the cached list. For
                // example, a saved default of 2 with only two texts falls through to the failure
                // toast.
                if (position != -1 && strings != null && strings.size() > position) {
                    String content = strings.get(position);
                    sendThankMessage(content);
                } else {
                    toastMessage("发送感谢失败，暂无感谢内容");
                }
            }
        });

        topBar.setOnMenuClickListener(new TopBarView.OnMenuClickListener() {
            @Override
            public void onClickTextMenu() {
                Intent intent = new Intent(mContext, ThankArticleListActivity.class);
                mContext.startActivity(intent);
            }

            @Override
            public void onClickImageMenu() {

            }
        });
    }

    @Override
    protected BasePresenter initPresenter() {
        return null;
    }

    private void sendThankMessage(String content) {
        // Success and failure both end in a toast, showing the response message or the error
        // message. The observer receives mCompositeDisposable to track the request.
        LiveRoomApi.sendThanks(content).map(RespTransformers.unwrapCodeResp())
                .subscribe(new BaseObserver<BaseNewRespBean>(null, mCompositeDisposable) {
                    @Override
                    public void handleException(Throwable e, String code, String msg) {
                        toastMessage(msg);
                    }

                    @Override
                    public void handleResult(BaseNewRespBean baseBean) {
                        toastMessage(baseBean.getMessage());
                    }
                });
    }

    public void toggleFollow(int position) {
        // An is_follow of 1 means the user is already followed, so the tap unfollows. Any other
        // value follows.
        if (users.get(position).getIs_follow() == 1) {
            unfollow(position);
        } else {
            follow(position);
        }
    }

    public void follow(int position) {
        // The API takes an int id, so the uid string is parsed first. Parsing happens before the
        // request is made.
        LiveRoomApi.followUser(Integer.parseInt(users.get(position).getUid()))
                .subscribe(new Observer<BaseRespBean>() {

                    @Override
                    public void onSubscribe(@NotNull Disposable d) {
                        // The subscription is tracked in the activity's shared disposable
                        // container.
                        mCompositeDisposable.add(d);
                    }

                    @Override
                    public void onNext(@NotNull BaseRespBean baseBean) {
                        toastMessage(baseBean.getMessage());
                        // The server message is toasted for every response, but the flag changes
                        // only on code 200. Other codes leave the row as it was.
                        if (baseBean.getCode() == 200) {
                            users.get(position).setIs_follow(1);
                            adapter.setNewData(users);
                        }
                    }

                    @Override
                    public void onComplete() {
                    }

                    @Override
                    public void onError(@NotNull Throwable e) {
                        // Network or parsing errors leave is_follow unchanged and only show a
                        // retry hint.
                        toastMessage("关注失败，请稍后重试");
                    }
                });
    }

    public void unfollow(int position) {
        // Mirrors follow(). Only a code of 200 sets is_follow to 0 and refreshes the list.
        LiveRoomApi.unfollowUser(Integer.parseInt(users.get(position).getUid()))
                .subscribe(new Observer<BaseRespBean>() {

                    @Override
                    public void onSubscribe(@NotNull Disposable d) {
                        mCompositeDisposable.add(d);
                    }

                    @Override
                    public void onNext(@NotNull BaseRespBean baseBean) {
                        toastMessage(baseBean.getMessage());
                        if (baseBean.getCode() == 200) {
                            users.get(position).setIs_follow(0);
                            adapter.setNewData(users);
                        }
                    }

                    @Override
                    public void onComplete() {
                    }

                    @Override
                    public void onError(@NotNull Throwable e) {
                        // The local flag stays at 1 on failure, so the row still shows as
                        // followed.
                        toastMessage("取消关注失败，请稍后重试");
                    }
                });
    }
}
