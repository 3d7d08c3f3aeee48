/*
 * Drives an overlay of playback controls for a TXVodPlayer: a title bar, a bottom bar with seek
 * bar, play/pause button, time texts and full-screen button, plus a lock button and an error view.
 * setMediaPlayer must be called before any method that reaches vodPlayer or playerView, since
 * those are used without null checks in most places. setVideoInfo supplies the title and the path
 * that startPlayback plays. showForTimeout shows the controls and posts hideTask to hide them
 * later, while the lock flag keeps the bars hidden. Seek-bar drags, network changes and codes from
 * the error view all end in the player's pause, resume, seek or startPlay.
 */
package com.prilefen.player.view;

import android.content.Context;
import android.content.res.Configuration;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import com.cymenia.ConfigStrings;
import com.prilefen.player.R;
import com.prilefen.player.bean.IVideoInfo;
import com.prilefen.player.listener.PlayerListener;
import com.prilefen.player.listener.PlayerListenerAdapter;
import com.prilefen.player.player.ControllerSuperPlayerView;
import com.prilefen.player.util.NetworkUtils;
import com.prilefen.player.util.PlayerUtils;
import com.prilefen.player.util.TimeFormatter;
import com.tencent.rtmp.TXVodPlayer;

public class VideoControllerView extends FrameLayout {
    private SeekBar seekBar;
    private TextView progressView;
    private TextView durationView;
    private ImageView pauseButton;
    private ImageView fullScreenButton;
    private ImageView lockButton;
    private TextView titleView;
    private View backView;
    private View bottomBar;
    private View titleBar;
    private VideoErrorView errorView;
    /**
     * True after showForTimeout and false after hideControls; hideControls returns early while it
     * is false, and toggleControls chooses its branch from it.
     */
    private boolean controlsShowing = false;
    /**
     * Set while the user drags the seek bar, so updateProgress leaves the bar and time text alone
     * during the drag.
     */
    private boolean seeking;
    /**
     * When true, showForTimeout keeps the title and bottom bars hidden and leaves only the lock
     * button visible on non-tablets.
     */
    private boolean locked = false;

    /**
     * Set by onPrepared; onNetworkChanged only switches to the un-wifi status and pauses on a
     * mobile network while this is still false.
     */
    private boolean started = false;

    private IVideoInfo videoInfo;

    /**
     * Drag target in the units of getDuration, computed in onProgressChanged and consumed and
     * reset in onStopTrackingTouch.
     */
    private long seekPosition;
    private ControllerSuperPlayerView playerView;
    private PlayerListener videoControlListener;
    private TXVodPlayer vodPlayer;

    public VideoControllerView(Context context) {
        super(context);
        initView();
    }

