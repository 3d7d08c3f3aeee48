/*
 * Screen that lists a post's comments and lets the user reply to, delete and like them. On start
 * it uses a comment list passed in the Intent, or else fetches page 0 from the server. Either path
 * stores the list and calls setupAdapter, which builds the adapter and wires every click handler.
 * The handlers call sendComment, deleteComment, praiseComment or cancelPraise, each of which makes
 * a BaseApi request and reports the result with a toast. The integer type from the Intent picks
 * the behaviour: 1 and 2 disable replying to a comment and send through submitFeedback; 4 uses
 * postRating and getCommentPage; any other value uses saveRating and getCommentList.
 */
package com.mivomex.base.business.comment;

import android.os.Bundle;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.cymenia.ConfigStrings;
import com.mivomex.base.BaseApi;
import com.mivomex.base.R;
import com.mivomex.base.bean.CommentInfo;
import com.mivomex.base.dialog.CommentInputDialog;
import com.mivomex.base.mvp.BasePresenter;
import com.mivomex.base.mvp.YRBaseActivity;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.zalvotix.usermanager.UserManager;
import com.zalvotix.usermanager.model.BaseNewRespBean;
import com.zalvotix.usermanager.model.BaseRespBean;

import java.util.List;

import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import org.jetbrains.annotations.NotNull;

/**
 * 所有评论
 */
public class AllCommentActivity extends YRBaseActivity {

    private RecyclerView recyclerView;
    private View contentLayout;
    /**
     * Set once, from the Intent or from the server response, before setupAdapter hands it to the
     * adapter.
     */
    private List<CommentInfo> comments;
    /**
     * Read from the Intent; it is 0 when the extra is absent.
     */
    private int type;
    /**
     * Null until setupAdapter runs; the like handler refreshes rows through it.
     */
    private CommentAdapter adapter;
    /**
     * Id of the post; it is passed to both the loading and the sending calls, and is 0 if the
     * extra is missing.
     */
    private int postId;

    /**
     * No presenter; every network call goes straight through BaseApi.
     */
    @Override
    protected BasePresenter initPresenter() {
        return null;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.base_activity_all_comment;
    }

