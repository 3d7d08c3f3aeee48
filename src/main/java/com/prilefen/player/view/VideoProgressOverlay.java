/*
 * Shows the target time and the total length during a seek gesture, and works out where the seek
 * should land. showSeek is called repeatedly while dragging. The first call after a reset records
 * the start position, and each call accumulates the offset and redraws the icon and time texts.
 * getTargetProgress turns start plus accumulated offset into a clamped position. reset must be
 * called when the gesture ends, or the next gesture keeps the old start and offset.
 */
package com.prilefen.player.view;

import android.content.Context;
import android.util.AttributeSet;
import android.util.Log;
import android.view.LayoutInflater;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.cymenia.ConfigStrings;
import com.prilefen.player.R;
import com.prilefen.player.util.TimeFormatter;

/**
 * 视频播放进度View
 */
public class VideoProgressOverlay extends FrameLayout {

    private TextView currentProgressText;//当前播放进度
    private TextView durationText;//视频长度
    private ImageView directionIcon;//快进or快退

    /**
     * -1 marks that no seek has been accepted since the last reset, and reset sets all three
     * fields back to -1.
     */
    private int maxProgress = -1;//视频总进度
    private int progressOffset = -1;//拖动进度
    private int startProgress = -1;//初始进度

    public VideoProgressOverlay(Context context) {
        super(context);

        initViews();
    }

    public VideoProgressOverlay(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews();
    }

    public VideoProgressOverlay(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initViews();
    }

    private void initViews() {
        LayoutInflater.from(getContext()).inflate(R.layout.video_overlay_progress, this);
        directionIcon = (ImageView) this.findViewById(R.id.iv_seek_direction);
        currentProgressText = (TextView) this.findViewById(R.id.tv_seek_current_progress);
        durationText = (TextView) this.findViewById(R.id.tv_seek_duration);
    }

    /**
     * Returns -1 before any accepted showSeek. Otherwise it returns start plus offset clamped to
     * 0..maxProgress: start 5000, offset -11 and max 60000 give 4989.
     */
    public int getTargetProgress() {
        if (maxProgress == -1) {
            return -1;
        } else {
            int target = startProgress + progressOffset;
            if (target <= 0) {
                target = 0;
            }
            if (target >= maxProgress) {
                target = maxProgress;
            }
            return target;
        }
    }

    public void showSeek(int offset, int progress, int max) {
        // A non-positive length is ignored entirely, so this method never sets maxProgress to 0 or
        // below.
        if (max <= 0) {
            return;
        }
        if (startProgress == -1) {
            Log.i(ConfigStrings.getString(""), ConfigStrings.getString("")+ startProgress);
            startProgress = progress;
        }
        if (getVisibility() != VISIBLE) {
            setVisibility(VISIBLE);
        }
        maxProgress = max;
        // The offset is subtracted, so a positive offset moves backwards. After a reset,
        // showSeek(10, 5000, 60000) leaves the offset at -1 - 10 = -11 and shows the back icon.
        progressOffset -= offset;
        int targetProgress = getTargetProgress();
        if (offset > 0) {
            directionIcon.setImageResource(R.drawable.ic_video_back);
        } else {
            directionIcon.setImageResource(R.drawable.ic_video_speed);
        }
        currentProgressText.setText(TimeFormatter.format(targetProgress));
        durationText.setText(TimeFormatter.format(maxProgress));
    }

    public void reset() {
        maxProgress = -1;
        startProgress = -1;
        progressOffset = -1;
        setVisibility(GONE);
    }

}
