/*
 * Edits a record made of a title, an interval and an ordered list of text, image, video and voice
 * items, then saves it through UserInfoApi. When started with a positive id extra, it loads the
 * existing record and fills the fields; otherwise it starts empty. Each item is added or edited in
 * a child screen launched for result. onActivityResult tells the cases apart by request code: 100
 * is the interval, 1, 2, 4 and 5 replace the item at clickedPosition, and anything else appends.
 * Saving sends the title, the interval and the item ids, and a successful reply closes the screen
 * with result code 200.
 */
package com.seltera.userinfo.business.child.friend;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.cymenia.ConfigStrings;
import com.mivomex.base.mvp.BasePresenter;
import com.mivomex.base.mvp.YRBaseActivity;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.zalvotix.usermanager.model.BaseNewRespBean;
import com.sollanor.tool.ToastUtils;
import com.valmedor.uikit.TopBarView;
import com.seltera.userinfo.R;
import com.seltera.userinfo.api.UserInfoApi;
import com.seltera.userinfo.bean.ResourceInfo;
import com.seltera.userinfo.bean.TrickInfo;
import com.seltera.userinfo.utils.UserInfoPrefs;

import java.util.ArrayList;
import java.util.List;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

public class AddTrickActivity extends YRBaseActivity {
    // 无数据时的提示
    private TextView emptyView;
    // 时间间隔
    private TextView timeText;
    // 标题输入框
    private EditText titleEdit;
    // 内容列表
    private RecyclerView recyclerView;
    /**
     * The list it holds is what submitTrick sends, so adding, editing and deleting items all go
     * through this adapter.
     */
    private TrickContentAdapter adapter;

    // 详情信息
    private TrickInfo trickInfo;
    // 点击的项索引
    private int clickedPosition;
    // 时间间隔，默认3
    private int interval = 3;
    // 数据的ID：可传
    private int trickId;

    /* 加载数据 */
    private void loadData() {
        // Only a positive id triggers a fetch. With 0 the screen stays blank for a new record, and
        // trickInfo stays null.
        if (trickId > 0) {
            UserInfoApi.getTrickInfoById(trickId)
                    .subscribe(new Observer<BaseNewRespBean<TrickInfo>>() {
                        @Override
                        public void onError(Throwable e) {
                            e.printStackTrace();
                            ToastUtils.show(mContext, R.string.net_network_error);
                        }

                        @Override
                        public void onComplete() {
                        }

                        @Override
                        public void onSubscribe(Disposable d) {
                        }

                        @Override
                        public void onNext(BaseNewRespBean<TrickInfo> o) {
                            // Fields are filled only for a code 200 reply that carries data. Other
                            // replies are dropped without notice, while request failures reach
                            // onError and show the network toast.
                            if (o != null && o.getCode() == 200 && o.getData() != null) {
                                // 详情
                                trickInfo = o.getData();
                                // 标题
                                titleEdit.setText(trickInfo.getTitle());
                                // 总时间
                                interval = Integer.parseInt(trickInfo.getInterval());
                                // The interval arrives as a string and is parsed. For example, "5"
                                // sets interval to 5 and the label to 5 plus a suffix string.
                                timeText.setText(interval + ConfigStrings.getString(""));
                                // 内容记录列表
                                List<ResourceInfo> record = trickInfo.getRecord();
                                // An empty or missing record list leaves the empty view and the
                                // list as they were.
                                if (!isEmptyList(record)) {
                                    emptyView.setVisibility(View.GONE);
                                    recyclerView.setVisibility(View.VISIBLE);
                                    adapter.setNewData(record);
                                }
                            }
                        }
                    });
        }
    }

