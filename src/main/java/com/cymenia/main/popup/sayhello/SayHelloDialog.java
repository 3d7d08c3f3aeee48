/*
 * Shows a three-column grid of users from the given list, lets the user pick them, and sends the
 * IDs of the picked users to HomeApiClient.sayHelloGoddess. The adapter preselects positions 0 to
 * 2 when they are bound and toggles selection on taps. It stores the positions in the dialog's
 * selectedPositions list, which the send button then reads. Pressing back calls the
 * OnCloseClickListener set through setOnCloseClick. The send button dismisses the dialog without
 * calling that listener.
 */
package com.cymenia.main.popup.sayhello;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.cymenia.ConfigStrings;
import com.cymenia.api.HomeApiClient;
import com.cymenia.main.bean.HelloGoddessRespBean;
import com.mivomex.base.AppContext;
import com.mivomex.base.rx.observer.BaseObserver;
import com.bumptech.glide.request.RequestOptions;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.mmff.ffmm.R;
import com.zalvotix.usermanager.model.AppImageInfoBean;
import com.zalvotix.usermanager.model.BaseRespBean;
import com.sollanor.tool.ImageLoader;
import com.sollanor.tool.ToastUtils;

import java.util.ArrayList;
import java.util.List;

import io.reactivex.Observable;
import io.reactivex.disposables.Disposable;

public class SayHelloDialog extends Dialog {

    private ImageView backgroundView;
    List<HelloGoddessRespBean.DataBean> goddesses;
    /**
     * Holds adapter positions, not IDs, in the order they were added. GoddessAdapter reads and
     * edits this list directly.
     */
    List<Integer> selectedPositions = new ArrayList<>();
    /**
     * Set from the observer after the request is subscribed. dismiss disposes it if it is still
     * active.
     */
    private Disposable req;

    public SayHelloDialog(Context context, List<HelloGoddessRespBean.DataBean> goddesses) {
        super(context, R.style.UikitAlertDialogStyle);
        this.goddesses = goddesses;
    }

    void setOnCloseClick(OnCloseClickListener listener) {
        this.closeListener = listener;
    }

