/*
 * Records a voice clip while the user holds the centre image, then plays it back, lets the user
 * redo it, or uploads it. One handler sends itself a message every 300 ms. While recording, each
 * tick advances elapsedMillis, fills the progress ring, updates the tip text and lights a
 * two-column level meter. During playback it uses the same counter to track the player. While
 * recording, a horizontal drag of more than 150 px arms play (left) or remove (right), and
 * stopRecording acts on the armed choice when the finger lifts. A ResourceInfo passed in the
 * intent is an existing clip: it is played from its content URI and its id is sent on save, until
 * a new recording of at least 3000 ms clears it.
 */
package com.seltera.userinfo.business.child.friend;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.cymenia.ConfigStrings;
import com.mivomex.base.mvp.BasePresenter;
import com.mivomex.base.mvp.YRBaseActivity;
import com.zalvotix.usermanager.model.BaseNewRespBean;
import com.sollanor.tool.ToastUtils;
import com.seltera.userinfo.R;
import com.seltera.userinfo.api.UserInfoApi;
import com.seltera.userinfo.bean.ResourceInfo;
import com.seltera.userinfo.widget.MyCircleProgress;

import java.io.File;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

import org.jetbrains.annotations.NotNull;

public class AddVoiceActivity extends YRBaseActivity {

    /**
     * Supplies the output file path, the current amplitude and start/stop of recording; created
     * once in initEventAndData before any listener can fire.
     */
    private LevelInfo recorder;

    /**
     * Created on the first playback and reused with reset on later ones; released in onDestroy.
     */
    private MediaPlayer player;

    private MyCircleProgress progressBar;

    /**
     * The left and right buttons are shown only while recording and show the play and remove drag
     * targets; save and again appear once a usable clip exists.
     */
    private TextView leftButton, rightButton, tipsText, saveButton, againButton;

    /**
     * Meter cells in two matching columns, 1 to 8 and 11 to 18; level n lights cell n and cell
     * n+10 together.
     */
    private View viewBlock1, viewBlock2, viewBlock3, viewBlock4,
            viewBlock5, viewBlock6, viewBlock7, viewBlock8, viewBlock11,
            viewBlock12, viewBlock13, viewBlock14, viewBlock15, viewBlock16,
            viewBlock17, viewBlock18;

    /**
     * hasRecordedAudio and canRemove record which drag target is armed and are read by
     * stopRecording; isRecording chooses the handler branch and enables drag tracking; isPlaying
     * blocks new recordings from the touch listener.
     */
    private boolean hasRecordedAudio, canRemove, isRecording, isPlaying;

    /**
     * Non-null means an existing clip: playback reads its content and save sends its id instead of
     * 0.
     */
    private ResourceInfo resourceInfo;

    private ImageView centerStatusImage, againImageButton;

    /**
     * Fed by onTouchEvent so drags during recording reach onScroll.
     */
    private GestureDetector gestureDetector;

    private View.OnTouchListener recordTouchListener;

    /**
     * Zero means the drag origin has not been captured yet; reset at the start and end of each
     * recording.
     */
    private float scrollStartX;

    //计时
    private int elapsedMillis = 0;

    @Override
    protected int getLayoutId() {
        return R.layout.userinfo_activity_add_voice;
    }

    /**
     * No presenter is used; the upload goes straight through UserInfoApi.
     */
    @Override
    protected BasePresenter initPresenter() {
        return null;
    }


