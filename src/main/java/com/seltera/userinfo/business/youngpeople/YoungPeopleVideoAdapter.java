/*
 * Binds each young-mode video entry to a row with its cover image and title, and plays the entry's
 * video when the row's start button is tapped. One player is created in the constructor and shared
 * by every row. Each tap hands that player the tapped row's container. The host screen forwards
 * its lifecycle to the player through pause, resume and release.
 */
package com.seltera.userinfo.business.youngpeople;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.prilefen.player.wrapper.SuperPlayerWrapper;
import com.sollanor.tool.ImageLoader;
import com.seltera.userinfo.R;
import com.seltera.userinfo.bean.GetYoungVideoListRespBean;

public class YoungPeopleVideoAdapter extends BaseQuickAdapter<GetYoungVideoListRespBean.VideoList, BaseViewHolder> {

    /**
     * Single player shared across all rows, so starting a video in one row moves playback away
     * from any other row.
     */
    private SuperPlayerWrapper videoPlayer;

    public YoungPeopleVideoAdapter(Context mContext, RecyclerView recyclerView) {
        super(R.layout.userinfo_item_youngpeople_video);
        // Stored in the base adapter's context field, which convert uses for image loading and the
        // player constructor uses here.
        this.mContext = mContext;
        videoPlayer = new SuperPlayerWrapper(mContext);
        // Looping is enabled on the underlying VOD player, so a started clip replays until it is
        // paused or released.
        videoPlayer.getVodPlayer().setLoop(true);
        videoPlayer.setRenderMode(0);
    }

    /**
     * Lifecycle passthroughs; release should come last, after any pause or resume calls.
     */
    public void pause() {
        if (videoPlayer != null) {
            videoPlayer.pause();
        }
    }

    public void resume() {
        if (videoPlayer != null) {
            videoPlayer.resume();
        }
    }

    public void release() {
        if (videoPlayer != null) {
            videoPlayer.release();
        }
    }


    @Override
    protected void convert(BaseViewHolder baseViewHolder, GetYoungVideoListRespBean.VideoList item) {
        ImageView imageView1 = (ImageView) baseViewHolder.getView(R.id.riv_image1);
        ImageView imageView2 = (ImageView) baseViewHolder.getView(R.id.start_btn);
        RelativeLayout layout = (RelativeLayout) baseViewHolder.getView(R.id.video_bg);

        String image_url = item.getPic_url();
        // With no cover URL, no load is started and the ImageView is left as it was.
        if (image_url != null) {
            ImageLoader.loadImage(mContext, image_url, imageView1);
        }

        baseViewHolder.setText(R.id.tv_title, item.getVideo_name());

        // The listener captures this row's container and item, so each tap plays the video of the
        // row that was tapped.
        imageView2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                videoPlayer.showVideo(layout, item.getVideo_url());
            }
        });
    }
}
