/*
 * Binds each account entry to a row with avatar, nickname and grade, and marks one row as selected
 * by index. The selected index is set from outside and only appears once the caller refreshes the
 * adapter.
 */
package com.brisatia.loginmodule.business.changeaccount;

import android.widget.ImageView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.brisatia.loginmodule.bean.LoginAccountListRespBean;
import com.mmff.ffmm.R;
import com.sollanor.tool.ImageLoader;
import com.valmedor.uikit.util.BitmapUtil;

public class ChangeAccountAdapter extends BaseQuickAdapter<LoginAccountListRespBean.UserListEntity, BaseViewHolder> {
    /**
     * Starts at 0, so the first row is selected before any tap, and it is not reset when new data
     * arrives.
     */
    private int selectedPosition = 0;



    public ChangeAccountAdapter() {
        super(R.layout.loginmodule_select_guest_account_list_item);

    }

    @Override
    protected void convert(BaseViewHolder helper, LoginAccountListRespBean.UserListEntity data) {
        ImageLoader
                .loadImage(mContext, data.getAvatar(), (ImageView) helper.getView(R.id.iv_avatar));
        helper.setText(R.id.tv_name, data.getNickName());
        int lvDrawable = data.getLvDrawableResId();
        helper.setBackgroundRes(R.id.iv_user_lv, BitmapUtil.getLvBackgroundRes(lvDrawable,false));

        helper.setText(R.id.iv_user_lv,""+lvDrawable);
        // Only the row whose adapter position equals selectedPosition gets the selected state.
        helper.getView(R.id.view_select).setSelected(selectedPosition==helper.getAdapterPosition());
        // Registers the row background as a child click target, and that is what fires the page's
        // item-child listener.
        helper.addOnClickListener(R.id.ll_select_item_bg);


    }

    public void setSelectedPosition(int selectedPosition) {
        this.selectedPosition = selectedPosition;
    }

    public int getSelectedPosition() {
        return selectedPosition;
    }
}
