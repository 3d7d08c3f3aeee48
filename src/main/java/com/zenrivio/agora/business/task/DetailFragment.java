/*
 * Shows a fixed list of reward records in a RecyclerView, using a RewardRecordAdapter that also
 * receives a hasMore flag.
 */
package com.zenrivio.agora.business.task;

import android.os.Bundle;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.zenrivio.agora.R;
import com.zenrivio.agora.bean.RewardInfo;
import com.zenrivio.agora.business.task.adapter.RewardRecordAdapter;
import com.mivomex.base.mvp.BaseMvpFragment;
import com.mivomex.base.mvp.BasePresenter;

import java.util.List;

public class DetailFragment extends BaseMvpFragment {

    private List<RewardInfo.RecordInfo> records;
    private boolean hasMore;
    private RecyclerView recyclerView;
    private RewardRecordAdapter adapter;

    @Override
    protected int getLayoutId() {
        return R.layout.agora_fragment_list_task;
    }

    @Override
    protected void initEventAndData(Bundle savedInstanceState) {
        recyclerView = getView().findViewById(R.id.rv_task_list);
        recyclerView.setLayoutManager(new LinearLayoutManager(mActivity));
        adapter = new RewardRecordAdapter(records);
        adapter.hasMore = hasMore;
        recyclerView.setAdapter(adapter);
    }

    @Override
    protected BasePresenter initPresenter() {
        return null;
    }

    /**
     * Must be called before the view is set up, because initEventAndData reads these fields once
     * to build the adapter. Later calls only change the fields and never reach the adapter already
     * on screen.
     */
    public void setData(List<RewardInfo.RecordInfo> records, boolean hasMore) {

        this.records = records;
        this.hasMore = hasMore;
    }
}
