/*
 * Binds each task tip into a row: an icon, the remark text, a count badge, a state image chosen by
 * record_status, and an arrow that is hidden on the last item. Only status 1 registers the state
 * image for the adapter's child-click callback, so a host must listen for child clicks on iv_state
 * to act on a claimable task.
 */
package com.zenrivio.agora.business.task.adapter;

import android.widget.ImageView;

import com.zenrivio.agora.R;
import com.zenrivio.agora.bean.ReceiveInfo;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.sollanor.tool.ImageLoader;

import java.util.List;

public class TaskTipAdapter extends BaseQuickAdapter<ReceiveInfo.TaskTipInfo, BaseViewHolder> {
    public TaskTipAdapter(List<ReceiveInfo.TaskTipInfo> list) {
        super(R.layout.agora_item_item_task, list);
    }

    @Override
    protected void convert(BaseViewHolder helper, ReceiveInfo.TaskTipInfo item) {

        ImageView imageView = helper.getView(R.id.iv_icon);
        ImageLoader.loadImage(mContext,item.getIcon_url(),imageView);

        helper.setText(R.id.tv_des,item.getRemark());
        helper.setVisible(R.id.iv_state,true);

        // The badge shows only for positive counts and is capped when shown: 150 displays "99+",
        // 99 displays "99", and zero or a negative count hides it.
        if(item.getNum()>0){
            helper.setVisible(R.id.tv_num,true);
            if(item.getNum()>99){
                helper.setText(R.id.tv_num,"99+");
            }else{
                helper.setText(R.id.tv_num,item.getNum()+"");
            }

        }else{
            helper.setVisible(R.id.tv_num,false);
        }

        // Rows are recycled, so any click left over from an earlier status-1 binding is cleared
        // before the switch decides again.
        helper.getView(R.id.iv_state).setOnClickListener(null);
        helper.getView(R.id.iv_state).setClickable(false);
        switch (item.getRecord_status()){
            case 2:
                helper.setImageResource(R.id.iv_state, R.drawable.agora_hosttask_btn_dlq);
                helper.setImageResource(R.id.iv_arrow, R.drawable.agora_hosttask_ic_arrow_grey);
                break;
            case 3:
                helper.setImageResource(R.id.iv_state, R.drawable.agora_hosttask_btn_ylq);
                helper.setImageResource(R.id.iv_arrow, R.drawable.agora_hosttask_ic_arrow_pink);
                break;
            case 1:
                helper.setImageResource(R.id.iv_state, R.drawable.agora_hosttask_btn_klq);
                helper.addOnClickListener(R.id.iv_state);
                helper.setImageResource(R.id.iv_arrow, R.drawable.agora_hosttask_ic_arrow_pink);
                break;
            // Any status other than 1, 2 or 3 hides the state image that was just made visible and
            // shows a grey arrow.
            default:
                helper.setImageResource(R.id.iv_arrow, R.drawable.agora_hosttask_ic_arrow_grey);
                helper.setVisible(R.id.iv_state,false);
        }

        if(item.isLast()){
            helper.setVisible(R.id.iv_arrow,false);
        }else{
            helper.setVisible(R.id.iv_arrow,true);
        }

    }
}
