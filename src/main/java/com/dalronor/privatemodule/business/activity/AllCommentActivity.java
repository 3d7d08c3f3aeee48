/*
 * Shows a full-screen list of comments for one target and lets the user post, reply to, like,
 * unlike and delete comments. start launches it with a target id, a user type and an optional
 * ready-made list. initEventAndData either shows that list at once or fetches one through
 * loadComments, and both paths end in setupCommentList, which builds the CommentAdapter and wires
 * its click callbacks. The userType field, read from the intent, decides which ApiService
 * endpoints are called, whether taps on existing comments open a reply dialog, and whether the
 * background turns white.
 */
package com.dalronor.privatemodule.business.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.cymenia.ConfigStrings;
import com.mivomex.base.mvp.BasePresenter;
import com.mivomex.base.mvp.YRBaseActivity;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.dalronor.privatemodule.R;
import com.dalronor.privatemodule.api.ApiService;
import com.dalronor.privatemodule.bean.CommentInfo;
import com.mivomex.base.dialog.CommentInputDialog;
import com.zalvotix.usermanager.UserManager;
import com.zalvotix.usermanager.model.BaseNewRespBean;
import com.zalvotix.usermanager.model.BaseRespBean;

import java.io.Serializable;
import java.util.List;

import io.reactivex.Observable;
import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import org.jetbrains.annotations.NotNull;

/**
 * Uses no presenter: every network call is made straight from this activity, and every result is
 * handled on the activity's callbacks.
 */
public class AllCommentActivity extends YRBaseActivity {
    private View contentView;
    private CommentAdapter commentAdapter;
    /**
     * Holds either the list passed in through the intent or the data returned by loadComments; it
     * is handed to the adapter as its backing data.
     */
    private List<CommentInfo> comments;
    private RecyclerView recyclerView;
    /**
     * Id of the item whose comments are shown. It is 0 when the extra is missing, and it goes into
     * every fetch and post.
     */
    private int targetId;
    /**
     * Types 1 and 2 use sendCommentWithType and ignore taps on existing comments. Type 4 uses
     * getUserComments and replyComment. Any other value, including the default 0, uses getComments
     * and sendComment.
     */
    private int userType;

    /**
     * The list is cast to Serializable, so callers must pass a List implementation that is
     * serializable (an ArrayList, for example), or the cast throws ClassCastException. The fade-in
     * here is matched by the fade-out in finish.
     */
    public static void start(Activity sourceActivity, int targetId, List<CommentInfo> comments, int userType) {
        Intent intent = new Intent(sourceActivity, AllCommentActivity.class);
        intent.putExtra(ConfigStrings.getString(""), targetId);
        intent.putExtra(ConfigStrings.getString(""), userType);
        intent.putExtra(ConfigStrings.getString(""), (Serializable) comments);
        sourceActivity.startActivity(intent);
        sourceActivity.overridePendingTransition(R.anim.private_fade_in, 0);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.private_activity_all_comment;
    }

    @Override
    protected BasePresenter initPresenter() {
        return null;
    }

