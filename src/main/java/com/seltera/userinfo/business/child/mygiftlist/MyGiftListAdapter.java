/*
 * Binds each AvchatGiftData to a grid cell showing its image, name, price text and count. The data
 * list is given to the constructor rather than set later.
 */
package com.seltera.userinfo.business.child.mygiftlist;

import android.content.Context;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.sollanor.tool.ImageLoader;
import com.seltera.userinfo.R;
import com.raldalio.messagecenter.bean.AvchatGiftData;

import java.util.List;

public class MyGiftListAdapter extends BaseQuickAdapter<AvchatGiftData, BaseViewHolder> {

   public MyGiftListAdapter(Context context, List<AvchatGiftData> data) {
      super(R.layout.userinfo_item_mygift, data);
      // mContext is assigned here because convert passes it to ImageLoader.
      this.mContext = context;
   }


   @Override
   protected void convert(BaseViewHolder helper, AvchatGiftData item) {
      ImageLoader.loadImage(mContext, item.getImages(), helper.getView(R.id.gift_img));
      helper.setText(R.id.gift_name, item.getName());
      helper.setText(R.id.gift_price, item.getPrice_text());
      // Appending an empty string turns the count into a String for setText.
      helper.setText(R.id.tv_gift_num, item.getGift_num()+"");

   }
}
