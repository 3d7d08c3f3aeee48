/*
 * Binds each club to a grid cell with its name, remark and icon, and marks exactly one cell as
 * selected. The selected index lives in this adapter: the owning fragment sets it on clicks and
 * reads it back when joining. Every change rebinds all rows, so the previous highlight is cleared.
 */
package com.zenrivio.agora.guard.child.guardknight;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.fragment.app.Fragment;

import com.zenrivio.agora.R;
import com.zenrivio.agora.bean.JoinClubBean;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.sollanor.tool.ImageLoader;

public class GuardDetailAdapter extends BaseQuickAdapter<JoinClubBean, BaseViewHolder> {

    /**
     * Index into the adapter's data, starting at 0 so the first cell is highlighted before any
     * selection is made.
     */
    private int selectedPosition = 0;
    private Fragment fragment;

    public GuardDetailAdapter(Fragment fragment) {
        super(R.layout.agora_item_guard_detail_list);
        this.fragment = fragment;
    }

    @Override
    protected void convert(BaseViewHolder helper, JoinClubBean item) {
        RelativeLayout backgroundStyle = helper.getView(R.id.rl_guard_detail_bg);
        ImageView detailImg = helper.getView(R.id.guard_detail_icon);
        helper.setText(R.id.tv_guard_knight_name, item.getName());
        helper.setText(R.id.tv_guard_knight_remark, item.getRemark());
        ImageLoader.loadImageForFragment(fragment, item.getIcon_url(), (ImageView) helper.getView(R.id.guard_detail_icon));

        // Compares against the holder's current adapter position, so only the row at
        // selectedPosition gets the selected background and the visible check icon; every other
        // row gets the unselected look.
        if (selectedPosition == helper.getAdapterPosition()) {
            helper.setBackgroundRes(R.id.rl_guard_detail_bg, R.drawable.agora_guard_detail_bg_corner_8);
            helper.getView(R.id.guard_detail_select_icon).setVisibility(View.VISIBLE);
        } else {
            helper.setBackgroundRes(R.id.rl_guard_detail_bg, R.drawable.agora_guard_detail_bg_unselect);
            helper.getView(R.id.guard_detail_select_icon).setVisibility(View.GONE);
        }

    }

    /**
     * Rebinds the whole list because the previously selected index is not kept, so there is no
     * single old row to refresh.
     */
    public void setSelectedPosition(int selectedPosition) {
        this.selectedPosition = selectedPosition;
        notifyDataSetChanged();
    }

    public int getSelectedPosition() {
        return selectedPosition;
    }
}
