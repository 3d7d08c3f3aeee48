/*
 * Shows the user's mounts in a three-column grid. Tapping one highlights it and opens
 * MountInfoDialog for that item. From the dialog the user can apply the mount, which calls
 * useOtherGift and then reloads, or preview it, which downloads the item's SVGA animation and
 * plays it over the grid on the svgaBackground overlay. The svgaPlaying flag, set when playback
 * starts and cleared when it finishes, turns away new previews during playback. Selection is
 * cleared when the dialog closes, and loadData refills the shared backpacks list after every fetch
 * or apply.
 */
package com.seltera.userinfo.business.child.backpack.child;

import android.content.DialogInterface;
import android.os.Bundle;
import android.view.View;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.cymenia.ConfigStrings;
import com.mivomex.base.rx.observer.BaseObserver;
import com.mivomex.base.rx.observer.RespTransformers;
import com.mivomex.base.mvp.BaseMvpFragment;
import com.mivomex.base.mvp.BasePresenter;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.opensource.svgaplayer.SVGACallback;
import com.opensource.svgaplayer.SVGADrawable;
import com.opensource.svgaplayer.SVGAImageView;
import com.opensource.svgaplayer.SVGAParser;
import com.opensource.svgaplayer.SVGAVideoEntity;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.valmedor.uikit.loading.LoadingView;
import com.valmedor.uikit.loading.YRRefreshLayout;
import com.seltera.userinfo.R;
import com.seltera.userinfo.api.UserInfoApi;
import com.seltera.userinfo.bean.BackpackBean;
import com.seltera.userinfo.business.child.backpack.adapter.MountsAdapter;

import java.net.MalformedURLException;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;

public class MyMountsFragment extends BaseMvpFragment {

    private LoadingView loadingView;

    private YRRefreshLayout refreshLayout;
    private RecyclerView recyclerView;
    private SVGAImageView svgaImageView;
    private SVGAParser svgaParser;
    private RelativeLayout svgaBackground;
    private MountsAdapter adapter;

    /**
     * Data for MountsAdapter, refilled in place by loadData so the list object given to the
     * adapter is not replaced.
     */
    private List<BackpackBean> backpacks = new ArrayList<>();
    /**
     * Set only once parsing completes and playback starts; reset in onFinished.
     */
    private boolean svgaPlaying = false;
    /**
     * The dialog opened most recently, kept so that a new tap can dismiss it before opening
     * another.
     */
    private MountInfoDialog mountInfoDialog;

    @Override
    protected int getLayoutId() {
        return R.layout.userinfo_fragment_giftlist;
    }

    /**
     * Clears the first-load spinner, the showLoadingView overlay and the refresh header in one
     * call.
     */
    public void hideInitLoadingView() {
        loadingView.setVisibility(View.GONE);
        loadingView.stopAnimation();
        hideLoadingView();
        refreshLayout.finishRefresh();
    }

