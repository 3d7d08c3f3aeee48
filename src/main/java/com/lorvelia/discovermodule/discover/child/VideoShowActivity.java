/*
 * Plays one user's posted video in a looping player and surrounds it with the poster's profile,
 * online state, like, follow, comment, chat and call or live actions. initView reads a serialized
 * UserDynamicData and an int launch source from the launching Intent, then wires every widget from
 * that one object, so all click handlers share dynamicData as mutable state. Network actions go
 * through VideoApiFacade observables whose server messages appear as toasts, and successful like
 * changes are broadcast on EventBus as VideoLikeChangeEvent. The player follows the activity
 * lifecycle: paused in onPause, resumed in onResume, released in onDestroy.
 */
package com.lorvelia.discovermodule.discover.child;

import android.content.Intent;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.cymenia.ConfigStrings;
import com.mivomex.base.policy.LiveInvitePolicy;
import com.mivomex.base.mvp.BasePresenter;
import com.mivomex.base.mvp.YRBaseActivity;
import com.bumptech.glide.request.RequestOptions;
import com.lorvelia.discovermodule.DiscoverRouter;
import com.lorvelia.discovermodule.R;
import com.lorvelia.discovermodule.videoapi.VideoApiFacade;
import com.opensource.svgaplayer.SVGAImageView;
import com.opensource.svgaplayer.SVGAParser;
import com.opensource.svgaplayer.SVGAVideoEntity;
import com.prilefen.player.wrapper.SuperPlayerWrapper;
import com.cyledex.router.Router;
import com.cyledex.router.route.RouteBuilder;
import com.zalvotix.usermanager.UserManager;
import com.zalvotix.usermanager.event.VideoLikeChangeEvent;
import com.zalvotix.usermanager.model.BaseNewRespBean;
import com.zalvotix.usermanager.model.BaseRespBean;
import com.zalvotix.usermanager.model.GetUserDynamicDataRespBean;
import com.sollanor.tool.ImageLoader;
import com.valmedor.uikit.IconTextView;
import com.valmedor.uikit.dialog.CommonDialog2;

import java.util.HashMap;

import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import org.greenrobot.eventbus.EventBus;
import org.jetbrains.annotations.NotNull;

/**
 * As a LiveInvitePolicy, the activity answers false to every live-invite query through
 * isAllowShowLiveInvite.
 */
public class VideoShowActivity extends YRBaseActivity implements View.OnClickListener, LiveInvitePolicy {

    /**
     * Null when the Intent carries no such extra; initView then returns before any handler that
     * reads it is attached, so those handlers can rely on it being set. The like handler rewrites
     * its is_praise and praise_num fields in place.
     */
    private GetUserDynamicDataRespBean.UserDynamicData dynamicData;

    private FrameLayout videoContainer;

    /**
     * Built in initView before the Intent is read, so the lifecycle methods find an instance even
     * when no data arrived.
     */
    private SuperPlayerWrapper videoPlayer;

    private ImageView likeButton;

    private TextView likeNumText;

    private ImageView followButton;

    private SVGAImageView svgaView;

    /**
     * Defaults to 0; a value of 1 makes initView open the comment route right after the screen is
     * set up.
     */
    private int launchSource = 0;

    @Override
    protected int getLayoutId() {
        return R.layout.discover_activity_video_show;
    }

    @Override
    protected BasePresenter initPresenter() {
        return null;
    }

    @Override
    protected void initEventAndData(Bundle bundle) {
        isBanScreenShots(true);
        initView();
    }

