/*
 * Binds the recommended anchors to fixed-width cards for an endless horizontal gallery.
 * getItemCount reports Integer.MAX_VALUE for any non-empty list, and onBindViewHolder maps each
 * position back into the list by remainder. Card and image sizes come from the width and type set
 * before binding. A tap passes the card's view and its anchor to the click listener, if one is
 * set.
 */
package com.dalronor.privatemodule.business.activity.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.request.RequestOptions;
import com.dalronor.privatemodule.R;
import com.dalronor.privatemodule.bean.AnchorRecommendationData;
import com.sollanor.tool.ImageLoader;

import java.util.List;

/**
 * The anchors recommended when a movie ends, in an endless gallery: the list repeats in both directions, three
 * cards to the gallery's width. Type 1 is the portrait layout (taller cards, price shown), 0 the landscape one.
 */
public class RecommendAdapter extends RecyclerView.Adapter<RecommendAdapter.Holder> {

    public interface OnItemClickListener {
        void onItemClick(View view, AnchorRecommendationData.ListBean bean);
    }

    private final Context context;
    private final List<AnchorRecommendationData.ListBean> list;
    private int type;
    private int width;
    private OnItemClickListener listener;

    public RecommendAdapter(Context context, List<AnchorRecommendationData.ListBean> list) {
        this.context = context;
        this.list = list;
    }

    public void setType(int type) {
        this.type = type;
    }

    /** The gallery's width in pixels; each card takes a third of it. */
    public void setWidth(int width) {
        this.width = width;
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.listener = listener;
    }

    @Override
    public int getItemCount() {
        // With 5 anchors, positions run from 0 to Integer.MAX_VALUE - 1, and position 7 shows
        // anchor 2. A null or empty list gives 0 items, so onBindViewHolder never takes a
        // remainder by a zero size.
        return list == null || list.isEmpty() ? 0 : Integer.MAX_VALUE;
    }

    @NonNull
    @Override
    public Holder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new Holder(LayoutInflater.from(context).inflate(R.layout.privatemodule_item_recommend_anchor, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull Holder holder, int position) {
        final AnchorRecommendationData.ListBean bean = list.get(position % list.size());
        // Integer division: a width of 1000 gives 333-pixel cards, while a width never set stays 0
        // and gives 0-wide cards.
        int cardWidth = width / 3;
        ViewGroup.LayoutParams params = holder.itemView.getLayoutParams();
        params.width = cardWidth;
        holder.itemView.setLayoutParams(params);
        ViewGroup.LayoutParams imageParams = holder.image.getLayoutParams();
        // Portrait images are four thirds as tall as they are wide, and landscape ones are square:
        // for a 333 card, 333 * 4 / 3 = 444 pixels against 333.
        imageParams.height = type == 1 ? cardWidth * 4 / 3 : cardWidth;
        holder.image.setLayoutParams(imageParams);
        ImageLoader.loadImageWithOptions(context, bean.getCall_images(), holder.image, new RequestOptions()
                .placeholder(R.drawable.private_loading_logo02).error(R.drawable.private_loading_logo02));
        holder.name.setText(bean.getNickname());
        holder.price.setText(bean.getPrice_text());
        // The price text is set either way but shown only for type 1.
        holder.price.setVisibility(type == 1 ? View.VISIBLE : View.GONE);
        // A new listener is made on each bind to capture this position's anchor, since a recycled
        // holder shows a different one. The listener field is read at click time, so a listener
        // set after binding still gets the tap.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onItemClick(v, bean);
                }
            }
        });
    }

    static class Holder extends RecyclerView.ViewHolder {
        final ImageView image;
        final TextView name;
        final TextView price;

        Holder(View itemView) {
            super(itemView);
            image = itemView.findViewById(R.id.privatemodule_anchor_image);
            name = itemView.findViewById(R.id.privatemodule_anchor_name);
            price = itemView.findViewById(R.id.privatemodule_anchor_price);
        }
    }
}