    public VideoControllerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    public VideoControllerView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initView();
    }

    public boolean isLocked() {
        return locked;
    }

    public boolean isPlaying() {
        return playerView.getPlayState() == ControllerSuperPlayerView.PLAYSTATE_PLAYING;
    }

    /**
     * Posted by showForTimeout with a delay and removed by pause, so at most one pending hide is
     * meant to exist.
     */
    private final Runnable hideTask = new Runnable() {
        public void run() {
            hideControls();
        }
    };

    private void initView() {

        LayoutInflater.from(getContext()).inflate(R.layout.video_player_video_media_controller, this);
        findViews();
    }

    /**
     * Maps the caller's position onto the seek bar's 0–1000 scale, e.g. 30 of 120 gives
     * 30*1000/120 = 250; the long multiply keeps position*1000 from overflowing int. Unlike
     * updateProgress it does not read the player position or check the seeking flag.
     */
    public void refreshProgress(int position, int duration){
        if (seekBar != null) {
            if (duration > 0) {
                seekBar.setProgress((int) (position * 1000L / duration));
            }
            // 更新缓冲进度
            float percentProgress = vodPlayer.getBufferDuration() * 1000.0f / duration;
            // Buffered amount on the same 0–1000 scale as the main progress.
            seekBar.setSecondaryProgress((int) (percentProgress));
        }

        // 更新文本
        String currentProgress = TimeFormatter.format(position);
        String totalProgress = TimeFormatter.format(duration);
        progressView.setText(currentProgress);
        durationView.setText(totalProgress);
    }

    /**
     * Reads position and duration from the player and refreshes bar and texts, returning the
     * position read; with no player or during a drag it returns 0 without touching the views.
     */
    private int updateProgress() {
        if (vodPlayer == null || seeking) {
            return 0;
        }

        int currentPosition = (int) vodPlayer.getCurrentPlaybackTime();
        int duration = (int) vodPlayer.getDuration();
        if (seekBar != null) {
            if (duration > 0) {
                seekBar.setProgress((int) (currentPosition * 1000L / duration));
            }
            // 更新缓冲进度
            float percentProgress = vodPlayer.getBufferDuration() * 1000.0f / duration;
            seekBar.setSecondaryProgress((int) (percentProgress));
        }

        // 更新文本
        String currentProgress = TimeFormatter.format(currentPosition);
        String totalProgress = TimeFormatter.format(duration);
        progressView.setText(currentProgress);
        durationView.setText(totalProgress);

        return currentPosition;
    }

    /**
     * Clears the lock flag and shows the unlocked icon; the bars only reappear on the next
     * showForTimeout.
     */
    private void unlock() {
        locked = false;
        lockButton.setImageResource(R.drawable.video_unlock);
    }

    private void lock() {
        locked = true;
        lockButton.setImageResource(R.drawable.video_locked);
    }

    /**
     * Looks up the children of the inflated layout and wires their listeners; title and bottom-bar
     * children are searched inside their own bars.
     */
    private void findViews() {
        backView = findViewById(R.id.video_back);
        backView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // The back view only forwards onStop to the listener, if one is set.
                if (videoControlListener != null) {
                    videoControlListener.onStop();
                }
            }
        });

        titleBar = findViewById(R.id.video_controller_title);
        titleView = (TextView) titleBar.findViewById(R.id.video_title);

        bottomBar = findViewById(R.id.video_controller_bottom);
        seekBar = (SeekBar) bottomBar.findViewById(R.id.player_seek_bar);
        pauseButton = (ImageView) bottomBar.findViewById(R.id.player_pause);
        progressView = (TextView) bottomBar.findViewById(R.id.player_progress);
        durationView = (TextView) bottomBar.findViewById(R.id.player_duration);
        fullScreenButton = (ImageView) bottomBar.findViewById(R.id.video_full_screen);
        pauseButton.setOnClickListener(pauseClickListener);
        pauseButton.setImageResource(R.drawable.ic_video_pause);
        seekBar.setOnSeekBarChangeListener(seekBarListener);

        fullScreenButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // The full-screen button only forwards onStart to the listener, if one is set.
                if (videoControlListener != null) {
                    videoControlListener.onStart();
                }
            }
        });

        lockButton = (ImageView) findViewById(R.id.player_lock_screen);
        lockButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (locked) {
                    unlock();
                } else {
                    lock();
                }
                // Calling show after the toggle applies the new lock state to the bars at once and
                // restarts the three-second hide timer.
                show();
            }
        });

        errorView = (VideoErrorView) findViewById(R.id.video_controller_error);
        // The error view reports its actions through onSeek, and the value is treated as an event
        // code by onControlEvent.
        errorView.setOnVideoControlListener(new PlayerListenerAdapter() {
            @Override
            public void onSeek(int position) {
                onControlEvent(position);
            }
        });

        // The maximum of 1000 matches the scale used by both progress methods and the drag
        // listener.
        seekBar.setMax(1000);
    }

    // Handles event codes reported by the error view
    private void onControlEvent(int controlEvent) {
        Log.i(ConfigStrings.getString(""),
                ConfigStrings.getString("") +controlEvent);
        // Code 1 forwards onSeek with the code itself, 2 starts from the video path, 3 marks the
        // video prepared and resumes or starts, 4 retries: without network it shows a toast,
        // without video info it falls back to code 1, otherwise it resumes or starts. Other codes
        // are ignored.
        switch (controlEvent) {
            case 1:
                if (videoControlListener != null) {
                    videoControlListener.onSeek(controlEvent);
                }
                break;
            case 2:
                startPlayback();
                break;
            case 3:
                onPrepared();
                break;
            case 4:
                if (NetworkUtils.isConnected(getContext())) {
                    if (videoInfo == null) {
                        onControlEvent(1);
                    } else {
                        if (isPlaying()) {
                            vodPlayer.resume();
                        } else {
                            startPlayback();
                        }
                    }
                } else {
                    Toast.makeText(getContext(), ConfigStrings.getString(""), Toast.LENGTH_SHORT).show();
                }
                break;
            default:

                break;
        }
    }

    /**
     * Shows the status on the error view, hides the controls and clears the lock so a later show
     * displays the bars again.
     */
    private void showError(int errorCode) {
        errorView.setStatus(errorCode);
        hideControls();
        if (locked) {
            unlock();
        }
    }

    public void hideError(){
        errorView.reset();

    }

    /**
     * videoInfo must be non-null here, since its title is read directly.
     */
    public void setVideoInfo(IVideoInfo videoInfo) {
        this.videoInfo = videoInfo;
        titleView.setText(videoInfo.getVideoTitle());
    }

    /**
     * Disconnected: pause and show the no-network status. Connected: acts only when the no-network
     * status is not showing or the network is mobile without wifi; then missing info gives the
     * detail error, mobile before start gives the un-wifi status and a pause, wifi with permission
     * while un-wifi is shown resumes or starts, and no permission otherwise gives the source
     * error.
     */
    public void onNetworkChanged(boolean allowMobileNetWork) {

        boolean isConnected = NetworkUtils.isConnected(getContext());
        boolean mobileNetwork = NetworkUtils.isMobile(getContext());
        boolean isWifi = NetworkUtils.isWifi(getContext());

        if (isConnected) {
            if ((errorView.getCurStatus() != VideoErrorView.STATUS_NO_NETWORK_ERROR)
                    || (mobileNetwork && !isWifi)) {

                if (videoInfo == null) {
                    showError(VideoErrorView.STATUS_VIDEO_DETAIL_ERROR);
                    return;
                }
                if (mobileNetwork && !isWifi && !started) {
                    errorView.setStatus(VideoErrorView.STATUS_UN_WIFI_ERROR);
                    vodPlayer.pause();
                }  else if (isWifi && allowMobileNetWork
                        && errorView.getCurStatus() == VideoErrorView.STATUS_UN_WIFI_ERROR) {
                    resumeOrStart();
                } else if (!allowMobileNetWork) {
                    showError(VideoErrorView.STATUS_VIDEO_SRC_ERROR);
                }
            }
        } else {
            vodPlayer.pause();
            showError(VideoErrorView.STATUS_NO_NETWORK_ERROR);
        }
    }

    /**
     * isPlaying reads playerView's play state, not vodPlayer's; when it reports playing the player
     * is resumed, otherwise playback starts from the path.
     */
    private void resumeOrStart() {
        if (isPlaying()) {
            vodPlayer.resume();
        } else {
            startPlayback();
        }
    }

    /**
     * Does nothing when the player, the info or its path is missing.
     */
    private void startPlayback() {
        if (vodPlayer != null && videoInfo != null && !TextUtils.isEmpty(videoInfo.getVideoPath())) {
            vodPlayer.startPlay(videoInfo.getVideoPath());
        }
    }

    @Override
    protected void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        updateOrientation();
    }

    /**
     * Takes the TXVodPlayer from the given view and turns on auto play, so startPlay begins
     * playback once the source is loaded.
     */
    public void setMediaPlayer(ControllerSuperPlayerView player) {
        this.playerView = player;
        this.vodPlayer = player.getVodPlayer();
        this.vodPlayer.setAutoPlay(true);
        updatePauseIcon();
    }

    public void setOnVideoControlListener(PlayerListener listener) {
        this.videoControlListener = listener;
    }

    private View.OnClickListener pauseClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            togglePlay();
        }
    };

    /**
     * Chooses from vodPlayer.isPlaying, unlike isPlaying and resumeOrStart, which use playerView's
     * play state.
     */
    private void togglePlay(){
        if (vodPlayer.isPlaying()) {
            pause();
        } else {
            resume();
        }
    }

    private void onPrepared() {
        started = true;
        resumeOrStart();
    }

    /**
     * Showing the controls after resuming restarts the hide timer that pause cancelled.
     */
    private void resume() {
        vodPlayer.resume();
        show();
    }

    /**
     * Removing hideTask keeps the controls on screen for as long as playback stays paused.
     */
    private void pause() {
        vodPlayer.pause();
        updatePauseIcon();
        removeCallbacks(hideTask);
    }

    /**
     * Default visibility of 3000 ms before hideTask runs.
     */
    public void show() {
        showForTimeout(3000);
    }

    public void updatePauseIcon() {
        if (vodPlayer.isPlaying()) {
            pauseButton.setImageResource(R.drawable.ic_video_pause);
        } else {
            pauseButton.setImageResource(R.drawable.ic_video_play);
        }
    }

    public void toggleControls() {
        if (controlsShowing) {
            hideControls();
        } else {
            show();
        }
    }

    private void hideControls() {
        if (!controlsShowing) return;

        // On tablets the back view stays visible even with the controls hidden.
        if (!PlayerUtils.isTablet(getContext())) {
            backView.setVisibility(View.GONE);
        }
        titleBar.setVisibility(View.GONE);
        bottomBar.setVisibility(View.GONE);
        lockButton.setVisibility(View.GONE);
        controlsShowing = false;
    }

    /**
     * Tablets show back and full-screen buttons and never the lock button; phones hide full-screen
     * and show the lock only while the controls are showing.
     */
    void updateOrientation() {
        if (PlayerUtils.isTablet(getContext())) {
            backView.setVisibility(View.VISIBLE);
            fullScreenButton.setVisibility(View.VISIBLE);
            lockButton.setVisibility(View.GONE);
        } else {
            fullScreenButton.setVisibility(View.GONE);

            if (controlsShowing) {
                lockButton.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * Refreshes progress first so the bar is current when it appears; a timeout of zero or less
     * posts no hide, leaving the controls up until something hides them.
     */
    public void showForTimeout(int timeout) {
        updateProgress();

        if (locked == false) {
            backView.setVisibility(View.VISIBLE);
            titleBar.setVisibility(View.VISIBLE);
            bottomBar.setVisibility(View.VISIBLE);
        } else {
            if (!PlayerUtils.isTablet(getContext()))
                backView.setVisibility(View.GONE);
            titleBar.setVisibility(View.GONE);
            bottomBar.setVisibility(View.GONE);
        }
        // The lock button stays reachable on phones even when locked, as it is the only way to
        // unlock.
        if (!PlayerUtils.isTablet(getContext())) lockButton.setVisibility(View.VISIBLE);

        controlsShowing = true;
        updatePauseIcon();
        if (timeout > 0) {
            // Removing first keeps a single pending hide, so the newest timeout wins.
            removeCallbacks(hideTask);
            postDelayed(hideTask, timeout);
        }
    }

    private final SeekBar.OnSeekBarChangeListener seekBarListener = new SeekBar.OnSeekBarChangeListener() {

        @Override
        public void onProgressChanged(SeekBar bar, int progress, boolean fromuser) {
            if (!fromuser) {
                // We're not interested in programmatically generated changes to
                // the progress bar's position.
                return;
            }

            long duration = (long) vodPlayer.getDuration();
            // Converts bar position back to player time, e.g. duration 120000 at progress 250
            // gives 120000*250/1000 = 30000; only the text changes until the drag ends.
            seekPosition = duration * progress / 1000L;

            if (progressView != null) {
                progressView.setText(TimeFormatter.format((int) seekPosition));
            }
        }

        @Override
        public void onStartTrackingTouch(SeekBar bar) {
            // A one-hour timeout keeps the controls up during the drag, and setting seeking stops
            // updateProgress from moving the thumb under the finger.
            showForTimeout(3600000);
            seeking = true;
        }

        @Override
        public void onStopTrackingTouch(SeekBar bar) {

            // Seeks, then resume shows the controls for three seconds, replacing the one-hour
            // timer, before the drag state is cleared.
            vodPlayer.seek((int) seekPosition);
            resume();
            seeking = false;
            seekPosition = 0;
        }
    };

}
