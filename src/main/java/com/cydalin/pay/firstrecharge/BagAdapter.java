/*
 * Binds each BagInfo gift to a pay_item_bag row. convert loads the cover image through ImageLoader
 * with the context given to the constructor, then sets the title and num text. BaseQuickAdapter
 * calls convert for each row it binds, so nothing is cached here.
 */
package com.cydalin.pay.firstrecharge;

import android.content.Context;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.cydalin.pay.R;
import com.cydalin.pay.bean.GetFirstChargeListRespBean;
import com.sollanor.tool.ImageLoader;

import java.util.List;

/**
 * Gifts of a first-recharge package.
 */
public class BagAdapter extends BaseQuickAdapter<GetFirstChargeListRespBean.BagInfo, BaseViewHolder> {

    private final Context context;

    public BagAdapter(Context context, List<GetFirstChargeListRespBean.BagInfo> data) {
        super(R.layout.pay_item_bag, data);
        this.context = context;
    }

    @Override
    protected void convert(BaseViewHolder helper, GetFirstChargeListRespBean.BagInfo item) {
        ImageLoader.loadImage(context, item.getCover(), helper.getView(R.id.iv_bag_cover));
        helper.setText(R.id.tv_bag_title, item.getTitle());
        helper.setText(R.id.tv_bag_num, item.getNum());
    }
}
