/*
 * Queues a room's gift banners and shows them one at a time in the given container. enqueue adds a
 * gift and starts showing if nothing is on screen. showNext takes the head of the queue, adds a
 * banner, and posts a delayed step on the main looper that removes the banner and shows the next
 * one. The showing flag links these steps, so only one chain of delayed steps runs at a time.
 * release stops the chain and empties the queue. A tap on a banner passes the sender's id to the
 * listener, if one is set.
 */
package com.zenrivio.agora.business.p2p;

import android.os.Handler;
import android.os.Looper;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.zenrivio.agora.R;
import com.zenrivio.agora.bean.GiftAnimationParamBean;

import java.util.LinkedList;

/**
 * Shows a room's gift banners one at a time in the gift layer: each stays for its stay time (3 s by
 * default), then the next queued gift follows. A tap on a banner opens the sender's card.
 */
public class GiftAnimationControl {

    /**
     * Used when a gift has no stay time or a stay time of zero or less.
     */
    private static final long DEFAULT_STAY_MILLIS = 3000;

    public interface UserDialogListener {
        void OnShowUserDialog(String userId);
    }

    private final FrameLayout container;
    private final LinkedList<GiftAnimationParamBean> queue = new LinkedList<>();
    private final Handler handler = new Handler(Looper.getMainLooper());
    private UserDialogListener userDialogListener;
    /**
     * True while a banner is on screen or waiting to be removed. It is cleared only when the queue
     * runs dry, or by release.
     */
    private boolean showing;

    public GiftAnimationControl(FrameLayout container) {
        this.container = container;
    }

    public void setUserDialogListener(UserDialogListener listener) {
        this.userDialogListener = listener;
    }

    public void enqueue(GiftAnimationParamBean bean) {
        queue.add(bean);
        // While a banner is shown, a new gift just waits. The delayed step that removes the
        // current banner will pick it up.
        if (!showing) showNext();
    }

    /**
     * Same as enqueue, so a gift shown this way waits its turn behind the queue.
     */
    public void showGift(GiftAnimationParamBean bean) {
        enqueue(bean);
    }

    private void showNext() {
        GiftAnimationParamBean bean = queue.poll();
        // An empty queue clears the flag here, which lets the next enqueue start a new chain.
        showing = bean != null;
        if (bean == null) return;
        TextView banner = new TextView(container.getContext(), null, 0, R.style.AgoraGiftBanner);
        banner.setText(bean.getTopContent() + " " + bean.getTip() + " " + bean.getGiftName() + " x" + bean.getNumber());
        banner.setOnClickListener(v -> {
            // The id is turned into text, so a numeric id such as 1024 reaches the listener as
            // "1024".
            if (userDialogListener != null) userDialogListener.OnShowUserDialog(String.valueOf(bean.getTheUserId()));
        });
        container.addView(banner, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT));
        // For example, a stay of 5000 keeps the banner for 5 seconds, while 0 or a negative value
        // falls back to 3 seconds.
        long stay = bean.getTheGiftStay() > 0 ? bean.getTheGiftStay() : DEFAULT_STAY_MILLIS;
        handler.postDelayed(() -> {
            container.removeView(banner);
            // Calling showNext again after the removal is what moves the queue along, until poll
            // returns null.
            showNext();
        }, stay);
    }

    public void release() {
        // Passing null removes every pending callback of this handler, so no banner is removed or
        // shown after release. A banner already on screen stays in the container.
        handler.removeCallbacksAndMessages(null);
        queue.clear();
        showing = false;
    }
}
