/*
 * Binds one user dynamic (a post) to a row of the discover_item_dynamic layout. Each row shows
 * level, presence, author, text and like and comment counts. The edit-mode flag switches the row
 * between a delete button and a say-hi button. detail_type picks the media: 1 shows a single video
 * frame with a play overlay, and 2 shows either one image or a three-column grid fed by the inner
 * NineImageAdapter. The grid adapter loads images through the same fragment and opens the image
 * preview for the tapped index.
 */
package com.lorvelia.discovermodule.adapter;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.cymenia.ConfigStrings;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.lorvelia.discovermodule.DiscoverRouter;
import com.lorvelia.discovermodule.R;
import com.zalvotix.usermanager.model.GetUserDynamicDataRespBean;
import com.sollanor.tool.ImageLoader;
import com.valmedor.uikit.util.BitmapUtil;

public class UserDynamicAdapter extends BaseQuickAdapter<GetUserDynamicDataRespBean.UserDynamicData, BaseViewHolder> {
    private Context context;
    private Fragment fragment;
    /**
     * Read in convert(), so a change from setEditMode affects rows only once they are bound again,
     * for example after the caller notifies the adapter.
     */
    private boolean editMode;


    public UserDynamicAdapter(Context context,Fragment fragment) {
        super(R.layout.discover_item_dynamic);
        this.context = context;
        this.fragment = fragment;
    }

    public void setEditMode(boolean editMode){
        this.editMode = editMode;
    }
    @Override
    protected void convert(BaseViewHolder holder, GetUserDynamicDataRespBean.UserDynamicData item) {
        int level = item.getAnchor_grade();
        holder.setBackgroundRes(R.id.rl_level, BitmapUtil.getLevelBackgroundRes(level, true));
        // Converted to a string so setText takes it as text rather than as a string resource id.
        holder.setText(R.id.tv_level,""+level);
        ImageView status = holder.getView(R.id.iv_state);
        // Presence icons: 1 online dot, 4 wave, 3 busy dot. Any other value hides the indicator.
        switch (item.getOnline_status()){
            case 1 :
                ImageLoader.loadResourceImageForFragment(fragment, R.mipmap.uikit_circle_dot_on_line,status);
                status.setVisibility(View.VISIBLE);
                break;

            case 4:
                ImageLoader.loadResourceImageForFragment(fragment, R.mipmap.uikit_ic_wave_play,status);
                status.setVisibility(View.VISIBLE);
                break;

            case 3:
                ImageLoader.loadResourceImageForFragment(fragment, R.mipmap.uikit_circle_dot_busy,status);
                status.setVisibility(View.VISIBLE);
                break;
            default:
                status.setVisibility(View.GONE);
                break;
        }


        // Overrides the switch above: when audio and video status are both 2, the indicator stays
        // only for status 4. For example status 1 with both at 2 ends up hidden.
        if(item.getAudio_status() == 2  && item.getVideo_status() == 2){
            if(item.getOnline_status() == 4){
                status.setVisibility(View.VISIBLE);
            }else{
                status.setVisibility(View.GONE);
            }
        }

        holder.setText(R.id.tv_dynamic_name, item.getNickname());
        holder.setText(R.id.position_time,item.getPub_time());

        ImageView avatar = (ImageView) holder.getView(R.id.ig_dynamic_avatar);
        ImageLoader.loadImageForFragment(fragment, item.getAvatar(),avatar);

        TextView sayHi = (TextView) holder.getView(R.id.dynamic_content);
        // An empty or null description hides the content view entirely instead of showing a blank
        // line.
        if(!TextUtils.isEmpty(item.getDescribe())) {
            sayHi.setVisibility(View.VISIBLE);
            holder.setText(R.id.dynamic_content, item.getDescribe());
        }else {
            sayHi.setVisibility(View.GONE);
        }
        // Edit mode swaps say-hi for the delete button. Both are set in either mode, so recycled
        // rows never keep the other mode's state.
        if(editMode){
            holder.setGone(R.id.tx_delete_dynamic, true);
            holder.setGone(R.id.iv_say_hi, false);
        }else{
            holder.setGone(R.id.tx_delete_dynamic, false);
            holder.setGone(R.id.iv_say_hi, true);
        }
        ImageView follow =   holder.getView(R.id.follow_bt);
        if (item.getIs_praise()==1){
            follow.setSelected(true);
            // The colour is applied only when the configured string is non-empty, since
            // Color.parseColor throws IllegalArgumentException on an empty string.
            if (!TextUtils.isEmpty(ConfigStrings.getString(""))) holder.setTextColor(R.id.tv_follow_num, Color.parseColor(ConfigStrings.getString("")));
        }else{
            follow.setSelected(false);
            if (!TextUtils.isEmpty(ConfigStrings.getString(""))) holder.setTextColor(R.id.tv_follow_num, Color.parseColor(ConfigStrings.getString("")));
        }

        holder.setText(R.id.tv_follow_num,item.getPraise_num());
        holder.setText(R.id.tv_comment_num, item.getComment_num());

        holder.addOnClickListener(R.id.iv_btn_pop);
        holder.addOnClickListener(R.id.tx_delete_dynamic);
        holder.addOnClickListener(R.id.ig_dynamic_avatar);

        final ImageView one_image =   holder.getView(R.id.one_image);
        RecyclerView nine_images = holder.getView(R.id.layout_nine_grid);
        // The single-image card and grid are reset to hidden before each branch chooses one, so a
        // recycled row never shows the previous post's media.
        holder.setGone(R.id.one_image_card,false);
        holder.setVisible(R.id.layout_nine_grid,false);
        holder.addOnClickListener(R.id.one_image);
        holder.addOnClickListener(R.id.follow_bt);
        holder.addOnClickListener(R.id.iv_say_hi);
       final ImageView startPlay =  holder.getView(R.id.start);
        // Type 1 loads the video URL into the single image view and overlays the play icon.
        if(item.getDetail_type() == 1){
            holder.setGone(R.id.one_image_card,true);
            nine_images.setVisibility(View.GONE);
            startPlay.setVisibility(View.VISIBLE);

            ImageLoader.loadImageForFragment(fragment, item.getVideo(), one_image);
        }else if(item.getDetail_type() == 2){
            startPlay.setVisibility(View.GONE);
            // Exactly one image uses the single card, but only if the images field is non-empty.
            // Any other count, including zero, takes the grid branch, so an empty list gives a
            // visible grid with no cells.
            if(item.getImages_all().size() == 1){
                nine_images.setVisibility(View.GONE);
                // 显示单图
                if (!TextUtils.isEmpty(item.getImages())) {
                    holder.setGone(R.id.one_image_card, true);
                    ImageLoader.loadImageForFragment(fragment, item.getImages(), one_image);
                } else {
                    holder.setGone(R.id.one_image_card,false);
                }
            }else{
                //显示九宫格
                nine_images.setLayoutManager(new GridLayoutManager(context,3));
                // A fresh layout manager and adapter are attached on every bind, tied to this
                // item's image list.
                NineImageAdapter adapter = new NineImageAdapter(context,item);
                nine_images.setAdapter(adapter);
                holder.setGone(R.id.one_image_card,false);
                nine_images.setVisibility(View.VISIBLE);
            }
        }else{
            startPlay.setVisibility(View.GONE);
            nine_images.setVisibility(View.GONE);
            holder.setGone(R.id.one_image_card,false);
        }

    }



