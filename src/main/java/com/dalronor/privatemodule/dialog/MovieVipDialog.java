package com.dalronor.privatemodule.dialog;

import android.content.Context;

import com.dalronor.privatemodule.R;
import com.dalronor.privatemodule.bean.MovieInfoData;

import java.util.List;

/**
 * Shown once a day when a VIP user leaves a movie: the movie's goddesses, each with her call picture.
 */
public class MovieVipDialog extends GoddessCardsDialog {

    public MovieVipDialog(Context context, List<MovieInfoData.GoddessInfo> goddesses) {
        super(context, R.string.privatemodule_movie_vip_title);
        for (MovieInfoData.GoddessInfo goddess : goddesses) {
            addCard(goddess.getUser_id(), goddess.getCall_images(), goddess.getNickname(), goddess.getPer_sign());
        }
    }
}
