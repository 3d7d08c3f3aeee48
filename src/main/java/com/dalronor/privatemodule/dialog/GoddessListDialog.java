package com.dalronor.privatemodule.dialog;

import android.content.Context;

import com.dalronor.privatemodule.R;
import com.dalronor.privatemodule.bean.ImageInfoData;

import java.util.List;

/**
 * Shown once a day when a VIP user leaves an album: the goddesses of that album.
 */
public class GoddessListDialog extends GoddessCardsDialog {

    public GoddessListDialog(Context context, List<ImageInfoData.GoddessInfo> goddesses) {
        super(context, R.string.privatemodule_goddess_list_title);
        for (ImageInfoData.GoddessInfo goddess : goddesses) {
            addCard(goddess.getUser_id(), goddess.getAvatar(), goddess.getNickname(), goddess.getPer_sign());
        }
    }
}