    /* 提交保存编辑记录 */
    private void submitTrick() {
        // tplid stays 0 when nothing was loaded, so a new record is sent with tplid 0. A loaded
        // record sends its own tplid.
        int tplid = 0;
        if (trickInfo != null) {
            tplid = trickInfo.getTplid();
        }
        String title = titleEdit.getText().toString();
        if (TextUtils.isEmpty(title)) {
            toastMessage(ConfigStrings.getString(""));
            return;
        }
        // interval starts at 3, so this check only trips when an interval result or a loaded value
        // came in as 0.
        if (interval == 0) {
            toastMessage(ConfigStrings.getString(""));
            return;
        }
        // The loading view is shown only after both checks pass, and each callback path below
        // hides it again.
        showLoadingView();
        List<ResourceInfo> resourceInfos = adapter.getData();
        ArrayList<Integer> ids = new ArrayList<>();
        // Only item ids are sent, in the order the list shows them.
        for (ResourceInfo item : resourceInfos) {
            ids.add(item.getId());
        }
        UserInfoApi.updateAnchorChat(tplid, title, interval, ids)
                .subscribe(new Observer<BaseNewRespBean<TrickInfo>>() {
                    @Override
                    public void onError(Throwable e) {
                        hideLoadingView();
                        e.printStackTrace();
                        ToastUtils.show(mContext, R.string.net_network_error);
                    }

                    @Override
                    public void onComplete() {
                    }

                    @Override
                    public void onSubscribe(Disposable d) {
                    }

                    @Override
                    public void onNext(BaseNewRespBean<TrickInfo> o) {
                        hideLoadingView();
                        if (o != null) {
                            // The server message is toasted for any non-null reply, whether it
                            // succeeded or not.
                            ToastUtils.show(mContext, o.getMessage());
                        }
                        // Only a 200 reply with data closes the screen; otherwise the user stays
                        // on it and can save again.
                        if (o != null && o.getCode() == 200 && o.getData() != null) {
                            Intent intent = new Intent();
                            // An empty intent is returned, so the caller only learns that a save
                            // succeeded.
                            setResult(200, intent);
                            finish();
                        }
                    }
                });
    }

    @Override
    protected int getLayoutId() {
        return R.layout.userinfo_activity_add_trick;
    }

