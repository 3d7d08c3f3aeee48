/*
 * Binds each thank-you text to a row and shows a chosen or unchosen icon depending on a single
 * selected index. It registers the edit, delete and select views as child-click targets, so the
 * activity's OnItemChildClickListener receives those taps. The index starts at 0, so the first row
 * looks like the default until a saved value is set.
 */
package com.zenrivio.agora.business.live.liveroom.thankuser;

import com.zenrivio.agora.R;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.List;

public class ThankEditorAdapter extends BaseQuickAdapter<String, BaseViewHolder> {
    private int selectedPosition = 0;

    public ThankEditorAdapter(List<String> data) {
        super(R.layout.agora_item_thank_editor, data);
    }

    /**
     * notifyDataSetChanged rebinds every row, so the old highlight is cleared along with drawing
     * the new one. A value of -1 matches no row.
     */
    public void setSelectedPosition(int selectedPosition) {
        this.selectedPosition = selectedPosition;
        notifyDataSetChanged();
    }

    @Override
    protected void convert(BaseViewHolder helper, String item) {
        helper.setText(R.id.tv_thank_content, item);
        // The match is against the row's adapter position, not its text, so the highlight follows
        // the index when rows shift.
        if (selectedPosition == helper.getAdapterPosition()) {
            helper.setImageResource(R.id.iv_default_select, R.mipmap.agora_thank_icon_choose);
        } else {
            helper.setImageResource(R.id.iv_default_select, R.mipmap.agora_thank_icon_choose_default);
        }
        helper.addOnClickListener(R.id.tv_editor);
        helper.addOnClickListener(R.id.tv_delete_button);
        helper.addOnClickListener(R.id.iv_default_select);
    }

    public int getSelectedPosition() {
        return selectedPosition;
    }
}