    @Override
    protected void initEventAndData(Bundle savedInstanceState) {

        recorder = new LevelInfo(this);

        progressBar = findViewById(R.id.progress_bar_time);

        centerStatusImage = findViewById(R.id.iv_center_status);

        leftButton = findViewById(R.id.tv_btn_left);

        rightButton = findViewById(R.id.tv_btn_right);

        tipsText = findViewById(R.id.tv_tips);

        againImageButton = findViewById(R.id.iv_btn_again);

        saveButton = findViewById(R.id.tv_btn_save);

        againButton = findViewById(R.id.tv_btn_again);

        viewBlock1 = findViewById(R.id.v_block_1);
        viewBlock2 = findViewById(R.id.v_block_2);
        viewBlock3 = findViewById(R.id.v_block_3);
        viewBlock4 = findViewById(R.id.v_block_4);
        viewBlock5 = findViewById(R.id.v_block_5);
        viewBlock6 = findViewById(R.id.v_block_6);
        viewBlock7 = findViewById(R.id.v_block_7);
        viewBlock8 = findViewById(R.id.v_block_8);
        viewBlock11 = findViewById(R.id.v_block_11);
        viewBlock12 = findViewById(R.id.v_block_12);
        viewBlock13 = findViewById(R.id.v_block_13);
        viewBlock14 = findViewById(R.id.v_block_14);
        viewBlock15 = findViewById(R.id.v_block_15);
        viewBlock16 = findViewById(R.id.v_block_16);
        viewBlock17 = findViewById(R.id.v_block_17);
        viewBlock18 = findViewById(R.id.v_block_18);

        // The replay image shown in the idle state plays the current clip again.
        againImageButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                startPlayback();
            }
        });

        // Both the close icon and a tap on the root view go through requestClose, so the
        // confirm-dialog rule applies to both.
        findViewById(R.id.iv_close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View singer) {
                requestClose();
            }
        });
        findViewById(R.id.rl_root).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View singer) {
                requestClose();
            }
        });

        // Discards the current clip and returns the screen to the ready-to-record state.
        findViewById(R.id.tv_btn_again).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View singer) {
                resetRecording();
            }
        });

        findViewById(R.id.tv_btn_save).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View singer) {

                // Nothing to upload when the recorder reports no file path, so only a toast is
                // shown.
                if (TextUtils.isEmpty(recorder.getFilePath())){
                    toastMessage(ConfigStrings.getString(""));
                    return;
                }

                // The raw name from the previous line is kept if the configured charset is not
                // supported.
                File file = new File(recorder.getFilePath());
                String fileName = file.getName();
                try {
                    fileName =  URLEncoder.encode(file.getName(),ConfigStrings.getString(""));
                } catch (UnsupportedEncodingException e) {
                    e.printStackTrace();
                }
                // Wraps the recorded file as a single multipart form field with its encoded file
                // name and a configured media type.
                MultipartBody.Part mPart =MultipartBody.Part.createFormData(ConfigStrings.getString(""),
                        fileName, RequestBody.create(MediaType.parse(ConfigStrings.getString("")),file));
                // Zero is sent when there is no existing clip.
                int userInfoId = resourceInfo != null?resourceInfo.getId():0;
                // The loading view is hidden again in onNext or onError.
                showLoadingView();
                UserInfoApi.publishVoice(userInfoId,mPart).subscribe(new Observer<BaseNewRespBean<ResourceInfo>>() {
                    @Override
                    public void onSubscribe(@NotNull Disposable d) {

                    }

                    @Override
                    public void onNext(@NotNull BaseNewRespBean<ResourceInfo> result) {
                        hideLoadingView();
                        if (result != null){
                            ToastUtils.show(mContext,result.getMessage());
                        }
                        if (result != null && result.getCode() == 200 && result.getData() != null){
                            Intent intent = new Intent();
                            intent.putExtra(ConfigStrings.getString(""),result.getData());
                            // Returns the saved resource to the caller with result code 200 under
                            // the configured extra key.
                            setResult(200,intent);

                            finish();
                        }
                    }

                    @Override
                    public void onError(@NotNull Throwable e) {
                        // Every failure shows the same generic network error string.
                        ToastUtils.show(mContext, R.string.net_network_error);
                        hideLoadingView();
                    }

                    @Override
                    public void onComplete() {

                    }
                });
            }
        });

        // Touches are ignored while a clip is playing. Returning true on DOWN keeps the gesture
        // directed at this view so the matching UP arrives and stops the recording.
        recordTouchListener =  new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (!isPlaying) {
                    switch (event.getAction()) {
                        case MotionEvent.ACTION_DOWN:
                            startRecording();
                            return true;
                        case MotionEvent.ACTION_UP:
                            stopRecording();
                            break;
                    }
                }
                return false;
            }
        };

        centerStatusImage.setOnTouchListener(recordTouchListener);
        // Measures the drag from the first scroll point. Example: origin x 500, current x 330
        // gives 170 > 150, which arms play. Current x 680 gives 180 > 150, which arms remove.
        // Anything within 150 px either way clears both.
        gestureDetector = new GestureDetector(this, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
                if (isRecording) {
                    if (scrollStartX == 0) {
                        scrollStartX = e2.getX();
                    }
                    if (scrollStartX - e2.getX() > 150) {
                        showPlayEnabled();
                    } else if (e2.getX() - scrollStartX > 150) {
                        showRemoveEnabled();
                    } else {
                        resetButtonStates();
                    }
                }

                return false;
            }

        });
        // An incoming clip starts in the idle state, so the user can replay it or save it without
        // recording.
        if(getIntent() != null){
            Intent intent = getIntent();
            resourceInfo = (ResourceInfo) intent.getSerializableExtra(ConfigStrings.getString(""));
            if (resourceInfo != null) {
                showIdleState();
            }
        }
    }


    /**
     * 请求关闭页面
     */
    public void requestClose() {
        // Asks for confirmation only after more than 3000 ms have been counted. Playback reuses
        // elapsedMillis, so time counted while playing also triggers the dialog; a recording
        // shorter than 3000 ms was already reset to 0 by stopRecording.
        if (elapsedMillis > 3000) {
            PageDeleteDialog pageDeleteDialog = new PageDeleteDialog(this);
            pageDeleteDialog.confirmListener = new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    closeCurrPage();
                }
            };
            pageDeleteDialog.show();
        } else {
            closeCurrPage();
        }
    }

    @Override
    public void onBackPressed() {
        // Back goes through the same confirmation rule as the close icon.
        requestClose();
    }


    @Override
    protected void onDestroy() {
        // Cleared first so a tick that is still queued does not take the recording branch.
        isRecording = false;
        if (player != null) {
            player.stop();
            player.release();
        }
        recorder.stopRecord();
        super.onDestroy();
        timerHandler.removeCallbacksAndMessages(null);
    }

    private void startRecording() {

        // Counter and drag origin start from zero for each recording. The first tick (what 1)
        // follows 300 ms later and keeps rescheduling itself while isRecording holds.
        elapsedMillis = 0;
        scrollStartX = 0;
        recorder.startRecord();
        isRecording = true;

        leftButton.setVisibility(View.VISIBLE);
        rightButton.setVisibility(View.VISIBLE);
        centerStatusImage.setImageResource(R.mipmap.userinfo_icon_voice);
        timerHandler.sendEmptyMessageDelayed(1, 300);
    }

    /**
     * Runs on finger release and when the 180000 ms cap is reached.
     */
    private void stopRecording() {
        scrollStartX = 0;
        isRecording = false;

        resetBlockColors();

        recorder.stopRecord();
        // Clips shorter than 3000 ms are discarded: the ring goes back to 0, a toast and tip are
        // shown, and the microphone icon is restored.
        if (elapsedMillis < 3000) {
            elapsedMillis = 0;
            progressBar.setProgress(0);
            toastMessage(ConfigStrings.getString(""));
            tipsText.setText(ConfigStrings.getString(""));
            centerStatusImage.setImageResource(R.mipmap.userinfo_icon_voice_click);

        } else {
            // A recording that is long enough replaces any incoming clip, so later playback uses
            // the new file and save sends id 0.
            resourceInfo = null;
            // Remove takes priority over play. The delete dialog resets only when the user
            // confirms; meanwhile the idle state keeps the clip available.
            if (canRemove) {
                VoiceDeleteDialog voiceDeleteDialog = new VoiceDeleteDialog(this);
                voiceDeleteDialog.confirmListener = new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        againImageButton.setVisibility(View.GONE);
                        resetRecording();
                    }
                };
                voiceDeleteDialog.show();
                showIdleState();
            } else {
                // Play armed: shows again/save and plays the new file at once. With nothing armed,
                // the idle state lets the user choose.
                if (hasRecordedAudio) {
                    againButton.setVisibility(View.VISIBLE);
                    saveButton.setVisibility(View.VISIBLE);
                    startPlayback();
                } else {
                    showIdleState();
                }
            }
        }

        // Must run after the checks above, because it clears the armed flags they read.
        resetButtonStates();
        leftButton.setVisibility(View.GONE);
        rightButton.setVisibility(View.GONE);
    }

    private void startPlayback() {
        // Playback needs either a recorded file or an incoming clip; the incoming clip wins when
        // both exist.
        if (!TextUtils.isEmpty(recorder.getFilePath()) || resourceInfo != null) {
            // MediaPlayer.create prepares the player and returns null when it cannot, in which
            // case playback is abandoned silently.
            if (player == null) {
                if(resourceInfo != null){
                    player = MediaPlayer.create(mContext, Uri.parse(resourceInfo.getContent()));
                }else{
                    File file = new File(recorder.getFilePath());
                    player = MediaPlayer.create(mContext, Uri.fromFile(file));
                }
                if (player == null) {
                    return;
                }
            } else {
                try {
                    // A reused player must be reset before a new data source can be set and
                    // prepared.
                    player.reset();
                    if (resourceInfo != null) {
                        player.setDataSource(resourceInfo.getContent());
                    } else {
                        player.setDataSource(recorder.getFilePath());
                    }
                    player.prepare();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
            // The counter restarts for playback. Tick messages (what 2) are only handled while
            // isRecording is false.
            elapsedMillis = 0;
            player.start();
            isPlaying = true;
            againImageButton.setVisibility(View.GONE);
            centerStatusImage.setVisibility(View.VISIBLE);
            progressBar.setVisibility(View.VISIBLE);
            centerStatusImage.setImageResource(R.mipmap.userinfo_icon_player_stop);

            // The ring's maximum becomes the clip length in ms while the counter rises 300 per
            // tick. Example: a 9000 ms clip fills after 30 ticks.
            progressBar.setMaxProgress(player.getDuration());

            timerHandler.sendEmptyMessageDelayed(2, 300);

        }
    }

    private void resetRecording() {
        // Drops any queued tick, so neither the recording count nor the playback count continues.
        timerHandler.removeCallbacksAndMessages(null);
        tipsText.setText(ConfigStrings.getString(""));
        elapsedMillis = 0;
        hasRecordedAudio = false;
        canRemove = false;

        againImageButton.setVisibility(View.GONE);
        progressBar.setVisibility(View.VISIBLE);
        centerStatusImage.setVisibility(View.VISIBLE);
        againButton.setVisibility(View.GONE);
        saveButton.setVisibility(View.GONE);
        centerStatusImage.setImageResource(R.mipmap.userinfo_icon_voice_click);

        progressBar.setProgress(0);
        // Matches the 180000 ms recording cap enforced in the handler.
        progressBar.setMaxProgress(180000);

        if (player != null && player.isPlaying()) {
            player.stop();

        }
        // Clearing this lets the touch listener start a recording again.
        isPlaying = false;

    }

    /**
     * Hides the ring and the centre image, so no recording can start until again is pressed. The
     * replay image and the again/save buttons are shown instead.
     */
    private void showIdleState() {
        tipsText.setText(ConfigStrings.getString(""));
        againImageButton.setVisibility(View.VISIBLE);
        progressBar.setVisibility(View.GONE);
        againButton.setVisibility(View.VISIBLE);
        saveButton.setVisibility(View.VISIBLE);
        centerStatusImage.setVisibility(View.GONE);
        progressBar.setProgress(0);
        isPlaying = false;
    }

    private void showPlayEnabled() {

        // setCompoundDrawables uses the drawable's bounds as given, so they are set from its
        // intrinsic minimum size first.
        Drawable drawable = getResources().getDrawable(R.mipmap.userinfo_icon_player_light);
        drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
        leftButton.setCompoundDrawables(null, null, null, drawable);
        // Also marks the left button with a true tag and arms play for the release handled in
        // stopRecording.
        leftButton.setTag(true);
        hasRecordedAudio = true;
    }

    private void showRemoveEnabled() {

        Drawable drawable = getResources().getDrawable(R.mipmap.userinfo_icon_remove_light);
        drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
        rightButton.setCompoundDrawables(null, null, null, drawable);
        // Arms remove, which stopRecording checks before play.
        canRemove = true;
    }

    /**
     * Puts both side icons back to normal and disarms both drag targets.
     */
    private void resetButtonStates() {

        Drawable drawable = getResources().getDrawable(R.mipmap.userinfo_icon_player);
        drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
        leftButton.setCompoundDrawables(null, null, null, drawable);

        Drawable dropDrawable = getResources().getDrawable(R.mipmap.userinfo_icon_remove);
        dropDrawable.setBounds(0, 0, dropDrawable.getMinimumWidth(), dropDrawable.getMinimumHeight());
        rightButton.setCompoundDrawables(null, null, null, dropDrawable);

        hasRecordedAudio = false;
        canRemove = false;
    }


    private void updateWaveBlocks() {
        if (isRecording) {
            // Integer division by 300, then log scale. Example: amplitude 30000 gives volume 100,
            // log10 2, level 60, and 60 / 8 = 7 lit pairs. Amplitude 3000 gives 10, 30, and 3
            // pairs. Volume 1 or less lights nothing.
            int volume = recorder.getAmplitude() / 300;
            int levelPercentage = (volume > 1) ? (int) (Math.log10(volume) * 30) : 0;
            int activeBlocks = levelPercentage / 8;
            // Clears the meter first so cells that were lit at a louder level go dark.
            resetBlockColors();
            // Cumulative: level n lights pairs 1 through n. Each colour is applied only when its
            // configured string is non-empty.
            if (activeBlocks > 0) {
                if (!TextUtils.isEmpty(ConfigStrings.getString(""))) viewBlock1.setBackgroundColor(Color.parseColor(ConfigStrings.getString("")));
                if (!TextUtils.isEmpty(ConfigStrings.getString(""))) viewBlock11.setBackgroundColor(Color.parseColor(ConfigStrings.getString("")));
                if (activeBlocks > 1) {
                    if (!TextUtils.isEmpty(ConfigStrings.getString(""))) viewBlock2.setBackgroundColor(Color.parseColor(ConfigStrings.getString("")));
                    if (!TextUtils.isEmpty(ConfigStrings.getString(""))) viewBlock12.setBackgroundColor(Color.parseColor(ConfigStrings.getString("")));
                    if (activeBlocks > 2) {
                        if (!TextUtils.isEmpty(ConfigStrings.getString(""))) viewBlock3.setBackgroundColor(Color.parseColor(ConfigStrings.getString("")));
                        if (!TextUtils.isEmpty(ConfigStrings.getString(""))) viewBlock13.setBackgroundColor(Color.parseColor(ConfigStrings.getString("")));
                        if (activeBlocks > 3) {
                            if (!TextUtils.isEmpty(ConfigStrings.getString(""))) viewBlock4.setBackgroundColor(Color.parseColor(ConfigStrings.getString("")));
                            if (!TextUtils.isEmpty(ConfigStrings.getString(""))) viewBlock14.setBackgroundColor(Color.parseColor(ConfigStrings.getString("")));
                            if (activeBlocks > 4) {
                                if (!TextUtils.isEmpty(ConfigStrings.getString(""))) viewBlock5.setBackgroundColor(Color.parseColor(ConfigStrings.getString("")));
                                if (!TextUtils.isEmpty(ConfigStrings.getString(""))) viewBlock15.setBackgroundColor(Color.parseColor(ConfigStrings.getString("")));
                                if (activeBlocks > 5) {
                                    if (!TextUtils.isEmpty(ConfigStrings.getString(""))) viewBlock6.setBackgroundColor(Color.parseColor(ConfigStrings.getString("")));
                                    if (!TextUtils.isEmpty(ConfigStrings.getString(""))) viewBlock16.setBackgroundColor(Color.parseColor(ConfigStrings.getString("")));
                                    if (activeBlocks > 6) {
                                        if (!TextUtils.isEmpty(ConfigStrings.getString(""))) viewBlock7.setBackgroundColor(Color.parseColor(ConfigStrings.getString("")));
                                        if (!TextUtils.isEmpty(ConfigStrings.getString(""))) viewBlock17.setBackgroundColor(Color.parseColor(ConfigStrings.getString("")));
                                        if (activeBlocks > 7) {
                                            if (!TextUtils.isEmpty(ConfigStrings.getString(""))) viewBlock8.setBackgroundColor(Color.parseColor(ConfigStrings.getString("")));
                                            if (!TextUtils.isEmpty(ConfigStrings.getString(""))) viewBlock18.setBackgroundColor(Color.parseColor(ConfigStrings.getString("")));
                                        }
                                    }
                                }
                            }

                        }

                    }

                }

            }
        }
    }

    /**
     * Drives both modes from one self-rescheduling 300 ms loop, counted in fixed steps rather than
     * read from a clock. After stopRecording, a queued what 1 message falls into the non-recording
     * branch and is dropped.
     */
    private Handler timerHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (isRecording) {
                if (msg.what == 1) {
                    // The cap is 180000 ms, about 600 ticks. Reaching it pins the counter and
                    // stops recording through the normal path.
                    if (elapsedMillis < 180000) {
                        elapsedMillis += 300;
                        updateWaveBlocks();
                        // Under 3000 ms a configured tip is shown; after that, the formatted
                        // elapsed time.
                        if (elapsedMillis < 3000) {
                            tipsText.setText(ConfigStrings.getString(""));
                        } else {
                            tipsText.setText(com.luck.picture.lib.tools.DateUtils.formatDurationTime(elapsedMillis));
                        }
                        progressBar.setProgress(elapsedMillis);

                        timerHandler.sendEmptyMessageDelayed(1, 300);
                    } else {
                        elapsedMillis = 180000;
                        stopRecording();
                    }
                }
            } else {
                if (msg.what == 2) {
                    // Advances until the counter reaches the clip duration. Example: a 1000 ms
                    // clip shows 300, 600, 900 and 1200, and the next tick switches to the idle
                    // state.
                    if (player != null && elapsedMillis < player.getDuration()) {
                        elapsedMillis += 300;
                        progressBar.setProgress(elapsedMillis);
                        tipsText.setText(com.luck.picture.lib.tools.DateUtils.formatDurationTime(elapsedMillis));
                        timerHandler.sendEmptyMessageDelayed(2, 300);
                    } else {
                        showIdleState();
                    }
                }
            }
        }
    };

    /**
     * Sets all sixteen cells to their configured idle colours, each only when the configured
     * string is non-empty.
     */
    private void resetBlockColors() {
        if (!TextUtils.isEmpty(ConfigStrings.getString(""))) viewBlock1.setBackgroundColor(Color.parseColor(ConfigStrings.getString("")));
        if (!TextUtils.isEmpty(ConfigStrings.getString(""))) viewBlock2.setBackgroundColor(Color.parseColor(ConfigStrings.getString("")));
        if (!TextUtils.isEmpty(ConfigStrings.getString(""))) viewBlock3.setBackgroundColor(Color.parseColor(ConfigStrings.getString("")));
        if (!TextUtils.isEmpty(ConfigStrings.getString(""))) viewBlock4.setBackgroundColor(Color.parseColor(ConfigStrings.getString("")));
        if (!TextUtils.isEmpty(ConfigStrings.getString(""))) viewBlock5.setBackgroundColor(Color.parseColor(ConfigStrings.getString("")));
        if (!TextUtils.isEmpty(ConfigStrings.getString(""))) viewBlock6.setBackgroundColor(Color.parseColor(ConfigStrings.getString("")));
        if (!TextUtils.isEmpty(ConfigStrings.getString(""))) viewBlock7.setBackgroundColor(Color.parseColor(ConfigStrings.getString("")));
        if (!TextUtils.isEmpty(ConfigStrings.getString(""))) viewBlock8.setBackgroundColor(Color.parseColor(ConfigStrings.getString("")));
        if (!TextUtils.isEmpty(ConfigStrings.getString(""))) viewBlock11.setBackgroundColor(Color.parseColor(ConfigStrings.getString("")));
        if (!TextUtils.isEmpty(ConfigStrings.getString(""))) viewBlock12.setBackgroundColor(Color.parseColor(ConfigStrings.getString("")));
        if (!TextUtils.isEmpty(ConfigStrings.getString(""))) viewBlock13.setBackgroundColor(Color.parseColor(ConfigStrings.getString("")));
        if (!TextUtils.isEmpty(ConfigStrings.getString(""))) viewBlock14.setBackgroundColor(Color.parseColor(ConfigStrings.getString("")));
        if (!TextUtils.isEmpty(ConfigStrings.getString(""))) viewBlock15.setBackgroundColor(Color.parseColor(ConfigStrings.getString("")));
        if (!TextUtils.isEmpty(ConfigStrings.getString(""))) viewBlock16.setBackgroundColor(Color.parseColor(ConfigStrings.getString("")));
        if (!TextUtils.isEmpty(ConfigStrings.getString(""))) viewBlock17.setBackgroundColor(Color.parseColor(ConfigStrings.getString("")));
        if (!TextUtils.isEmpty(ConfigStrings.getString(""))) viewBlock18.setBackgroundColor(Color.parseColor(ConfigStrings.getString("")));

    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Passes activity-level touch events to the detector; this is how drags during recording
        // reach onScroll.
        return gestureDetector.onTouchEvent(event);

    }

}