    @Override
    protected void initEventAndData(Bundle savedInstanceState) {
        loadingView = mContentView.findViewById(R.id.loading_init);
        refreshLayout = mContentView.findViewById(R.id.refresh_view);
        recyclerView = mContentView.findViewById(R.id.rv_list);
        svgaImageView = (SVGAImageView) mContentView.findViewById(R.id.svga_gift_image);
        svgaBackground = (RelativeLayout) mContentView.findViewById(R.id.rl_svga_bg);
        this.adapter = new MountsAdapter(backpacks);
        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                loadData();

            }
        });

        // One parser is reused for every preview.
        svgaParser = new SVGAParser(getContext());
        recyclerView.setLayoutManager(new GridLayoutManager(getActivity(), 3));
        recyclerView.setAdapter(adapter);
        adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(@NonNull BaseQuickAdapter adapter, @NonNull View view, int position) {
                // Highlights the tapped cell while its dialog is open; the dismiss listener below
                // sets -1 to clear it.
                MyMountsFragment.this.adapter.setSelectedPosition(position);

                // Keeps at most one info dialog on screen.
                if (mountInfoDialog != null) {
                    mountInfoDialog.dismiss();
                }
                // The item comes from the adapter at this position, so the dialog acts on the same
                // object the cell shows.
                mountInfoDialog = new MountInfoDialog(getContext(), (BackpackBean) MyMountsFragment.this.adapter.getItem(position));
                mountInfoDialog.setOnOkClickListener(new MountInfoDialog.OnOkClickListener() {
                    @Override
                    public void onUse(BackpackBean backpack) {
                        // The apply request runs on its own while the dialog closes at once; the
                        // grid changes only when loadData returns.
                        useMount(backpack.getId());
                        mountInfoDialog.dismiss();
                    }

                    @Override
                    public void onPreview(BackpackBean b) {
                        try {
                            // Ignore preview requests while an animation is still playing
                            if (svgaPlaying) {
                                return;
                            }
                            // The overlay is shown before parsing so it covers the grid during the
                            // download; every failure path sets it back to INVISIBLE.
                            svgaBackground.setVisibility(View.VISIBLE);
                            // new URL throws MalformedURLException for a string that is not a
                            // valid URL, which the catch below handles by hiding the overlay
                            // again.
                            svgaParser.parse(new URL(b.getAnimation()), new SVGAParser.ParseCallback() {
                                @Override
                                public void onComplete(SVGAVideoEntity videoItem) {
                                    SVGADrawable drawable = new SVGADrawable(videoItem);
                                    svgaImageView.setImageDrawable(drawable);
                                    svgaImageView.startAnimation();
                                    // The flag is set only after the drawable is assigned and
                                    // started, so a failed parse never blocks later previews.
                                    svgaPlaying = true;
                                    // Only onFinished acts here: it hides the overlay and clears
                                    // the flag so the next preview can start.
                                    svgaImageView.setCallback(new SVGACallback() {
                                        @Override
                                        public void onPause() {

                                        }

                                        @Override
                                        public void onFinished() {
                                            svgaBackground.setVisibility(View.INVISIBLE);
                                            svgaPlaying = false;
                                        }

                                        @Override
                                        public void onRepeat() {

                                        }

                                        @Override
                                        public void onStep(int i, double v) {

                                        }
                                    });
                                }

                                @Override
                                public void onError() {
                                    // svgaPlaying was never set on this path, so hiding the
                                    // overlay is enough to allow another attempt.
                                    svgaBackground.setVisibility(View.INVISIBLE);
                                }
                            });
                        } catch (MalformedURLException e) {
                            svgaBackground.setVisibility(View.INVISIBLE);
                            e.printStackTrace();
                        }
                    }
                });

                mountInfoDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                    @Override
                    public void onDismiss(DialogInterface dialog) {
                        // -1 means no cell is selected.
                        MyMountsFragment.this.adapter.setSelectedPosition(-1);
                    }
                });
                mountInfoDialog.show();
            }
        });

        loadData();
    }

    public void loadData() {
        UserInfoApi.getOtherGiftList(6)
                .compose(RespTransformers.unwrapNewResp())
                .subscribe(new BaseObserver<List<BackpackBean>>(this, mCompositeDisposable) {
                    @Override
                    public void handleResult(List<BackpackBean> newResp) {
                        // The loading indicators end first, then the list is replaced with the
                        // response and the grid redrawn.
                        hideInitLoadingView();
                        backpacks.clear();
                        backpacks.addAll(newResp);
                        adapter.notifyDataSetChanged();
                    }

                    @Override
                    public void handleException(Throwable throwable, String code, String msg) {
                        // Failure only ends the loading indicators; the grid keeps what it had and
                        // no message is shown.
                        hideInitLoadingView();
                    }
                });
    }

    public void useMount(int backpackId) {
        // This overlay is cleared by hideInitLoadingView, through loadData on success or in
        // handleException on failure.
        showLoadingView();
        UserInfoApi.useOtherGift(backpackId)
                .compose(RespTransformers.unwrapNewResp())
                .subscribe(new BaseObserver<Void>(this, mCompositeDisposable) {
                    @Override
                    public void handleResult(Void newResp) {
                        loadData();
                    }

                    @Override
                    public void handleException(Throwable throwable, String code, String msg) {
                        // On failure the error is shown and the list is reloaded anyway, so the
                        // grid shows the server's current state.
                        hideInitLoadingView();
                        toastMessage(msg);
                        loadData();
                    }
                });
    }


    @Override
    public String getTitle() {
        return ConfigStrings.getString("");
    }

    @Override
    protected BasePresenter initPresenter() {
        return null;
    }
}
