/*
 * Shows one list of ReceiveInfo tasks in a RecyclerView through a TaskListAdapter with an
 * empty-state layout. The owning fragment supplies the rows through setTasks.
 */
package com.zenrivio.agora.business.task;

import android.os.Bundle;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.zenrivio.agora.R;
import com.zenrivio.agora.bean.ReceiveInfo;
import com.zenrivio.agora.business.task.adapter.TaskListAdapter;
import com.mivomex.base.mvp.BaseMvpFragment;
import com.mivomex.base.mvp.BasePresenter;

import java.util.List;

public class ListTaskFragment extends BaseMvpFragment {

    private RecyclerView recyclerView;
    private TaskListAdapter adapter;
    private boolean showEmpty;

    @Override
    protected int getLayoutId() {
        return R.layout.agora_fragment_list_task;
    }

    @Override
    protected void initEventAndData(Bundle savedInstanceState) {
        recyclerView = getView().findViewById(R.id.rv_task_list);
        recyclerView.setLayoutManager(new LinearLayoutManager(mActivity));
        // The adapter starts with no data and reads showEmpty only here, so setShowEmpty has an
        // effect only if it is called before the view is set up.
        adapter = new TaskListAdapter(null,showEmpty);
        adapter.setEmptyView(R.layout.agora_item_task_empty,recyclerView);
        recyclerView.setAdapter(adapter);
    }

    @Override
    protected BasePresenter initPresenter() {
        return null;
    }

    public void setShowEmpty(boolean show){
        showEmpty = show;
    }

    public void setTasks(List<ReceiveInfo> tasks){

        // Calls made before initEventAndData find a null adapter and are dropped without being
        // kept. A null list is also ignored, while an empty list replaces the rows, which brings
        // up the empty view.
        if(tasks != null && adapter != null){
            adapter.setNewData(tasks);
        }
    }
}