    @Override
    protected void initEventAndData(Bundle savedInstanceState) {
        if (getIntent() != null) {
            // A missing extra leaves trickId at 0, which loadData treats as a new record.
            trickId = getIntent().getIntExtra(ConfigStrings.getString(""), 0);
        }
        emptyView = (TextView) findViewById(R.id.tv_empty);
        titleEdit = (EditText) findViewById(R.id.et_title);
        recyclerView = (RecyclerView) findViewById(R.id.rcy_trick_list);
        timeText = (TextView) findViewById(R.id.tv_btn_time);
        ((TopBarView) findViewById(R.id.title_layout)).setOnMenuClickListener(new TopBarView.OnMenuClickListener() {
            @Override
            public void onClickTextMenu() {
                // Saving needs at least one item, and submitTrick then checks the title and the
                // interval.
                if(adapter != null && !isEmptyList(adapter.getData())){
                    submitTrick();
                }else{
                    toastMessage(ConfigStrings.getString(""));
                }
            }

            @Override
            public void onClickImageMenu() {

            }
        });

        // 点击时间
        findViewById(R.id.ll_btn_time).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(mContext, AddTimeActivity.class);
                // Request code 100 is matched in onActivityResult to read the interval back. No
                // extra is passed, so the time screen opens with nothing selected.
                startActivityForResult(intent, 100);
            }
        });

        // 点击添加文字
        findViewById(R.id.tv_btn_add_text).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(mContext, AddTextActivity.class);
                // Add requests use 11, 12, 14 and 15, none of which is 100 or an edit code, so
                // their results are appended.
                startActivityForResult(intent, 11);
            }
        });

        // 点击添加图片
        findViewById(R.id.tv_btn_add_photo).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(mContext, AddMediaActivity.class);
                // The photo and video launches differ only in this 0 versus 1 extra and in the
                // request code.
                intent.putExtra(ConfigStrings.getString(""), 0);
                startActivityForResult(intent, 12);
            }
        });

        // 点击添加视频
        findViewById(R.id.tv_btn_add_video).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(mContext, AddMediaActivity.class);
                intent.putExtra(ConfigStrings.getString(""), 1);
                startActivityForResult(intent, 14);
            }
        });

        // 点击添加语音
        findViewById(R.id.tv_btn_add_voice).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(mContext, AddVoiceActivity.class);
                startActivityForResult(intent, 15);
            }
        });

        //显示引导dialog
        if(!UserInfoPrefs.isGuideShown(mContext)){
            // The flag is set before any dialog is shown, not after the last one closes.
            UserInfoPrefs.markGuideShown(mContext);
            TrickGuideDialog dialog = new TrickGuideDialog(mContext);
            // Three dialogs run in sequence: tapping the first one's cover opens the second, and
            // the second one's close callback opens the third.
            dialog.setCoverClickListener(new TrickGuideDialog.OnCoverClickListener() {
                @Override
                public void onCoverClick() {
                    GuideTrick02Dialog trick02Dialog = new GuideTrick02Dialog(mContext);
                    trick02Dialog.setCloseListener(new GuideTrick02Dialog.CloseListener() {
                        @Override
                        public void onCoverClick() {
                            GuideTrick03Dialog trick03Dialog = new GuideTrick03Dialog(mContext);
                            trick03Dialog.show();
                        }
                    });
                    trick02Dialog.show();
                }
            });
            dialog.show();
        }

        /********* 绑定列表 *********/
        recyclerView.setLayoutManager(new LinearLayoutManager(mContext));
        // The adapter must exist before loadData runs, because the load response and the save
        // check both read it.
        adapter = new TrickContentAdapter();
        recyclerView.setAdapter(adapter);

        // 点击列表项编辑
        adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                ResourceInfo resourceInfo = (ResourceInfo) adapter.getItem(position);
                if(resourceInfo != null){
                    // Content type picks the editor and the request code: 1 (text) uses code 1, 2
                    // (image) code 2, 4 (video) code 4 and 3 (voice) code 5. Each launch passes
                    // the item itself, so the editor starts from its current values.
                    if (resourceInfo.getContent_type() == 1) {
                        // 文字内容
                        Intent intent = new Intent(mContext, AddTextActivity.class);
                        intent.putExtra(ConfigStrings.getString(""), resourceInfo);
                        startActivityForResult(intent, 1);
                    } else if (resourceInfo.getContent_type() == 2) {
                        // 图片内容
                        Intent intent = new Intent(mContext, AddMediaActivity.class);
                        intent.putExtra(ConfigStrings.getString(""), 0);
                        intent.putExtra(ConfigStrings.getString(""), resourceInfo);
                        startActivityForResult(intent, 2);
                    }else if (resourceInfo.getContent_type() == 4) {
                        // 视频内容
                        Intent intent = new Intent(mContext, AddMediaActivity.class);
                        intent.putExtra(ConfigStrings.getString(""), 1);
                        intent.putExtra(ConfigStrings.getString(""), resourceInfo);
                        startActivityForResult(intent, 4);
                    }
                    if(resourceInfo.getContent_type() == 3){
                        // 语音内容
                        Intent intent = new Intent(mContext, AddVoiceActivity.class);
                        intent.putExtra(ConfigStrings.getString(""), 1);
                        intent.putExtra(ConfigStrings.getString(""), resourceInfo);
                        startActivityForResult(intent, 5);
                    }
                    // The result arrives after this handler returns, so onActivityResult reads
                    // this position to find the row to update. For example, tapping a video item
                    // in row 2 sends request 4, and the returned data later overwrites row 2.
                    clickedPosition = position;
                }
            }

        });

        // 点击列表项删除
        adapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                // Removal changes only the local list; the next save sends ids built from what
                // remains.
                adapter.remove(position);
                // When the last item is removed, the list is swapped for the empty view.
                if (isEmptyList(adapter.getData())) {
                    recyclerView.setVisibility(View.GONE);
                    emptyView.setVisibility(View.VISIBLE);
                }
            }
        });

        // 加载数据
        loadData();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Child screens signal success with result code 200. Any other code, or null data, is
        // ignored.
        if (data != null && resultCode == 200) {
            if(requestCode == 100){
                // 时间间隔
                interval = data.getIntExtra(ConfigStrings.getString(""), 0);
                // interval is assigned either way, but only a positive value updates the label. A
                // 0 here is what submitTrick later rejects.
                if (interval > 0) {
                    timeText.setText(interval + ConfigStrings.getString(""));
                }
            }else{
                // 获取添加后的内容
                ResourceInfo resourceInfo = (ResourceInfo) data.getSerializableExtra(ConfigStrings.getString(""));
                // 编辑
                if(requestCode == 1 || requestCode == 2 || requestCode == 4 || requestCode == 5){
                    // The returned fields are copied into the existing item in place, which keeps
                    // its position, and then only that row is redrawn.
                    ResourceInfo info = adapter.getItem(clickedPosition);
                    if(info != null && resourceInfo != null){
                        info.setContent(resourceInfo.getContent());
                        info.setId(resourceInfo.getId());
                        info.setPrice(resourceInfo.getPrice());
                        info.setContent_type(resourceInfo.getContent_type());
                        adapter.notifyItemChanged(clickedPosition);
                    }
                }else{
                    // 新增
                    if (adapter != null) {
                        emptyView.setVisibility(View.GONE);
                        recyclerView.setVisibility(View.VISIBLE);
                        // The new item is appended at the end. The empty view and the list are
                        // switched first, so a screen that was empty now shows the item.
                        adapter.addData(resourceInfo);
                        adapter.notifyDataSetChanged();
                    }
                }
            }
        }
    }

    @Override
    protected BasePresenter initPresenter() {
        return null;
    }
}
