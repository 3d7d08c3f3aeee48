package com.valmedor.uikit;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;

import androidx.appcompat.widget.AppCompatTextView;

/**
 * The small status tag on user cards: a coloured dot and the word for the user's state (online,
 * busy, live); setting an offline or unknown state hides the tag.
 */
public class LiveStatusTagView extends AppCompatTextView {

    /** The user's state as the server's online_status numbers it. */
    public enum LiveStatus {
        ONLINE(1, R.drawable.uikit_circle_dot_on_line, R.string.uikit_status_online),
        OFFLINE(2, R.drawable.uikit_circle_dot_off_line, R.string.uikit_status_offline),
        BUSY(3, R.drawable.uikit_circle_dot_busy, R.string.uikit_status_busy),
        LIVE(4, R.drawable.uikit_circle_dot_party, R.string.uikit_status_live);

        private final int type;
        private final int dotResId;
        private final int textResId;

        LiveStatus(int type, int dotResId, int textResId) {
            this.type = type;
            this.dotResId = dotResId;
            this.textResId = textResId;
        }

        /** The state for an online_status value; null for a value with no state. */
        public static LiveStatus getInstance(int type) {
            for (LiveStatus status : values()) {
                if (status.type == type) {
                    return status;
                }
            }
            return null;
        }
    }

    public LiveStatusTagView(Context context) {
        this(context, null);
    }

    public LiveStatusTagView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setGravity(Gravity.CENTER_VERTICAL);
        setTextSize(10);
        setTextColor(0xFFFFFFFF);
        setBackgroundResource(R.drawable.uikit_bg_live_item_status_tag_view);
        int padding = (int) (4 * getResources().getDisplayMetrics().density);
        setPadding(padding, padding / 4, padding, padding / 4);
        setCompoundDrawablePadding(padding / 2);
        // Until a status is given the tag reads "online"; pages that only show or hide it rely on that.
        showStatus(LiveStatus.ONLINE);
    }

    public void setLiveStatus(LiveStatus status) {
        if (status == null || status == LiveStatus.OFFLINE) {
            setVisibility(GONE);
            return;
        }
        showStatus(status);
        setVisibility(VISIBLE);
    }

    private void showStatus(LiveStatus status) {
        setCompoundDrawablesWithIntrinsicBounds(status.dotResId, 0, 0, 0);
        setText(status.textResId);
    }
}
