/*
 * Shows a festival popup that is configured through Builder. build() creates the dialog with the
 * builder's theme and cancel flags. onCreate inflates the layout and starts a Glide load of the
 * bean's background image. When that load either succeeds or fails, bindData fills in the avatar,
 * its frame and the HTML description. Tapping the avatar passes the bound bean's uid to the
 * builder's listener, if one was set.
 */
package com.mivomex.base.dialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.Html;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.mivomex.base.R;
import com.mivomex.base.bean.YRCommonFestivalBean;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;

public class FestivalDialog extends Dialog {

    /**
     * 点击uid的监听器
     */
    public interface OnUidClickListener {
        /**
         * 点击uid
         */
        void onUidClick(String uid);
    }

    private ImageView background;
    private ImageView avatarFrame;
    private ImageView topAvatar;
    private TextView infoText;
    /**
     * The builder is kept after construction because its context is used for every Glide load and
     * its listener is used by the avatar click.
     */
    private Builder builder;
    /**
     * Starts as the builder's bean; bindData replaces it with whatever bean it is given.
     */
    private YRCommonFestivalBean festivalBean;

    public FestivalDialog(Builder builder, int themeResId) {
        super(builder.context, themeResId);
        this.builder = builder;
        this.festivalBean = builder.festivalBean;
    }


    /**
     * 构建者类
     */
    public static final class Builder {
        private Context context;
        /**
         * No setter for themeRes appears here, so it keeps its value of 0, which build() treats as
         * "use the default theme".
         */
        private int themeRes;
        /**
         * With this false, the back key does not cancel the dialog unless another call changes it.
         */
        private boolean cancelable = false;
        private boolean canceledOnTouchOutside = true;
        private YRCommonFestivalBean festivalBean;
        private OnUidClickListener uidClickListener;


        public Builder(Context context) {
            this.context = context;
        }

        public Builder setOnUidClickListener(OnUidClickListener uidClickListener) {
            this.uidClickListener = uidClickListener;
            return this;
        }

        public Builder setFestivalBean(YRCommonFestivalBean festivalBean) {
            this.festivalBean = festivalBean;
            return this;
        }

        public FestivalDialog build() {
            // A themeRes of 0 falls back to R.style.pop_transparent_dialog; any non-zero value is
            // used as the theme as given.
            final FestivalDialog dialog = new FestivalDialog(this, themeRes == 0 ? R.style.pop_transparent_dialog : themeRes);
            dialog.setCancelable(cancelable);
            dialog.setCanceledOnTouchOutside(canceledOnTouchOutside);
            return dialog;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.base_dialog_single_festival);
        RelativeLayout rlTotal = findViewById(R.id.rl_total);
        background = findViewById(R.id.iv_bg);
        avatarFrame = findViewById(R.id.iv_avatar_farme);
        topAvatar = findViewById(R.id.iv_top_avatar);
        infoText = findViewById(R.id.tv_info);
        // Without a bean nothing is loaded or bound, so the inflated views keep their layout
        // defaults.
        if (null != builder.festivalBean) {
            // The rest of the content is bound inside the listener, so it appears only after the
            // background request has finished, whether it succeeded or not.
            Glide.with(builder.context).load(festivalBean.getBackgroundImg()).listener(new RequestListener<Drawable>() {
                @Override
                public boolean onLoadFailed(GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
                    bindData(builder.festivalBean);
                    // Returning false lets Glide still deliver the result, or its error handling,
                    // to the background view itself.
                    return false;
                }

                @Override
                public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
                    bindData(builder.festivalBean);
                    return false;
                }
            }).into(background);
        }
    }

    /**
     * Uses the views found in onCreate, so it must only run after onCreate; a null bean is stored
     * and then nothing else happens.
     */
    public void bindData(final YRCommonFestivalBean bean) {
        this.festivalBean = bean;
        if (null == festivalBean) return;
        Glide.with(builder.context).load(festivalBean.getIcon()).into(topAvatar);
        Glide.with(builder.context).load(festivalBean.getIconBorder()).into(avatarFrame);
        infoText.setText(Html.fromHtml(festivalBean.getDesc()));
        // The listener captures the parameter bean, so the uid it reports comes from the bean most
        // recently passed in here.
        topAvatar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (builder.uidClickListener != null) {
                    builder.uidClickListener.onUidClick(bean.getUid());
                }
            }
        });
    }
}