    @Override
    protected void initEventAndData(Bundle savedInstanceState) {
        // Views must be looked up before the branch below, because setupCommentList needs
        // recyclerView and the white background needs contentView.
        recyclerView = findViewById(R.id.rcv_comments);
        contentView = findViewById(R.id.ll_content);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        userType = getIntent().getIntExtra(ConfigStrings.getString(""), 0);
        targetId = getIntent().getIntExtra(ConfigStrings.getString(""), 0);
        // Only the presence of the list extra decides the path: a passed list, even an empty one,
        // is shown without a network call. The white background for type 1 is applied only on this
        // path.
        if (getIntent().hasExtra(ConfigStrings.getString(""))) {
            if (userType == 1) {
                contentView.setBackgroundResource(R.color.white);
            }
            // Unchecked cast: it relies on start having stored a List of CommentInfo under this
            // key.
            comments = (List<CommentInfo>) getIntent().getSerializableExtra(ConfigStrings.getString(""));
            setupCommentList();
        } else {
            // Starts from cursor 0, the first batch; setupCommentList runs only once the response
            // arrives.
            loadComments(0);
        }
        // Tapping the v_null area closes the screen, the same as the close icon.
        findViewById(R.id.v_null).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //关闭界面
                finish();
            }
        });
        findViewById(R.id.iv_close).setOnClickListener(v -> {
            finish();
        });
        // A new top-level comment passes 0 for both the comment id and the sender id.
        findViewById(R.id.rl_comment).setOnClickListener(v -> {
            CommentInputDialog dialog = new CommentInputDialog(AllCommentActivity.this, R.style.UikitAlertDialogStyle_FromBottom);
            dialog.setOnTextSendListener(new CommentInputDialog.OnTextSendListener() {
                @Override
                public void onTextSend(String msg) {
                    postComment(targetId, msg, 0, 0);
                }

                @Override
                public void dismiss() {

                }
            });
            dialog.show();
        });
    }

    /**
     * Creates a new adapter each time it runs and replaces whatever adapter the RecyclerView had.
     */
    private void setupCommentList() {
        commentAdapter = new CommentAdapter(comments);
        commentAdapter.setUserType(userType);
        commentAdapter.setListener(new CommentAdapter.OnCommentClickListener() {
            @Override
            public void onSubCommentClick(View clickView, CommentInfo comment, int position) {
                // For types 1 and 2, taps on replies do nothing.
                if (userType != 1 && userType != 2) {
                    String placeHolder = ConfigStrings.getString("") + comment.nickname;
                    CommentInputDialog dialog = new CommentInputDialog(AllCommentActivity.this,
                            R.style.UikitAlertDialogStyle_FromBottom, placeHolder);
                    dialog.setOnTextSendListener(new CommentInputDialog.OnTextSendListener() {
                        @Override
                        public void onTextSend(String msg) {
                            // Here position is the parent comment's id, because CommentAdapter
                            // passes item.id in that argument. comment.uid is the reply's author,
                            // so the new reply goes under the parent and is addressed to that
                            // author.
                            postComment(targetId, msg, position, comment.uid);

                        }


                        @Override
                        public void dismiss() {
                        }
                    });
                    dialog.show();
                }
            }
        });
        // Shows the empty layout whenever the adapter has no items.
        commentAdapter.setEmptyView(R.layout.private_empty_item, recyclerView);
        recyclerView.setAdapter(commentAdapter);
        commentAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                if (userType != 1 && userType != 2) {
                    CommentInfo comment = (CommentInfo) adapter.getItem(position);
                    String placeHolder = ConfigStrings.getString("") + comment.nickname;
                    CommentInputDialog dialog = new CommentInputDialog(AllCommentActivity.this,
                            R.style.UikitAlertDialogStyle_FromBottom, placeHolder);
                    dialog.setOnTextSendListener(new CommentInputDialog.OnTextSendListener() {
                        @Override
                        public void onTextSend(String msg) {
                            // Replying to a top-level comment sends that comment's own id and the
                            // uid of its author.
                            postComment(targetId, msg, comment.id, comment.uid);
                        }

                        @Override
                        public void dismiss() {
                        }
                    });
                    dialog.show();
                }
            }
        });
        commentAdapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                CommentInfo comment = (CommentInfo) adapter.getItem(position);
                // The adapter registers iv_delete only on the current user's own comments, so this
                // branch fires only for those rows.
                if (view.getId() == R.id.iv_delete) {
                    deleteComment(comment.id, position);
                } else if (view.getId() == R.id.iv_follow) {
                    // Liking your own comment is refused with a toast, and the local state is left
                    // unchanged.
                    if (UserManager.getInstance(AllCommentActivity.this).getUserId().equals(comment.uid + "")) {
                        toastMessage(ConfigStrings.getString(""));
                        return;
                    }
                    // -1 marks a count that failed to parse. The like state still toggles, but
                    // praise_num is left as it was; for example, "12" becomes "13" on a like,
                    // while a text that is not a number stays unchanged.
                    int count = -1;
                    try {
                        count = Integer.parseInt(comment.praise_num);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    // is_praise 1 means liked. Unliking sets it to 2, and any value other than 1
                    // is treated as not liked.
                    if (comment.is_praise == 1) {
                        comment.is_praise = 2;
                        if (count != -1) {
                            count = count - 1;
                        }
                        cancelPraise(comment.id);
                    } else {
                        comment.is_praise = 1;
                        if (count != -1) {
                            count = count + 1;
                        }
                        praiseComment(comment.id);
                    }
                    // The guard also keeps a negative count out of the row: unliking at "0" gives
                    // -1, which is not stored.
                    if (count >= 0) {
                        comment.praise_num = String.valueOf(count);
                    }
                    // The row is refreshed before the server replies. The praise calls only toast
                    // on a non-200 code and keep the state set here.
                    commentAdapter.notifyItemChanged(position, ConfigStrings.getString(""));
                }
            }
        });
    }

    /**
     * position is the row index taken when the icon was tapped; the row at that index is removed
     * only after a 200 response.
     */
    private void deleteComment(int id, int position) {
        ApiService.deleteComment(id)
                .subscribe(new Observer<BaseRespBean>() {
                    @Override
                    public void onSubscribe(@NotNull Disposable d) {

                    }

                    @Override
                    public void onNext(@NotNull BaseRespBean bean) {
                        // Code 200 is the success value that every handler in this activity
                        // checks.
                        if (bean.getCode() == 200) {
                            toastMessage(ConfigStrings.getString(""));
                            commentAdapter.remove(position);
                        } else {
                            toastMessage(bean.getMessage());
                        }
                    }

                    @Override
                    public void onError(@NotNull Throwable e) {
                        // Network failures are only logged, with no message to the user.
                        e.printStackTrace();
                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }

    /**
     * Unlike cancelPraise, this shows getErrorMsg on failure and declares no schedulers of its
     * own.
     */
    private void praiseComment(int id) {
        ApiService.praiseComment(id)
                .subscribe(new Observer<BaseRespBean>() {
                    @Override
                    public void onSubscribe(@NotNull Disposable d) {

                    }

                    @Override
                    public void onNext(@NotNull BaseRespBean bean) {
                        if (bean.getCode() != 200) {
                            toastMessage(bean.getErrorMsg());
                        }
                    }

                    @Override
                    public void onError(@NotNull Throwable e) {
                        e.printStackTrace();
                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }

    /**
     * Runs the request on the io scheduler and delivers the result on the main thread, where the
     * toast can be shown.
     */
    private void cancelPraise(int id) {
        ApiService.cancelPraise(id)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<BaseRespBean>() {
                    @Override
                    public void onSubscribe(@NotNull Disposable d) {

                    }

                    @Override
                    public void onNext(@NotNull BaseRespBean bean) {
                        if (bean.getCode() != 200) {
                            toastMessage(bean.getMessage());
                        }
                    }

                    @Override
                    public void onError(@NotNull Throwable e) {
                        e.printStackTrace();

                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }

    /**
     * senderId is the author being replied to, or 0 for a top-level comment. If it matches the
     * current user id as a string (for example, user "57" replying to uid 57), the method only
     * toasts and sends nothing.
     */
    private void postComment(int targetId, String msg, int commentId, int senderId) {
        if (UserManager.getInstance(AllCommentActivity.this).getUserId().equals(senderId + "")) {
            toastMessage(ConfigStrings.getString(""));
            return;
        }
        Observable<BaseNewRespBean> observable;
        // Types 1 and 2 send only the target, the text and the type; the other endpoints also take
        // the parent comment id and the addressed user.
        if (userType == 1 || userType == 2) {
            observable = ApiService.sendCommentWithType(targetId, msg, userType);
        } else if (userType == 4) {
            observable = ApiService.replyComment(targetId, msg, commentId, senderId);
        } else {
            observable = ApiService.sendComment(targetId, msg, commentId, senderId);
        }
        observable
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<BaseNewRespBean>() {
                    @Override
                    public void onSubscribe(@NotNull Disposable d) {

                    }

                    @Override
                    public void onNext(@NotNull BaseNewRespBean bean) {
                        if (bean.getCode() != 200) {
                            toastMessage(bean.getMessage());
                        } else {
                            // Success only shows a toast: the new comment is not added to the list
                            // on screen.
                            toastMessage(ConfigStrings.getString(""));
                        }
                    }

                    @Override
                    public void onError(@NotNull Throwable e) {
                        e.printStackTrace();
                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }

    /**
     * last_comment_id is the cursor passed to the server; initEventAndData calls this with 0.
     */
    private void loadComments(int last_comment_id) {
        Observable<BaseNewRespBean<List<CommentInfo>>> observable;
        if (userType == 4) {
            observable = ApiService.getUserComments(last_comment_id, targetId);
        } else {
            observable = ApiService.getComments(last_comment_id, targetId);
        }
        observable
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<BaseNewRespBean<List<CommentInfo>>>() {
                    @Override
                    public void onSubscribe(@NotNull Disposable d) {

                    }

                    @Override
                    public void onNext(@NotNull BaseNewRespBean<List<CommentInfo>> bean) {
                        // Replaces the list with the response data and only then builds the
                        // adapter, so the list appears only after a success.
                        comments = bean.getData();
                        setupCommentList();
                    }

                    @Override
                    public void onError(@NotNull Throwable e) {
                        e.printStackTrace();
                        // A failed load toasts and closes the screen instead of showing an empty
                        // list.
                        toastMessage(ConfigStrings.getString(""));
                        finish();
                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }

    /**
     * Clears the enter animation and plays the fade-out, mirroring the fade-in used by start.
     */
    @Override
    public void finish() {
        super.finish();
        overridePendingTransition(0, R.anim.private_fade_out);
    }
}
