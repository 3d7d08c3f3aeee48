package com.zenrivio.agora.business.task.adapter;

import com.zenrivio.agora.R;
import com.zenrivio.agora.bean.RewardInfo;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.List;

/**
 * Mifan records: what for, when, and the amount, as "+n" for obtained records (hasMore) and
 * "-n" for spent ones.
 */
public class RewardRecordAdapter extends BaseQuickAdapter<RewardInfo.RecordInfo, BaseViewHolder> {

    public boolean hasMore;

    public RewardRecordAdapter(List<RewardInfo.RecordInfo> list) {
        super(R.layout.agora_item_reward_record, list);
    }

    @Override
    protected void convert(BaseViewHolder helper, RewardInfo.RecordInfo item) {
        helper.setText(R.id.tv_name, item.getRemark());
        helper.setText(R.id.tv_time, item.getCreated_at());
        helper.setText(R.id.tv_money, (hasMore ? "+" : "-") + item.getNum());
    }
}