    @Override
    public void dismiss() {
        super.dismiss();
        // Disposing stops delivery to the observer, so handleResult and handleException no longer
        // run for a request that is still in flight.
        if (req != null && !req.isDisposed()) {
            req.dispose();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        //去掉Dialog默认的标题
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.main_dialog_one_say_hello);
        //点击外部不消失
        setCanceledOnTouchOutside(false);
        //设置监听
        setOnKeyListener(new OnKeyListener() {
            @Override
            public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                // The listener is told about back key events. Returning false keeps the default
                // back handling, which cancels the dialog.
                if (keyCode == KeyEvent.KEYCODE_BACK) {
                    if (closeListener != null) {
                        closeListener.onCloseClick();
                    }
                }
                return false;
            }
        });
        setupViews();
    }

    private OnCloseClickListener closeListener;

    private void setupViews() {
        RecyclerView rcyGoddess = findViewById(R.id.rcy_goddess);
        backgroundView = findViewById(R.id.iv_background);
        rcyGoddess.setLayoutManager(new GridLayoutManager(getContext(), 3));
        // The background URL is read through two nullable levels of the app init data. If either
        // level is null, the layout's own background stays.
        final AppImageInfoBean imageInfoBean = AppContext.getInstance().getAppInitData().getAppImageInfoBean();
        if (imageInfoBean != null) {
            if (imageInfoBean.getJy() != null) {
                String imgUrl = imageInfoBean.getJy().getYjdzh();
                ImageLoader.loadImage(getContext(), imgUrl, backgroundView);
            }
        }
        rcyGoddess.setAdapter(new GoddessAdapter(this, goddesses));
        findViewById(R.id.iv_hit_them_up).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // With fewer than three selections, a toast from ConfigStrings is shown and
                // nothing is sent.
                if (selectedPositions.size() < 3) {
                    ToastUtils.show(getContext(), ConfigStrings.getString(""));
                    return;
                }
                // IDs are joined by prepending, so the result is reversed. For example, positions
                // [0, 1, 2] with IDs 10, 20, 30 and separator s give "10s", then "20s10s", then
                // "30s20s10s".
                String goddessIds = "";
                for (int position : selectedPositions) {
                    goddessIds = goddesses.get(position).getId() + ConfigStrings.getString("") + goddessIds;
                }
                // Only one character is cut, which removes the trailing separator when it is one
                // character long: "30s20s10s" becomes "30s20s10".
                if (goddessIds.endsWith(ConfigStrings.getString(""))) {
                    goddessIds = goddessIds.substring(0, goddessIds.length() - 1);
                }
                // The dialog closes before the request starts, and closeListener is not called on
                // this path.
                dismiss();
                Observable<BaseRespBean> call = HomeApiClient.sayHelloGoddess(goddessIds);
                BaseObserver<BaseRespBean> observer = new BaseObserver<BaseRespBean>(null) {
                    @Override
                    public void handleException(Throwable e, String errCode, String errMsg) {
                        ToastUtils.show(getContext(), errMsg);
                    }

                    @Override
                    public void handleResult(BaseRespBean resp) {
                        // A null response or an empty message ends without a toast.
                        if (resp == null) {
                            return;
                        }
                        String msg = resp.getMessage();
                        if (TextUtils.isEmpty(msg)) {
                            return;
                        }
                        ToastUtils.show(getContext(), msg);
                    }
                };
                // 订阅请求，观察者本身即可用于取消
                call.subscribe(observer);
                // Stored as a Disposable so that dismiss can cancel it. The cast needs
                // BaseObserver to implement Disposable.
                req = (Disposable) observer;
            }
        });
    }

    /**
     * Binds each list item to a cell and records selection in the owning dialog's
     * selectedPositions, so a selection outlives view recycling.
     */
    public static class GoddessAdapter extends BaseQuickAdapter<HelloGoddessRespBean.DataBean, BaseViewHolder> {
        SayHelloDialog dialog;

        public GoddessAdapter(SayHelloDialog dialog, List<HelloGoddessRespBean.DataBean> data) {
            super(R.layout.main_dialog_one_say_hello_list_item, data);
            this.dialog = dialog;
        }

        @Override
        protected void convert(BaseViewHolder helper, HelloGoddessRespBean.DataBean item) {
            // The position is captured at bind time, and the click listener below uses it.
            final int position = helper.getAdapterPosition();
            // Whenever position 0, 1 or 2 is bound and not in the list, it is added. The first
            // three cells therefore start selected, which meets the send button's three-item
            // check.
            if (position <= 2 && !dialog.selectedPositions.contains(position)) {
                helper.setVisible(R.id.iv_selected, true);
                dialog.selectedPositions.add(position);
            }
            if (item != null) {
                helper.setText(R.id.tv_name, item.getNickname());
                // Status 1 shows the free icon, status 3 shows the busy icon, and any other value
                // hides the indicator.
                if (item.getOnline_status() == 1) {
                    helper.setVisible(R.id.iv_state, true);
                    helper.setImageResource(R.id.iv_state, R.mipmap.main_ic_state_free);
                } else if (item.getOnline_status() == 3) {
                    helper.setVisible(R.id.iv_state, true);
                    helper.setImageResource(R.id.iv_state, R.mipmap.main_ic_state_busy);
                } else {
                    helper.setVisible(R.id.iv_state, false);
                }
            }
            ImageLoader.loadImageWithOptions(
                    mContext,
                    item.getAvator(),
                    (ImageView) helper.getView(R.id.iv_icon),
                    new RequestOptions()
                            .placeholder(R.mipmap.uikit_ic_default_user_header_01)
                            .error(R.mipmap.uikit_ic_default_user_header_01));
            helper.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (dialog.selectedPositions.contains(position)) {
                        // The Integer cast picks List.remove(Object). remove(int) would treat the
                        // position as an index, so with [2, 7, 9], removing position 2 would drop
                        // 9 instead of 2.
                        dialog.selectedPositions.remove((Integer) position);
                        helper.setVisible(R.id.iv_selected, false);
                    } else {
                        dialog.selectedPositions.add(position);
                        helper.setVisible(R.id.iv_selected, true);
                    }
                }
            });
            // A recycled view may still show another item's mark, so the mark is set from the list
            // on every bind.
            if (dialog.selectedPositions.contains(position)) {
                helper.setVisible(R.id.iv_selected, true);
            } else {
                helper.setVisible(R.id.iv_selected, false);
            }
        }
    }

    //声明外面使用的接口方法
    public interface OnCloseClickListener {
        /**
         * Called by SayHelloDialog when the back key is pressed.
         */
        public void onCloseClick();
    }
}
