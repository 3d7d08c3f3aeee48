/*
 * Shows a grid of picked LocalMedia items followed by one trailing add tile while fewer than
 * maxSelectCount items are held. getItemCount and getItemViewType decide whether a position is the
 * add tile (type 1) or a media item (type 2), and onBindViewHolder either wires the add click or
 * loads the thumbnail, duration badge and delete and click handlers. Taps are forwarded to an
 * OnMediaActionListener supplied by the caller. setMediaList only swaps the list reference, so the
 * caller must notify the adapter after changing data.
 */
package com.lorvelia.discovermodule.adapter;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.cymenia.ConfigStrings;
import com.lorvelia.discovermodule.R;
import com.luck.picture.lib.config.PictureMimeType;
import com.luck.picture.lib.entity.LocalMedia;
import com.luck.picture.lib.tools.DateUtils;
import com.luck.picture.lib.tools.StringUtils;
import com.sollanor.tool.ImageLoader;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class PublicTrendAdapter extends RecyclerView.Adapter<PublicTrendAdapter.MediaViewHolder> {


    private List<LocalMedia> mediaList = new ArrayList<>();
    /**
     * Cap on media items; once the list holds this many, no add tile is appended.
     */
    private int maxSelectCount = 9;

    private LayoutInflater inflater;
    private Context context;

    public PublicTrendAdapter(Context context) {
        this.context = context;
        inflater = LayoutInflater.from(context);
    }


    /**
     * The add tile sits right after the last media item, at index equal to the list size; for
     * example, with 3 items, positions 0 to 2 are media and 3 is the add tile. At the cap,
     * getItemCount equals the size, so no position matches.
     */
    private boolean isAddPosition(int position) {
        int index = mediaList.size() == 0 ? 0 : mediaList.size();
        boolean result = position == index;
        return result;
    }


    @Override
    public int getItemCount() {
        // With the cap at 9: 4 items give 5 rows (4 media plus add), and 9 items give 9 rows with
        // no add tile.
        int count = mediaList.size() < maxSelectCount ? mediaList.size() + 1 : mediaList.size();
        return count;
    }

    @Override
    public int getItemViewType(int position) {
        return isAddPosition(position) ? 1 : 2;
    }

    //数据设置
    public void setMediaList(List<LocalMedia> mediaList) {
        // Keeps the caller's list itself, so later edits to that list change what is shown, and
        // nothing is redrawn until the adapter is notified.
        this.mediaList = mediaList;
    }

    //最大选定数量
    public void setMaxSelectCount(int maxSelectCount) {
        this.maxSelectCount = maxSelectCount;
    }

    protected OnMediaActionListener listener;

    public void setOnItemClickListener(OnMediaActionListener listener) {
        this.listener = listener;
    }


    @Override
    public void onBindViewHolder(final MediaViewHolder holder, int position) {
        // The add tile calls the listener without a null check, so setOnItemClickListener must run
        // before the tile can be tapped.
        if (getItemViewType(position) == 1) {
            holder.image.setImageResource(R.mipmap.discover_add_img);
            holder.image.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    listener.onAddClick();
                }
            });
            // INVISIBLE keeps the delete view's layout space, unlike GONE.
            holder.deleteLayout.setVisibility(View.INVISIBLE);
        } else {
            holder.deleteLayout.setVisibility(View.VISIBLE);
            holder.deleteLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The position is read at tap time rather than bind time because rows shift
                    // after deletions.
                    int index = holder.getAdapterPosition();
                    // 这里有时会返回-1造成数据下标越界

                    if (index != RecyclerView.NO_POSITION) {
                        listener.onItemDelete(index, v);
                    }
                }
            });
            LocalMedia media = mediaList.get(position);
            int pictureType = PictureMimeType.getMimeType(media.getMimeType());
            String path = "";
            // Compression wins over cropping: cut only gives the cut path, compressed (with or
            // without a cut) gives the compress path, otherwise the original path; for example,
            // isCut true and isCompressed true gives getCompressPath().
            if (media.isCut() && !media.isCompressed()) {
                // 裁剪过
                path = media.getCutPath();
            } else if (media.isCompressed() || (media.isCut() && media.isCompressed())) {
                // 压缩过,或者裁剪同时压缩过,以最终压缩过图片为准
                path = media.getCompressPath();
            } else {
                path = media.getPath();
            }
            if (media.isCompressed()) {
                // Logs the compressed file size in whole kilobytes (integer division by 1024),
                // then the various paths, with tags and suffix taken from ConfigStrings.
                Log.i(ConfigStrings.getString(""), new File(media.getCompressPath()).length() / 1024 + ConfigStrings.getString(""));
                Log.i(ConfigStrings.getString(""), media.getCompressPath());
            }
            Log.i(ConfigStrings.getString(""), media.getPath());

            int pictureMimeType = PictureMimeType.getMimeType(media.getMimeType());
            if (media.isCut()) {
                Log.i(ConfigStrings.getString(""), media.getCutPath());
            }

            long duration = media.getDuration();
            // The badge is shown only when getMimeType returns 2; the audio branch below then
            // forces it visible as well.
            holder.duration.setVisibility(pictureMimeType == 2
                    ? View.VISIBLE : View.GONE);
            if (pictureType == PictureMimeType.ofAudio()) {
                holder.duration.setVisibility(View.VISIBLE);
                Drawable drawable = context.getDrawable(R.drawable.select_pic_picture_audio);
                holder.duration.setCompoundDrawablesRelativeWithIntrinsicBounds(drawable, null, null, null);
            } else {
                // Every non-audio item gets the video icon on the duration label, even when the
                // label is hidden.
                Drawable drawable = context.getDrawable(R.drawable.select_pic_video_icon);
                holder.duration.setCompoundDrawablesRelativeWithIntrinsicBounds(drawable, null, null, null);
            }
            holder.duration.setText(DateUtils.formatDurationTime(duration));
            if (pictureType == PictureMimeType.ofAudio()) {
                // 音频类型 // 默认给加载图片，没做音频封面
                holder.image.setImageResource(R.drawable.select_pic_audio_placeholder);
            } else {
                // centerCrop fills the tile, the colour placeholder shows while loading, and
                // DiskCacheStrategy.ALL caches both source and transformed images.
                RequestOptions options = new RequestOptions()
                        .centerCrop()
                        .placeholder(R.color.color_f6)
                        .diskCacheStrategy(DiskCacheStrategy.ALL);
                ImageLoader.loadImageWithOptions(
                        holder.itemView.getContext(),
                        path,
                        holder.image,
                        options);
            }

            // The item click is wired only if a listener exists at bind time; rows bound before
            // setOnItemClickListener get no handler until they are rebound.
            if (listener != null) {
                holder.itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        int index = holder.getAdapterPosition();
                        listener.onItemClick(index, v);
                    }
                });
            }
        }
    }

    @Override
    public MediaViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Both view types use the same layout; the type only changes how onBindViewHolder fills
        // it.
        View view = inflater.inflate(R.layout.discover_item_public_trend, parent, false);
        MediaViewHolder holder = new MediaViewHolder(view);
        return holder;
    }

    /**
     * Positions passed here are adapter positions of media items; the add tile reports only
     * through onAddClick.
     */
    public interface OnMediaActionListener {

        void onItemClick(int position, View v);

        void onItemDelete(int position, View v);

        void onAddClick();
    }


    public class MediaViewHolder extends RecyclerView.ViewHolder {
        ImageView image;
        LinearLayout deleteLayout;
        TextView duration;

        public MediaViewHolder(View itemView) {
            super(itemView);
            image = itemView.findViewById(R.id.fiv);
            deleteLayout = itemView.findViewById(R.id.ll_del);
            duration = itemView.findViewById(R.id.tv_duration);
        }
    }
}
