/*
 * Binds each TrickInfo to a track row that shows its title, and registers the delete and edit
 * buttons as child-click targets so the adapter's owner handles those taps.
 */
package com.seltera.userinfo.business.child.friend;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.seltera.userinfo.R;
import com.seltera.userinfo.bean.TrickInfo;

public class MyTrackAdapter extends BaseQuickAdapter<TrickInfo, BaseViewHolder> {

   public MyTrackAdapter() {
      super(R.layout.userinfo_item_my_track);
   }


   @Override
   protected void convert(BaseViewHolder helper, TrickInfo item) {
      helper.addOnClickListener(R.id.tv_btn_delete);
      helper.addOnClickListener(R.id.tv_btn_edit);
      helper.setText(R.id.tv_name, item.getTitle());
   }
}