    /**
     * Inner (non-static) class so that image loading can use the outer adapter's fragment. It
     * shows one cell per entry of the dynamic's image list.
     */
    public class NineImageAdapter extends RecyclerView.Adapter<NineImageAdapter.ImageViewHolder> {
        private GetUserDynamicDataRespBean.UserDynamicData dynamic;
        private Context context;

        public NineImageAdapter(Context context, GetUserDynamicDataRespBean.UserDynamicData dynamic) {
            this.dynamic = dynamic;
            this.context = context;
        }

        @Override
        public int getItemCount() {
            // Reads the list live, so the cell count follows images_all at the time RecyclerView
            // asks.
            return dynamic.getImages_all().size();
        }

        @Override
        public void onBindViewHolder(ImageViewHolder holder, int position) {
            ImageLoader.loadImageForFragment(fragment,dynamic.getImages_all().get(position),holder.image);
        }

        @Override
        public ImageViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.discover_item_nine_image ,parent, false);
            final ImageViewHolder holder = new ImageViewHolder(view);
            // The position is read from the holder when clicked rather than captured at creation,
            // so a reused view reports its current cell index. That index is passed with 0 and the
            // dynamic's id to open the image preview.
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    //跳转到图片预览
                    DiscoverRouter.openDynamicImageList(context, holder.getAdapterPosition(),0, dynamic.getDynamic_id());
                }
            });
            return holder;
        }


        /**
         * Holds the my_img_a image view found once at creation so binding does not look it up
         * again.
         */
        public class ImageViewHolder extends RecyclerView.ViewHolder {
            ImageView image;

            public ImageViewHolder(View itemView) {
                super(itemView);
                image = (ImageView) itemView.findViewById(R.id.my_img_a);
            }
        }
    }
}