    @Override
    protected void initEventAndData(Bundle savedInstanceState) {
        recyclerView = findViewById(R.id.rcv_comments);
        contentLayout = findViewById(R.id.ll_content);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));

        // Type and postId must be read before the branch below, because loadComments and
        // setupAdapter both depend on them.
        type = getIntent().getIntExtra(ConfigStrings.getString(""), 0);
        postId = getIntent().getIntExtra(ConfigStrings.getString(""), 0);
        // The presence of the list extra decides between the local list and a network load.
        if (getIntent().hasExtra(ConfigStrings.getString(""))) {
            // The white background applies only to type 1 on the preloaded path.
            if (type == 1) {
                contentLayout.setBackgroundResource(R.color.white);
            }
            // Unchecked cast; the extra must be a serializable List of CommentInfo.
            comments = (List<CommentInfo>) getIntent().getSerializableExtra(ConfigStrings.getString(""));
            setupAdapter();
        } else {
            // Comments are only ever loaded from page 0, once.
            loadComments(0);
        }

        // Tapping the outside area or the close icon both end the screen through the overridden
        // finish, so the fade-out plays.
        findViewById(R.id.v_null).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        findViewById(R.id.iv_close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        // Top-level comment entry: passes 0 as comment_id and at_uid, so there is no parent
        // comment and no target user.
        findViewById(R.id.rl_comment).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                CommentInputDialog dialog = new CommentInputDialog(AllCommentActivity.this,
                        R.style.UikitAlertDialogStyle_FromBottom);
                dialog.setOnTextSendListener(new CommentInputDialog.OnTextSendListener() {
                    @Override
                    public void onTextSend(String content) {
                        sendComment(postId, content, 0, 0);
                    }

                    @Override
                    public void dismiss() {

                    }
                });
                dialog.show();
            }
        });
    }

    /**
     * Creates a new adapter each time it runs; on either start path it runs once.
     */
    private void setupAdapter() {
        adapter = new CommentAdapter(comments);
        adapter.setType(type);
        adapter.setCommentClickListener(new CommentAdapter.CommentClickListener() {
            @Override
            public void onCommentClick(View view, final CommentInfo comment, final int position) {
                // Types 1 and 2 are read-only for replies, so a tap does nothing.
                if (type == 1 || type == 2)
                    return;
                // Prompt text is a configured prefix followed by the author's nickname, passed to
                // the dialog.
                String format = ConfigStrings.getString("") + comment.nickname;
                CommentInputDialog dialog = new CommentInputDialog(AllCommentActivity.this,
                        R.style.UikitAlertDialogStyle_FromBottom, format);
                dialog.setOnTextSendListener(new CommentInputDialog.OnTextSendListener() {
                    @Override
                    public void onTextSend(String content) {
                        // The reply targets this comment's id and its author's uid.
                        sendComment(postId, content, comment.id, comment.uid);
                    }

                    @Override
                    public void dismiss() {

                    }
                });
                dialog.show();
            }
        });
        // The empty view is set before the adapter is attached, so an empty list shows the
        // placeholder layout.
        adapter.setEmptyView(R.layout.base_empty_item, recyclerView);
        recyclerView.setAdapter(adapter);

        // A tap on the whole row opens the same reply dialog as onCommentClick, with the same type
        // guard.
        adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                if (type == 1 || type == 2)
                    return;
                final CommentInfo comment = (CommentInfo) adapter.getItem(position);
                String format = ConfigStrings.getString("") + comment.nickname;
                CommentInputDialog dialog = new CommentInputDialog(AllCommentActivity.this,
                        R.style.UikitAlertDialogStyle_FromBottom, format);
                dialog.setOnTextSendListener(new CommentInputDialog.OnTextSendListener() {
                    @Override
                    public void onTextSend(String content) {
                        sendComment(postId, content, comment.id, comment.uid);
                    }

                    @Override
                    public void dismiss() {

                    }
                });
                dialog.show();
            }
        });

        adapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                final CommentInfo comment = (CommentInfo) adapter.getItem(position);
                // The row is removed only after the server returns code 200.
                if (view.getId() == R.id.iv_delete) {
                    deleteComment(comment.id, position);
                } else if (view.getId() == R.id.iv_follow) {
                    //点赞
                    String userId = UserManager.getInstance(AllCommentActivity.this).getUserId();
                    // Concatenating with an empty string turns the int uid into a String so it can
                    // be compared with the stored user id.
                    if (userId.equals("" + comment.uid)) {//不能给自己点赞
                        toastMessage(ConfigStrings.getString(""));
                        return;
                    }
                    int level;
                    try {
                        // A praise_num that is not a number gives the sentinel -1; the like state
                        // still toggles and the request is still sent, but the count is left as it
                        // was.
                        level = Integer.parseInt(comment.praise_num);
                    } catch (Exception e) {
                        e.printStackTrace();
                        level = -1;
                    }
                    // The like is updated in the row before the server answers. Example:
                    // praise_num "5" with is_praise 1 becomes is_praise 2 and praise_num "4", and
                    // cancelPraise is called.
                    if (comment.is_praise == 1) {
                        comment.is_praise = 2;
                        if (level != -1)
                            level -= 1;
                        cancelPraise(comment.id);
                    } else {
                        comment.is_praise = 1;
                        if (level != -1)
                            level += 1;
                        praiseComment(comment.id);
                    }
                    // Stops a negative count from being written. Example: a liked comment with
                    // praise_num "0" gives level -1, so the text stays "0".
                    if (level >= 0)
                        comment.praise_num = String.valueOf(level);
                    // Sends a ConfigStrings payload with the change, which RecyclerView passes to
                    // the adapter's bind call for this one position.
                    AllCommentActivity.this.adapter.notifyItemChanged(position, ConfigStrings.getString(""));
                }
            }
        });
    }

    /**
     * The position is the one captured at tap time, and the same index is removed on success.
     */
    private void deleteComment(int comment_id, final int position) {
        BaseApi.deleteComment(comment_id).subscribe(new Observer<BaseRespBean>() {
            @Override
            public void onSubscribe(@NotNull Disposable d) {

            }

            @Override
            public void onNext(@NotNull BaseRespBean respBean) {
                if (respBean.getCode() == 200) {
                    toastMessage(ConfigStrings.getString(""));
                    adapter.remove(position);
                } else toastMessage(respBean.getMessage());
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
     * Refuses to send when the target uid is the user's own id. Types 1 and 2 call submitFeedback
     * with type, ignoring comment_id and at_uid. Type 4 calls postRating, and any other type calls
     * saveRating. The list is not reloaded afterwards; the only feedback is a toast.
     */
    private void sendComment(int dynamic_id, String message, int comment_id, int at_uid) {
        String userId = UserManager.getInstance(AllCommentActivity.this).getUserId();
        if (userId.equals("" + at_uid)) {//不能回复自己
            toastMessage(ConfigStrings.getString(""));
            return;
        }
        (type != 1 && type != 2
                ? type == 4 ? BaseApi.postRating(dynamic_id, message, comment_id, at_uid)
                : BaseApi.saveRating(dynamic_id, message, comment_id, at_uid)
                : BaseApi.submitFeedback(dynamic_id, message, type))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<BaseNewRespBean>() {
                    @Override
                    public void onSubscribe(@NotNull Disposable d) {

                    }

                    @Override
                    public void onNext(@NotNull BaseNewRespBean respBean) {
                        // Any code other than 200 shows the server's message; otherwise a
                        // configured success text is shown.
                        if (respBean.getCode() != 200)
                            toastMessage(respBean.getMessage());
                        else toastMessage(ConfigStrings.getString(""));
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
     * On a non-200 code it shows getErrorMsg, unlike the other handlers, which show getMessage.
     */
    private void praiseComment(int comment_id) {
        BaseApi.praiseComment(comment_id).subscribe(new Observer<BaseRespBean>() {
            @Override
            public void onSubscribe(@NotNull Disposable d) {

            }

            @Override
            public void onNext(@NotNull BaseRespBean respBean) {
                if (respBean.getCode() != 200) {
                    toastMessage(respBean.getErrorMsg());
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
     * Runs on the io scheduler and delivers on the main thread, so the toast is shown on the UI
     * thread.
     */
    private void cancelPraise(int comment_id) {
        BaseApi.cancelPraiseComment(comment_id)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<BaseRespBean>() {
                    @Override
                    public void onSubscribe(@NotNull Disposable d) {

                    }

                    @Override
                    public void onNext(@NotNull BaseRespBean respBean) {
                        if (respBean.getCode() != 200)
                            toastMessage(respBean.getMessage());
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
     * Type 4 pages through getCommentPage, and every other type uses getCommentList, both for
     * postId.
     */
    private void loadComments(int page) {
        (type == 4 ? BaseApi.getCommentPage(page, postId) : BaseApi.getCommentList(page, postId))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<BaseNewRespBean<List<CommentInfo>>>() {
                    @Override
                    public void onSubscribe(@NotNull Disposable d) {

                    }

                    @Override
                    public void onNext(@NotNull BaseNewRespBean<List<CommentInfo>> respBean) {
                        // The response data replaces the list, and the adapter is built only now
                        // that data has arrived.
                        comments = respBean.getData();
                        setupAdapter();
                    }

                    @Override
                    public void onError(@NotNull Throwable e) {
                        e.printStackTrace();
                        // A failed load shows a toast and closes the screen, so it never stays
                        // open without an adapter.
                        toastMessage(ConfigStrings.getString(""));
                        finish();
                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }


    /**
     * Every exit path, including a failed load, comes through here. The enter animation is
     * disabled with 0, and this screen fades out.
     */
    @Override
    public void finish() {
        super.finish();
        overridePendingTransition(0, R.anim.base_fade_out);
    }
}
