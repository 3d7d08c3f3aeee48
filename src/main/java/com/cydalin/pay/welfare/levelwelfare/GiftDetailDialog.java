/*
 * Shows a dialog for one level-card reward with its icon, title and remark. For rewards whose type
 * matches a configured string and that carry an animation URL, it also offers a button that
 * downloads and plays an SVGA animation over the dialog. The reward is stored by the constructor
 * and read only in onCreate, where views are bound and listeners attached. On click, the overlay
 * is shown and SVGAParser downloads the animation; onComplete plays it in svgaImageView and hides
 * the overlay when playback ends. A parse failure or a malformed URL hides the overlay again.
 */
package com.cydalin.pay.welfare.levelwelfare;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.cymenia.ConfigStrings;
import com.opensource.svgaplayer.SVGACallback;
import com.opensource.svgaplayer.SVGADrawable;
import com.opensource.svgaplayer.SVGAImageView;
import com.opensource.svgaplayer.SVGAParser;
import com.opensource.svgaplayer.SVGAVideoEntity;
import com.cydalin.pay.R;
import com.cydalin.pay.bean.LevelCardBean;
import com.sollanor.tool.ImageLoader;

import java.net.MalformedURLException;
import java.net.URL;

public class GiftDetailDialog extends Dialog {

    Context context;
    private LevelCardBean.RewardListEntity reward;
    SVGAImageView svgaImageView;
    public GiftDetailDialog(Context context, LevelCardBean.RewardListEntity reward) {
        // The dialog uses the pop_base_dialog style; the context is kept for ImageLoader in
        // onCreate.
        super(context, R.style.pop_base_dialog);
        this.context = context;
        this.reward = reward;

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Touches outside the window do not close the dialog; the close icon and the card
        // background are the click paths that dismiss it.
        this.setCanceledOnTouchOutside(false);
        setContentView(R.layout.pay_dialog_card_gift_details);

        ImageView iv_gift_pic = findViewById(R.id.iv_gift_pic);
        TextView tv_gift_name = findViewById(R.id.tv_gift_name);
        TextView tv_gift_remark = findViewById(R.id.tv_gift_remark);
        TextView tv_view_anim = findViewById(R.id.tv_view_anim);
        RelativeLayout svgBg = findViewById(R.id.fl_svg_bg);
        svgaImageView = findViewById(R.id.svga_gift_image);

        ImageLoader.loadImage(context,reward.getIcon(),iv_gift_pic);
        tv_gift_name.setText(reward.getTitle());
        tv_gift_remark.setText(reward.getRemark());

        findViewById(R.id.iv_gift_close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        // Tapping the card background dismisses the dialog just as the close icon does.
        findViewById(R.id.rl_card_bg).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });

        // The animation button is shown only when both checks pass; any other type, or an empty
        // animation URL, takes the else branch and removes the button from the layout.
        if(ConfigStrings.getString("")
                .equals(reward.getType()) && !TextUtils.isEmpty(reward.getAnimation()) ){
            tv_view_anim.setVisibility(View.VISIBLE);
            tv_view_anim.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    try {
                        // The overlay becomes visible before the download starts, so its container
                        // shows while parsing is still running.
                        svgBg.setVisibility(View.VISIBLE);
                        SVGAParser parser = new SVGAParser(getContext());
                        // new URL throws MalformedURLException for a malformed string before any
                        // download; the catch below hides the overlay.
                        parser.decodeFromURL(new URL(reward.getAnimation()), new SVGAParser.ParseCallback() {
                            @Override
                            public void onComplete(SVGAVideoEntity videoItem) {
                                SVGADrawable drawable = new SVGADrawable(videoItem);
                                svgaImageView.setImageDrawable(drawable);
                                svgaImageView.startAnimation();
                                // The callback is attached right after startAnimation. Only
                                // onFinished acts, setting the overlay INVISIBLE, which keeps its
                                // layout space, whereas the error paths use GONE.
                                svgaImageView.setCallback(new SVGACallback() {
                                    @Override
                                    public void onFinished() {
                                        //动画播放完成
                                        svgBg.setVisibility(View.INVISIBLE);
                                    }

                                    @Override
                                    public void onPause() {

                                    }

                                    @Override
                                    public void onRepeat() {

                                    }

                                    @Override
                                    public void onStep(int frame, double percentage) {

                                    }
                                });
                            }

                            @Override
                            public void onError() {
                                // On a download or parse failure the overlay is removed, so no
                                // empty container stays on screen.
                                svgBg.setVisibility(View.GONE);
                            }
                        });
                    } catch (MalformedURLException e) {
                        e.printStackTrace();
                        svgBg.setVisibility(View.GONE);
                    }

                }
            });
        }else {
            tv_view_anim.setVisibility(View.GONE);
        }

    }
}