    private void initView() {
        videoContainer = findViewById(R.id.video_view_parent);
        this.findViewById(R.id.head_left_icon).setOnClickListener(this);
        svgaView = findViewById(R.id.svga_image);

        videoPlayer = new SuperPlayerWrapper(this);
        // Looping keeps the clip replaying until the user leaves the screen.
        videoPlayer.getVodPlayer().setLoop(true);
        videoPlayer.setRenderMode(1);

        // Both extras are looked up under keys from ConfigStrings; a missing launch source falls
        // back to 0, which skips the automatic comment navigation.
        launchSource = getIntent().getIntExtra(ConfigStrings.getString(""), 0);

        dynamicData = (GetUserDynamicDataRespBean.UserDynamicData) getIntent().getSerializableExtra(ConfigStrings.getString(""));
        // Without data, the text views keep their layout defaults and only the back icon responds
        // to taps.
        if (dynamicData == null) {
            return;
        }
        videoPlayer.showVideo(videoContainer, dynamicData.getVideo());
        View ll_talk = findViewById(R.id.ll_talk);
        View ll_delete = findViewById(R.id.ll_delete);
        // The logged-in user id is a String while the poster id is an int, so the int is turned
        // into text first, e.g. 42 becomes "42". A match means the viewer owns the post and sees
        // delete instead of talk.
        if (UserManager.getInstance(this).getUserId().equals(dynamicData.getUser_id() + "")) {
            ll_talk.setVisibility(View.GONE);
            ll_delete.setVisibility(View.VISIBLE);

            ll_delete.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    final CommonDialog2.CommonDialogBuilder builder = new CommonDialog2.CommonDialogBuilder(VideoShowActivity.this);
                    builder.setContent(ConfigStrings.getString(""));
                    builder.setGravity(Gravity.CENTER);
                    builder.setPositiveButton(ConfigStrings.getString(""));
                    builder.setNegativeButton(ConfigStrings.getString(""));
                    builder.setListener(new CommonDialog2.CommonDialogListener() {
                        @Override
                        public void onPosClick() {
                            // The delete request is sent only from the dialog's positive button;
                            // the negative button does nothing.
                            VideoApiFacade.deleteDynamic(String.valueOf(dynamicData.getDynamic_id()))
                                    .subscribe(new Observer<BaseRespBean>() {
                                        @Override
                                        public void onSubscribe(@NotNull Disposable d) {

                                        }

                                        @Override
                                        public void onError(@NotNull Throwable e) {
                                            e.printStackTrace();

                                        }

                                        @Override
                                        public void onComplete() {

                                        }

                                        @Override
                                        public void onNext(@NotNull BaseRespBean baseNewRespBean) {
                                            // A code of 200 closes the screen, but the server's
                                            // message is toasted whatever the code; transport
                                            // errors are only printed.
                                            if (baseNewRespBean.getCode() == 200) {
                                                finish();
                                            }
                                            toastMessage(baseNewRespBean.getMessage());
                                        }
                                    });
                        }

                        @Override
                        public void onNegClick() {

                        }
                    });
                    builder.build().show();

                }
            });
        } else {
            ll_talk.setVisibility(View.VISIBLE);
            ll_delete.setVisibility(View.GONE);
        }


        TextView dec = this.findViewById(R.id.self_dec);
        TextView name = this.findViewById(R.id.name);

        dec.setText(dynamicData.getDescribe());
        name.setText(dynamicData.getNickname());

        likeButton = this.findViewById(R.id.iv_like);
        // Only is_praise 1 counts as liked; any other value leaves the button unselected.
        if (dynamicData.getIs_praise() == 1) {
            likeButton.setSelected(true);
        } else {
            likeButton.setSelected(false);
        }
        likeNumText = this.findViewById(R.id.tv_like_num);
        TextView commentNumText = this.findViewById(R.id.tv_comment_num);
        TextView stateText = this.findViewById(R.id.text_state);

        // Like and comment counts arrive as strings from the bean and are shown exactly as
        // received.
        likeNumText.setText(dynamicData.getPraise_num());

        commentNumText.setText(dynamicData.getComment_num());

        ImageView avatar = this.findViewById(R.id.avatar);
        avatar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                DiscoverRouter.openRouteWithString(mContext, dynamicData.getUser_id() + "");
            }
        });


        // Statuses 1 and 4 get the pulsing avatar animation plus an SVGA overlay decoded from
        // assets; statuses 2 and 3 only change the label text and background.
        if (dynamicData.getOnline_status() == 1) {

            stateText.setText(ConfigStrings.getString(""));

            stateText.setBackgroundResource(R.drawable.discover_godness_state_bg);
            Animation anim = AnimationUtils.loadAnimation(this, R.anim.dismodule_animation_head_online);
            avatar.startAnimation(anim);
            svgaView.setVisibility(View.VISIBLE);
            SVGAParser parser = new SVGAParser(this);

            parser.decodeFromAssets(ConfigStrings.getString(""), new SVGAParser.ParseCompletion() {

                @Override
                public void onComplete(@NotNull SVGAVideoEntity svgaVideoItem) {
                    // Decoding completes asynchronously, so the view is checked before use;
                    // stepToFrame(0, true) starts playback from the first frame.
                    if (svgaView != null) {
                        svgaView.setVideoItem(svgaVideoItem);
                        svgaView.stepToFrame(0, true);
                    }
                }

                @Override
                public void onError() {
                }
            });
        } else if (dynamicData.getOnline_status() == 4) {
            stateText.setText(ConfigStrings.getString(""));

            stateText.setBackgroundResource(R.drawable.discover_bg_live_state);
            Animation anim = AnimationUtils.loadAnimation(this, R.anim.dismodule_animation_head_online);
            avatar.startAnimation(anim);
            svgaView.setVisibility(View.VISIBLE);
            SVGAParser parser = new SVGAParser(this);

            parser.decodeFromAssets(ConfigStrings.getString(""), new SVGAParser.ParseCompletion() {

                @Override
                public void onComplete(@NotNull SVGAVideoEntity svgaVideoItem) {
                    if (svgaView != null) {
                        svgaView.setVideoItem(svgaVideoItem);
                        svgaView.stepToFrame(0, true);
                    }
                }

                @Override
                public void onError() {
                }
            });
        } else if (dynamicData.getOnline_status() == 2) {
            stateText.setText(ConfigStrings.getString(""));

            stateText.setBackgroundResource(R.drawable.discover_bg_off_line_state);
        } else if (dynamicData.getOnline_status() == 3) {
            stateText.setText(ConfigStrings.getString(""));

            stateText.setBackgroundResource(R.drawable.discover_bg_buzy_state);
        } else if (dynamicData.getOnline_status() == 4) {
            stateText.setText(ConfigStrings.getString(""));

            stateText.setBackgroundResource(R.drawable.discover_bg_live_state);

        }
        // Hides the state label only when audio, video and live status are all 2, overriding
        // whatever text the status branch set above.
        if (dynamicData.getAudio_status() == 2 && dynamicData.getVideo_status() == 2
                && dynamicData.getLive_status() == 2) {
            stateText.setVisibility(View.GONE);
        }
        followButton = this.findViewById(R.id.avchat_video_ing_follow_yes);
        // Only follow_status 1 shows the button as selected.
        if (dynamicData.getFollow_status() == 1) {
            followButton.setSelected(true);
        } else {
            followButton.setSelected(false);
        }

        RequestOptions options = new RequestOptions().placeholder(R.mipmap.uikit_ic_default_user_header_01);
        ImageLoader.loadImageWithOptions(mContext,dynamicData.getAvatar(),avatar,options);

        this.findViewById(R.id.iv_comment).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The comment route receives the int 3 plus the dynamic id, the same arguments
                // used for the automatic navigation when launchSource is 1.
                RouteBuilder routeBuilder = Router.getInstance().build(ConfigStrings.getString(""));
                routeBuilder.withInt(ConfigStrings.getString(""), 3);
                routeBuilder.withInt(ConfigStrings.getString(""), dynamicData.getDynamic_id());
                routeBuilder.navigate(mContext);
            }
        });

        this.findViewById(R.id.talk).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // guardAction stops guests and the poster themselves, toasting a message that
                // includes the action name.
                if (guardAction(ConfigStrings.getString(""))) {
                    return;
                }
                DiscoverRouter.openRouteWithKey(VideoShowActivity.this, dynamicData.getYunxin_accid());
            }
        });

        this.followButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (guardAction(ConfigStrings.getString(""))) {
                    return;
                }
                // A follow request is sent only when follow_status is 2; any other status makes
                // the tap do nothing.
                if (dynamicData.getFollow_status() == 2) {
                    followUser(dynamicData.getUser_id());
                }
            }
        });

        // One action button is reused: live status 4 routes to the live record, otherwise
        // video_status 1 offers a video call (int 1) and audio_status 1 a voice call (int 2), and
        // with neither the button is hidden. Video is checked before audio, so a user with both
        // gets the video button.
        if (dynamicData.getOnline_status() == 4) {
            IconTextView itvLive = findViewById(R.id.itv_live);
            itvLive.setTextMsg(ConfigStrings.getString(""));
            itvLive.setIconResId(R.mipmap.uikit_ic_wave_wihte);
            itvLive.setBackgroundResource(R.mipmap.uikit_btn_live_bg);
            // The live route is not passed through guardAction, unlike the two call routes below.
            itvLive.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    RouteBuilder routeBuilder = Router.getInstance().build(ConfigStrings.getString(""));
                    routeBuilder.withValue(ConfigStrings.getString(""), dynamicData.getLive_record_id());
                    // CLEAR_TOP removes any activities stacked above an existing instance of the
                    // target, so it is brought forward instead of stacking a new copy.
                    routeBuilder.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    routeBuilder.navigate(mContext);
                }
            });
        } else {
            if (dynamicData.getVideo_status() == 1) {
                IconTextView itvLive = findViewById(R.id.itv_live);
                itvLive.setTextMsg(ConfigStrings.getString(""));
                itvLive.setIconResId(R.mipmap.uikit_icon_video);
                itvLive.setBackgroundResource(R.mipmap.uikit_btn_video_04);
                itvLive.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (guardAction(ConfigStrings.getString(""))) {
                            return;
                        }
                        RouteBuilder routeBuilder = Router.getInstance().build(ConfigStrings.getString(""));
                        routeBuilder.withInt(ConfigStrings.getString(""), 1);
                        routeBuilder.withInt(ConfigStrings.getString(""), dynamicData.getUser_id());
                        routeBuilder.navigate(VideoShowActivity.this);
                    }
                });
            } else if (dynamicData.getAudio_status() == 1) {
                IconTextView itvLive = findViewById(R.id.itv_live);
                itvLive.setTextMsg(ConfigStrings.getString(""));
                itvLive.setIconResId(R.mipmap.uikit_icon_voice);
                itvLive.setBackgroundResource(R.mipmap.uikit_btn_voice_05);
                itvLive.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (guardAction(ConfigStrings.getString(""))) {
                            return;
                        }
                        RouteBuilder routeBuilder = Router.getInstance().build(ConfigStrings.getString(""));
                        routeBuilder.withInt(ConfigStrings.getString(""), 2);
                        routeBuilder.withInt(ConfigStrings.getString(""), dynamicData.getUser_id());
                        routeBuilder.navigate(VideoShowActivity.this);
                    }
                });
            } else {
                findViewById(R.id.itv_live).setVisibility(View.GONE);
            }
        }

        this.findViewById(R.id.iv_like).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The poster cannot like their own video. The count is parsed from praise_num, and
                // any parse failure sets -1, which still toggles the like state but leaves the
                // shown count untouched.
                int value = 0;
                try {
                    if (UserManager.getInstance(VideoShowActivity.this).getUserId().equals(dynamicData.getUser_id() + "")) {
                        toastMessage(String.format(ConfigStrings.getString("")));
                        return;
                    }
                    value = Integer.parseInt(dynamicData.getPraise_num());

                } catch (Exception e) {
                    e.printStackTrace();
                    value = -1;
                }


                // The UI and dynamicData flip at once, before the server answers; e.g. a liked
                // post with "12" becomes unliked with 11 shown, and the request follows.
                if (dynamicData.getIs_praise() == 1) {
                    if (value != -1) {
                        value--;
                    }

                    likeButton.setSelected(false);
                    dynamicData.setIs_praise(0);
                    cancelPraise(dynamicData.getDynamic_id());
                } else {
                    if (value != -1) {
                        value++;
                    }

                    likeButton.setSelected(true);
                    dynamicData.setIs_praise(1);
                    praiseDynamic(dynamicData.getDynamic_id());
                }


                // Only non-negative results are stored, so "0" on a liked post (giving -1) or an
                // unparsable count never writes a negative number.
                if (value >= 0) {
                    dynamicData.setPraise_num(value + "");
                    likeNumText.setText(value + "");
                }
            }
        });

        if (launchSource == 1) {//直接进入评论
            RouteBuilder routeBuilder = Router.getInstance().build(ConfigStrings.getString(""));
            routeBuilder.withInt(ConfigStrings.getString(""), 3);
            routeBuilder.withInt(ConfigStrings.getString(""), dynamicData.getDynamic_id());
            routeBuilder.navigate(mContext);
        }

    }

    /**
     * Only the server's message is surfaced; errors are ignored and the follow button and
     * dynamicData are left as they were.
     */
    private void followUser(int userId) {
        VideoApiFacade.followUser(String.valueOf(userId))
                .subscribe(new Observer<BaseRespBean>() {
                    @Override
                    public void onSubscribe(@NotNull Disposable d) {

                    }

                    @Override
                    public void onError(@NotNull Throwable e) {

                    }

                    @Override
                    public void onComplete() {

                    }

                    @Override
                    public void onNext(@NotNull BaseRespBean baseRespBean) {
                        toastMessage(baseRespBean.getMessage());
                    }
                });
    }

    /**
     * Returns true when the action must be blocked. The guest check runs first, so a guest never
     * reaches the ownership comparison.
     */
    private boolean guardAction(String action) {
        if (UserManager.getInstance(this).isGuest()) {
            toastMessage(String.format(ConfigStrings.getString(""), action));
            return true;
        }
        if (UserManager.getInstance(this).getUserId().equals(dynamicData.getUser_id() + "")) {
            toastMessage(String.format(ConfigStrings.getString(""), action));
            return true;
        }
        return false;
    }


    /**
     * Requests run on the io scheduler and results come back on the main thread, where the toast
     * is shown. The like state set by the click handler stays as it is whatever the response; a
     * code of 200 also posts a VideoLikeChangeEvent with false and this post's id.
     */
    public void cancelPraise(int dynamicId) {
        VideoApiFacade.cancelPraiseDynamic(dynamicId)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<BaseNewRespBean>() {
                    @Override
                    public void onSubscribe(@NotNull Disposable d) {

                    }

                    @Override
                    public void onError(@NotNull Throwable e) {
                        e.printStackTrace();
                    }

                    @Override
                    public void onComplete() {

                    }

                    @Override
                    public void onNext(@NotNull BaseNewRespBean baseNewRespBean) {
                        if (baseNewRespBean.getCode() == 200) {
                            EventBus.getDefault().post(new VideoLikeChangeEvent(false, dynamicData.getDynamic_id()));
                        }
                        toastMessage(baseNewRespBean.getMessage());

                    }
                });
    }

    /**
     * The observable is subscribed as VideoApiFacade returns it, with no scheduler operators here.
     * The toast is shown first, then a code of 200 posts a VideoLikeChangeEvent with true and this
     * post's id.
     */
    public void praiseDynamic(int dynamic_id) {
        VideoApiFacade.praiseDynamic(dynamic_id)
                .subscribe(new Observer<BaseRespBean>() {
                    @Override
                    public void onSubscribe(@NotNull Disposable d) {

                    }

                    @Override
                    public void onError(@NotNull Throwable e) {
                        e.printStackTrace();
                    }

                    @Override
                    public void onComplete() {

                    }

                    @Override
                    public void onNext(@NotNull BaseRespBean baseNewRespBean) {
                        toastMessage(baseNewRespBean.getMessage());
                        if (baseNewRespBean.getCode() == 200) {
                            EventBus.getDefault().post(new VideoLikeChangeEvent(true, dynamicData.getDynamic_id()));
                        }
                    }
                });
    }

    @Override
    public boolean isAllowShowLiveInvite(HashMap<String, String> mapExtension) {
        return false;
    }

    @Override
    public void onClick(View view) {
        // Only the back icon registers this activity as its listener, so any other view id is
        // ignored.
        if (view.getId() == R.id.head_left_icon) {
            finish();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The null check covers the case where initView never ran; once it has run, the player
        // exists even if the data was missing.
        if (videoPlayer != null) {
            videoPlayer.release();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        if (videoPlayer != null) {
            // Pausing on onPause stops playback while the screen is hidden; onResume restarts it.
            videoPlayer.pause();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        if (videoPlayer != null) {
            // Resumes the same player instance paused in onPause, continuing the looping clip.
            videoPlayer.resume();
        }
    }
}
