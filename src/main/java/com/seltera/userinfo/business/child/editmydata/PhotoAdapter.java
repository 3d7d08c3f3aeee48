/*
 * Drives a photo grid over a list of LocalMedia with two kinds of cell: one photo cell per list
 * entry and, while there is room, one trailing add cell. getItemCount and getItemViewType both
 * compare against data.size(), so the add cell is always last. Clicks go to the single
 * OnPhotoActionListener the owner sets. The setters do not notify, so the owner must refresh the
 * adapter after changing data or maxCount.
 */
package com.seltera.userinfo.business.child.editmydata;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.luck.picture.lib.entity.LocalMedia;
import com.seltera.userinfo.R;
import com.sollanor.tool.ImageLoader;

import java.util.ArrayList;
import java.util.List;

/** The album grid: my photos (tap = preview, x = delete) and, while there is room, an "add" cell that opens the gallery. */
public class PhotoAdapter extends RecyclerView.Adapter<PhotoAdapter.PhotoHolder> {

    /**
     * The callbacks get the cell's adapter position at click time, and only the add cell fires
     * openAlbumPicker.
     */
    public interface OnPhotoActionListener {
        void onItemClick(int position, View view);

        void onItemDelete(int position, View view);

        void openAlbumPicker();
    }

    private static final int TYPE_PHOTO = 1;
    private static final int TYPE_ADD = 2;

    private final Context context;
    /**
     * setData stores the caller's list itself, so later changes to that list show up after a
     * notify.
     */
    private List<LocalMedia> data = new ArrayList<>();
    /**
     * This is the photo limit; once the list reaches it, the add cell disappears.
     */
    private int maxCount = 9;
    private OnPhotoActionListener listener;

    public PhotoAdapter(Context context) {
        this.context = context;
    }

    public void setData(ArrayList<LocalMedia> data) {
        this.data = data;
    }

    public void setMaxCount(int maxCount) {
        this.maxCount = maxCount;
    }

    public void setOnItemClickListener(OnPhotoActionListener listener) {
        this.listener = listener;
    }

    @Override
    public int getItemCount() {
        // There is one extra cell while under the limit: 3 photos with a limit of 9 give 4 cells,
        // and 9 photos give 9.
        return data.size() < maxCount ? data.size() + 1 : data.size();
    }

    @Override
    public int getItemViewType(int position) {
        // Positions past the photos belong to the add cell; with 3 photos, position 3 is the add
        // cell.
        return position < data.size() ? TYPE_PHOTO : TYPE_ADD;
    }

    @Override
    public PhotoHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Both kinds of cell share one layout, and binding sets what differs between them.
        return new PhotoHolder(LayoutInflater.from(context).inflate(R.layout.userinfo_item_album_photo, parent, false));
    }

    @Override
    public void onBindViewHolder(final PhotoHolder holder, int position) {
        if (getItemViewType(position) == TYPE_ADD) {
            // The add cell shows a placeholder image, hides the delete mark and opens the picker
            // when tapped.
            holder.photo.setImageResource(R.mipmap.userinfo_icon_img_place);
            holder.delete.setVisibility(View.GONE);
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (listener != null) {
                        listener.openAlbumPicker();
                    }
                }
            });
            // Returning here keeps the photo binding below from reading data at a position past
            // its end.
            return;
        }
        LocalMedia media = data.get(position);
        // The compressed file is preferred when the picker made one; otherwise the original path
        // is used.
        String path = media.getCompressPath() != null ? media.getCompressPath() : media.getPath();
        ImageLoader.loadImage(context, path, holder.photo);
        holder.delete.setVisibility(View.VISIBLE);
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    // The position is read from the holder at click time rather than taken from
                    // binding, so the index follows rows moved or removed since then.
                    listener.onItemClick(holder.getAdapterPosition(), v);
                }
            }
        });
        holder.delete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onItemDelete(holder.getAdapterPosition(), v);
                }
            }
        });
    }

    /**
     * Holds the photo view and its delete mark, looked up once for each created view.
     */
    static class PhotoHolder extends RecyclerView.ViewHolder {
        final ImageView photo;
        final ImageView delete;

        PhotoHolder(View itemView) {
            super(itemView);
            photo = itemView.findViewById(R.id.iv_photo);
            delete = itemView.findViewById(R.id.iv_delete);
        }
    }
}
